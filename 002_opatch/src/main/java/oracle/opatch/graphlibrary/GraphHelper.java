/*
 * Graph traversal and cycle utilities that work on any Graph through vertex attributes.
 * Breadth-first and depth-first traversals tag each vertex with a colour attribute so that it is
 * visited once, and report vertices to Visitor or PrePostVisitor callbacks, whose isDone can end a
 * walk early. The topological sort, the DFS-ordered traversal and the cycle search are built on
 * the recursive depth-first visit. The in-degree traversal keeps a per-vertex count attribute
 * instead. Every traversal writes attributes onto the caller's vertices, so concurrent traversals
 * of one graph would overwrite each other's marks.
 */
package oracle.opatch.graphlibrary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class GraphHelper
{
  protected static final String COLOR_ATTR = "color";
  /**
   * Index 0 marks an unvisited vertex, 1 a vertex that has been discovered but not finished, and 2
   * a finished one; every colour-based walk first resets all vertices to index 0.
   */
  protected static final String[] VISIT_COLORS = {"W", "G", "B"};
  /**
   * The attribute holds a one-element int array, so the count can be changed in place without
   * storing a new value.
   */
  protected static final String IN_DEGREE = "inDegree";

  /**
   * When start is null, the walk begins at the first vertex returned by getVertices, and only
   * vertices reachable from the start are visited.
   */
  public static void breadthFirstTraversal(Graph g, Visitor visitor, Vertex start)
  {
    for (Iterator it = g.getVertices(); it.hasNext();)
    {
      Vertex v = (Vertex) it.next();
      if (start == null)
        start = v;
      v.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[0]);
    }

    LinkedList queue = new LinkedList();
    queue.addLast(start);
    int depth = 0;
    // Start is marked discovered before the loop, so an edge leading back to it cannot enqueue it
    // a second time.
    start.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[1]);
    while (!queue.isEmpty() && !visitor.isDone())
    {
      Vertex v = (Vertex) queue.removeFirst();
      visitor.visit(v, null);
      for (Iterator it = g.getOutgoingVertices(v); it.hasNext();)
      {
        Vertex to = (Vertex) it.next();
        String color = (String) to.getAttributes().getAttribute(COLOR_ATTR);
        // Only unvisited neighbours are queued and are marked at once, so each vertex enters the
        // queue at most once.
        if (VISIT_COLORS[0].equals(color))
        {
          depth++;
          to.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[1]);
          queue.addLast(to);
        }
      }
      v.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[2]);
    }

  }

  /**
   * With a null start, each vertex still unvisited after the earlier roots becomes a new root, so
   * the whole graph is covered; otherwise only vertices reachable from start are visited.
   */
  public static void depthFirstTraversal(Graph g, PrePostVisitor visitor, Vertex start)
  {
    for (Iterator it = g.getVertices(); it.hasNext();)
    {
      Vertex v = (Vertex) it.next();
      v.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[0]);
    }
    int time = 0;
    if (start == null)
    {
      for (Iterator it = g.getVertices(); it.hasNext();)
      {
        Vertex v = (Vertex) it.next();
        Object color = v.getAttributes().getAttribute(COLOR_ATTR);
        if (VISIT_COLORS[0].equals(color))
          depthFirstTraversalVisit(g, visitor, v, time);
      }
    }
    else
    {
      depthFirstTraversalVisit(g, visitor, start, time);
    }
  }

  /**
   * Marks v discovered, calls preVisit, recurses into unvisited successors, then marks v finished
   * and calls postVisit. isDone is checked only on entry, so once the visitor is done no new
   * vertex is entered, but the vertices already on the call stack still receive postVisit.
   */
  static private void depthFirstTraversalVisit(Graph g,
      PrePostVisitor visitor,
      Vertex v,
      int time)
  {
    if (visitor.isDone())
    {
      return;
    }
    Attributes attrs = v.getAttributes();
    attrs.setAttribute(COLOR_ATTR, VISIT_COLORS[1]);
    visitor.preVisit(v, null);
    time++;
    for (Iterator it = g.getOutgoingVertices(v); it.hasNext();)
    {
      Vertex to = (Vertex) it.next();
      Object color = to.getAttributes().getAttribute(COLOR_ATTR);
      if (VISIT_COLORS[0].equals(color))
      {
        depthFirstTraversalVisit(g, visitor, to, time);
      }

    }
    attrs.setAttribute(COLOR_ATTR, VISIT_COLORS[2]);
    time++;
    visitor.postVisit(v, null);
  }

  /**
   * Each finished vertex is put at the front of the list. For example, with A→B→C and start A, the
   * finish order C, B, A yields [A, B, C].
   */
  public static LinkedList getTopologicalSort(Graph g, Vertex start)
  {
    final LinkedList ts = new LinkedList();
    PrePostVisitorAdapter visitor = new PrePostVisitorAdapter()
    {
      public void postVisit(Object o, Object filter)
      {
        ts.addFirst(o);
      }
    };

    depthFirstTraversal(g, visitor, start);
    return ts;
  }

  public static void topologicalOrderTraversalDFS(Graph g, Visitor visitor)
  {
    // A null start makes the sort cover every vertex, not only those reachable from one root.
    LinkedList ts = getTopologicalSort(g, null);
    Iterator it = ts.iterator();
    while (it.hasNext())
    {
      Vertex v = (Vertex) it.next();
      visitor.visit(v, null);
    }

  }

  /**
   * Kahn-style order: a vertex is visited only after all of its predecessors. For example, with
   * A→B, A→C and B→C the counts are B=1 and C=2, and the visit order is A, B, C.
   */
  static void topologicalOrderTraversalIndegree(Graph g, Visitor visitor)
  {
    for (Iterator it = g.getEdges(); it.hasNext();)
    {
      Edge edge = (Edge) it.next();
      // getV1 is taken as the edge's target, because that is the endpoint whose in-degree rises.
      Vertex to = edge.getV1();
      Attributes attrs = to.getAttributes();
      int[] inDegree = (int[]) attrs.getAttribute(IN_DEGREE, new int[]
      {
        0
      });
      inDegree[0]++;
      attrs.setAttribute(IN_DEGREE, inDegree);
    }

    LinkedList queue = new LinkedList();
    for (Iterator it = g.getVertices(); it.hasNext();)
    {
      Vertex v = (Vertex) it.next();
      Attributes attrs = v.getAttributes();
      int[] inDegree = (int[]) attrs.getAttribute(IN_DEGREE);
      // A null array means no incoming edge was counted, so the vertex has in-degree zero.
      if (inDegree == null || inDegree[0] == 0)
        queue.addLast(v);
    }
    while (!queue.isEmpty() && !visitor.isDone())
    {
      Vertex v = (Vertex) queue.removeFirst();
      visitor.visit(v, null);
      for (Iterator it = g.getOutgoingVertices(v); it.hasNext();)
      {
        Vertex to = (Vertex) it.next();
        Attributes attrs = to.getAttributes();
        int[] inDegree = (int[]) attrs.getAttribute(IN_DEGREE);
        inDegree[0]--;
        attrs.setAttribute(IN_DEGREE, inDegree);
        // A vertex is queued when its last predecessor has been visited, which happens once per
        // vertex.
        if (inDegree[0] == 0)
          queue.addLast(to);
      }

    }
  }


  /**
   * Returns a new graph with every edge of the directed input reversed.
   * An undirected graph is returned unchanged.
   */
  public static Graph transpose(Graph in)
  {
    if (!in.isDirected())
    {
      return in;
    }
    else
    {
      if (in instanceof AdjacencyListGraph)
      {
        // Each input vertex maps to one new output vertex with the same key, so every endpoint is
        // inserted once. Because vertices are created from edge endpoints, only vertices that lie
        // on some edge appear in the output.
        Graph out = new AdjacencyListGraph(true);
        HashMap vertexMap = new HashMap();
        for (Iterator it = in.getEdges(); it.hasNext();)
        {
          Edge e = (Edge) it.next();
          Vertex v0 = (Vertex) vertexMap.get(e.getV0());
          if (v0 == null)
          {
            v0 = out.insertVertex(e.getV0().getKey());
            vertexMap.put(e.getV0(), v0);
          }
          Vertex v1 = (Vertex) vertexMap.get(e.getV1());
          if (v1 == null)
          {
            v1 = out.insertVertex(e.getV1().getKey());
            vertexMap.put(e.getV1(), v1);
          }
          // Edge direction is swapped from v0→v1 to v1→v0, and the edge keeps its key.
          out.insertDirectedEdge(v1, v0, e.getKey());
        }

        vertexMap.clear();
        return out;
      }
      else
      {
        throw new UnsupportedOperationException("only support AdjacencyListGraph");
      }
    }
  }

  /**
   * Returns the vertices on a cycle leading back to the vertex with the
   * given id, or an empty list if there is no such vertex.
   */
  public static LinkedList getCyclicVertices(Graph g, String startID)
  {
    Vertex start = g.getVertex(startID);
    if (start == null)
    {
      return new LinkedList();
    }
    else
    {
      return getCyclicVertices(g, start);
    }
  }

  /**
   * The result is the DFS path from start to the first vertex found with an edge back to start.
   * For example, edges A→B, B→C and C→A with start A give [A, B, C].
   */
  public static LinkedList getCyclicVertices(Graph g, Vertex start)
  {
    for (Iterator it = g.getVertices(); it.hasNext();)
    {
      Vertex v = (Vertex) it.next();
      v.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[0]);
    }

    LinkedList ts = new LinkedList();
    LoopFinder visitor = new LoopFinder(g, start, ts);

    depthFirstTraversalVisit(g, visitor, start);
    return ts;
  }

  /**
   * Getting  the cyclic reference vertices in the graph
   *
   * BEWARE: if many vertices in the graph are part of cycles,
   * this method only returns the vertices of the first cycle found.
   *
   * This is a time-consuming method: it runs
   * depthFirstTraversalVisit starting from each vertex of the graph
   * in turn until a cycle is found.
   */
  public static LinkedList getCyclicVertices(Graph g)
  {
    final LinkedList cyclicVertices = new LinkedList();

    for (Iterator it = g.getVertices(); it.hasNext();)
    {

      // The colours are reset before each attempt, because the previous search left its vertices
      // marked and would otherwise stop later starts from entering them.
      for (Iterator iter = g.getVertices(); iter.hasNext();)
      {
        Vertex v = (Vertex) iter.next();
        v.getAttributes().setAttribute(COLOR_ATTR, VISIT_COLORS[0]);
      }

      Vertex start = (Vertex) it.next();
      LoopFinder visitor = new LoopFinder(g, start, cyclicVertices);
      depthFirstTraversalVisit(g, visitor, start);
      // When no cycle is found, LoopFinder removes each vertex again as it finishes, so a
      // non-empty list means a cycle through this start.
      if (cyclicVertices.size() > 0)
        break;
    }

    return cyclicVertices;
  }

  /**
   * Same walk as the overload with the time argument.
   */
  static private void depthFirstTraversalVisit(Graph g,
      PrePostVisitor visitor,
      Vertex v)
  {
    if (visitor.isDone())
    {
      return;
    }
    Attributes attrs = v.getAttributes();
    attrs.setAttribute(COLOR_ATTR, VISIT_COLORS[1]);

    visitor.preVisit(v, null);
    for (Iterator it = g.getOutgoingVertices(v); it.hasNext();)
    {
      Vertex to = (Vertex) it.next();
      Object color = to.getAttributes().getAttribute(COLOR_ATTR);
      if (VISIT_COLORS[0].equals(color))
        depthFirstTraversalVisit(g, visitor, to);
    }
    attrs.setAttribute(COLOR_ATTR, VISIT_COLORS[2]);

    visitor.postVisit(v, null);
  }


}
