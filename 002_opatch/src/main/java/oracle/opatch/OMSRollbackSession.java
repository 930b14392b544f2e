/*
 * Rolls back one or more patches from an OMS home as a fixed series of stages: interview, patch
 * data collection, target data collection, validation and prerequisite checks, optional plan
 * generation, and finally execution or writing out the remaining steps. Most stages get a graph
 * and its root from a BuildExecutionGraph builder, push the root onto one shared stack, and run it
 * through GraphExecution.executeGraphByOrderingLinks; a non-empty returned queue is treated as
 * failure and stops the session. Stages communicate through static state in OPatchEnv,
 * BuildExecutionGraphUtil and OracleHomePatchMapUtil. The silent flag captured at the start is
 * written back before prompts, because some steps change it. The finally block cleans up processed
 * patches, copies logs, and writes HTML and text output and the summary whether the run succeeded
 * or failed; displayHelp prints a bundled help text.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import model.SystemInstance;

import oracle.opatch.executionframework.GraphExecution;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.graphlibrary.AdjacencyListGraph;
import oracle.opatch.nodeframework.BuildExecutionGraph;
import oracle.opatch.nodeframework.BuildExecutionGraphUtil;
import oracle.opatch.nodeframework.GenericNode;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.nodeframework.oms.OMSConfigurationPrinter;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchutil.OPatchUtilACL;
import oracle.opatch.opatchutil.OUSessionHelper;
import oracle.opatch.oplan.OplanFacade;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.readme.ReadmeFactory;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * OMS rollback command session; the session name and read-only flag go to OPatchSession, and the
 * Help interface is served by displayHelp.
 */
public class OMSRollbackSession extends OPatchSession implements Help
{
    protected OMSRollbackSession(String sessionName, boolean readOnly)
    {
        super(sessionName, readOnly);
    }

