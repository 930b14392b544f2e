/*
 * Runs only the prerequisite checks for rolling back a set of patch IDs, in report mode, and
 * prints a patching summary whatever the outcome. It starts the opatchauto logger and releases the
 * inventory lock. It then walks the given IDs against each home's patch map to group IDs that
 * belong to one system patch, building a description in buff. Next it builds and executes a patch
 * prerequisite graph, and a non-empty result queue ends the session with a RuntimeException. The
 * finally block cleans up every recorded cooked patch ID, records and copies logs, restores silent
 * mode and prints the summary. It also implements Help by reading a bundled text file.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import oracle.opatch.executionframework.GraphExecution;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.graphlibrary.AdjacencyListGraph;
import oracle.opatch.nodeframework.BuildExecutionGraph;
import oracle.opatch.nodeframework.GenericNode;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilACL;

/**
 * Besides process, it answers help requests: helpPresent returns true and displayHelp logs a text
 * resource.
 */
public class OMSRollbackPrerequisiteSession extends OPatchSession implements Help
{
    protected OMSRollbackPrerequisiteSession(String sessionName, boolean readOnly)
    {
        super(sessionName, readOnly);
    }

    /**
     * Process the OPatch session
     */
    protected void process(String[] patchIDs,
            String oracleHomePath) throws RuntimeException, Error
    {
        OLogger.debug("OMSRollbackPrerequisiteSession::process()");

        // Cleanup is deferred, and the finally block below runs cleanupWithoutLog for each
        // processed cooked patch ID.
        OPatchEnv.setDelayCleanUp(true);
        // PatchingSummaryUtil later builds the summary printed in the finally block for this
        // session type.
        PatchingSummaryUtil.setSessionType("rollbackprereq");
        boolean silent = OPatchEnv.isSilent();
        try
        {
            // Report mode is switched on for the whole session and is not switched back in this
            // method.
            OPatchEnv.setReport(true);
            // The returned log file path is shown to the user before any check runs.
            String opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, "SystemPatch", null, true);
            OLogger.println("opatchauto log file: " + opatchAutoLogFile + "\n");

            OracleHomeInventory ohInv = OracleHomeInventory
                    .getSetOracleHomeInventory();
            if (ohInv != null)
            {
                ohInv.releaseOUILock(oracleHomePath);
            }

            Object[] obj = null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            Stack<GenericNode> s = new Stack<GenericNode>();

            OPatchSessionHelper.loadFMWRelatedLibFile();

            StringBuffer buff = new StringBuffer("");
            String specifiedOracleHomePath = oracleHomePath;

            //create ui patch string
            StringBuffer patchIDBuff = new StringBuffer(" ");
            ArrayList<String> patchIDList = new ArrayList<String>();
            // Empty entries are skipped, so {"1", "", "2"} gives patchIDList [1, 2] and
            // patchIDBuff " 1 2 ".
            for (int i = 0; i < patchIDs.length; i++)
            {
                if (!patchIDs[i].equals(""))
                {
                    patchIDBuff.append(patchIDs[i]);
                    patchIDBuff.append(" ");
                    patchIDList.add(patchIDs[i]);
                }
            }

            // init ProductDriverWrapper
            ProductDriverWrapper.getAllPlatformAndPluginHomes(oracleHomePath);

            // Both flags become true when an ID maps to more than one home or when a home lists
            // more than one patch; once set, bundle stays true for the later IDs as well.
            boolean bundleFound = false;
            boolean bundle = false;
            // Set once, from the first list seen, and kept for every later ID.
            String patchID = "";

            //While loop - while the list is not empty
                //iterate HashMap and check for System Patch
                //if the current patchID is part of the System Patch then remove all patchIDs that part of the System Patch in the initial list

            while (!patchIDList.isEmpty())
            {
                String ID = patchIDList.get(0);
                HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil
                        .getRollbackPatchOHMap(oracleHomePath, ID);
                Set<String> oracleHomeSet = m.keySet();
                // An ID found in more than one home is treated as part of a system patch.
                if (oracleHomeSet.size() > 1)
                {
                    bundleFound = true;
                    bundle = true;
                }

                StringBuffer patchIDString = new StringBuffer(" ");

                for (String oracleHome : oracleHomeSet)
                {
                    LinkedList<String> idList = m.get(oracleHome);
                    // The first home in key-set iteration order supplies patchID when it is still
                    // empty.
                    if (patchID.equals(""))
                    {
                        patchID = idList.get(0);
                    }
                    if (idList.contains(patchID))
                    {
                        // If several homes list patchID, the last one in iteration order wins.
                        specifiedOracleHomePath = oracleHome;
                    }
                    if (idList.size() > 1)
                    {
                        bundleFound = true;
                        bundle = true;
                    }

                    Iterator<String> itr = idList.iterator();

                    while (itr != null && itr.hasNext())
                    {
                        String id = itr.next();
                        // Example: with patchIDList [1, 2, 3] and a home listing [1, 2],
                        // patchIDString becomes " 1 2 " and patchIDList shrinks to [3], so 2 is
                        // not looked up again.
                        if (patchIDList.contains(id))
                        {
                            patchIDString.append(id);
                            patchIDString.append(" ");
                            // Because id is a String, this is remove(Object), which drops only the
                            // first occurrence.
                            patchIDList.remove(id);
                        }
                    }
                }
                //one pass though the hashmap per ID
                patchIDList.remove(ID);

                // IDs present in getESysPatchIDList get no system patch description.
                if (bundle && !OPatchEnv.getESysPatchIDList().contains(ID))
                {
                    buff.append(
                            "\nPatch(es) \"" + patchIDString.toString() + "\" is part of the" +
                                    " following oms System Patch:\n");

                    for (String oracleHome : oracleHomeSet)
                    {
                        LinkedList<String> list = m.get(oracleHome);
                        buff.append(
                                "Oracle home: " + oracleHome + ", Patches: " +
                                        list.toString() + "\n");
                    }

                    buff.append("\n");
                } // end of bundle found

            } // end of while

            // Patch Prerequisite phase
            obj = BuildExecutionGraph
                    .buildPatchPrereqGraph(null, patchIDs,
                            oracleHomePath, null,
                            null, false, true, false);
            // The prerequisite graph receives the original patchIDs array, empty entries included,
            // not the filtered list.
            alg = (AdjacencyListGraph) obj[0];
            root = (GenericNode) obj[1];
            s.push(root);
            OLogger.debug("<-------Patch Prerequisite Graph------->");
            OLogger.debug(alg.toString());
            // A non-empty queue makes the session print each failing node, write the same failure
            // text to the opatchauto log and throw.
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
            if (q != null && q.size() != 0)
            {
                OLogger.println("");
                OLogger.println(
                        "\nPatch rollback prerequisites check(s) have failed.");
                GraphExecution.printErrorNodesMessage(q);

                OLogger.println(
                        "Please check issues(s) and try again.");
                OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. " +
                                "Please refer 'opatchauto' log file, 'opatch' log file " +
                                "and individual prerequisite log files for more details.");

                throw new RuntimeException(
                        "opatchauto failed to validate some or all of patches binary prerequisite checks. " +
                                "Please refer 'opatchauto' log file, 'opatch' log file " +
                                "and individual prerequisite log files for more details.");
            }

