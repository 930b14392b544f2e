package oracle.opatch.graphlibrary;

/**
 * Interface for an edge of a Graph
 */

public interface Edge extends Position
{
    /**
     * Edge traversal direction undirected.
     */
    int UNDIR = 0;
    
    /**
     * Edge traversal direction in.
     */
    int IN = 1;
    
    /**
     * Edge traversal direction out.
     */
    int OUT = 2;
    
    /**
     * Gets the first vertex of the edge
     *
     * @return The associated Vertex
     */
    Vertex getV0();
    
    /**
     * Gets the second vertex of the edge
     *
     * @return The associated Vertex
     */
    Vertex getV1();
    
    /**
     * Given one of the vertices, find the opposite vertex. If the vertex is not
     * associated with the edge then null will be returned.
     *
     * @param v One of the vertices of the edge
     * @return The opposite vertex of the edge
     */
    Vertex getMate(Vertex v);
    
}
