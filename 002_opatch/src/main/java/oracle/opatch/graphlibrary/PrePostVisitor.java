/*
 * A callback with before, between and after hooks, plus an early-stop check.
 */
package oracle.opatch.graphlibrary;

public interface PrePostVisitor
{
  public void preVisit(Object o, Object filter);
  public void inVisit(Object o, Object filter);
  public void postVisit(Object o, Object filter);
  public boolean isDone();
}
