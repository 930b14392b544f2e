/*
 * The contract for a keyed graph element that carries attributes.
 */
package oracle.opatch.graphlibrary;

public interface Position
{
  public Object getKey();
  public void   setKey(Object key);
  public Attributes getAttributes();
  public boolean hasAttributes();
}
