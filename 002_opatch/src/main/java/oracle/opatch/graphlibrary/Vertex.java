/*
 * A marker type for graph vertices that adds nothing to Position.
 */
package oracle.opatch.graphlibrary;

public interface Vertex extends Position
{
}
