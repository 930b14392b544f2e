/*
 * Walks an execution graph depth-first from a caller-supplied stack. Each unvisited node's execute
 * visitor runs on a worker thread that the caller joins, so nodes run one at a time. Failures land
 * in the static queue q, which executeGraphByOrderingLinks returns and printErrorNodesMessage
 * drains. The failed nodes go on ns, which restoreExecutedNode later pops to run their restore
 * visitors. getRemainSteps repeats the walk without executing anything and prints numbered manual
 * steps for leaf nodes not marked successful. Because q, ns and stepCount are static, failures and
 * step numbers carry over between calls.
 */
package oracle.opatch.executionframework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.OPatchEnv;
import oracle.opatch.graphlibrary.AdjacencyListGraph;
import oracle.opatch.nodeframework.BuildExecutionGraphUtil;
import oracle.opatch.nodeframework.GenericEdge;
import oracle.opatch.nodeframework.GenericNode;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchlogger.OLogger;

public class GraphExecution {

    /**
     * Execute visitors whose visit threw, in failure order. The queue is kept across calls until
     * clearFailureQueue, so a stale entry makes the next exitOnError run stop after its first
     * node.
     */
    private static Queue<NodeExecuteVisitor> q = new LinkedList<NodeExecuteVisitor>();
    /**
     * Restore visitors whose visit threw, or whose thread start or join failed.
     */
    private static Queue<NodeRestoreVisitor> rq = new LinkedList<NodeRestoreVisitor>();
    /**
     * Nodes whose execute visitor threw, pushed as they fail, so restoreExecutedNode handles the
     * latest failure first.
     */
    private static Stack<GenericNode> ns = new Stack<GenericNode>();

    /**
     * Next step number for getRemainSteps; it only grows, so a second listing continues numbering
     * from where the first stopped.
     */
    private static int stepCount = 1;

    public static void clearFailureQueue()
    {
      q.clear();
    }

    public static void printErrorNodesMessage(Queue<NodeExecuteVisitor> queue)
    {
      if (queue != null && queue.size() != 0)
      {
         NodeExecuteVisitor nev;
         int count = 1;
         // Polling empties the caller's queue. Entries that are not OperationErrorHandler are
         // dropped without output and do not advance count, so the numbering stays contiguous.
         while (queue.peek() != null)
         {
           nev = queue.poll();
           if (nev instanceof OperationErrorHandler)
           {
             OperationErrorHandler oeh = (OperationErrorHandler) nev;
             StringBuffer buff = new StringBuffer("Prerequsite Check ");
             buff.append(count++);
             buff.append(". ");
             buff.append(oeh.getOperationName());
             buff.append("\nError Message:\n-------------------------------------------------------------------------------------------------");
             // The leading CRLF makes the message start on its own indented line once
             // formatPreqErrorMsg rewrites the line breaks.
             buff.append(formatPreqErrorMsg("\r\n" + oeh.getErrorMessage()));
             buff.append("\n-------------------------------------------------------------------------------------------------");
             OLogger.printlnOnLog(buff.toString());
           }
         }
      }
    }
    
    /**
     * Pops every node on ns and runs its restore visitor, blocking on each one; nodes without a
     * restore handle are simply discarded from ns.
     */
    public static void restoreExecutedNode()
    {
        if (ns != null && ns.empty() == false)
        {
            GenericNode node;
            while (true)
            {
                if (ns.empty() == true)
                {
                    break;
                }

                node = ns.pop();
                NodeRestoreVisitor nrv = node.getRestoreHandle();
                Thread tmain = Thread.currentThread();
                if (nrv != null)
                {
                    // Runs the restore visitor off the calling thread and hands it the caller's
                    // thread; the caller joins right away, so restores run one after another.
                    class ApplyRestoreThread extends Thread
                    {
                        private GenericNode rootNode;
                        private NodeRestoreVisitor nrv;
                        private Thread mainThread;

                        ApplyRestoreThread(GenericNode rootNode, NodeRestoreVisitor nrv, Thread mainThread)
                        {
                            this.rootNode = rootNode;
                            this.nrv = nrv;
                            this.mainThread = mainThread;
                        }

                        public void run()
                        {
                            try
                            {
                                this.nrv.visit(rootNode, mainThread);
                                this.rootNode.setVisited();
                                // A restored node is marked visited but not successful, so
                                // getRemainSteps will still list it.
                                this.rootNode.getAttributes().setAttribute("successful", "false");
                            }
                            catch (Exception e)
                            {
                                if (this.nrv instanceof OperationErrorHandler)
                                {
                                    OperationErrorHandler oeh = (OperationErrorHandler) nrv;
                                    oeh.setErrorMessage(e.getMessage());
                                    oeh.setExceptionTrace(e);
                                }
                                rq.add(nrv);
                            }
                        }
                    }

                    ApplyRestoreThread t;
                    t = new ApplyRestoreThread(node, nrv, tmain);
                    try
                    {
                        t.start();
                        t.join();
                    }
                    catch (Exception e)
                    {
                        rq.add(nrv);
                    }
                }
            }
        }
    }

