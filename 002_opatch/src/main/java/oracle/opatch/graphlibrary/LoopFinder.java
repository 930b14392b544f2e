/*
 * A depth-first visitor that keeps the current path in the given list. It stops the search once
 * the newest path vertex has an edge back to start. After that the path is kept; until then, each
 * vertex is removed as it finishes.
 */
package oracle.opatch.graphlibrary;

import java.util.Iterator;
import java.util.LinkedList;

public class LoopFinder extends PrePostVisitorAdapter
{
  Vertex _start;
  LinkedList _vertices;
  Graph _g;
  boolean _isDone;

  public LoopFinder(Graph g, Vertex start, LinkedList vertices)
  {
    _g = g;
    _start = start;
    _vertices = vertices;
  }

  public void preVisit(Object o, Object filter)
  {
    _vertices.add(o);
    for (Iterator it = _g.getOutgoingVertices((Vertex) o); it.hasNext();)
    {

      Vertex to = (Vertex) it.next();
      if (_start == to)
      {
        _isDone = true;
        break;
      }
    }

  }

  public void postVisit(Object o, Object filter)
  {
    if (!_isDone)
    {
      _vertices.remove(o);
    }
  }

  public boolean isDone()
  {
    return _isDone;
  }
}
