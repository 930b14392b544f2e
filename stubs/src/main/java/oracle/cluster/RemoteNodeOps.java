/* Stand-in for the cluster's remote file operations (copying files to, removing them from and
   running commands on the other nodes of a cluster home). A node stands for a directory on this
   machine: node N's file system is the directory <nodes dir>/N, where <nodes dir> is the system
   property opatch.remoteNodesDir (default <java.io.tmpdir>/opatch_nodes), so a home /u01/db is
   /u01/db under that directory on node N. */
package oracle.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RemoteNodeOps
{
    /**
     * The directory that stands for the given path (a relative one read from the working
     * directory) on the given node.
     */
    public static File onNode(String node, String path)
    {
        String nodesDir = System.getProperty("opatch.remoteNodesDir",
                                             System.getProperty("java.io.tmpdir") + File.separator + "opatch_nodes");
        return new File(new File(nodesDir, node), new File(path).getAbsolutePath());
    }

    /**
     * Copies a local file, or a directory with everything in it, to the same path on the node.
     */
    public static void copy(String node, File local) throws IOException
    {
        File remote = onNode(node, local.getAbsolutePath());
        if (local.isDirectory())
        {
            remote.mkdirs();
            File[] children = local.listFiles();
            for (int i = 0; children != null && i < children.length; i++)
            {
                copy(node, children[i]);
            }
            return;
        }
        remote.getParentFile().mkdirs();
        Files.copy(local.toPath(), remote.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }

    /**
     * Removes a file, or a directory with everything in it, from the node; false when it is not there.
     */
    public static boolean remove(String node, String path)
    {
        return delete(onNode(node, path));
    }

    private static boolean delete(File file)
    {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            delete(children[i]);
        }
        return file.delete();
    }

    /**
     * Whether the path exists on the node.
     */
    public static boolean exists(String node, String path)
    {
        return onNode(node, path).exists();
    }

    /**
     * Runs a shell command on the node in the given directory (its path on the node), ORACLE_HOME
     * set to the home's path there (the home's path in the command is read as its path there); its exit code, the output appended to the given buffer.
     */
    public static int run(String node, String command, String directory, String oracleHomePath, StringBuffer output)
        throws IOException, InterruptedException
    {
        String nodeHome = onNode(node, oracleHomePath).getPath();
        String home = new File(oracleHomePath).getAbsolutePath();
        ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", command.replace(home, nodeHome)).redirectErrorStream(true);
        pb.directory(onNode(node, directory));
        pb.environment().put("ORACLE_HOME", nodeHome);
        Process p = pb.start();
        output.append(new String(p.getInputStream().readAllBytes()));
        return p.waitFor();
    }
}
