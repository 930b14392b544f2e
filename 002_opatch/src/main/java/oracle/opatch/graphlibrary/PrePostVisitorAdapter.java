/*
 * A no-op PrePostVisitor whose isDone is always false. Subclasses override only the hooks they
 * need, and they run to completion unless they override isDone.
 */
package oracle.opatch.graphlibrary;

public class PrePostVisitorAdapter implements PrePostVisitor
{
  public PrePostVisitorAdapter()
  {
  }

  public void preVisit(Object o, Object filter)
  {
  }

  public void inVisit(Object o, Object filter)
  {
  }

  public void postVisit(Object o, Object filter)
  {
  }

  public boolean isDone()
  {
    return false;
  }
}
