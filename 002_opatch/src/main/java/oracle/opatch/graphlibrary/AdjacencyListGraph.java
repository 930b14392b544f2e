package oracle.opatch.graphlibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Graph implementation backed by adjacency lists; may be directed or
 * undirected.
 */

public class AdjacencyListGraph extends AbstractGraph
{
    /**
     * Fixed at construction; each insert and attach method accepts only one of the two modes and
     * throws otherwise.
     */
    private boolean _isDirected;
    
    /**
     * Keys are the vertex set and are matched by reference, not equals, so two vertices with equal
     * keys are separate entries. A null value means the vertex has no adjacency list yet.
     */
    protected IdentityHashMap _adjacencyMap;
    /**
     * Edges in insertion order; removals and lookups by edge scan this list.
     */
    private LinkedList _edges;
    
    /**
     * Constructor for AdjacencyListGraph
     *
     * @param isDirected True if the graph is directed
     */
    public AdjacencyListGraph(boolean isDirected)
    {
        _isDirected = isDirected;
        _adjacencyMap = new IdentityHashMap();
        _edges = new LinkedList();
    }
    
    /**
     * Adds a new vertex to the Graph
     *
     * @param key A unique vertex key
     * @return The newly inserted vertex
     */
    public Vertex insertVertex(Object key)
    {
        Vertex v = null;
        // A GraphVertex passed as the key is stored as that instance; any other key is wrapped in
        // a new vertex.
        if (key instanceof GraphVertex)
            v = (GraphVertex) key;
        else
            v = new GraphVertex(key);

        _adjacencyMap.put(v, null);
        return v;
    }
    
    /**
     * Attaches a vertex to this graph. Creates an edge between this vertex and
     * the new vertex.
     *
     * @return The newly inserted vertex
     */
    public Vertex attachVertex(Vertex v0,
                               Object vertexKey,
                               Object edgeKey)
    {
        if(isDirected()) {
            throw 
                new UnsupportedOperationException("not supported in DAG");
        }
        
        // An unknown v0 returns null and leaves the graph unchanged.
        if (!_adjacencyMap.containsKey(v0)) return null;
        
        // add new vertex to the vertex set
        LinkedList l = (LinkedList) _adjacencyMap.get(v0);
        if (l == null) {
            l = new LinkedList();
            _adjacencyMap.put(v0, l);
        }
        Vertex v1 = new GraphVertex(vertexKey);
        l.addLast(v1);

        // adjacency list of the new vertex
        l = new LinkedList();
        l.addLast(v0);
        // The new vertex's list starts with v0, so the edge is recorded on both sides as an
        // undirected edge requires.
        _adjacencyMap.put(v1, l);

        // add new edge in the edge set
        Edge e = new GraphEdge(v0, v1, edgeKey);
        _edges.addLast(e);
        
        return v1;
    }
    
    /**
     * Attaches a vertex from the specified originating vertex. Creates an
     * edge pointing from the originating vertex to this new vertex.
     *
     * @return The newly inserted vertex
     */
    public Vertex attachVertexFrom(Vertex origin,
                                   Object vertexKey,
                                   Object edgeKey)
    {
        if(!(isDirected())) {
            throw new UnsupportedOperationException("only supported in DAG");
        }
        
        // add new vertex to the vertex set
        LinkedList l = (LinkedList) _adjacencyMap.get(origin);
        if (l == null) {
            l = new LinkedList();
            _adjacencyMap.put(origin, l);
        }
        Vertex dest = new GraphVertex(vertexKey);
        l.addLast(dest);
        // The new destination has no outgoing edges, so its list starts null.
        _adjacencyMap.put(dest, null);
        
        // add new edge in the edge set
        Edge e = new GraphEdge(origin, dest, edgeKey, true);
        _edges.addLast(e);
        
        return dest;
    }
    
