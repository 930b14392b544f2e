/*
 * Runs the prerequisite phase of an opatchauto system-patch apply on an OMS Oracle home and its
 * platform and plugin homes. process checks that the patch top is a system patch and sets up the
 * opatchauto log and global OPatchEnv flags. It then keeps only patches not yet applied and runs
 * two node graphs in order: binary prerequisite checks, then auto-rollback prerequisite checks
 * only if the first graph passes. Failures surface as RuntimeException, and the finally block
 * cleans up each processed home, records and copies logs, and prints the patching summary.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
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

public class OMSApplyPrerequisiteSession extends OPatchSession implements Help{

    protected OMSApplyPrerequisiteSession(String sessionName, boolean readOnly){
        super(sessionName, readOnly);
    }

    /**
     * The patch top comes from OPatchEnv.getPatchTopLocation(), not from patchLocation, and
     * oracleHomePath is the core home from which every platform and plugin home is derived.
     */
    protected void process(String patchLocation, String oracleHomePath)
    throws RuntimeException, Error{

        OLogger.debug("OMSApplyPrerequisiteSession::process()");

        // The caller's silent setting is saved here and put back both after a successful run and
        // again in finally.
        boolean silent = OPatchEnv.isSilent();
        boolean napply = false;

        try {
            // These session-wide flags turn rollback-all off, defer cleanup to the finally block
            // below and turn reporting on before any graph is built.
            OPatchEnv.setRollbackAll(false);
            OPatchEnv.setDelayCleanUp(true);
            OPatchEnv.setReport(true);
            PatchingSummaryUtil.setSessionType("applyprereq");
            String patchTop = OPatchEnv.getPatchTopLocation();
            // Any location that is not a system patch aborts here, before the opatchauto log is
            // initialised, so no opatchauto log file is named for that run.
            if(!ESysPatchSDKHandler.isSystemPatchLoc(patchTop)){
                OLogger.println("opatchauto supports only System patch as input.");
                throw new RuntimeException("opatchauto supports only System patch as input.");
            }
            String eSysPatchID = ESysPatchSDKHandler.getESysPatchIDFromPatchLocation(patchTop);
            // When no ID can be read from the location, the literal name "SystemPatch" is used for
            // the opatchauto log instead.
            if(eSysPatchID == null){
                eSysPatchID = "SystemPatch";
            }
            String opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, eSysPatchID, null, true);
            OLogger.println("opatchauto log file: " + opatchAutoLogFile + "\n");
            // With no system patch IDs given, the patch top's directory name is used as the single
            // ID; for example a patch top of /stage/34567 adds "34567".
            if(OPatchEnv.getESysPatchIDList().isEmpty()){
                File patchTopFile = new File(patchTop);
                String patchTopName = patchTopFile.getName();
                OPatchEnv.getESysPatchIDList().add(patchTopName);
            }
            boolean auto = false;
            // The inventory lock on the core home is released before either graph runs.
            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null){
                ohInv.releaseOUILock(oracleHomePath);
            }
            Object[] obj = null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            // One stack is shared by both graph runs; the root of each graph is pushed onto it
            // before that graph is executed.
            Stack<GenericNode> s = new Stack<GenericNode>();

            // state initialization
            OPatchStateManagerFactory.getInstance().printMandatoryStates(oracleHomePath, new PatchObject[]{}, false);
            OPatchSessionHelper.loadFMWRelatedLibFile();
            String[] oracleHomes = ProductDriverWrapper.getAllPlatformAndPluginHomes(oracleHomePath);
            PatchObject[] patchObjects = ESysPatchSDKHandler.getPatchObjects();
            // Patches already recorded as applied in any of the collected homes are dropped, so
            // rerunning after a partial apply only checks the remainder.
            List<PatchObject> patchObjectList = ESysPatchMetadataCommit.getPatchObjectListNotYetApplied(OPatchEnv.getESysPatchIDList(), oracleHomes, patchObjects);
            patchObjects = new PatchObject[patchObjectList.size()];
            patchObjectList.toArray(patchObjects);
            // An empty remainder means nothing is left to check: warning OUI-68044 is written to
            // both logs and the method returns, which still runs the finally block.
            if(patchObjects == null || patchObjects.length == 0){
                OLogger.warn("OUI-68044");
                OPatchAutoLogger.println("OUI-68044");
                return;
            }
            String logFileLocation = OPatchEnv.getLogFileLocation(oracleHomePath);
            // Static NodeUtils state (cooked top log directory, core home, log location) is set
            // before the graphs are built.
            NodeUtils.getCookedTopLogDirectoryName(oracleHomePath, patchTop);
            NodeUtils.setCoreOracleHome(oracleHomePath);
            NodeUtils.setLogFileLocation(logFileLocation);

            //verify patch(es) binary prerequisites.
            OPatchStateManagerFactory.getInstance().setCurrentState("Generate configuration context of OMS instance domain");
            OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) binary prerequisite checks");
            // The builder returns a two-element array: index 0 is the graph and index 1 is its
            // root node.
            obj = BuildExecutionGraph.buildPatchPrereqGraph(patchObjects, null, oracleHomePath, null, null, auto, false, true);
            alg = (AdjacencyListGraph)obj[0];
            root = (GenericNode)obj[1];
            s.push(root);

            OLogger.debug("<-------Patch Prerequisite Graph------->");
            OLogger.debug(alg.toString());

            //executing graph for patch prerequisites.
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
            if(q != null&&q.size() != 0){
                OLogger.println("");
                OLogger.println(OLogger.getString("OUI-68012"));
                OPatchAutoLogger.println(OLogger.getString("OUI-68012"));
                throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
            }else if(!OracleHomePatchMapUtil.isFailurePatchListEmpty()){
                OLogger.println("");
                OLogger.println(OLogger.getString("OUI-68012"));
                OPatchAutoLogger.println(OLogger.getString("OUI-68012"));
                throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
            }else{
                //if patch prereq is not succeeded, do not go into rollbackable prereq
                OPatchStateManagerFactory.getInstance().setCurrentState("auto-rollback validity");
                // Reached only when the binary checks produced no failures, so auto-rollback
                // checks never run on patches that failed them.
                obj = BuildExecutionGraph.buildPatchAutoRollbackablePrereqGraph(patchObjects, null, oracleHomePath, null, null, auto, false, true);
                alg = (AdjacencyListGraph)obj[0];
                root = (GenericNode)obj[1];
                s.push(root);
                OLogger.debug("<-------Patch Auto Rollbackable Prerequisite Graph------->");
                OLogger.debug(alg.toString());
                //executing graph for patch auto rollbackable prerequisites.
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
                // Unlike the first graph, a failure here prints only a blank line before throwing.
                if(q != null&&q.size() != 0){
                    OLogger.println("");
                    throw new RuntimeException("opatchauto failed in auto-rollback prerequisite checks. Please refer log file(s) for details.");
                }
            }
            OPatchEnv.setSilent(silent);
        } catch(ExitOPatchException e){
            throw e;
        } catch(Exception e){
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            OLogger.printStackTrace(re);
            throw re;
        } catch(Throwable t){
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            OLogger.printStackTrace(re);
            throw re;
        } finally{
            // clean up the patches processed in each Oracle home
            Map processedCookedPatchIds = OPatchEnv.getProcessedCookedPatchIds();
            Set keys = processedCookedPatchIds.keySet();
            if(!(keys == null||keys.size() == 0)){
                Iterator it = keys.iterator();
                while(it.hasNext()){
                    String processedOracleHomePath = (String)it.next();
                    List cookedPatchIds = (ArrayList)processedCookedPatchIds.get(processedOracleHomePath);
                    Iterator idIt = cookedPatchIds.iterator();
                    while(idIt.hasNext()){
                        try{
                            OPatchUtilACL.setTimeStampedPatchID(this, (String)idIt.next());
                            OPatchSessionHelper.cleanupWithoutLog(processedOracleHomePath);
                        } catch(IllegalAccessException e){
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            // The session log is recorded against the core home in the OMS log map and all logs
            // are copied to the core home, then command-line mode is set before the summary is
            // printed.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();
            OPatchEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);
            OLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
        }
    }

    @Override
    public boolean helpPresent(){
        return true;
    }

    @Override
    public void displayHelp(){
        // Reads opatchauto_prereq_help.txt relative to this class's package, ending every line
        // with a newline, and logs it at INFO. Any failure, including a missing resource where the
        // null stream makes InputStreamReader throw, prints OUI-67108 with the file name instead.
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        helpFile = "opatchauto_prereq_help.txt";
        try{
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while((thisLine = br.readLine()) != null){
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.log(OLogger.INFO, helpM.toString());
            br.close();
            is.close();
        } catch(Exception e){
            String msg = OLogger.getString("OUI-67108", new Object[]{ helpFile });
            OLogger.println(msg);
        }
    } //end of displayHelp()
} //end of class
