/*
 * A graph edge that copies a supplied attribute set into its own attributes. It orders itself
 * against other GenericEdge objects by their DEPENDENCY_LINK_NUMBER values.
 */
package oracle.opatch.nodeframework;

import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphEdge;
import oracle.opatch.graphlibrary.Vertex;

public class GenericEdge extends GraphEdge implements Comparable
{
  public GenericEdge(Vertex source, Vertex target, String type, Attributes attr)
  {
    super(source, target, type);
    // A null set, or a set whose getKeys returns null, adds no entries.
    if (attr != null)
    {
      Object[] attrKeys = attr.getKeys();
      if (attrKeys != null)
      {
        for (int i = 0; i < attrKeys.length; i++)
        {
          Object attrValue = attr.getAttribute(attrKeys[i]);
          getAttributes().setAttribute(attrKeys[i], attrValue);
        }
      }
    }

  }
  
  /**
   * Both edges must hold an Integer under DEPENDENCY_LINK_NUMBER, or unboxing throws
   * NullPointerException. Edges numbered 2 and 5 compare as -1, and any argument that is not a
   * GenericEdge compares as equal.
   */
  public int compareTo(Object other)
  {
    if(other instanceof GenericEdge)
    {
      Integer edgeNumber1 = (Integer)getAttributes().getAttribute(AttributeMap.DEPENDENCY_LINK_NUMBER);
      GenericEdge incomingEdge = ((GenericEdge)other);
      Integer edgeNumber2 = (Integer)incomingEdge.getAttributes().getAttribute(AttributeMap.DEPENDENCY_LINK_NUMBER);
      if(edgeNumber1.intValue() < edgeNumber2.intValue())
      {
        return -1;
      }
      else if(edgeNumber1.intValue() > edgeNumber2.intValue())
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }
    else
    {
      return 0;
    }
  }
}
