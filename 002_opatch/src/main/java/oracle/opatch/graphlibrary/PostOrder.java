/*
 * An adapter that forwards only postVisit callbacks, and the done state, to a wrapped Visitor.
 */
package oracle.opatch.graphlibrary;

public class PostOrder extends PrePostVisitorAdapter
{
  public PostOrder(Visitor visitor)
  {
    _visitor = visitor;
  }

  public void postVisit(Object o, Object filter)
  {
    _visitor.visit(o, filter);
  }

  public boolean isDone()
  {
    return _visitor.isDone();
  }

  private Visitor _visitor;
}
