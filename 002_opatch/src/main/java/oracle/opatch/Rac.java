package oracle.opatch;

public class Rac
{

    public static oracle.opatch.Rac.RacType getInstance(oracle.opatch.OUIOracleHomeInfo oUIOracleHomeInfo)
    {
        throw new UnsupportedOperationException("not joined yet");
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
