/*
 * A basic Position that holds a key. Its attribute table is created only when first requested.
 */
package oracle.opatch.graphlibrary;

public class SimplePosition implements Position
{
  public SimplePosition()
  {
  }

  public SimplePosition(Object key)
  {
    _key = key;
  }

  public Object getKey()
  {
    return _key;
  }

  public void setKey(Object key)
  {
    _key = key;
  }

  public Attributes getAttributes()
  {
    if (_attrs == null)
      _attrs = new ArrayTableAttributes();
    return _attrs;
  }

  public boolean hasAttributes()
  {
    // This reports whether attributes exist without creating them, unlike getAttributes.
    return _attrs != null;
  }

  private Object _key;
  private Attributes _attrs;
}