    /**
     * Attaches a vertex from the specified destination vertex. Creates an
     * edge pointing from the new vertex to the specified destination.
     *
     * @return The newly inserted vertex
     */
    public Vertex attachVertexTo(Vertex dest,
                                 Object vertexKey,
                                 Object edgeKey)
    {
        if(!(isDirected())) {
            throw new UnsupportedOperationException("only supported in DAG");
        }
        
        // add new vertex to the vertex set
        Vertex origin = new GraphVertex(vertexKey);
        // The new origin's list holds only dest; dest's own entry is not touched, since adjacency
        // lists hold outgoing neighbours only.
        LinkedList l = new LinkedList();
        l.addLast(dest);
        _adjacencyMap.put(origin, l);
        
        // add new directed edge in the edge set
        Edge e = new GraphEdge(origin, dest, edgeKey, true);
        _edges.addLast(e);
        
        return origin;
    }
    
    /**
     * Creates a new edge.
     *
     * @param v0 The first vertex of the edge
     * @param v1 The second vertex of the edge
     * @param key A unique edge key
     * @return The newly inserted edge
     */
    public Edge insertEdge(Vertex v0,
                           Vertex v1,
                           Object key)
    {
        if(isDirected()) {
            throw 
                new UnsupportedOperationException("not supported in DAG");
        }

        // add new edge to vertex set
        LinkedList l = (LinkedList) _adjacencyMap.get(v0);
        if (l == null) {
            l = new LinkedList();
            _adjacencyMap.put(v0, l);
        }
        l.addLast(v1);

        l = (LinkedList) _adjacencyMap.get(v1);
        if (l == null) {
            l = new LinkedList();
            _adjacencyMap.put(v1, l);
        }
        l.addLast(v0);

        // add new edge to edge set
        Edge e = new GraphEdge(v0, v1, key, false);
        _edges.addLast(e);
        return e;
    }

    /**
     * Creates a new directed edge pointing from the origin vertex to the
     * destination vertex.
     *
     * @param origin The first vertex of the edge
     * @param dest The second vertex of the edge
     * @param key A unique edge key
     * @return The newly inserted edge
     */
    public Edge insertDirectedEdge(Vertex origin,
                                   Vertex dest,
                                   Object key)
    {
        if(!(isDirected())) {
            throw new UnsupportedOperationException("only supported in DAG");
        }
        
        // add new edge to vertex set
        LinkedList l = (LinkedList) _adjacencyMap.get(origin);
        if (l == null) {
            l = new LinkedList();
            _adjacencyMap.put(origin, l);
        }
        l.addLast(dest);
        
        // add new edge to edge set
        Edge e = null;
        // A GraphEdge passed as the key is stored as that instance instead of a new edge.
        if (key instanceof GraphEdge)
            e = (GraphEdge) key;
        else
            e = new GraphEdge(origin, dest, key, true);
        
        _edges.addLast(e);
        return e;
    }
    
    /**
     * Removes a vertex and the edges associated with it.
     *
     * @return The key corresponding to the removed vertex
     */
    public Object removeVertex(Vertex v)
    {
        // An unknown vertex returns null and changes nothing.
        if(!(_adjacencyMap.containsKey(v))) {
            return null;
        }
        
        // remove key from map
        _adjacencyMap.remove(v);
        
        // create new edge list
        LinkedList newList = new LinkedList();
        
        // remove all edges with this vertex
        Iterator it = _edges.iterator();
        Edge e;

        while(it.hasNext()) {
            e = (Edge) it.next();

            if(isDirected()) {
                // Directed: an edge into v also removes v from its origin's list; edges out of v
                // vanish with v's own list; every other edge is kept.
                if(e.getV1() == v) {
                    LinkedList l = (LinkedList) _adjacencyMap.get(e.getV0());
                    l.remove(v);
                } else if(e.getV0() != v) {
                    newList.addLast(e);  // retain all others
                }
            } else {
                // Undirected: a non-null mate means the edge touches v, so v is taken out of the
                // mate's list and the edge is dropped.
                Vertex m = e.getMate(v);
                if(m != null) {
                    LinkedList l = (LinkedList) _adjacencyMap.get(m);
                    l.remove(v);
                } else {
                    newList.addLast(e);  // retain all others
                }
            }
        }
        
        // Dereference _edges for GC and associate newList with _edges
        _edges = null;
        // The edge list is rebuilt from the kept edges instead of removing entries while
        // iterating.
        _edges = newList;

        return v.getKey();
    }
    
