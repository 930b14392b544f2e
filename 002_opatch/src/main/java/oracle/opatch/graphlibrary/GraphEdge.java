package oracle.opatch.graphlibrary;

/**
 * GraphEdge interface implementation.
 */

public class GraphEdge extends SimplePosition implements Edge
{
    private Vertex _v0;
    private Vertex _v1;
    /**
     * False unless the four-argument constructor sets it; here it only adds the '>' in toString.
     */
    private boolean _directed;
    
    /**
     * Constructor for GraphEdge
     *
     * @param v0 The first vertex
     * @param v1 The second vertex
     * @param key The key for this edge
     */
    public GraphEdge(Vertex v0, Vertex v1, Object key)
    {
        super(key);
        _v0 = v0;
        _v1 = v1;
    }
    
    /**
     * Constructor for GraphEdge
     *
     * @param v0 The first vertex
     * @param v1 The second vertex
     * @param key The key for this edge
     * @param directed True if this edge is directed or one way
     */
    public GraphEdge(Vertex v0, Vertex v1, Object key, boolean directed)
    {
        this(v0,v1,key);
        _directed = directed;
    }
    
    /**
     * Gets the first vertex of the edge
     *
     * @return The associated Vertex
     */
    public Vertex getV0()
    {
        return _v0;
    }
    
    /**
     * Gets the second vertex of the edge
     *
     * @return The associated Vertex
     */
    public Vertex getV1()
    {
        return _v1;
    }
    
    /**
     * Given one of the vertices, find the opposite vertex. If the vertex is not
     * associated with the edge then null will be returned.
     *
     * @param v One of the vertices of the edge
     * @return The opposite vertex of the edge
     */
    public Vertex getMate(Vertex v)
    {
        // Reference comparison; for a loop edge where v0 == v1, the same vertex comes back.
        return (v==_v0)?_v1:((v==_v1)?_v0:null);
    }
    
    /**
     * Returns a String of the edge
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_v0).append(" -- ");
        // A directed edge prints as "a -- >b", an undirected one as "a -- b".
        if(_directed) sb.append('>');
        sb.append(_v1);
        return sb.toString();
    }
    
    /**
     * Compares to objects for equality by vertex keys and edge key
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof GraphEdge) {
            GraphEdge edge = (GraphEdge)obj;
            // Equality uses endpoint keys and the edge key only, ignoring direction and identity;
            // endpoint order matters, so (a, b) never equals (b, a) unless their keys match.
            if(edge.getV0().getKey().equals(_v0.getKey()) &&
               edge.getV1().getKey().equals(_v1.getKey()) &&
               edge.getKey().equals(this.getKey())) {
                return true;
            }
        }
        
        return false;
    }
    
}