    private static String formatPreqErrorMsg(String sourse)
    {
      if(sourse == null) return sourse;

      // The class is the range from line feed to carriage return, covering LF, vertical tab, form
      // feed and CR. Each one becomes a newline plus four spaces, so "\r\nA\nB" turns into "\n
      // \n    A\n    B".
      String reg = "[\n-\r]";
      Pattern p = Pattern.compile(reg);
      Matcher m = p.matcher(sourse);
      return m.replaceAll("\n    ");
    }
    public static String getRemainSteps(AdjacencyListGraph alg, Stack<GenericNode> s)
    {

      StringBuffer buff = new StringBuffer("");

      // Returns null only when alg is null; an empty stack yields "", which also ends the
      // recursion.
      if (alg == null)
      {
          return null;
      }

      if (s == null || s.empty() == true)
      {
          OLogger.debug("Stack is empty, terminating graph execution.");
          return "";
      }
      
      GenericNode rootNode = s.pop();
      if (rootNode == null)
      {
          throw new RuntimeException("The node from stack of the Execution Graph is <null>.");
      }
      Iterator<GenericEdge> itr = null;
      
      // Nodes whose execution set successful to true produce no step, but their children are still
      // walked.
      String succeed = (String) rootNode.getAttributes().getAttribute("successful");
      if(succeed != null && succeed.equals("true"))
        ;
      else
      {
        String leaf = (String) rootNode.getAttributes().getAttribute("leafNode");
        String processed = (String) rootNode.getAttributes().getAttribute("processedRemain");
        String omsStatusCheckedRequired = (String) rootNode.getAttributes().getAttribute("omsStatusChecked");
        boolean continued = true;
        // When the node asks for an OMS check and the repository reports OMS up, the step is not
        // listed.
        if(omsStatusCheckedRequired != null && omsStatusCheckedRequired.equals("true"))
        {
          if(BuildExecutionGraphUtil.isOMSUp(ProductDriverWrapper.getEMReposConnectionString(), ProductDriverWrapper.getReposUsername(), ProductDriverWrapper.getReposPassword(), OPatchEnv.isStandBy()))
            continued = false;
        }

        // Only leaf nodes are printed, and processedRemain stops a node reached along several
        // edges from being printed twice.
        if(continued == true && leaf != null && leaf.equals("true") && (processed == null || !(processed.equals("true"))))
        {
          String host = (String) rootNode.getAttributes().getAttribute("actOnHost");
          String command = (String) rootNode.getAttributes().getAttribute("command");
          String user = (String) rootNode.getAttributes().getAttribute("user");
          // For host h1, user u and command c at stepCount 1, this appends "\nStep 1. On host h1
          // run below command(s) as user "u":\nc"; a null user appears as the text null.
          buff.append("\nStep " + stepCount++);
          buff.append(". ");
          if(host == null)
            buff.append("Run below command(s)");
          else
            buff.append("On host " + host + " run below command(s)");
          buff.append(" as user \"");
          buff.append(user);
          buff.append("\":\n");
          buff.append(command);
        }
        // Set for every non-successful node, including ones skipped by the OMS check, so they are
        // not printed later either.
        rootNode.getAttributes().setAttribute("processedRemain", "true");
      }
      itr = alg.getOutgoingEdges(rootNode);

      ArrayList aList = new ArrayList();
      GenericEdge ge;
      while (itr != null && itr.hasNext())
      {
          ge = itr.next();
          aList.add(ge);
      }

      GenericEdge[] geArr = new GenericEdge[aList.size()];
      Arrays.sort(aList.toArray(geArr));
      GenericNode gn;
      // Children are pushed in reverse list order, so the first collected edge's node is popped
      // next, giving a depth-first walk.
      for (int i = aList.size() - 1; i >= 0; i--)
      {
          ge = (GenericEdge) aList.get(i);
          gn = (GenericNode)ge.getV1();
          s.push(gn);
      }

      // Each call consumes one stack entry, so the recursion depth grows with the number of pops.
      buff.append(getRemainSteps(alg, s));
      return buff.toString();
    }

