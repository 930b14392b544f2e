/*
 * Applies a system patch to the current OMS instance by running a fixed sequence of stages inside
 * process, and prints bundled help text through displayHelp. process first checks the patch
 * location. Unless bit-only mode is on, it then runs an interview graph and collects the target
 * system instance. Next it builds and runs several prerequisite graphs. Each graph's root is
 * pushed on one shared stack and handed to GraphExecution.executeGraphByOrderingLinks, and a
 * non-empty error queue stops the run. With auto patching, apply, rollback and auto-rollback
 * execution plans are generated before the final graph is executed or only listed as text steps. A
 * finally block cleans up processed patches, copies logs, writes the HTML and text outputs and
 * prints the patching summary.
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
 * Session for the OMS apply command; helpPresent returns true, so displayHelp is the help path
 * used for this session.
 */
public class OMSApplySession extends OPatchSession implements Help {
    /**
     * Forwards the session name and read-only flag to OPatchSession unchanged.
     */
    protected OMSApplySession(String sessionName, boolean readOnly) {
        super(sessionName, readOnly);
    }

    /**
     * Runs the whole apply. The incoming patches value is replaced from the patch SDK before it is
     * read. checkPatchLoc is the home path handed to every graph builder, logger and plan step.
     * Stops with RuntimeException when a stage fails, or with ExitOPatchException when the user
     * declines a prompt.
     */
    protected void process(String commandLineFlags, PatchObject[] patches,
                           String checkPatchLoc) throws RuntimeException, Error {
        OLogger.debug("OMSApplySession::process()");
        // Silent mode is captured once because later stages can change it; it is set back to this
        // value after each graph stage and in the finally block.
        boolean isSilent = OPatchEnv.isSilent();
        // Starts as true unless non-rolling mode was requested. It is later ANDed with the rolling
        // flag of every patch involved, and the result selects the deployment subtype used for
        // plan generation.
        boolean rollingModeCompatible = !OPatchEnv.isNonRolling();

        // Stays null unless auto patching generates plans, so the builders called earlier in the
        // run and in non-auto runs receive a null plan.
        ExecutionPlan executionPlan = null;
        ExecutionPlan rollbackExecutionPlan = null;
        // Maps each generated auto-rollback execution plan to the id of the patch it rolls back;
        // it stays empty when no such patches exist.
        Map<ExecutionPlan, String> autoRbPlans =
                            new HashMap<ExecutionPlan, String>();
        // Shared by every OplanFacade built below. Operation is set to rollback after the apply
        // plan is generated and to apply again before the HTML rendering in the finally block.
        Properties props = new Properties();
        SystemInstance tobePatchedSystemInstance = null;

        // Set only when the final graph is listed instead of executed, or in report mode; the
        // finally block writes it to execution.txt when it is non-null.
        String textSteps = null;
        try {
            // Global session flags and the summary type are set before any stage runs, so the
            // summary printed in finally reflects an apply session even on early failure.
            OPatchEnv.setRollbackAll(false);
            OPatchEnv.setDelayCleanUp(true);
            PatchingSummaryUtil.setSessionType("apply");

            String patchTop = OPatchEnv.getPatchTopLocation();

            // Rejects any location that is not a system patch before the opatchauto log is
            // created, so this failure only reaches the console.
            if( !ESysPatchSDKHandler.isSystemPatchLoc(patchTop) ) {
				OLogger.println("opatchauto supports only System patch. Please check patch location input.");
				throw new RuntimeException("opatchauto supports only System patch. Please check patch location input.") ;
            }

            if( OPatchEnv.isBitOnly() )
            	OLogger.println("opatchauto will consider only binary patching on the current OMS. It will not do any configuration analysis in 'bitonly' option.\n");

			// When the id cannot be read from the location, the literal "SystemPatch" is used when
			// initializing the opatchauto log.
			String eSysPatchID = ESysPatchSDKHandler.getESysPatchIDFromPatchLocation(patchTop);
			if(eSysPatchID == null)
                eSysPatchID = "SystemPatch";
			String opatchAutoLogFile = OPatchAutoLogger.initOPatchAutoLogger(checkPatchLoc,
								   			eSysPatchID, null, true);
			OLogger.println("opatchauto log file: " + opatchAutoLogFile + "\n");

            // If no system patch id was given, the last path element of the patch top becomes the
            // id; for a patch top ending in stage/12345 the list becomes ["12345"]. This list
            // later filters out patches already applied.
            if(OPatchEnv.getESysPatchIDList().isEmpty()) {
                final File patchTopFile = new File(patchTop) ;
                final String patchTopName = patchTopFile.getName() ;
                OPatchEnv.getESysPatchIDList().add(patchTopName) ;
            }

            // Auto patching needs both the patch's auto flag and a non-bit-only run, so bit-only
            // mode never generates execution plans or runs the deployment prerequisite graph.
            boolean isAutoPatching = ESysPatchSDKHandler.isAutoPatch(patchTop, true);
            isAutoPatching &= !OPatchEnv.isBitOnly();
            // Releases the inventory lock held for this home, when an inventory object is set,
            // before the graph stages run.
            OracleHomeInventory ohInv =  OracleHomeInventory.getSetOracleHomeInventory() ;
            if(ohInv != null)
                ohInv.releaseOUILock(checkPatchLoc);
            Object[] interviewGraphObjs = null;
            Object[] graphAndLinksAndRoot = null;
            AdjacencyListGraph graph = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> errorQueue = null;
            // One stack is reused by every executed graph; each stage pushes its own root just
            // before calling executeGraphByOrderingLinks.
            Stack<GenericNode> stack = new Stack<GenericNode>();

            // Prints the mandatory states only in debug mode; the empty patch array means no
            // patch-specific states are included.
            if (OLogger.isDebug()) {
                OPatchStateManagerFactory.getInstance().printMandatoryStates(checkPatchLoc, new PatchObject[0], false);
            }

            Automation automation = OPatchSessionHelper.loadAutomation(patchTop, true);

            // The interview and configuration steps run only outside bit-only mode. In silent mode
            // they require a property file, because no answers can be asked for.
            if (!OPatchEnv.isBitOnly()) {
            	if (isSilent && !OPatchEnv.isPropertyFileSpecified()) {
            		throw new RuntimeException(OLogger.getString("OUI-68048", null));
            	}
            	OPatchStateManagerFactory.getInstance().setCurrentState("Get weblogic Admin Server information");

            	interviewGraphObjs = BuildExecutionGraph.buildInterviewGraph(
    		        checkPatchLoc,
                    automation);

        		// Every builder in this method returns an Object array with the graph at index 0
        		// and its root node at index 1.
        		graph = (AdjacencyListGraph) interviewGraphObjs[0];
        		root = (GenericNode) interviewGraphObjs[1];
        		stack.push(root);

        		errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, true);

        		// A null or empty queue means the graph ran without failures; any entry sets error
        		// code 231 and stops the run.
        		if( (errorQueue != null) && (errorQueue.size() != 0) ) {
        			OPatchStateManagerFactory.getInstance().setErrorCode(231);
        			OLogger.println("");
        			OPatchAutoLogger.println("opatchauto failed to process the interview inputs. Please refer 'opatchauto' log file for details.");
        			throw new RuntimeException("opatchauto failed to process the interview inputs. Please refer 'opatchauto' log file for details.");
        		}

        		// These initializations run only after the interview graph has succeeded.
        		OPatchSessionHelper.loadFMWRelatedLibFile();
        		ProductDriverWrapper.init(checkPatchLoc);
            }

            OPatchAutoLogger.println("\nCollect Patch Data: In Progress...");

            // The patch objects come from the SDK and are then narrowed to those not yet applied
            // to any of the platform and plugin homes.
            patches = ESysPatchSDKHandler.getPatchObjects();

            final String[] oracleHomes =
                ProductDriverWrapper.getAllPlatformAndPluginHomes(checkPatchLoc) ;
            final List<PatchObject> patchObjectList =
                ESysPatchMetadataCommit.getPatchObjectListNotYetApplied(
                        OPatchEnv.getESysPatchIDList(), oracleHomes, patches);
            patches = new PatchObject[patchObjectList.size()];
            patchObjectList.toArray(patches);

            // When every sub-patch is already applied, the run warns and returns; the finally
            // block still runs, so logs are copied and the summary is printed.
            if (patches == null || patches.length == 0) {
                OLogger.warn("OUI-68044");
                OPatchAutoLogger.println("OUI-68044");
                return;
            }
            OPatchAutoLogger.println("Collect Patch Data: Completed.\n");

            // The log location and cooked log directory are computed first and then stored in
            // NodeUtils for the nodes that run later.
            String logFileLocation = OPatchEnv.getLogFileLocation(checkPatchLoc);
            String cookedPatchDir = NodeUtils.getCookedTopLogDirectoryName(checkPatchLoc, patchTop);

            NodeUtils.setCoreOracleHome(checkPatchLoc);
            NodeUtils.setLogFileLocation(logFileLocation);

            if (!OPatchEnv.isBitOnly()) {
            	OPatchStateManagerFactory.getInstance().setCurrentState("Generate configuration context of OMS instance domain");

            	try{
            		OPatchAutoLogger.println("\nCollect Target Data: In Progress...");
            		// The system instance collected here is used by every later stand-by,
            		// multi-OMS and plan check; in bit-only mode it stays null.
            		tobePatchedSystemInstance = ProductDriverWrapper.getSystemInstance();
            		OPatchAutoLogger.println("Collect Target Data: Completed.");

            		OMSConfigurationPrinter.printGCDomainConfigurationGraph(checkPatchLoc, cookedPatchDir, tobePatchedSystemInstance, true);

            	} catch(Exception e) {
                    OLogger.printStackTrace(e);
                    OPatchStateManagerFactory.getInstance().setErrorCode(232);
					String msg = OLogger.getString("OUI-67967");
                    OPatchAutoLogger.println(msg);

                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
            	}
            }

            // A stand-by run on an instance where stand-by OMS is not configured stops here,
            // before any prerequisite graph is built.
            if ((!OPatchEnv.isBitOnly()) && (OPatchEnv.isStandBy()) && (!BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance))) {
        		OLogger.println(OLogger.getString("OUI-68032"));
        		OPatchAutoLogger.println(OLogger.getString("OUI-68032"));
        		throw new RuntimeException(OLogger.getString("OUI-68032"));
            }