    /**
     * Removes an edge.
     *
     * @return The key of the removed edge
     */
    public Object removeEdge(Edge e)
    {
        // LinkedList.remove matches with GraphEdge.equals, i.e. by endpoint keys and edge key, and
        // removes only the first match. An edge not in the list returns null with no change.
        if(!(_edges.remove(e))) {
            return null;
        }
        
        LinkedList l = (LinkedList)_adjacencyMap.get(e.getV0());
        // Only the first occurrence of the neighbour is removed, so each parallel edge accounts
        // for one entry.
        l.remove(e.getV1());
        
        if(!(isDirected())) {
            l = (LinkedList)_adjacencyMap.get(e.getV1());
            l.remove(e.getV0());
        }
        
        return e.getKey();
    }
    
    /**
     * Removes an edge.
     *
     * @return The key of the removed edge
     */
    public Object removeEdge(Vertex origin,
                             Vertex dest,
                             Object key)
    {
        // A probe edge built from the arguments; it finds the stored edge through
        // GraphEdge.equals, so it must carry the same endpoint keys in the same order.
        Edge e = new GraphEdge(origin, dest, key);
        if(!(_edges.remove(e))) {
            return null;
        }
        
        LinkedList l = (LinkedList)_adjacencyMap.get(e.getV0());
        l.remove(e.getV1());
        
        if(!(isDirected())) {
            l = (LinkedList)_adjacencyMap.get(e.getV1());
            l.remove(e.getV0());
        }
        
        return e.getKey();
    }
    
    /**
     * Returns the edges that are inceident on the specified vertex.
     *
     * @return Iterator of the associated edges
     */
    public Iterator getIncomingEdges(Vertex v)
    {
        // Scans every edge, so the cost grows with the edge count. For an undirected graph this
        // returns the same edges as getOutgoingEdges.
        Collection col = new ArrayList();
        Iterator it = getEdges();
        Edge e;
        
        while(it.hasNext()) {
            e = (Edge)it.next();
            
            if(isDirected()) {
                if(e.getV1() == v) col.add(e);
            } else {
                if((e.getV0() == v) || (e.getV1() == v)) col.add(e);
            }
            
        }
        
        return col.iterator();
    }
    
    /**
     * Returns the edges emanating from  the specified vertex.
     *
     * @return Iterator of the associated edges
     */
    public Iterator getOutgoingEdges(Vertex v)
    {
        Collection col = new ArrayList();
        Iterator it = getEdges();
        Edge e;
        
        while(it.hasNext()) {
            e = (Edge)it.next();
            
            if(isDirected()) {
                if(e.getV0() == v) col.add(e);
            } else {
                if((e.getV0() == v) || (e.getV1() == v)) col.add(e);
            }
         
        }
        
        return col.iterator();
    }
    
    /**
     * Returns the vertices that are inceident on the specified vertex.
     *
     * @return Iterator of the incoming vertices.
     */
    public Iterator getIncomingVertices(Vertex v)
    {
        // Undirected adjacency is symmetric, so incoming and outgoing neighbours are the same
        // list.
        if(!(isDirected())) {
            return getOutgoingVertices(v);
        } else {
            // Adjacency lists hold only outgoing neighbours, so incoming ones come from a scan of
            // the edge list.
            List col = new ArrayList();
            Iterator it = _edges.iterator();
            Edge e;
            
            while(it.hasNext()) {
                e = (Edge)it.next();
                
                if(e.getV1() == v) {
                    Vertex u = e.getV0();
                    col.add(u);
                }
            }
            
            return col.iterator();
        }
    }
    
