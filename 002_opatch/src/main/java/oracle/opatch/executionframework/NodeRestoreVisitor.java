/*
 * Marker type for visitors that restoreExecutedNode runs on nodes whose execution failed.
 */
package oracle.opatch.executionframework;

import oracle.opatch.graphlibrary.Visitor;

public interface NodeRestoreVisitor extends Visitor
{
}
