/*
 * A single-callback visitor; isDone lets traversals stop early.
 */
package oracle.opatch.graphlibrary;

public interface Visitor
{
  public void visit(Object o, Object filter);
  public boolean isDone();
}