    public static Queue<NodeExecuteVisitor> executeGraphByOrderingLinks(AdjacencyListGraph alg, Stack<GenericNode> s, boolean exitOnError) throws Exception
    {

        NodeExecuteVisitor nev = null;
        Thread tmain = null;

        if (alg == null)
        {
            throw new Exception("The Graph object is <null>. Please provide a non-null graph object.");
        }

        if (s == null || s.empty() == true)
        {
            OLogger.debug("Stack is empty, terminating graph execution.");
            // The returned q is the static queue itself and may hold failures from earlier runs.
            return q;
        }
        GenericNode rootNode = s.pop();
        if (rootNode == null)
        {
            throw new Exception("The node from stack of the Execution Graph is <null>.");
        }
        Iterator<GenericEdge> itr = null;
        // Visited nodes are not run again, but their outgoing edges are still followed.
        boolean visited = rootNode.isVisited();
        if (!visited)
        {
            OLogger.debug("Execute Node ---> " + rootNode.toString());
            nev = rootNode.getExecuteHandle();
            tmain = Thread.currentThread();
            if (nev != null)
            {
                // Each node's visitor runs on its own thread with the caller's thread passed in;
                // start followed by join keeps execution strictly sequential.
                class ApplyExecuteThread extends Thread
                {
                    private GenericNode rootNode;
                    private NodeExecuteVisitor nev;
                    private Thread mainThread;

                    ApplyExecuteThread(GenericNode rootNode, NodeExecuteVisitor nev, Thread mainThread)
                    {
                        this.rootNode = rootNode;
                        this.nev = nev;
                        this.mainThread = mainThread;
                    }

                    public void run()
                    {
                        try
                        {
                            // Publishes the node's patchingPhase before the visit, so global state
                            // reflects the node being run.
                            OPatchEnv.setPatchApplicationState((String)this.rootNode.getAttributes().getAttribute("patchingPhase"));
                            // Cleared first, so an exception from visit leaves the node marked
                            // unsuccessful for getRemainSteps.
                            this.rootNode.getAttributes().setAttribute("successful", "false");
                            nev.visit(rootNode, mainThread);
                            nev.setDone(true);
                            this.rootNode.setVisited();
                            this.rootNode.getAttributes().setAttribute("successful", "true");
                        }
                        catch (Exception e)
                        {
                            if (nev instanceof OperationErrorHandler)
                            {
                                OperationErrorHandler oeh = (OperationErrorHandler) nev;
                                oeh.setErrorMessage(e.getMessage());
                                oeh.setExceptionTrace(e);
                            }
                            q.add(nev);
                            // Recording the failed node on ns is what lets restoreExecutedNode
                            // later run its restore visitor.
                            ns.push(this.rootNode);
                        }
                    }
                }

                ApplyExecuteThread t;
                t = new ApplyExecuteThread(rootNode, nev, tmain);
                try
                {
                    t.start();
                    t.join();
                }
                catch (Exception e)
                {
                    // An interrupted join is recorded and rethrown unchecked, which ends the walk.
                    q.add(nev);
                    throw new RuntimeException(e);
                }
            }
        }

        // Stops on any entry in q when exitOnError is set. The failed node goes back on the stack,
        // so the stack still holds it and the unprocessed nodes when the call returns.
        if (q != null && q.size() != 0 && exitOnError)
        {
            s.push(rootNode);
            return q;
        }

        itr = alg.getOutgoingEdges(rootNode);
        ArrayList aList = new ArrayList();
        GenericEdge ge;
        while (itr != null && itr.hasNext())
        {
            ge = itr.next();
            aList.add(ge);
        }
        GenericEdge[] geArr = new GenericEdge[aList.size()];
        Arrays.sort(aList.toArray(geArr));
        GenericNode gn;
        // Pushing in reverse of the sorted order leaves the lowest-sorted edge's node on top, so
        // siblings run in GenericEdge's sort order.
        for (int i = aList.size() - 1; i >= 0; i--)
        {
            ge = geArr[i];
            gn = (GenericNode)ge.getV1();
            s.push(gn);
        }
        
        OLogger.debug("Current stack elements : " + s.toString());

        // recursive call.
       executeGraphByOrderingLinks(alg, s, exitOnError);
       // The recursive call's result is ignored because every level hands back the same static q.
       return q;
    }
}