            // The message is OUI-68033 when the instance is the stand-by side and OUI-68034
            // otherwise; the same choice is evaluated separately for console, opatchauto log and
            // exception.
            if ((!OPatchEnv.isBitOnly()) && (!BuildExecutionGraphUtil.isOperatedOnCorrectInstance(tobePatchedSystemInstance))) {
        		OLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
        		OPatchAutoLogger.println(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
        		throw new RuntimeException(OLogger.getString(BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ? "OUI-68033" : "OUI-68034"));
            }

            // ----------------------------------------------------//
            // Load System Patch Nodes, Build and execute graph          |
            // ----------------------------------------------------//
            if (!OPatchEnv.isBitOnly()) {
            	OPatchAutoLogger.println("\n\nValidate Configuration: In Progress...");
            	OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) deployment prerequisite checks");

            	// Runs the configuration and deployment prerequisite graph. At this point
            	// executionPlan is still null, because plans are generated only later.
            	graphAndLinksAndRoot = BuildExecutionGraph.buildPreDeploymentPrereqGraph(patches, null, checkPatchLoc, executionPlan,
                    tobePatchedSystemInstance, isAutoPatching, false, true);

                graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
                root = (GenericNode) graphAndLinksAndRoot[1];

                stack.push(root);

                OLogger.debug("<-------Deployment Prerequisite Graph------->");
                OLogger.debug(graph.toString());

                errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

                // Failed nodes are printed to the log before the summary line, and the run stops
                // before any binary checks.
                if( (errorQueue != null) && (errorQueue.size() != 0) ) {
                    OLogger.printlnOnLog("\n\nopatchauto failed with following deployment prerequisites check:");
                    GraphExecution.printErrorNodesMessage(errorQueue);
                    OLogger.printlnOnLog("\nPlease fix those problem(s) and run again.");

                    OPatchAutoLogger.println("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                    throw new RuntimeException("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                }

                OPatchAutoLogger.println("\nValidate Configuration: Completed.");
				OLogger.println("\nConfiguration Validation: Success\n");
        	}

        	OPatchEnv.setSilent(isSilent);

        	// Verify Weblogic admins server is locked or not
            if( !OPatchEnv.isReport() && OPatchEnv.isWindows() )
            {
            	graphAndLinksAndRoot = BuildExecutionGraph.buildAdminServerLockPrereqGraphForWindows(patches, null, checkPatchLoc, true);
            	graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
                root = (GenericNode) graphAndLinksAndRoot[1];

                stack.push(root);

                errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

                OPatchEnv.setSilent(isSilent);
                if( (errorQueue != null) && (errorQueue.size() != 0) ) {
                    if (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68042")))) {
                        OPatchAutoLogger.println("opatchauto stopped on user request.");
                        throw new ExitOPatchException("opatchauto stopped on user request.");
                    }

                    OPatchAutoLogger.println("\n\nStop all OMS instances: In Progress...");

                    // Clear errorQueue
                    GraphExecution.clearFailureQueue();

                    graphAndLinksAndRoot = BuildExecutionGraph.buildAdminServerOperationGraphForWindows(checkPatchLoc);
                	graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
                    root = (GenericNode) graphAndLinksAndRoot[1];

                    stack.push(root);

                    // The queue returned by the stop graph is not checked; the follow-up prompt is
                    // the only gate before continuing.
                    errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

                    if (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI_68051")))) {
                        OPatchAutoLogger.println("opatchauto stopped on user request.");
                        throw new ExitOPatchException("opatchauto stopped on user request.");
                    }
                }
            }

        	OPatchEnv.setSilent(isSilent);

        	// On a stand-by run the user must confirm before the binary checks start.
        	if( (OPatchEnv.isStandBy()) && (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68038")))) ) {
                OPatchAutoLogger.println("opatchauto stopped on user request.");
                throw new ExitOPatchException("opatchauto stopped on user request.");
            }

        	// Validate patch binary level prerequisite check
            OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) binary prerequisite checks");

            // Binary prerequisite checks run in every mode, including bit-only, and record which
            // patches are valid for which home in OracleHomePatchMapUtil.
            graphAndLinksAndRoot =
                BuildExecutionGraph.buildPatchPrereqGraph(
                    patches,
                    null,
                    checkPatchLoc,
                    executionPlan,
                    tobePatchedSystemInstance,
                    isAutoPatching,
                    false, true);

            // Build the graph from root finder
            graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
            root = (GenericNode) graphAndLinksAndRoot[1];

            stack.push(root);

            OLogger.debug("<-------Patch Prerequisite Graph------->");
            OLogger.debug(graph.toString());

            errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

            if( (errorQueue != null) && (errorQueue.size() != 0) ) {
            	OLogger.println("");
				OLogger.println(OLogger.getString("OUI-68012"));
				OPatchAutoLogger.println(OLogger.getString("OUI-68012"));

                OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
				throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
			}

			// Groups the ids of the patches that passed the checks by their home path; for example
			// patches A and B on home H1 and C on H2 give H1 to [A, B] and H2 to [C].
			StringBuffer patchOracleHomeSummary = new StringBuffer("");
			Map<String,ArrayList<String>> patchOracleHomeMap = new HashMap<String,ArrayList<String>>();
            Iterator<PatchObject> validPatchObject = OracleHomePatchMapUtil.getListOfPatchObjects();
            List<PatchObject> validPatchObjectList = new ArrayList<PatchObject>();
			List<String> validPatchIDList = new ArrayList<String>();
            while(validPatchObject.hasNext()) {
            	PatchObject validPO = validPatchObject.next();
                validPatchObjectList.add(validPO);
				validPatchIDList.add(validPO.getPatchID());
            	String correspondingOracleHomePath = OracleHomePatchMapUtil.getCorrespondingOracleHomePath(validPO);
				if(patchOracleHomeMap.get(correspondingOracleHomePath) == null)
					patchOracleHomeMap.put(correspondingOracleHomePath,new ArrayList<String>());
				patchOracleHomeMap.get(correspondingOracleHomePath).add(validPO.getPatchID());
			}

            // An empty error queue with no valid patch left still counts as a binary check
            // failure.
            if(validPatchObjectList.size() == 0) {
				OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
				throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
            }
			// From here on, patches holds only the patch objects that passed, so every later graph
			// and plan uses this reduced set.
			patches = new PatchObject[validPatchObjectList.size()];
            validPatchObjectList.toArray(patches);

			patchOracleHomeSummary.append("\nSystem patch location: ");patchOracleHomeSummary.append(patchTop);
			patchOracleHomeSummary.append("\n(Oracle home:sub-patches list to be applied)");
            for(String correspondingOracleHomePath : patchOracleHomeMap.keySet()) {
                patchOracleHomeSummary.append("\n");patchOracleHomeSummary.append(correspondingOracleHomePath);patchOracleHomeSummary.append(": ");
				// The list's text form "[A, B]" has its leading and trailing brackets removed,
				// giving a summary line such as "H1: A, B". Because the map is a HashMap, the
				// order of homes in the summary is not fixed.
				patchOracleHomeSummary.append(patchOracleHomeMap.get(correspondingOracleHomePath).toString().replaceAll("^\\[","").replaceAll("\\]$",""));
			}
            patchOracleHomeSummary.append("\n");
			OPatchAutoLogger.println(patchOracleHomeSummary.toString());

            //----------------------------------------------------------------------------------------//
            // Verify roll back-ability of any existing patches for this input system patch - if exists         |
            //----------------------------------------------------------------------------------------//
            for (PatchObject po : patches) {
                // Rolling mode survives only if every valid patch and every auto-done delta patch
                // it would roll back supports rolling; one non-rolling delta patch turns the whole
                // run into NON_ROLLING_UPGRADE.
                rollingModeCompatible &= po.isOMSRolling();
				String correctOracleHomePath = OracleHomePatchMapUtil.getCorrespondingOracleHomePath(po);
                OPatchPatch[] autoRbPatches = ESysPatchMetadataCommit.getDeltaPatchesToRollback(correctOracleHomePath, po.getPatchLocation());
                for (OPatchPatch autoRbPatch : autoRbPatches) {
                    if (autoRbPatch.isAutoDone())
                        rollingModeCompatible &= autoRbPatch.isOMSRolling();
                }
            }
            // Published before the auto-rollback graph and the later graphs are built.
            BuildExecutionGraphUtil.setRollingModeCompatible(rollingModeCompatible);

			//----------------------------------------------------------------------------------------//
            // Verify auto-rollback prereq check - if exists first verify 'isDone' property   //
            //----------------------------------------------------------------------------------------//
            OPatchStateManagerFactory.getInstance().setCurrentState("auto-rollback validity");

            // Checks whether the delta patches that would be rolled back can be rolled back, using
            // the reduced patch set.
            graphAndLinksAndRoot =
                BuildExecutionGraph.buildPatchAutoRollbackablePrereqGraph(
                    patches,
                    null,
                    checkPatchLoc,
                    executionPlan,
                    tobePatchedSystemInstance,
                    isAutoPatching,
                    false, true);

            // Build the graph from root finder
            graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
            root = (GenericNode) graphAndLinksAndRoot[1];

            stack.push(root);

            OLogger.debug("<-------Patch Auto Rollbackable Prerequisite Graph------->");
            OLogger.debug(graph.toString());

            errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

            if( (errorQueue != null) && (errorQueue.size() != 0) ) {
                OLogger.println("");
                OPatchAutoLogger.println("auto-rollback prerequisite checks failed.");

                OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
            }

            OPatchEnv.setSilent(isSilent);

            // Report mode sets the state back to the binary prerequisite stage instead of moving
            // on to plan generation.
            if(OPatchEnv.isReport()) {
            	// Move past the stage
            	OPatchStateManagerFactory.getInstance().setCurrentState("Run patch(es) binary prerequisite checks");
            }
            else {
            	OPatchStateManagerFactory.getInstance().setCurrentState("Generate execution steps to apply and deploy the patch(es)");
            }

            List<String> autoRbPatchIdList = new ArrayList<String>();

            // Without auto patching, any auto-done delta patch stops the run; their ids are listed
            // one per line in message OUI-68049.
            if (!isAutoPatching) {
                boolean isAutoRollback = false;
                StringBuffer buff = new StringBuffer("");
                for (PatchObject po : patches) {
                    String correctOracleHomePath = OracleHomePatchMapUtil.getCorrespondingOracleHomePath(po);
                    OPatchPatch[] autoRbPatches = ESysPatchMetadataCommit.getDeltaPatchesToRollback(correctOracleHomePath, po.getPatchLocation());

                    for (OPatchPatch autoRbPatch : autoRbPatches) {
                        if (autoRbPatch.isAutoDone()) {
                            isAutoRollback = true;
                            buff.append(autoRbPatch.getPatchId() + "\n");
                        }
                    }
                }
                if (isAutoRollback) {
                    String msg = OLogger.getString("OUI-68049", new Object[]{buff.toString()});
                    throw new RuntimeException(msg);
                }
            }

            if(isAutoPatching) {
	            //----------------------------------------------------------------------------------------//
	            // Create execution plan of apply sub patches for current input system patch
	            //----------------------------------------------------------------------------------------//
                try {
                    // Console output is turned off while plans are generated and turned back on in
                    // the finally clause, whether or not generation succeeds.
                    OLogger.disableConsoleOutput();
                	// Creates a temporary patch that holds only the valid sub-patch ids, so the
                	// plans cover exactly the patches that passed the checks.
                	String patchTopForOplan = ESysPatchSDKHandler.createTempPatchForOplan(patchTop,
                                        OPatchEnv.getTempMergedPatchPath(checkPatchLoc), validPatchIDList, true);
                	OPlan.getInstance().setProductDriver(ProductDriverWrapper.getProductDriver());
                	props.setProperty("OracleHome", checkPatchLoc);
                	props.setProperty("ProductFamily", "oms");
                	// The apply plan and the rollback plan are generated from the same temporary
                	// patch and system instance; only the Operation value differs, and the
                	// rollback one also carries the Operation property.
                	OplanFacade oplanFacade =
                			new OplanFacade(
                					new File(patchTopForOplan),
                					tobePatchedSystemInstance,
                					DeploymentType.IN_PLACE,
                					rollingModeCompatible ?
                							DeploymentSubType.ROLLING_UPGRADE :
                							DeploymentSubType.NON_ROLLING_UPGRADE,
                							oracle.opatch.system.automation.jaxb.Operation.APPLY,
                							Strategy.MANUAL,
                							props);
                	executionPlan = oplanFacade.generateExecutionPlan();

                	props.setProperty("Operation", "rollback");
                	oplanFacade = new OplanFacade(
                			new File(patchTopForOplan),
                			tobePatchedSystemInstance,
                			DeploymentType.IN_PLACE,
                			rollingModeCompatible ?
                					DeploymentSubType.ROLLING_UPGRADE :
                					DeploymentSubType.NON_ROLLING_UPGRADE,
                					oracle.opatch.system.automation.jaxb.Operation.ROLLBACK,
                					Strategy.MANUAL,
                					props);

                	rollbackExecutionPlan = oplanFacade.generateExecutionPlan();
					//----------------------------------------------------------------------------------------//
					// Build rollback execution plans for auto-rollback patches - if exists         |
					//----------------------------------------------------------------------------------------//
					for (PatchObject po : patches) {
						String correctOracleHomePath = OracleHomePatchMapUtil.getCorrespondingOracleHomePath(po);
						OPatchPatch[] autoRbPatches = ESysPatchMetadataCommit.getDeltaPatchesToRollback(correctOracleHomePath, po.getPatchLocation());
						for(OPatchPatch autoRbPatch : autoRbPatches) {
							if (autoRbPatch.isAutoDone()) {
								String autoRbPatchID = autoRbPatch.getPatchId();
								autoRbPatchIdList.add(autoRbPatchID);

								// Get this auto roll back patch location
								StringBuffer autoRbPatchLocation = new StringBuffer(correctOracleHomePath);
								autoRbPatchLocation.append(File.separator);autoRbPatchLocation.append("inventory");
								autoRbPatchLocation.append(File.separator);autoRbPatchLocation.append("oneoffs");
								autoRbPatchLocation.append(File.separator);autoRbPatchLocation.append(autoRbPatchID);
								String autoRbPatchLoc = autoRbPatchLocation.toString();

								String autoRbPatchLocForOplan =
				                            ESysPatchSDKHandler.createTempPatchForOplan(autoRbPatchLoc, OPatchEnv.getTempMergedPatchPath(checkPatchLoc), false);

								// The OPlan thread context is cleaned and the product driver set
								// again before each extra plan is generated.
								OPlan.getInstance().cleanupThreadContext();
								OPlan.getInstance().setProductDriver(ProductDriverWrapper.getProductDriver());
								oplanFacade = new OplanFacade(
										new File(autoRbPatchLocForOplan),
										tobePatchedSystemInstance,
										DeploymentType.IN_PLACE,
										rollingModeCompatible ?
												DeploymentSubType.ROLLING_UPGRADE :
												DeploymentSubType.NON_ROLLING_UPGRADE,
												oracle.opatch.system.automation.jaxb.Operation.ROLLBACK,
												Strategy.MANUAL,
												props);
								ExecutionPlan autoRollbackExecutionPlan = oplanFacade.generateExecutionPlan();

								autoRbPlans.put(autoRollbackExecutionPlan, autoRbPatchID);
							}
						}
					}
                    // When any patch will be auto-rolled back, their ids are registered and a
                    // binary prerequisite graph runs on those ids instead of on patch objects.
                    if(autoRbPatchIdList.size() > 0) {
						String[] autoRbPatchIds = new String[autoRbPatchIdList.size()];
						autoRbPatchIdList.toArray(autoRbPatchIds);

						BuildExecutionGraphUtil.setPatchIdsToBeRolledBack(autoRbPatchIds);

						graphAndLinksAndRoot =
								BuildExecutionGraph.buildPatchPrereqGraph(
										null,
										autoRbPatchIds,
										checkPatchLoc,
										executionPlan,
										tobePatchedSystemInstance,
										isAutoPatching,
										true,
										false, true);

						// Build the graph from root finder
						graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
						root = (GenericNode) graphAndLinksAndRoot[1];

						stack.push(root);

						OLogger.debug("<-------Auto Roll Back Patch Prerequisite Graph------->");
						OLogger.debug(graph.toString());

						errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

						if( (errorQueue != null) && (errorQueue.size() != 0) ) {
							OLogger.println("");
							OLogger.println("\nAuto-rollback patches have failed in some or all of prerequisite checks.");
							GraphExecution.printErrorNodesMessage(errorQueue);
							OLogger.println("Please address the issues and run again.");

							OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
							throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
						}

						OPatchEnv.setSilent(isSilent);
                    }
                } catch (Exception e) {
                    OLogger.printStackTrace(e);
                    //If reaching here, execution plan could not be generated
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

            OPatchEnv.setSilent(isSilent);

            if (isAutoPatching) {
                // With auto patching, the deployment prerequisites are checked against the
                // generated apply plan and every auto-rollback plan.
                graphAndLinksAndRoot = BuildExecutionGraph.buildDeploymentPrereqGraph(patches, null, checkPatchLoc, executionPlan, autoRbPlans, tobePatchedSystemInstance, true);

                // Build the graph from root finder
                graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
                root = (GenericNode) graphAndLinksAndRoot[1];

                stack.push(root);

                errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, false);

                if( (errorQueue != null) && (errorQueue.size() != 0) ) {
                    OLogger.println("\nopatchauto failed to validate some of the deployment prerequisite checks.");

                    OPatchAutoLogger.println("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                    throw new RuntimeException("opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                }
            }
            OPatchEnv.setSilent(isSilent);

            // Patches that failed checks stop a report run. Otherwise the user may continue with
            // the remaining patches or stop.
            if (!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
                if (OPatchEnv.isReport()) {
                    OPatchAutoLogger.println("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                    throw new RuntimeException("opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.");
                }
                else {
                    if (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68028", new Object[] {OracleHomePatchMapUtil.getFailurePatchListMessage(), "apply"})))) {
	                    OPatchAutoLogger.println("opatchauto stopped on user request.");
	                    throw new ExitOPatchException("opatchauto stopped on user request.");
	                }
                }
            }

            // When a stand-by OMS is configured and any plan defines an OMS bounce, the user is
            // asked to confirm. The message arguments swap "primary" and "stand by" depending on
            // which side this run is on, and include the recommended operation.
            if( (!OPatchEnv.isBitOnly()) &&
            		(BuildExecutionGraphUtil.isStandByOMSConfigured(tobePatchedSystemInstance)) && (BuildExecutionGraphUtil.isOMSBounceDefined(executionPlan) || BuildExecutionGraphUtil.isOMSBounceDefined(autoRbPlans)) &&
            		(!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-68035", (OPatchEnv.isStandBy() ? new Object[] {"stand by", "primary", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, checkPatchLoc, OPatchEnv.isStandBy()) } :
            		new Object[] {"primary", "stand by", BuildExecutionGraphUtil.getRecommendedOperationWithStandBy(tobePatchedSystemInstance, checkPatchLoc, OPatchEnv.isStandBy()) }))))) ) {
            	OPatchAutoLogger.println("opatchauto stopped on user request.");
                throw new ExitOPatchException("opatchauto stopped on user request.");
            }


