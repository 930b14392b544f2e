package oracle.opatch.opatchutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import oracle.cluster.RemoteNodeOps;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.Rac;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util updateremotenodes': brings the remote nodes of the home up to this node after a
 * session that patched this node only (its rac files, RacFileMerger); 'enableonlinepatch' and
 * 'disableonlinepatch': the online patches enabled on the database instances, recorded per SID in
 * the online property file of the home, which the remote nodes of the connect strings get too.
 */
public class UpdateRemoteNodes
{
    /**
     * Disables the online patch on the database instances given with -connectString.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     * @param patchObject the online patch
     */
    public static void disableOnlinePatch(String oracleHomePath, PatchObject patchObject)
    {
        updateOnlinePatch(oracleHomePath, patchObject, false);
    }

    /**
     * Enables the online patch on the database instances given with -connectString.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     * @param patchObject the online patch
     */
    public static void enableOnlinePatch(String oracleHomePath, PatchObject patchObject)
    {
        updateOnlinePatch(oracleHomePath, patchObject, true);
    }

    /**
     * Copies and removes on each remote node (-remote_nodes, else the home's other nodes) what the
     * rac files of the session given with -ps list, then runs their make lines there.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void process(String oracleHomePath)
    {
        File racDir;
        try
        {
            // The session's rac directory; its files are read here and never changed.
            racDir = new File(OUSessionHelper.readRacLocation(oracleHomePath));
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Nodes from -remote_nodes take precedence. Otherwise the home's remote nodes come from
        // the inventory.
        String[] nodes = OPatchEnv.isUserSuppliedRemoteNodes() ? OUSessionHelper.readNodes()
                : Rac.getInstance(((OracleHomeInventory)LsSession.inventory(oracleHomePath)).getOUIOracleHomeInfo()).getRemoteNodes();
        // With no nodes, nothing is touched and the run ends normally.
        if (nodes.length == 0)
        {
            OLogger.println("The Oracle Home has no remote nodes. " + OUSessionHelper.REMOTE_NODES_NOT_MODIFIED);
            return;
        }
        updateNodes(oracleHomePath, racDir, nodes);
    }

    /**
     * Copies and removes on each of the given remote nodes what the rac files in the given
     * directory list, then runs their make lines there.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     * @param racDir the rac directory of the session
     * @param nodes the remote nodes
     */
    public static void updateNodes(String oracleHomePath, File racDir, String[] nodes)
    {
        // Only the first line of the mode file is used, to name the session. If the file is
        // missing, the name is left blank.
        String[] mode = lines(racDir, RacFileMerger.MODE_FILE);
        OLogger.println("Updating the nodes " + Arrays.asList(nodes) + " after the " + (mode.length == 0 ? "" : mode[0])
                        + " session of this node...");
        // Copies run directories before files, and removals run files before directories. Each
        // node gets all its copies, then removals, then make lines before the next node starts.
        String[] copies = lines(racDir, RacFileMerger.COPY_DIRS, RacFileMerger.COPY_FILES);
        String[] removals = lines(racDir, RacFileMerger.REMOVE_FILES, RacFileMerger.REMOVE_DIRS);
        String[] makes = lines(racDir, RacFileMerger.MAKE_FILE);
        for (int n = 0; n < nodes.length; n++)
        {
            try
            {
                for (int i = 0; i < copies.length; i++)
                {
                    OLogger.println("Copying \"" + copies[i] + "\" to node " + nodes[n]);
                    RemoteNodeOps.copy(nodes[n], new File(copies[i]));
                }
                for (int i = 0; i < removals.length; i++)
                {
                    OLogger.println("Removing \"" + removals[i] + "\" from node " + nodes[n]);
                    RemoteNodeOps.remove(nodes[n], removals[i]);
                }
                for (int i = 0; i < makes.length; i++)
                {
                    OLogger.println("Running on node " + nodes[n] + ": " + makes[i]);
                    StringBuffer output = new StringBuffer();
                    // The make line runs in the home. Its output goes only to the log unless the
                    // exit code is not zero, in which case it also goes into the exception.
                    int returnCode = RemoteNodeOps.run(nodes[n], makes[i], oracleHomePath, oracleHomePath, output);
                    OLogger.printlnOnLog(output.toString());
                    if (returnCode != 0)
                    {
                        throw new IOException("\"" + makes[i] + "\" failed with exit code " + returnCode + ":\n" + output);
                    }
                }
            }
            catch (Exception e)
            {
                // The first failure stops the run. Earlier nodes are already updated and later
                // ones are untouched.
                throw new RuntimeException("Cannot update node " + nodes[n] + ": " + e.getMessage(), e);
            }
        }
        OLogger.println(OUSessionHelper.REMOTE_NODES_MODIFIED);
    }

