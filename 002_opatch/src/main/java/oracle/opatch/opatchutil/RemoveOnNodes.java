/*
 * Reports or removes listed paths on remote nodes. Each public entry passes either the -fr or the
 * -dr list, together with a test flag, to remove, which visits every node and, on each node, every
 * path in turn.
 */
package oracle.opatch.opatchutil;

import oracle.cluster.RemoteNodeOps;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util removelistedfiles[test]' and 'removelisteddirs[test]': removes the files (or
 * directories) given with -fr (-dr), comma separated, from each remote node given with
 * -remote_nodes; the test forms only report what is there.
 */
public class RemoveOnNodes
{
    public static void removeListedDirs(String oracleHomePath)
    {
        remove(oracleHomePath, UtilEnv.getDirectoriesToRemove(), "-dr", false);
    }

    public static void removeListedDirsTest(String oracleHomePath)
    {
        remove(oracleHomePath, UtilEnv.getDirectoriesToRemove(), "-dr", true);
    }

    public static void removeListedFiles(String oracleHomePath)
    {
        remove(oracleHomePath, UtilEnv.getFilesToRemove(), "-fr", false);
    }

    public static void removeListedFilesTest(String oracleHomePath)
    {
        remove(oracleHomePath, UtilEnv.getFilesToRemove(), "-fr", true);
    }

    private static void remove(String oracleHomePath, String list, String option, boolean test)
    {
        // Without a list there is nothing to act on, so the command fails and names the option
        // that was missing.
        if (list == null)
        {
            throw new RuntimeException("Please use " + option + " to list what to remove.");
        }
        String[] paths = CopyToNodes.listedPaths(list, oracleHomePath);
        String[] nodes = OUSessionHelper.readNodes();
        for (int n = 0; n < nodes.length; n++)
        {
            for (int i = 0; i < paths.length; i++)
            {
                StringBuffer buff = new StringBuffer("\"");
                buff.append(paths[i]).append("\" on node ").append(nodes[n]);
                // A path that a node lacks is only reported, in both test and real mode, and never
                // counts as an error.
                if (!RemoteNodeOps.exists(nodes[n], paths[i]))
                {
                    buff.append(" is not there.");
                }
                else if (test)
                {
                    buff.append(" would be removed.");
                }
                else if (RemoteNodeOps.remove(nodes[n], paths[i]))
                {
                    buff.append(" is removed.");
                }
                else
                {
                    // A failed removal stops the whole run at once, leaving later paths and nodes
                    // untouched; the message reuses the text built so far, for example "\"x\" on
                    // node n1".
                    throw new RuntimeException("Cannot remove " + buff.substring(0));
                }
                OLogger.println(buff.toString());
            }
        }
    }
}
