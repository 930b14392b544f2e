package oracle.opatch.graphlibrary;

import java.util.Iterator;

/**
 * Abstract Graph class.  Provides generic routines to all Graphs.
 */

public abstract class AbstractGraph implements Graph
{
    /**
     * Determines whether a breadth-first traversal reaches every vertex.
     *
     * @return True if a graph is connected
     */
    public boolean isConnected()
    {
        // The one-element array lets the anonymous visitor increment a count that this method
        // reads after the traversal; a captured local int could not be assigned from inside the
        // inner class.
        int[] count = {0};
        
        Visitor visitor = new Visitor()
            {
                public void visit(Object o, Object filter)
                {
                    count[0]++;
                }
                
                // Never reporting done keeps the traversal from stopping early, so every reachable
                // vertex is counted.
                public boolean isDone() { return false;}
            };

        GraphHelper.breadthFirstTraversal(this, visitor, null);
        // Connected exactly when the number of visited vertices equals the number of vertices in
        // the graph.
        return (count[0] == getNumberOfVertices());
    }

    /**
     * Determines whether a depth-first traversal from every vertex reaches
     * all vertices.
     *
     * @return True if a graph is strongly connected
     */
    public boolean isStronglyConnected()
    {
        // Undirected graphs throw instead of returning a result.
        if(!(isDirected())) {
            throw new UnsupportedOperationException("only supported in DAG");
        }
        
        //  this can only be done for a directed graph
        Vertex v;
        int[] count = {0};
        PrePostVisitorAdapter visitor;
        
        for (Iterator it = getVertices(); it.hasNext();) {
            v = (Vertex)it.next();
            // The count restarts for each start vertex; the first start vertex that fails to reach
            // every vertex returns false without trying the rest.
            count[0] = 0;  // reset count for each vertex
            visitor = new PrePostVisitorAdapter()
                {
                    public void postVisit(Object o, Object filter)
                    {
                        count[0]++;
                    }
                };
            
            GraphHelper.depthFirstTraversal(this, visitor, v);
            if (count[0] != getNumberOfVertices()) return false;
        }
        return true;
    }
    
    /**
     * This method returns true if there is a cycle.
     *
     * @return True if a graph is cyclic
     */
    public boolean isCyclic()
    {
        // Undirected graphs throw instead of returning a result.
        if(!(isDirected())) {
            throw new UnsupportedOperationException("only supported in DAG");
        }
        
        //  this can only be done for a directed graph
        int[] count = {0};
        Visitor visitor = new Visitor()
            {
                public void visit(Object o, Object filter)
                {
                    count[0]++;
                }
                
                public boolean isDone() { return false;}
            };
        
        // Vertices on a cycle are never visited by the in-degree ordering.
        GraphHelper.topologicalOrderTraversalIndegree(this, visitor);
        return (count[0] != getNumberOfVertices());
    }
}