            OLogger.println("");
            // Restored here on success; the finally block restores it again on every exit.
            OPatchEnv.setSilent(silent);

        } catch (ExitOPatchException e)
        {
            throw e;
        } catch (Exception e)
        {
            // The stack trace is logged before the exception is wrapped into a RuntimeException
            // that keeps the message and stack trace.
            OLogger.printStackTrace(e);
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (Throwable t)
        {
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            OLogger.printStackTrace(re);
            throw re;
        } finally
        {
            // Maps each processed home path to its list of cooked patch IDs; each ID is set as the
            // session's time-stamped patch ID and then that home is cleaned up.
            Map processedCookedPatchIds = OPatchEnv
                    .getProcessedCookedPatchIds();

            Set keys = processedCookedPatchIds.keySet();

            if (keys != null && keys.size() != 0)
            {
                Iterator it = keys.iterator();

                while (it.hasNext())
                {
                    String processedOracleHomePath = (String) it.next();

                    List cookedPatchIds = (ArrayList)
                            processedCookedPatchIds.get(processedOracleHomePath);

                    Iterator idIt = cookedPatchIds.iterator();

                    while (idIt.hasNext())
                    {
                        try
                        {
                            String patchIdentifier = (String) idIt.next();
                            OPatchUtilACL
                                    .setTimeStampedPatchID(this, patchIdentifier);
                            OPatchSessionHelper
                                    .cleanupWithoutLog(processedOracleHomePath);
                        } catch (IllegalAccessException e)
                        {
                            // An exception thrown here ends the remaining cleanup and, under Java
                            // finally rules, replaces any exception already propagating from the
                            // try block.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // After cleanup it records the log location, copies logs to the core home, restores
            // silent mode and prints the summary to both the OPatch and opatchauto logs.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchEnv.getOMSOHLogMap()
                    .add(oracleHomePath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();
            OPatchEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);
            OLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
            OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());

        }
    }

    public boolean helpPresent()
    {
        return true;
    }

    public void displayHelp()
    {
        // Reads opatchauto_prereq_help.txt relative to this class's package, line by line, and
        // logs it at INFO level. If the resource is missing, the null stream causes an exception,
        // which is caught, and the OUI-67108 message naming the file is printed.
        StringBuffer helpM = new StringBuffer("\n");
        String thisLine;
        String helpFile = "";
        helpFile = "opatchauto_prereq_help.txt";

        try
        {
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while ((thisLine = br.readLine()) != null)
            {
                helpM.append(thisLine);
                helpM.append("\n");
            }

            OLogger.log(OLogger.INFO, helpM.toString());

            br.close();
            is.close();

        } catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFile});
            OLogger.println(msg);
        }
    }
}
