package oracle.opatch.graphlibrary;

import java.util.Iterator;

/**
 * Graph data structure
 */

public interface Graph
{
    /**
     * Adds a new vertex to the Graph
     *
     * @param key A unique vertex key
     * @return The newly inserted vertex
     */
    Vertex insertVertex(Object key);
    
    /**
     * Attaches a vertex to this graph. Creates an edge between this vertex and
     * the new vertex.
     *
     * @return The newly inserted vertex
     */
    Vertex attachVertex(Vertex v0,
                        Object vertexKey,
                        Object edgeKey);
    
    /**
     * Attaches a vertex from the specified originating vertex. Creates an
     * edge pointing from the originating vertex to this new vertex.
     *
     * @return The newly inserted vertex
     */
    Vertex attachVertexFrom(Vertex origin,
                            Object vertexKey,
                            Object edgeKey);
    
    /**
     * Attaches a vertex from the specified destination vertex. Creates an
     * edge pointing from the new vertex to the specified destination.
     *
     * @return The newly inserted vertex
     */
    Vertex attachVertexTo(Vertex dest,
                          Object vertexKey,
                          Object edgeKey);
    
    /**
     * Creates a new edge.
     *
     * @param v0 The first vertex of the edge
     * @param v1 The second vertex of the edge
     * @param key A unique edge key
     * @return The newly inserted edge
     */
    Edge insertEdge(Vertex v0,
                    Vertex v1,
                    Object key);
    
    /**
     * Creates a new directed edge pointing from the origin vertex to the
     * destination vertex.
     *
     * @param origin The first vertex of the edge
     * @param dest The second vertex of the edge
     * @param key A unique edge key
     * @return The newly inserted edge
     */
    Edge insertDirectedEdge(Vertex origin,
                            Vertex dest,
                            Object key);
    
    /**
     * Removes a vertex and the edges associated with it.
     *
     * @return The key corresponding to the removed vertex
     */
    Object removeVertex(Vertex v);
    
    /**
     * Removes an edge.
     *
     * @return The key of the removed edge
     */
    Object removeEdge(Edge e);
    
    /**
     * Returns the edges that are inceident on the specified vertex.
     *
     * @return Iterator of the associated edges
     */
    Iterator getIncomingEdges(Vertex v);
    
    /**
     * Returns the edges emanating from  the specified vertex.
     *
     * @return Iterator of the associated edges
     */
    Iterator getOutgoingEdges(Vertex v);
    
    /**
     * Returns the vertices that are inceident on the specified vertex.
     *
     * @return Iterator of the associated vertices
     */
    Iterator getIncomingVertices(Vertex v);
    
    /**
     * Returns the vertices emanating from the specified vertex.
     *
     * @return Iterator of the associated vertices
     */
    Iterator getOutgoingVertices(Vertex v);
    
    /**
     * Returns the number of edges.
     */
    int getNumberOfEdges();
    
    /**
     * Returns the number of vertices.
     */
    int getNumberOfVertices();
    
    /**
     * Returns an iterator of graph vertices.
     */
    Iterator getVertices();
    
    /**
     * Returns an iterator of graph edges.
     */
    Iterator getEdges();
    
    /**
     * Returns the vertex associated with the specified key.
     *
     * @return The corresponding vertex
     */
    Vertex getVertex(Object key);
    
    /**
     * Returns the edge associated with the specified key.
     *
     * @return The corresponding edge
     */
    Edge getEdge(Object key);
    
    /**
     * Returns true if the graph is directed.
     */
    boolean isDirected();
    
    /**
     * Determines whether the graph is connected.
     *
     * @return True if a graph is connected
     */
    boolean isConnected();
    
    /**
     * Determines whether the graph is strongly connected.
     *
     * @return True if a graph is strongly connected
     */
    boolean isStronglyConnected();
    
    /**
     * This method returns true if there is a cycle.
     *
     * @return True if a graph is cyclic
     */
    boolean isCyclic();
    
}
