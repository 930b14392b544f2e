/*
 * A string-keyed graph vertex that copies a supplied attribute set into its own attributes. It
 * carries the execute and restore visitors handed to it, plus a visited flag.
 */
package oracle.opatch.nodeframework;

import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.NodeRestoreVisitor;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;

public class GenericNode extends GraphVertex
{

  private NodeExecuteVisitor nev = null;
  private NodeRestoreVisitor  nrv = null;
  /**
   * Starts false; setVisited only ever sets it to true, and the class offers no way to clear it.
   */
  private boolean isVisited = false;

  public GenericNode(String key, Attributes attr,  NodeExecuteVisitor nev, NodeRestoreVisitor nrv)
  {
    super(key);
    // A null set adds no entries; the visitors are stored either way.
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
    this.nev = nev;
    this.nrv = nrv;
  }


  /**
   * @return Returns the execute visitor.
   */ 
  public NodeExecuteVisitor getExecuteHandle()
  {
    return nev;
  }


  /**
   * @return Returns the restore visitor.
   */ 
  public NodeRestoreVisitor getRestoreHandle()
  {
    return nrv;
  }
  
  public void setVisited()
  {
    isVisited = true;
  }
  
  public boolean isVisited()
  {
    return this.isVisited;
  }
}