            // Multi-OMS auto patching, or any non-bit-only run on the stand-by side, only builds
            // the final graph and lists its steps into textSteps; nothing is executed in this
            // branch.
            if( (isAutoPatching && BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) ||
            		(!OPatchEnv.isBitOnly() && BuildExecutionGraphUtil.isOperatedOnStandBy(tobePatchedSystemInstance) ) ) {
        		graphAndLinksAndRoot =
                        BuildExecutionGraph.buildGraph(patches,
                                                       null,
                                                       checkPatchLoc,
                                                       executionPlan,
                                                       autoRbPlans,
                                                       rollbackExecutionPlan,
                                                       tobePatchedSystemInstance,
                                                       isAutoPatching,
                                                       false, true);
        		// Build the graph from root finder
                graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
                root = (GenericNode) graphAndLinksAndRoot[1];

                // A separate stack is used for listing, so the shared execution stack is not
                // touched.
                Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
                remainNodeStack.push(root);

            	if(!OPatchEnv.isReport()) {
            		OLogger.println(OLogger.getString(OPatchEnv.isStandBy() ? "OUI-68037" : "OUI-67965"));
                }

                textSteps = GraphExecution.getRemainSteps(graph, remainNodeStack);
        	} else {
	            // Multi-OMS without auto patching asks for confirmation before executing, except
	            // in report mode.
	            if( (!isAutoPatching) && (BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance)) && (!OPatchEnv.isReport()) && (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(OLogger.getString("OUI-67966")))) ) {
	            	OPatchAutoLogger.println("opatchauto stopped on user request.");
	                throw new ExitOPatchException("opatchauto stopped on user request.");
	            }

	            graphAndLinksAndRoot =
	                BuildExecutionGraph.buildGraph(patches,
	                                               null,
	                                               checkPatchLoc,
	                                               executionPlan,
	                                               autoRbPlans,
	                                               rollbackExecutionPlan,
	                                               tobePatchedSystemInstance,
	                                               isAutoPatching,
	                                               false, true);
	            OLogger.println("");

	            OPatchEnv.setSilent(isSilent);

	            // Outside report mode the upcoming states are printed and the user must agree;
	            // declining exits with an empty message.
	            if (!OPatchEnv.isReport()) {
	            	OPatchStateManagerFactory.getInstance().printFollowingStates(checkPatchLoc, patches, null, false);
		            if (!OPatchEnv.proceedWithOperationDefaultYes(new StringBuffer(""))) {
		                throw new ExitOPatchException("");
		            }
	            }

	            OPatchStateManagerFactory.getInstance().setCurrentState("Patch and deploy patch(es) binaries");

	            graph = (AdjacencyListGraph) graphAndLinksAndRoot[0];
	            root = (GenericNode) graphAndLinksAndRoot[1];

	            stack.push(root);
	            // In report mode the steps are also captured for the text output.
	            if(OPatchEnv.isReport()) {
	                textSteps = GraphExecution.getRemainSteps(graph, stack);
	            }
	            stack.push(root);

	            errorQueue = GraphExecution.executeGraphByOrderingLinks(graph, stack, true);

	            if( (errorQueue != null) && (errorQueue.size() != 0) ) {
	            	OLogger.println("");
	                String patchingPhase = OPatchEnv.getPatchApplicationState();
	                // Failed apply ids are listed only when the failure happened in the "patch"
	                // phase; each id is quoted, e.g. ids 1 and 2 give "1" "2" followed by a space.
	                if(patchingPhase.equals("patch")) {
	                    String[] failedApplyPatchIds = OPatchEnv.getFailedApplyPatchIds();
	                    StringBuffer failedApplyPatchIdsMsg = new StringBuffer("");
	                    for (int i=0; i<failedApplyPatchIds.length; i++) {
	                        failedApplyPatchIdsMsg.append("\"");
	                        failedApplyPatchIdsMsg.append(failedApplyPatchIds[i]);
	                        failedApplyPatchIdsMsg.append("\" ");
	                    }

	                    String msg = OLogger.getString("OUI-67971",new Object[] {failedApplyPatchIdsMsg.toString()});

	                    OLogger.println(msg);
	                    OPatchAutoLogger.println(msg);

	            		// If applying of system patch fails, restore the stack and
	            		// execute so these are moved to their correct states
	            		GraphExecution.restoreExecutedNode();

	            		// Home paths whose patches could not be restored are each listed with
	            		// their patch ids; if there are none, message OUI-67974 is printed
	            		// instead.
	            		Map failedRestorePatchIds = OPatchEnv.getFailedRestorePatchIds();
	            		Set keys = failedRestorePatchIds.keySet();

	            		if((keys != null) && (keys.size() != 0)) {
		            		Iterator it = keys.iterator();
			                StringBuffer failedRestorePatchIdsMsg = new StringBuffer();
		            		while (it.hasNext()) {
		                        String failedRestoreOracleHomePath = (String) it.next();
		                        List failedPatchIds = (ArrayList) failedRestorePatchIds.get(failedRestoreOracleHomePath);
		            			failedRestorePatchIdsMsg.append("Oracle home: ");failedRestorePatchIdsMsg.append(failedRestoreOracleHomePath);
		            			failedRestorePatchIdsMsg.append("\n");
		            			failedRestorePatchIdsMsg.append("Patch(es): ");
		            			Iterator idIt = failedPatchIds.iterator();
		            			while (idIt.hasNext()) {
		            				failedRestorePatchIdsMsg.append("");failedRestorePatchIdsMsg.append((String)idIt.next());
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

	       		    // The steps still to run are listed from a fresh stack holding the root, then
	       		    // the run stops.
	       		    Stack<GenericNode> remainNodeStack = new Stack<GenericNode>();
	       		    remainNodeStack.push(root);

	            	OLogger.println(OLogger.getString("OUI-68004"));
	                String remainSteps = GraphExecution.getRemainSteps(graph, remainNodeStack);
	                OLogger.println(remainSteps);

	                OPatchAutoLogger.println(OLogger.getString("OUI-68004"));
	                OPatchAutoLogger.println(remainSteps);

	                throw new RuntimeException("opatchauto failed to execute some of the OMS operations. Please refer log file(s) for details.");
	            }

	            // After a successful run on a multi-OMS system, patching steps for the remote
	            // nodes are generated from the apply plan.
	            if( BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) ) {
	            	OUSessionHelper.generatePatchingStepsWithExecutionPlanForRemoteNodes(executionPlan);
	            }

                // Even after a clean graph run, any patch left in the failure list makes the apply
                // count as failed.
                if (!OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
	                throw new RuntimeException("opatchauto failed to apply some of the System patch sub-patches. Please refer log file(s) for details.");
	            }
        	}
        } catch (ExitOPatchException e) {
            throw e;
        } catch (Exception e) {
            OLogger.printStackTrace(e);
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (Throwable throwable) {
            RuntimeException re = new RuntimeException(throwable.getMessage());
            re.setStackTrace(throwable.getStackTrace());
            OLogger.printStackTrace(re);
            throw re;
        } finally {
            // Runs on every exit from the try, including the early return. For every processed
            // home and each cooked patch id in it, the id is set on this session and that home is
            // cleaned up; IllegalAccessException is rethrown as RuntimeException.
            Map processedCookedPatchIds = OPatchEnv.getProcessedCookedPatchIds();
            Set keys = processedCookedPatchIds.keySet();

            if((keys != null) && (keys.size() != 0)) {
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    String processedOracleHomePath = (String) it.next();
                    List cookedPatchIds = (ArrayList) processedCookedPatchIds.get(processedOracleHomePath);
                    Iterator idIt = cookedPatchIds.iterator();
                    while (idIt.hasNext()) {
                        try {
                            OPatchUtilACL.setTimeStampedPatchID(this, (String) idIt.next());
                            OPatchSessionHelper.cleanupWithoutLog(processedOracleHomePath);
                        } catch (IllegalAccessException e) {
                            OLogger.printStackTrace(e);
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            // Records this home's log file for the OMS log map before all logs are copied to the
            // OMS core home.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchEnv.getOMSOHLogMap().add(checkPatchLoc, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();

            //
            // If only report is asked, print out why this all is failing and return.
            //
            if (OPatchEnv.isReport() && !OracleHomePatchMapUtil.isFailurePatchListEmpty()) {
            	throw new RuntimeException(OPatchStateManagerFactory.getInstance().getErrorMessage());
			}

            //
            // If there is a valid execution plan written HTML version of it
            if(executionPlan != null) {
                if(OPatchEnv.isReport() || BuildExecutionGraphUtil.isMultiOMS(tobePatchedSystemInstance) ||
                		OPatchEnv.isStandBy()) {
                    try {
                    	executionPlan = BuildExecutionGraphUtil.mergeAndModifyExecutionPlansForOplan(
                    			checkPatchLoc, tobePatchedSystemInstance, executionPlan, autoRbPlans, true, OPatchEnv.isStandBy());

                    	props.setProperty("Operation", "apply");
                    	OPlan.getInstance();
                    	props.setProperty("OPlanVersion", OPlan.getVersionInfo());
                    	OPlan.getInstance().getOPlanEnv().setProperties(props);
                    	OPlan.getInstance().setSystemInstance(tobePatchedSystemInstance);

                        // Written to logdir/html_output/execution.html; mkdir creates only that
                        // last directory. Failures here are logged and do not change the outcome.
                        StringBuffer htmlFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                        htmlFileLocation.append(File.separator);
                        htmlFileLocation.append("html_output");
                        File htmlDir = new File(htmlFileLocation.toString());
                        if (!htmlDir.exists()) {
                               htmlDir.mkdir();
                        }

                        htmlFileLocation.append(File.separator);
                        htmlFileLocation.append("execution.html");
                        if(!OPatchEnv.isReport()) {
                        	OLogger.println(OLogger.getString("OUI-68045"));
                        	OPatchAutoLogger.println(OLogger.getString("OUI-68045"));
                        }
                        else
                        	OPatchAutoLogger.println(OLogger.getString("OUI-68046"));

                        new ReadmeFactory().writePlanToHTML(new File(htmlFileLocation.toString()), executionPlan);
                        if(!OPatchEnv.isReport()) {
                        	OLogger.println("\nHTML output: " + htmlFileLocation.toString());
                        }
                        OPatchAutoLogger.println("\nHTML output: " + htmlFileLocation.toString());
                    } catch (Exception e) {
                        OLogger.printStackTrace(e);
                    }
                }
            }

            // The listed steps go to logdir/text_output/execution.txt; write failures are only
            // logged.
            if(textSteps != null) {
            	try {
                    StringBuffer txtFileLocation = new StringBuffer(NodeUtils.getAbsoluteLogDir());
                    txtFileLocation.append(File.separator);
                    txtFileLocation.append("text_output");
                    File txtDir = new File(txtFileLocation.toString());
                    if (!txtDir.exists()) {
                    	txtDir.mkdir();
                    }

                    txtFileLocation.append(File.separator);
                    txtFileLocation.append("execution.txt");
	            	FileWriter  fw  =  new  FileWriter(new File(txtFileLocation.toString()));
	            	fw.write(textSteps);
	            	fw.close();

            		if(!OPatchEnv.isReport()) {
            			OLogger.println("Text file output: " + txtFileLocation.toString());
                    }
            		OPatchAutoLogger.println("Text file output: " + txtFileLocation.toString());
            	} catch (Exception e) {
                	OLogger.printStackTrace(e);
            	}
            }
            // Silent and command-line modes are restored before the summary is printed to both the
            // console and the opatchauto log.
            OPatchEnv.setSilent(isSilent);
            // All done, normal or exception cases
            // opatch auto restore silent mode
            OLogger.setOPatchCmdLineMode(true);

            OLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
            OPatchAutoLogger.println(PatchingSummaryUtil.getPatchingSummaryMessage());
        }
    }

    public boolean helpPresent() {
        return true;
    }

    /**
     * Loads oms_apply_help.txt relative to this class's package and logs it at INFO, one newline
     * per line after a leading newline.
     */
    public void displayHelp() {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";

        helpFile = "oms_apply_help.txt";

        try {
            InputStream is = this.getClass().getResourceAsStream(helpFile);

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;

            while ((thisLine = br.readLine()) != null) {
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.log(OLogger.INFO, helpM.toString());
            br.close();
            is.close();
        } catch (Exception e) {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFile});
            OLogger.println(msg);
        }

    }
}
