/*
 * A graph vertex that shows its key and attributes as text. An array key is printed as a
 * parenthesised list, e.g. {x, y} becomes "(x, y, )", and its attributes are not shown.
 */
package oracle.opatch.graphlibrary;

public class GraphVertex extends SimplePosition
    implements Vertex
{
  public GraphVertex(Object key)
  {
    super(key);
  }

  public String toString()
  {
    Object key = getKey();
    if (key == null)
      return "null";
    if (!key.getClass().isArray())
      return key.toString() + " " + getAttributes();

    StringBuffer sb = new StringBuffer();
    sb.append('(');
    Object[] array = (Object[]) key;
    for (int i = 0; i < array.length; i++)
      sb.append(array[i]).append(", ");
    sb.append(')');
    return sb.toString();
  }
}
