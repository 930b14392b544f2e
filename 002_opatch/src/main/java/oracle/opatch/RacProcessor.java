package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * What OPatch asks of the user around patching the nodes of a home: to shut down what runs from
 * the home before, and that it can be started again after.
 */
public class RacProcessor
{

    /**
     * Asks the user to shut down what runs from the home (this node, or the nodes the order
     * names); a "no" stops the session.
     */
    public static oracle.opatch.RacProcessor.MinDowntimeNodeSelection shutDownLogicsForProcessLocal(String sessionName,
            String oracleHomePath, oracle.opatch.Rac rac, oracle.opatch.Rac.RacType racType,
            oracle.opatch.Rules.RacPatchOrder racPatchOrder, String localNode, String[] remoteNodes,
            boolean isEagerShutdown, String message)
    {
        StringBuffer buff = new StringBuffer(OLogger.getString("OUI-67621", new Object[]{oracleHomePath}));
        if (message != null && message.length() > 0)
        {
            buff.append("\n").append(message);
        }
        // For every order except LOCAL, the prompt names this node first and then the remote
        // nodes, e.g. "The nodes n1, n2, n3 are patched (ALL_NODES)."
        if (racPatchOrder != Rules.RacPatchOrder.LOCAL)
        {
            buff.append("\nThe nodes ").append(localNode);
            for (int i = 0; i < remoteNodes.length; i++)
            {
                buff.append(", ").append(remoteNodes[i]);
            }
            buff.append(" are patched (").append(racPatchOrder).append(").");
        }
        // The default answer is yes. A no throws ExitOPatchException, so nothing after the prompt
        // runs.
        if (!OPatchEnv.proceedWithOperationDefaultYes(buff.toString()))
        {
            throw new ExitOPatchException(sessionName + " stopped before the Oracle Home was shut down.");
        }
        // The returned selection holds no nodes.
        return new MinDowntimeNodeSelection();
    }

    /**
     * Tells the user the patched nodes may be started again.
     */
    public static void startupLogicsForProcessLocal(oracle.opatch.Rac rac, oracle.opatch.Rac.RacType racType,
            oracle.opatch.Rules.RacPatchOrder racPatchOrder, String localNode, String[] remoteNodes, boolean isEagerShutdown)
    {
        StringBuffer buff = new StringBuffer("\nThe local system (").append(localNode).append(") has been patched");
        // Remote nodes are mentioned for every order except LOCAL.
        if (racPatchOrder != Rules.RacPatchOrder.LOCAL)
        {
            buff.append(", and so have the remote nodes");
        }
        OLogger.println(buff.append(" and can be restarted.\n").toString());
    }

    public static class MinDowntimeNodeSelection
    {
    }
}
