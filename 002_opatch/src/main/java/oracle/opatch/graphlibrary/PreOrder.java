/*
 * An adapter that forwards only preVisit callbacks, and the done state, to a wrapped Visitor.
 */
package oracle.opatch.graphlibrary;

public class PreOrder extends PrePostVisitorAdapter
{
  public PreOrder(Visitor visitor)
  {
    _visitor = visitor;
  }

  public void preVisit(Object o, Object filter)
  {
    _visitor.visit(o, filter);
  }

  public boolean isDone()
  {
    return _visitor.isDone();
  }

  private Visitor _visitor;
}