    /**
     * Adds the patch's ID to (or takes it from) each given SID's entry of the online property file
     * and hands the file on to the remote nodes the connect strings name.
     */
    private static void updateOnlinePatch(String oracleHomePath, PatchObject patchObject, boolean enable)
    {
        String patchID = patchObject.getPatchID();
        // A patch that is not online is rejected before the property file is read.
        if (!patchObject.isOnlinePatch())
        {
            throw new RuntimeException("Patch " + patchID + " is not an online patch.");
        }
        String[] sids = OPatchEnv.getDBSids();
        // When not null, nodes is read at the same index as sids. An empty entry means no node was
        // given for that SID.
        String[] nodes = OPatchEnv.getDBNodes();
        if (sids == null || sids.length == 0)
        {
            throw new RuntimeException("Please use -connectString <SID>[:<user>:<password>[:<node>]] to give the instances.");
        }
        Properties onlineProperties = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        ArrayList remoteNodes = new ArrayList();
        for (int i = 0; i < sids.length; i++)
        {
            // Example: a value of "123, 456" becomes "123,456" and then [123, 456]. A SID with no
            // entry gives "", which splits to [""].
            ArrayList ids = new ArrayList(Arrays.asList(onlineProperties.getProperty(sids[i], "").replace(" ", "").split(",")));
            // Removes the blank item that comes from an empty or missing entry.
            ids.remove("");
            // Records the state before the change, so the message can tell "already" from "now".
            boolean enabled = ids.contains(patchID);
            if (enable && !enabled)
            {
                ids.add(patchID);
            }
            else if (!enable)
            {
                // Enabling never adds a duplicate, so removing the first match clears the ID.
                ids.remove(patchID);
            }
            // The entry is always rewritten. Disabling the last patch leaves the SID with an empty
            // value; the key is not removed.
            onlineProperties.setProperty(sids[i], String.join(",", ids));
            StringBuffer buff = new StringBuffer("Online patch ").append(patchID);
            buff.append(enabled == enable ? " was already " : " is now ").append(enable ? "enabled" : "disabled");
            OLogger.println(buff.append(" on instance ").append(sids[i]).append(".").toString());
            // Blank nodes and the local node are skipped, and duplicates are collapsed, so each
            // remote node gets the file once.
            if (nodes != null && !nodes[i].equals("") && !nodes[i].equals(OPatchEnv.getLocalNode()) && !remoteNodes.contains(nodes[i]))
            {
                remoteNodes.add(nodes[i]);
            }
        }
        File file = new File(OPatchEnv.getOnlinePropertyFilePath(oracleHomePath));
        try
        {
            // Creates the parent directory, so the first write in a home does not fail.
            file.getParentFile().mkdirs();
            // The whole file is rewritten with every SID, not just the given ones. It is written
            // before any copy, so remote nodes get the updated version. A failed copy leaves the
            // local file already changed.
            FileOutputStream out = new FileOutputStream(file);
            onlineProperties.store(out, "Online patches enabled on each database instance (SID)");
            out.close();
            for (int i = 0; i < remoteNodes.size(); i++)
            {
                RemoteNodeOps.copy((String)remoteNodes.get(i), file);
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot record the online patches in \"" + file.getPath() + "\": " + e.getMessage(), e);
        }
    }

    /**
     * The lines (not empty) of the rac files of the given names, one after the other.
     */
    private static String[] lines(File racDir, String... names)
    {
        // Files that are missing add nothing. Lines keep their order, file by file, in the order
        // the names are given.
        ArrayList lines = new ArrayList();
        for (int i = 0; i < names.length; i++)
        {
            File file = new File(racDir, names[i]);
            try
            {
                lines.addAll(file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList());
            }
            catch (IOException e)
            {
                throw new RuntimeException("Cannot read \"" + file.getPath() + "\": " + e.getMessage(), e);
            }
        }
        // Drops only lines that are exactly empty. Lines holding only spaces are kept.
        lines.removeAll(Arrays.asList(""));
        return (String[])lines.toArray(new String[lines.size()]);
    }
}