    /**
     * Returns the vertices that are inceident on the specified vertex.
     *
     * @return List of the incoming vertices.
     */
    public List getIncomingVertexList(Vertex v)
    {
        if(!(isDirected())) {
            return getOutgoingVertexList(v);
        } else {
            List col = new ArrayList();
            Iterator it = _edges.iterator();
            Edge e;
            
            while(it.hasNext()) {
                e = (Edge)it.next();
                
                if(e.getV1() == v) {
                    Vertex u = e.getV0();
                    col.add(u);
                }
            }
            
            return col;
        }
    }
    
    /**
     * Returns the vertices emanating from the specified vertex.
     *
     * @return Iterator of the outgoing vertices.
     */
    public Iterator getOutgoingVertices(Vertex v)
    {
        LinkedList l = (LinkedList)_adjacencyMap.get(v);
        // A vertex with no list, or one not in the graph, gets the shared empty iterator.
        return (l == null)?EmptyIterator.getInstance():l.iterator();
    }
    
    /**
     * Returns the vertices emanating from the specified vertex.
     *
     * @return List of the outgoing vertices.
     */
    public List getOutgoingVertexList(Vertex v)
    {
        LinkedList l = (LinkedList)_adjacencyMap.get(v);
        // A present list is returned itself, so changes to it change the graph; an absent one
        // yields a fresh list that is not stored.
        return (l == null)?new LinkedList():l;
    }
    
    /**
     * Returns the number of edges.
     */
    public int getNumberOfEdges()
    {
        return _edges.size();
    }
    
    /**
     * Returns the number of vertices.
     */
    public int getNumberOfVertices()
    {
        return _adjacencyMap.size();
    }
    
    /**
     * Returns the vertex associated with the specified key.
     *
     * @return The corresponding vertex
     */
    public Vertex getVertex(Object key)
    {
        for (Iterator it = getVertices(); it.hasNext();) {
            Vertex v = (Vertex)it.next();
            // Linear scan that returns the first equal key in map iteration order, which
            // IdentityHashMap leaves unspecified.
            if (v.getKey().equals(key)) {
                return v;
            }
        }
        return null;
    }
    
    /**
     * Returns the edge associated with the specified key.
     *
     * @return The corresponding edge
     */
    public Edge getEdge(Object key)
    {
        for (Iterator it = getEdges(); it.hasNext();) {
            Edge e = (Edge)it.next();
            if (e.getKey().equals(key)) {
                return e;
            }
        }
        return null;
    }
    
    /**
     * Returns an iterator of graph vertices.
     */
    public Iterator getVertices()
    {
        return _adjacencyMap.keySet().iterator();
    }
    
    /**
     * Returns a Set of graph vertices.
     */
    public Set getVertexSet()
    {
        // The map's own key set is returned, not a copy.
        return _adjacencyMap.keySet();
    }
    
    /**
     * Returns an iterator of graph edges.
     */
    public Iterator getEdges()
    {
        return _edges.iterator();
    }
    
    /**
     * Returns true if the graph is directed.
     */
    public boolean isDirected()
    {
        return _isDirected;
    }

    /**
     * Lists each vertex with its adjacent vertices.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        Iterator it = getVertices();
        while(it.hasNext()) {
            Vertex v = (Vertex)it.next();
            LinkedList l = (LinkedList)_adjacencyMap.get(v);
            sb.append("\t").append(v).append(" = {");
            // A vertex whose list was never created prints as <NULL>; each neighbour is followed
            // by ", ", including the last.
            if(l == null) {
                sb.append("<NULL>");
            } else {
                Iterator it2 = l.iterator();
                while(it2.hasNext()) {
                    sb.append(it2.next()).append(", ");
                }  
            }
            sb.append("}\n");
        }
        return sb.toString();
    }
    
}
