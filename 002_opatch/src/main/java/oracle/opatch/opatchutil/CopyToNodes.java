/*
 * The four entry points differ only in which list and option they use, whether entries must be
 * directories or files, and whether copying happens. copy reads the list file and resolves its
 * entries through listedPaths. It checks every path locally before contacting any node. It then
 * copies each path to each node in turn, so the first failed copy stops the run, and nodes handled
 * earlier keep their copies.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import oracle.cluster.RemoteNodeOps;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util copylistedfiles[test]' and 'copylisteddirs[test]': copies the files (or
 * directories) listed in the file given with -fp (-dp) to the same place on each remote node
 * given with -remote_nodes; the test forms only report.
 */
public class CopyToNodes
{
    public static void copyListedDirs(String oracleHomePath)
    {
        copy(oracleHomePath, UtilEnv.getDirectoriesToPropagate(), "-dp", true, false);
    }

    public static void copyListedDirsTest(String oracleHomePath)
    {
        copy(oracleHomePath, UtilEnv.getDirectoriesToPropagate(), "-dp", true, true);
    }

    public static void copyListedFiles(String oracleHomePath)
    {
        copy(oracleHomePath, UtilEnv.getFilesToPropagate(), "-fp", false, false);
    }

    public static void copyListedFilesTest(String oracleHomePath)
    {
        copy(oracleHomePath, UtilEnv.getFilesToPropagate(), "-fp", false, true);
    }

    /**
     * The paths a list names (entries split at line ends and commas), each made absolute against
     * the Oracle Home.
     */
    static String[] listedPaths(String list, String oracleHomePath)
    {
        ArrayList paths = new ArrayList();
        // Runs of separators collapse into one, so "a,b\r\n\nc" gives a, b and c. A leading
        // separator yields one empty first entry, which the length check below drops.
        String[] entries = list.split("[,\\r\\n]+");
        for (int i = 0; i < entries.length; i++)
        {
            String entry = entries[i].trim();
            if (entry.length() > 0)
            {
                // A relative entry such as "lib/x.so" becomes "<home>/lib/x.so". An absolute entry
                // is kept as written.
                paths.add(new File(entry).isAbsolute() ? entry : oracleHomePath + File.separator + entry);
            }
        }
        return (String[])paths.toArray(new String[paths.size()]);
    }

    private static void copy(String oracleHomePath, String listFile, String option, boolean isDir, boolean test)
    {
        if (listFile == null)
        {
            throw new RuntimeException("Please use " + option + " to give the file that lists what to copy.");
        }
        String[] paths;
        try
        {
            // The bytes are decoded with the platform's default charset.
            paths = listedPaths(new String(Files.readAllBytes(new File(listFile).toPath())), oracleHomePath);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read \"" + listFile + "\": " + e.getMessage(), e);
        }
        String[] nodes = OUSessionHelper.readNodes();
        // All paths are checked before the first copy, so one bad entry aborts the command with
        // nothing copied.
        for (int i = 0; i < paths.length; i++)
        {
            File local = new File(paths[i]);
            if (isDir ? !local.isDirectory() : !local.isFile())
            {
                throw new RuntimeException("\"" + paths[i] + "\" is not " + (isDir ? "a directory." : "a file."));
            }
        }
        for (int n = 0; n < nodes.length; n++)
        {
            for (int i = 0; i < paths.length; i++)
            {
                // In test mode only the "Would copy" line is printed and RemoteNodeOps is not
                // called. With no nodes, nothing is printed at all.
                StringBuffer buff = new StringBuffer(test ? "Would copy \"" : "Copying \"");
                buff.append(paths[i]).append("\" to node ").append(nodes[n]);
                OLogger.println(buff.toString());
                if (!test)
                {
                    try
                    {
                        RemoteNodeOps.copy(nodes[n], new File(paths[i]));
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("Cannot copy \"" + paths[i] + "\" to node " + nodes[n] + ": "
                                                   + e.getMessage(), e);
                    }
                }
            }
        }
    }
}
