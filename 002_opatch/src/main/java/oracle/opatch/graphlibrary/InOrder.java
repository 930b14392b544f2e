/*
 * An adapter that forwards only inVisit callbacks, and the done state, to a wrapped Visitor.
 */
package oracle.opatch.graphlibrary;

public class InOrder extends PrePostVisitorAdapter
{
  public InOrder(Visitor visitor)
  {
    m_visitor = visitor;
  }

  public void inVisit(Object o, Object filter)
  {
    m_visitor.visit(o, filter);
  }

  public boolean isDone()
  {
    return m_visitor.isDone();
  }

  private Visitor  m_visitor;
}
