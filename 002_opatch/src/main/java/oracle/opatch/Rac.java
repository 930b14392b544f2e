package oracle.opatch;

import java.util.ArrayList;

public class Rac
{

    /**
     * The cluster of a home: this node, and the other nodes the central inventory lists for the
     * home (none for a standalone home or a home on one node).
     */
    public static oracle.opatch.Rac.RacType getInstance(oracle.opatch.OUIOracleHomeInfo oUIOracleHomeInfo)
    {
        RacType racType = new RacType();
        racType.localNode = OPatchEnv.getLocalNode();
        ArrayList remoteNodes = new ArrayList();
        // A null home info counts as a home with no nodes, so there are no remote nodes.
        String[] nodes = oUIOracleHomeInfo == null ? new String[0] : oUIOracleHomeInfo.getNodeList();
        for (int i = 0; i < nodes.length; i++)
        {
            // Names are compared exactly and case-sensitively. Every listed name that differs from
            // this node is remote, so a duplicate in the list stays a duplicate.
            if (!nodes[i].equals(racType.localNode))
            {
                remoteNodes.add(nodes[i]);
            }
        }
        racType.remoteNodes = (String[])remoteNodes.toArray(new String[remoteNodes.size()]);
        return racType;
    }

    /**
     * The cluster a home is part of: this node and the other nodes.
     */
    public static class RacType
    {
        private String localNode;
        private String[] remoteNodes;

        public String getLocalNode()
        {
            return localNode;
        }

        public String[] getRemoteNodes()
        {
            return remoteNodes;
        }
    }
}