    /**
     * Runs the whole rollback for patchIDs against the home at oracleHomePath. Any failure leaves
     * as a RuntimeException, except ExitOPatchException, which is rethrown unchanged when the user
     * declines a prompt. The finally block runs in every case, so cleanup, log copying and the
     * summary also happen after failures.
     */
    protected void process(String patchLocation, String[] patchIDs, String oracleHomePath) throws RuntimeException, Error
    {
        OLogger.debug("OMSRollbackSession::process()");
        // The per-patch cleanup for this session is done in the finally block below, which calls
        // cleanupWithoutLog for each processed cooked patch id.
        OPatchEnv.setDelayCleanUp(true);
        PatchingSummaryUtil.setSessionType("rollback");
        // The IDs are registered here before any filtering; after IDs that are not installed are
        // dropped, the shorter array is registered again further down.
        BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(patchIDs);
        // Captured once so that later stages can restore the flag with setSilent(silent) after
        // steps that may change it.
        boolean silent = OPatchEnv.isSilent();
        // Starts true unless non-rolling mode is requested, and is later ANDed with isOMSRolling
        // of each matched installed patch. One non-rolling patch therefore makes the plan use
        // NON_ROLLING_UPGRADE.
        boolean rollingModeCompatible =  ! OPatchEnv.isNonRolling();
        // Stays null in bitonly mode, because target data is only collected outside it.
        SystemInstance tobePatchedSystemInstance = null;
        // Stays null unless the patch is an auto patch and plan generation succeeds; the HTML
        // output in the finally block depends on this.
        ExecutionPlan executionPlan = null;
        Properties props = new Properties();
        String patchTopForOplan = "";
        // Non-null only when remaining steps were generated; that alone decides whether
        // execution.txt is written.
        String textSteps = null;
        try
        {
            if (OPatchEnv.isBitOnly()) {
                OLogger.println("opatchauto will consider only binary patching on the current OMS. It will not do any configuration analysis in 'bitonly' option.\n");
            }
            // The returned path is printed so the user knows where the stage logs go.
            String opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(oracleHomePath, "SystemPatch", null,true);
            OLogger.println("opatchauto log file: " + opatchAutoLogFile + "\n");
            if (OLogger.isDebug()) {
                OPatchStateManagerFactory.getInstance().printMandatoryStates (oracleHomePath, null, false);
            }

            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();

            // The lock is released only if an inventory object is already set.
            if (ohInv != null) {
                // Release the OUI lock held on the Oracle home
                ohInv.releaseOUILock(oracleHomePath);
            }
            // Every BuildExecutionGraph builder returns a two-element array: the graph in obj[0]
            // and its root node in obj[1].
            Object[]  obj = null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            // One stack is shared by all graph runs below; each stage pushes its root before
            // calling executeGraphByOrderingLinks.
            Stack<GenericNode> s = new Stack<GenericNode>();
            String patchTop = null;
            // The interview, library loading and product driver setup are skipped in bitonly mode,
            // as are all other configuration stages.
            if ( ! OPatchEnv.isBitOnly()) {
                Automation automation = OPatchSessionHelper.loadAutomation(patchTop, false);
                // Silent mode without a property file is rejected, since the interview graph
                // cannot prompt for its answers.
                if (silent && ! OPatchEnv.isPropertyFileSpecified()) {
                    throw new RuntimeException(OLogger.getString("OUI-68048", null));
                }
                obj = BuildExecutionGraph.buildInterviewGraph(oracleHomePath, automation);
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, true);
                // A non-empty queue from the run holds failed nodes; error code 231 marks an
                // interview failure.
                if (q != null && q.size() != 0) {
                    OPatchStateManagerFactory.getInstance().setErrorCode(231);
                    OLogger.println("");
                    OPatchAutoLogger.println("opatchauto failed to process the interview inputs. Please refer 'opatchauto' log file for details.");
                    throw new RuntimeException("opatchauto failed to process the interview inputs. Please refer 'opatchauto' log file for details.");
                }
                
                OPatchSessionHelper.loadFMWRelatedLibFile();
                // ProductDriverWrapper.getSystemInstance is called below only under the same
                // non-bitonly condition.
                ProductDriverWrapper.init(oracleHomePath);
            }
            // End of interview scheme
            
            // Start of Patch Data Collection
            OPatchAutoLogger.println("\nCollect Patch Data: In Progress...");

            // Collects messages about bundles of which only some members were named; they are
            // shown later together with a confirmation prompt.
            StringBuffer buff = new StringBuffer("");
            // Starts as the command-line home and switches to the home where the last matched ID
            // was found; the storage and inventory paths below are built from it.
            String specifiedOracleHomePath = oracleHomePath;
            StringBuffer patchIDBuff = new StringBuffer("");
            
            ArrayList<String> patchIDList = new ArrayList<String>();
            ArrayList<String> notInstalledPatchIDList = new ArrayList<String>();
            // Blank entries are skipped: {"111", "", "222"} yields [111, 222].
            for(int i = 0; i < patchIDs.length; i++) {
                if (!patchIDs[i].equals(""))
                    patchIDList.add(patchIDs[i]);
            }
            
            // Both flags become true when a bundle spans more than one home or a home lists more
            // than one patch. They are never reset, so one bundle keeps them true for all later
            // IDs.
            boolean bundleFound = false;
            boolean bundle = false;
            String patchID = "";

            // Each pass takes the first pending ID, looks up its bundle, and removes from the
            // pending list the bundle members named on the command line. IDs that are not found go
            // to notInstalledPatchIDList.
            while( ! patchIDList.isEmpty())
            {
                // Goes false when any member of the bundle is no longer in the pending list,
                // whether because it was never named or because an earlier pass already removed
                // it.
                boolean allBundleSpecified = true;
                String ID = patchIDList.get(0);

                // Maps each home path to the patch IDs of the bundle that holds ID; an empty map
                // means the ID is not installed in any bundle.
                HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil.getRollbackPatchOHMap(oracleHomePath, ID);                
                if(m.size() == 0){
                    notInstalledPatchIDList.add(ID);
                    // Removes by value; the call takes an Object, so this is not the index-based
                    // overload.
                    patchIDList.remove(ID);
                    OLogger.println(
                        "Patch \""
                        + ID
                        + "\" is skipped as it is not found in any of the System patch bundles.");
                    continue;
                }
                
                Set<String> oracleHomeSet = m.keySet();
                if(oracleHomeSet.size() > 1) {
                    bundleFound = true;
                    bundle = true;
                }
                
                // Builds a space-padded list of the bundle members that were named, for example "
                // 111 222 ", for the bundle message.
                StringBuffer patchIDString = new StringBuffer(" ");
                // Stays true only if no home lists ID as a sub-patch. In that case ID is checked
                // against the system patch IDs below.
                boolean isSystemPatchID = true;
                
                for(String oracleHome : oracleHomeSet)
                {    
                    LinkedList<String> idList = m.get(oracleHome);
                    // The home whose list contains ID itself supplies patchID and
                    // specifiedOracleHomePath. If several homes match, the last one iterated wins.
                    if(idList.contains(ID)) {
                        patchID = ID;
                        specifiedOracleHomePath = oracleHome;
                        OPatchContext context = null;
                        try {
                        	// A context is opened only to read the installed patch's rolling flag.
                        	// Errors are printed and ignored, which leaves rollingModeCompatible
                        	// unchanged.
                        	context = OPatchContext.getInstance(oracleHome, OPatchEnv.getGlobalInvPtrLoc());
                            OPatchPatch patch = context.getInstalledActivePatch(patchID);
                        	if(null!=patch) {
                        		rollingModeCompatible = rollingModeCompatible && patch.isOMSRolling();
                        	}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally{
                        	try {
								// The context reference is destroyed in finally so that it is
								// released even when the lookup fails.
								OPatchContext.destroyContextReference();
							} catch (Exception e) {
								e.printStackTrace();
							}
                        }                          
                        
                        isSystemPatchID = false;                        
                    }
                    // A home with several patches also counts as a bundle.
                    if(idList.size() > 1){
                        bundleFound = true;
                        bundle = true;
                    }
                    // Example: the home lists [111, 222, 333] and 111 and 222 are pending. Both
                    // are appended and removed, and 333 sets allBundleSpecified to false.
                    for(String id : idList){
                        if(patchIDList.contains(id)){
                            patchIDString.append(id);
                            patchIDString.append(" ");
                            patchIDList.remove(id);
                        }
                        else {
                            allBundleSpecified = false;
                        }
                    }
                }
                
                // Only one system patch ID is allowed per run.
                if(OPatchEnv.getESysPatchIDList().size() > 1){
                    OLogger.println(OLogger.getString("OUI-68043"));
                    OPatchAutoLogger.println(OLogger.getString("OUI-68043"));
                    throw new RuntimeException(OLogger.getString("OUI-68043"));                
                }
                
                // Rejects an ID that is itself a system patch ID rather than a sub-patch found in
                // a home's list.
                if(OPatchEnv.getESysPatchIDList().contains(ID) && isSystemPatchID){
                    OLogger.println(OLogger.getString("OUI-68031", new Object[]{ID, "roll back"}));
                    OPatchAutoLogger.println(OLogger.getString("OUI-68031", new Object[]{ID, "roll back"}));
                    throw new RuntimeException(OLogger.getString("OUI-68031", new Object[]{ID, "roll back"}));
                }
                
                // If bundle is found and not all patches from the bundle are specified!
                if(bundle && !allBundleSpecified && !OPatchEnv.getESysPatchIDList().contains(ID))
                {
                    // Records the named IDs and every home of the bundle with its full patch list,
                    // so the user can see which members would stay installed.
                    buff.append("\nPatch(es) \"" + patchIDString.toString()
                                    + "\" are part of the OMS System patch:\n");

                    for(String oracleHome : oracleHomeSet)
                    {
                        LinkedList<String> list = m.get(oracleHome);
                        buff.append("Oracle home: " + oracleHome 
                                        + ", Patches: " + list.toString() + "\n");
                    }
                    buff.append("\n");
                }
            }

            // Aborts when no ID was found. The count is compared with the original array length,
            // not with the count of non-blank entries.
            if(notInstalledPatchIDList.size() == patchIDs.length) {
                String errorStr = OLogger.getString("OUI_68050", null);
                OLogger.println(errorStr);
                OPatchAutoLogger.println(errorStr);
                throw new RuntimeException(errorStr);
            }
            
            // Drops the not-found IDs but keeps command-line order, then registers the reduced
            // array for the graph builders.
            if(notInstalledPatchIDList.size() != 0) {
                List<String> filterPatches = new ArrayList<String>();
                for(int i = 0; i < patchIDs.length; i++) {
                    if(!notInstalledPatchIDList.contains(patchIDs[i])) {
                        filterPatches.add(patchIDs[i]);
                    }
                }
                patchIDs = (String [])filterPatches.toArray(new String[0]);
                BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(patchIDs);
            }
            // Make List of all patches specified on the command line
            for(int i = 0; i < patchIDs.length; i++){
                patchIDBuff.append(patchIDs[i]);
                if(i != patchIDs.length - 1) {
                    patchIDBuff.append(" ");
                }
            }
            BuildExecutionGraphUtil.setRollingModeCompatible(rollingModeCompatible);
            OPatchAutoLogger.println("Collect Patch Data: Completed.\n");
            // End of Patch Data Collection
            OPatchEnv.setSilent(silent);
            
            // The patch top is <home>/.patch_storage/<cooked id>/original_patch, built from the
            // home and patchID chosen in the loop. It becomes the global patch top location and
            // the base for plan generation.
            String cookedPatchID = OPatchSessionHelper.getCookedPatchID(specifiedOracleHomePath, patchID);
            StringBuffer patchTopLoc = new StringBuffer(specifiedOracleHomePath);
            patchTopLoc.append(File.separator);
            patchTopLoc.append(".patch_storage");
            patchTopLoc.append(File.separator);
            patchTopLoc.append(cookedPatchID);
            patchTopLoc.append(File.separator);
            patchTopLoc.append("original_patch");
            
            patchTop = patchTopLoc.toString();
            OPatchEnv.setPatchTopLocation(patchTop);
            // The log location is resolved from the command-line home, not from
            // specifiedOracleHomePath.
            String logFileLocation = OPatchEnv.getLogFileLocation(oracleHomePath);
            
            // Points at <home>/inventory/oneoffs/<patchID>. This inventory entry decides both the
            // log directory name and whether the patch counts as an auto patch.
            StringBuffer inventoryPatchLoc = new StringBuffer(specifiedOracleHomePath);
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append("inventory");
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append("oneoffs");
            inventoryPatchLoc.append(File.separator);
            inventoryPatchLoc.append(patchID);
            String inventoryPatch = inventoryPatchLoc.toString();
            String cookedPatchDir = NodeUtils.getCookedTopLogDirectoryName(oracleHomePath, inventoryPatch, false, bundle);
            NodeUtils.setCoreOracleHome(oracleHomePath);
            NodeUtils.setLogFileLocation(logFileLocation);
            
            // Auto handling is turned off in bitonly mode whatever the inventory says.
            boolean auto = ESysPatchSDKHandler.isAutoPatch(inventoryPatch, false);
            auto &= !OPatchEnv.isBitOnly();

            // The rollback tool has to match the one used to apply the patch. Auto without
            // isAutoDone points the user to 'opatch rollback'; non-auto with isAutoDone, outside
            // bitonly, points to 'opatchauto rollback'.
            if (auto && !OPatchEnv.isAutoDone()) {
                throw new RuntimeException("opatchauto finds that this patch was applied with 'opatch apply' command. Please rollback with 'opatch rollback' command.");
            } else if (!auto && !OPatchEnv.isBitOnly() && OPatchEnv.isAutoDone()) {
                throw new RuntimeException("opatchauto finds that this patch was applied with 'opatchauto apply' command. Please rollback with 'opatchauto rollback' command.");
            }

            // The prompt appears only when some bundle was partly named. It defaults to yes, and
            // no raises ExitOPatchException, which the outer catch passes through unchanged.
            if(bundleFound && ! buff.toString().equals(""))
            {
                OLogger.println(buff.toString());
                if ( ! OPatchEnv.proceedWithOperationDefaultYes("Do you want to rollback patch(es) \"" + patchIDBuff.toString() + "\" only? [y|n]"))
                {
                    OPatchAutoLogger.println("opatchauto stopped on user request.");
                    throw new ExitOPatchException("opatchauto stopped on user request.");
                }
            }
            OPatchEnv.setRollbackAll(false); 
            
            // start collecting target information
            if ( ! OPatchEnv.isBitOnly()) {
                // The current state names the stage for the state manager; error code 232 below
                // marks a failure in this stage.
                OPatchStateManagerFactory.getInstance().setCurrentState("Generate configuration context of OMS instance domain");
                try {
                    OPatchAutoLogger.println("\nCollect Target Data: In Progress...");
                    tobePatchedSystemInstance = ProductDriverWrapper.getSystemInstance();
                    OPatchAutoLogger.println("Collect Target Data: Completed.");
                    // Prints the domain configuration into the cooked log directory computed
                    // above.
                    OMSConfigurationPrinter.printGCDomainConfigurationGraph(oracleHomePath, 
                        cookedPatchDir, tobePatchedSystemInstance, true);
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                    OPatchStateManagerFactory.getInstance().setErrorCode(232);
                    String msg = OLogger.getString("OUI-67967");
                    OPatchAutoLogger.println(msg);
                    // The wrapper keeps the original stack trace but uses the generic message.
                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }            
            }
            
            // Do validation
            if ( ! OPatchEnv.isBitOnly() &&  OPatchEnv.isStandBy()
               && ! BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance)) {
                OLogger.println(OLogger.getString("OUI-68032"));
                OPatchAutoLogger.println(OLogger.getString("OUI-68032"));
                throw new RuntimeException(OLogger.getString("OUI-68032"));
            }
            // Aborts when the command runs on the wrong instance. The message code depends on
            // whether the instance is a standby, and the same choice is repeated for the console,
            // the log and the exception.
            if ( ! OPatchEnv.isBitOnly() &&  !BuildExecutionGraphUtil.isOperatedOnCorrectInstance(tobePatchedSystemInstance)) {
                OLogger.println(OLogger.getString(
                    BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance)? "OUI-68033": "OUI-68034"));
                OPatchAutoLogger.println(OLogger.getString(
                    BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance)? "OUI-68033": "OUI-68034"));
                throw new RuntimeException(OLogger.getString(
                    BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance)? "OUI-68033": "OUI-68034"));
            }

            // End collecting target information
            
            // Deployment Prerequisite checks
            if ( ! OPatchEnv.isBitOnly()) {
                OPatchAutoLogger.println("\n\nValidate Configuration: In Progress...");
                OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) deployment prerequisite checks");
                // The deployment prerequisite graph is built before any plan exists, so
                // executionPlan is still null here; the run uses false as its third argument,
                // unlike the interview and main runs.
                obj = BuildExecutionGraph.buildPreDeploymentPrereqGraph(
                                null, patchIDs, oracleHomePath, executionPlan, 
                                tobePatchedSystemInstance, auto, true, false);
                
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);
                OLogger.debug("<-------Deployment Prerequisite Graph------->");
                OLogger.debug(alg.toString());
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
                if (q != null && q.size() != 0) {
                    // Failed nodes are listed in the log before the exception ends the session.
                    OLogger
                        .printlnOnLog("\n\nopatchauto failed with following deployment prerequisites check:");
                    GraphExecution.printErrorNodesMessage(q);

                    OLogger.printlnOnLog("Please check issues and run again.");
                    OPatchAutoLogger.println("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                    throw new RuntimeException("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                }
                OPatchAutoLogger.println("Validate Configuration: Completed.");
                OLogger.println("\nConfiguration Validation: Success\n");
            }
            // End of Deployment Prerequisite Check
            
            OPatchEnv.setSilent(silent);
            // unlock and shutdown supports windows only.
            if ( ! OPatchEnv.isReport() && OPatchEnv.isWindows()) {
                obj = BuildExecutionGraph.buildAdminServerLockPrereqGraphForWindows(
                                null, patchIDs, oracleHomePath, false);
                
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
                
                OPatchEnv.setSilent(silent);
                
                if (q != null && q.size() != 0) {
                    if ( ! OPatchEnv.proceedWithOperationDefaultYes(
                        new StringBuffer(OLogger.getString("OUI-68042"))))
                    {
                        OPatchAutoLogger.println("opatchauto stopped on user request.");
                        throw new ExitOPatchException("opatchauto stopped on user request.");
                    }
                    
                    OPatchAutoLogger.println("\n\nStopping Admin Server: In Progress...");
                    // Failures recorded by the lock check are cleared before the stop graph runs.
                    GraphExecution.clearFailureQueue();
                    obj 
                        = BuildExecutionGraph.buildAdminServerOperationGraphForWindows(oracleHomePath);
                    
                    alg = (AdjacencyListGraph) obj[0];
                    root = (GenericNode) obj[1];
                    s.push(root);
                    q 
                        = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
                    
                    if ( ! OPatchEnv.proceedWithOperationDefaultYes(
                        new StringBuffer(OLogger.getString("OUI_68051"))))
                    {
                        OPatchAutoLogger.println("opatchauto stopped on user request.");
                        throw new ExitOPatchException("opatchauto stopped on user request.");
                    }
                }
            }
            
            OPatchEnv.setSilent(silent);
            // Standby runs always ask for explicit confirmation at this point.
            if (OPatchEnv.isStandBy()) {
                if ( ! OPatchEnv.proceedWithOperationDefaultYes(
                    new StringBuffer(OLogger.getString("OUI-68038"))))
                {
                    OPatchAutoLogger.println("opatchauto stopped on user request.");
                    throw new ExitOPatchException("opatchauto stopped on user request.");
                }
            }
             
            // Start of patch prerequisite checks
            OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) binary prerequisite checks");
            // The binary prerequisite checks run in every mode, including bitonly.
            obj = BuildExecutionGraph.buildPatchPrereqGraph(
                            null, patchIDs, oracleHomePath, executionPlan, 
                            tobePatchedSystemInstance, auto, true, false);
            
            alg = (AdjacencyListGraph) obj[0];
            root = (GenericNode) obj[1];
            s.push(root);
            OLogger.debug("<-------Patch Prerequisite Graph------->");
            OLogger.debug(alg.toString());
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
            if (q != null && q.size() != 0) {
                OLogger.println("");
                OLogger.printlnOnLog("\n\nopatchauto finds that patch(es) binary prerequisite checks have failed.");
                GraphExecution.printErrorNodesMessage(q);
                OLogger.println("Please check issue(s) and run again.");
                OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
            }

            OPatchEnv.setSilent(silent);
            // Only auto patches get an execution plan. Console output is disabled while it is
            // generated and re-enabled in finally even on failure.
            if (auto) {
                OPatchStateManagerFactory.getInstance().setCurrentState("Generate execution steps to apply and deploy the patch(es)");
                try {
                    OLogger.disableConsoleOutput();
                    // The temporary patch location combines patchTop with two data XML lists for
                    // the same IDs, one built with true and one with false. It is saved for the
                    // HTML output in the finally block.
                    patchTopForOplan 
                        = ESysPatchSDKHandler.
                            createTempPatchForOplan(
                                patchTop, OPatchEnv.getTempMergedPatchPath(oracleHomePath),
                                OracleHomePatchMapUtil.getDataXmlList(patchIDs, oracleHomePath, true),
                                OracleHomePatchMapUtil.getDataXmlList(patchIDs, oracleHomePath, false),
                                false);
                    
                    // These properties go to the plan generator; the finally block reuses the same
                    // object and adds BundlePatchLocation again and OPlanVersion.
                    props.setProperty("OracleHome", oracleHomePath);
                    props.setProperty("Operation", "rollback");
                    props.setProperty("ProductFamily", "oms");
                    props.setProperty("BundlePatchLocation", patchTopForOplan);
                    // The deployment subtype follows the rolling flag gathered during patch data
                    // collection.
                    OplanFacade oplanFacade = new OplanFacade( new File(patchTopForOplan),
                        tobePatchedSystemInstance, DeploymentType.IN_PLACE,
                        rollingModeCompatible ? DeploymentSubType.ROLLING_UPGRADE
                                : DeploymentSubType.NON_ROLLING_UPGRADE,
                        Operation.ROLLBACK, Strategy.MANUAL, props);
                    executionPlan = oplanFacade.generateExecutionPlan();
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                    // Error code 239 marks a plan generation failure; the original stack trace is
                    // kept under the generic message.
                    OPatchStateManagerFactory.getInstance().setErrorCode(239);
                    String msg = OLogger.getString("OUI-67968");
                    OPatchAutoLogger.println(msg);
                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                } finally {
                    OLogger.enableConsoleOutput();
                }
            }

            OPatchEnv.setSilent(silent);
            if(auto) {
                // This second deployment check runs against the generated plan, so it only runs
                // for auto patches.
                obj = BuildExecutionGraph.buildDeploymentPrereqGraph(
                        null, patchIDs, oracleHomePath, executionPlan, null,
                        tobePatchedSystemInstance, true);
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
                if (q != null && q.size() != 0) {
                    OLogger.println("\nopatchauto failed to validate some of the deployment prerequisite checks.");
                    OPatchAutoLogger.println("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                    throw new RuntimeException("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                }
            }
            
            OPatchEnv.setSilent(silent);
            // Sub-patches that failed in earlier checks are listed, and the user must agree to
            // continue without them.
            if ( ! OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                if ( ! OPatchEnv.proceedWithOperationDefaultYes(
                    new StringBuffer(OLogger.getString(
                        "OUI-68028", new Object[] {OracleHomePatchMapUtil.getFailurePatchListMessage(), "roll back"}))))
                {
                    OPatchAutoLogger.println("opatchauto stopped on user request.");
                    throw new ExitOPatchException("opatchauto stopped on user request.");
                }
            }

            // With a standby OMS configured and an OMS bounce in the plan, the user is asked to
            // confirm the order of operations. The first two message arguments are swapped
            // depending on whether this run is on the standby.
            if ( ! OPatchEnv.isBitOnly() && BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance)
                                        && BuildExecutionGraphUtil.isOMSBounceDefined(executionPlan)
                    && ! OPatchEnv.proceedWithOperationDefaultYes(
               new StringBuffer(OLogger.getString("OUI-68035", OPatchEnv.isStandBy() ?
                       new Object[] {"stand by", "primary", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, oracleHomePath, OPatchEnv.isStandBy()) }:
                       new Object[] {"primary", "stand by", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, oracleHomePath, OPatchEnv.isStandBy())}))))
            {
                OPatchAutoLogger.println("opatchauto stopped on user request.");
                throw new ExitOPatchException("opatchauto stopped on user request.");
            }
            
            // Multi-OMS auto runs and runs on a standby are not executed here; only the remaining
            // steps are generated, to be written to execution.txt in the finally block.
            if ((auto && BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance))
                    || 
                (! OPatchEnv.isBitOnly() && BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance))) {
                obj = BuildExecutionGraph.buildGraph(null, patchIDs, oracleHomePath,
                    executionPlan, null, null, tobePatchedSystemInstance, auto, false, false);
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                // A separate stack is used so the shared one is left untouched by the step
                // listing.
                Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
                remainNodeStack.push(root);
                if ( ! OPatchEnv.isReport()) {
                    OLogger.println(OLogger.getString(OPatchEnv.isStandBy()? "OUI-68037": "OUI-67965"));
                }
                textSteps = GraphExecution.getRemainSteps((AdjacencyListGraph)alg, remainNodeStack);
            } else {
                // A non-auto multi-OMS run asks for confirmation before the local execution,
                // unless in report mode.
                if ( ! auto && BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) && ! OPatchEnv.isReport()
                        && ! OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-67966"))))
                {
                    OPatchAutoLogger.println("opatchauto stopped on user request.");
                    throw new ExitOPatchException("opatchauto stopped on user request.");
                }
                
                // Same builder as above but with true as the ninth argument, for the graph that is
                // actually executed here.
                obj = BuildExecutionGraph.buildGraph(null, patchIDs, oracleHomePath,
                    executionPlan, null, null, tobePatchedSystemInstance, auto, true, false);
                
                OLogger.println("");
                // Some methods may set the silent flag
                OPatchEnv.setSilent(silent);
                // Outside report mode the coming states are shown, then a final prompt with an
                // empty message; no ends with ExitOPatchException("").
                if ( ! OPatchEnv.isReport()) {
                    OPatchStateManagerFactory.getInstance().printFollowingStates(oracleHomePath, null, null, false);
                    if ( ! OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) {
                        throw new ExitOPatchException("");
                    }
                }
                
                OPatchStateManagerFactory.getInstance().setCurrentState("Patch and deploy patch(es) binaries");
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);
                // In report mode the step text is captured from the graph before it is executed.
                if (OPatchEnv.isReport()) {
                    textSteps = GraphExecution.getRemainSteps((AdjacencyListGraph)alg, s);
                }
                s.push(root);
                q = GraphExecution.executeGraphByOrderingLinks(alg, s, true);
                
                // A non-empty queue means execution failed. If the failure happened in the "patch"
                // phase, failed rollbacks are reported and executed nodes are restored; the
                // remaining steps are then printed and the session aborts.
                if (q != null && q.size() != 0) {
                    OLogger.println("");
                    String patchingPhase = OPatchEnv.getPatchApplicationState();
                    if(patchingPhase.equals("patch")){
                        String[] failedRollbackPatchIds = OPatchEnv.getFailedRollbackPatchIds();
                        StringBuffer failedRollbackPatchIdsMsg = new StringBuffer("");
                        // Quotes each failed ID, for example "\"111\" \"222\" ".
                        for(int i = 0; i < failedRollbackPatchIds.length; i++){
                            failedRollbackPatchIdsMsg.append("\"");
                            failedRollbackPatchIdsMsg.append(failedRollbackPatchIds[i]);
                            failedRollbackPatchIdsMsg.append("\" ");
                        }
                        String msg = OLogger.getString("OUI-67977", new Object[]{failedRollbackPatchIdsMsg.toString()});
                        OLogger.println(msg);
                        
                        // After restoring executed nodes, the failed-restore map is read: home
                        // path to an ArrayList of patch IDs.
                        GraphExecution.restoreExecutedNode();
                        Map failedRestorePatchIds = OPatchEnv.getFailedRestorePatchIds();
                        Set keys = failedRestorePatchIds.keySet();
                        if(keys != null && keys.size() != 0){
                            StringBuffer failedRestorePatchIdsMsg = new StringBuffer();
                            Iterator it = keys.iterator();
                            // Writes one block per home: "Oracle home: <path>", a newline, then
                            // "Patch(es): " with the IDs separated by two spaces.
                            while(it.hasNext()){
                                String failedRestoreOracleHomePath = (String) it.next();
                                List failedPatchIds = (ArrayList)failedRestorePatchIds.get(failedRestoreOracleHomePath);
                                failedRestorePatchIdsMsg.append("Oracle home: ");
                                failedRestorePatchIdsMsg.append(failedRestoreOracleHomePath);
                                failedRestorePatchIdsMsg.append("\n");
                                failedRestorePatchIdsMsg.append("Patch(es): ");
                                Iterator idIt = failedPatchIds.iterator();
                                while(idIt.hasNext()){
                                    failedRestorePatchIdsMsg.append("");
                                    failedRestorePatchIdsMsg.append((String)idIt.next());
                                    failedRestorePatchIdsMsg.append("  ");
                                }
                                failedRestorePatchIdsMsg.append("\n");
                            }
                            OLogger.println(OLogger.getString("OUI-67973"));
                            OLogger.println(failedRestorePatchIdsMsg.toString());
                            OPatchAutoLogger.println(OLogger.getString("OUI-67973"));
                            OPatchAutoLogger.println(failedRestorePatchIdsMsg.toString());
                        }
                        else {
                            OLogger.println(OLogger.getString("OUI-67974"));
                            OPatchAutoLogger.println(OLogger.getString("OUI-67974"));
                        }
                    }
                    
                    // restore the stack and regenerate the remaining steps
                    Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
                    // A fresh stack holding only the root lists every remaining step of the graph,
                    // starting from the top.
                    remainNodeStack.push(root);
                    
                    OLogger.println(OLogger.getString("OUI-68004"));
                    String remainSteps = GraphExecution.getRemainSteps((AdjacencyListGraph)alg, remainNodeStack);
                    OLogger.println(remainSteps);
                    OPatchAutoLogger.println(OLogger.getString("OUI-68004"));
                    OPatchAutoLogger.println(remainSteps);
                    throw new RuntimeException("opatchauto failed to execute some of the OMS operations. Please refer log file(s) for details.");
                } else if (BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) {
                    // After a successful local run on multi-OMS, steps are generated for the
                    // remote nodes from the same plan.
                    OUSessionHelper.generatePatchingStepsWithExecutionPlanForRemoteNodes(executionPlan);
                }

                // Execution can succeed while sub-patches recorded as failures remain; that case
                // still ends in an exception.
                if(!OracleHomePatchMapUtil.isFailurePatchListEmpty()){
                    throw new RuntimeException("opatchauto failed to rollback some of the System patch sub-patches. Please refer log file(s) for details.");
                }
            }
        } 
        catch (ExitOPatchException e) {
            // User stops are passed through without wrapping or stack printing.
            throw e;
        }
        catch (Exception e) {
            OLogger.printStackTrace(e);

            // Other exceptions are logged, then rewrapped with their message and original stack
            // trace.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());

            throw re;
        } 
        catch (Throwable t) {
            // Errors and other throwables are wrapped the same way, but without being logged.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());

            throw re;
        }
        finally {
            /******************* Start: Post Cleanup with un-do operations ***************/
             
            Map processedCookedPatchIds = OPatchEnv.getProcessedCookedPatchIds();
            // For every processed home, each cooked patch ID is set as the time-stamped ID on this
            // session and then the cleanup runs for that home. The ID has to be set before each
            // cleanup call.
            Set keys = processedCookedPatchIds.keySet();
            
            if(keys != null && keys.size() != 0){
                Iterator it = keys.iterator();
                
                while(it.hasNext()){
                    String processedOracleHomePath = (String) it.next();
                    List cookedPatchIds = (ArrayList) processedCookedPatchIds.get(processedOracleHomePath);
                    Iterator idIt = cookedPatchIds.iterator();
                    while(idIt.hasNext()){
                        try
                        {
                            String processedCookedPatchId = (String)idIt.next();
                            OPatchUtilACL.setTimeStampedPatchID(OMSRollbackSession.this, processedCookedPatchId);
                            OPatchSessionHelper.cleanupWithoutLog(processedOracleHomePath);
                        }
                        catch (IllegalAccessException e)
                        {
                            // An exception thrown here replaces any exception already leaving the
                            // try block and skips the rest of the finally block.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            
            String logFileLocation = OLogger.getLogFileLocation();
            // The current log file is recorded against the home before all logs are copied to the
            // OMS core home.
            OPatchEnv.getOMSOHLogMap().add(oracleHomePath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();
            
            if (OPatchEnv.isReport() && ! OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                // Throwing here replaces any earlier exception and skips the HTML and text output
                // and the summary below.
                throw new RuntimeException(OPatchStateManagerFactory.getInstance().getErrorMessage());
            }
            
            // The HTML plan is written only when a plan exists and the run is a report, a
            // multi-OMS run or a standby run. The plan is first merged, and the OPlan singleton
            // gets the properties, system instance and product driver.
            if (executionPlan != null 
               && (OPatchEnv.isReport()
               || BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)
               || OPatchEnv.isStandBy())) {
                try {
                    executionPlan = BuildExecutionGraphUtil.mergeAndModifyExecutionPlansForOplan(
                        oracleHomePath, tobePatchedSystemInstance, executionPlan, null, false, OPatchEnv.isStandBy());
                    props.setProperty("BundlePatchLocation", patchTopForOplan);
                    OPlan.getInstance();
                    props.setProperty("OPlanVersion", OPlan.getVersionInfo());
                    OPlan.getInstance().getOPlanEnv().setProperties(props);
                    OPlan.getInstance().setSystemInstance(tobePatchedSystemInstance);
                    OPlan.getInstance().setProductDriver(ProductDriverWrapper.getProductDriver());
                    
                    StringBuffer htmlFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                    htmlFileLocation.append(File.separator);
                    htmlFileLocation.append("html_output");
                    
                    // Only one directory level is created; html_output is placed under the
                    // absolute log directory.
                    File htmlDir = new File(htmlFileLocation.toString());
                    if ( ! htmlDir.exists()) {
                        htmlDir.mkdir();
                    }
                    
                    htmlFileLocation.append(File.separator);
                    htmlFileLocation.append("execution.html");
                    // Outside report mode the message is also printed to the console; the
                    // opatchauto log gets a message in both modes.
                    if ( ! OPatchEnv.isReport()) {
                        OLogger.println(OLogger.getString("OUI-68045"));
                        OPatchAutoLogger.println(OLogger.getString("OUI-68045"));
                    } else {
                        OPatchAutoLogger.println(OLogger.getString("OUI-68046"));
                    }
                    new ReadmeFactory().writePlanToHTML(
                        new File(htmlFileLocation.toString()), executionPlan);
                    
                    if ( ! OPatchEnv.isReport()) {
                        OLogger.println("\nHTML output: " + htmlFileLocation.toString());
                    }
                    OPatchAutoLogger.println("\nHTML output: " + htmlFileLocation.toString());

                } catch (Exception e) {
                    // Failures while writing HTML are only logged, so they never change the
                    // outcome of the session.
                    OLogger.printStackTrace(e);
                }
            } // End of html output

            /********************** End: Post Cleanup with un-do operations ***************/
            
            if ( textSteps != null) {
                try {
                    StringBuffer txtFileLocation
                            = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                    txtFileLocation.append(File.separator);
                    txtFileLocation.append("text_output");

                    File txtDir
                            = new File(txtFileLocation.toString());

                    if( ! txtDir.exists()){
                        txtDir.mkdir();
                    }

                    txtFileLocation.append(File.separator);
                    txtFileLocation.append("execution.txt");

                    FileWriter fw 
                        = new FileWriter(new File(txtFileLocation.toString()));
                    fw.write(textSteps);
                    fw.close();
                    
                    if( ! OPatchEnv.isReport()){
                        OLogger.println("Text file output: " + txtFileLocation.toString());
                    }
                    OPatchAutoLogger.println("Text file output: " + txtFileLocation.toString());
                } catch(Exception e) {
                    OLogger.printStackTrace(e);
                }
            } // End for text output
            
            // Silent mode and command-line log mode are restored before the summary is printed to
            // both the console and the opatchauto log.
            OPatchEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);
            OLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
            OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
        }
    }

    /**
     * Reads the help text line by line from a resource named relative to this class's package and
     * logs it at INFO level. A missing resource makes getResourceAsStream return null; the reader
     * then fails, and the catch prints OUI-67108 with the file name.
     */
    @Override
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        helpFile = "oms_rollback_help.txt";

        try
        {
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String thisLine;

            while ((thisLine = br.readLine()) != null)
            {
                helpM.append(thisLine);
                helpM.append("\n");
            }

            OLogger.log(OLogger.INFO, helpM.toString());
            
            br.close();
            is.close();
        }
        catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFile});            
            OLogger.println(msg);            
        }
    }
}
