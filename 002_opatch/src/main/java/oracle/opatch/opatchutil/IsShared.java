package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import oracle.cluster.RemoteNodeOps;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util isshared': whether the Oracle Home is shared with the remote nodes given with
 * -remote_nodes, found by writing a file in the home and looking for it on each node.
 */
public class IsShared
{
    public static void isShared(String oracleHomePath)
    {
        String[] nodes = OUSessionHelper.readNodes();
        File probe = new File(oracleHomePath, OUSessionHelper.UTIL_TMP_FILE);
        boolean shared = true;
        try
        {
            if (!probe.createNewFile())
            {
                throw new RuntimeException("Cannot create \"" + probe.getPath() + "\": it is there already.");
            }
            for (int i = 0; i < nodes.length; i++)
            {
                boolean seen = RemoteNodeOps.exists(nodes[i], probe.getPath());
                OLogger.println("Node " + nodes[i] + (seen ? " shares" : " does not share") + " the Oracle Home.");
                shared &= seen;
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot create \"" + probe.getPath() + "\": " + e.getMessage(), e);
        }
        finally
        {
            probe.delete();
        }
        OLogger.println("The Oracle Home is " + (shared ? "shared." : "not shared."));
    }
}
