/*
 * Runs a deploy session for the home at oracleHomePath as a fixed series of graph-driven phases.
 * It releases the inventory lock, loads automation data and executes an interview graph. Unless
 * only pre-deploy is requested, it then finds the home where patchID is applied and points
 * patchTop at that home's inventory/oneoffs/<patchID> directory. It takes the system instance from
 * ProductDriverWrapper, generates apply and rollback execution plans with OplanFacade, and runs a
 * deployment prerequisite graph. It then either emits patching steps for a multi-OMS instance or
 * builds and executes the full execution graph. Any phase that returns a non-empty queue stops the
 * session with a RuntimeException, and the finally block records logs and restores logging modes
 * on every exit.
 */
package oracle.opatch;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.opatchutil.OUSessionHelper;
import oracle.opatch.oplan.OplanFacade;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Session whose whole job is done in process; the constructor only forwards the name and read-only
 * flag to OPatchSession.
 */
public class OMSDeploySession extends OPatchSession
{
    protected OMSDeploySession(String sessionName, boolean readOnly)
    {
        super(sessionName, readOnly);
    }

    /**
     * Process the OPatch session
     */
    protected void process(String patchLocation, String patchID,
            String oracleHomePath) throws RuntimeException, Error
    {
        OLogger.debug("OMSDeploySession::process()");

        // Captured before any phase runs so the same value can be put back after the prerequisite
        // phase and again in the finally block.
        boolean silent = OPatchEnv.isSilent();
        try
        {
            OracleHomeInventory ohInv = OracleHomeInventory
                    .getSetOracleHomeInventory();
            if (ohInv != null)
            {
                // Releases the lock held on this home's inventory before any graph runs; skipped
                // when no inventory object has been set.
                ohInv.releaseOUILock(oracleHomePath);
            }

            Object[] obj = null;
            AdjacencyListGraph alg = null;
            GenericNode root = null;
            Queue<NodeExecuteVisitor> q = null;
            // One stack is shared by every graph run in this method, and each phase pushes its own
            // root onto it before executeGraphByOrderingLinks is called.
            Stack<GenericNode> s = new Stack<GenericNode>();
            // Stays empty in the normal path until it is replaced by the applied patch directory;
            // only the pre-deploy case fills it here.
            String patchTop = "";
            // Check for preDeploy feature
            if (OPatchEnv.isPreDeployOnly())
            {
                patchTop = OPatchEnv.getPatchTopLocation();
            }

            // In the normal path patchTop is still empty at this point; only the pre-deploy case
            // passes the patch top location for loading automation data.
            Automation automation = OPatchSessionHelper.loadAutomation(patchTop, true);

            // Each BuildExecutionGraph builder used here returns a two-element array with the
            // graph at index 0 and its root GenericNode at index 1.
            obj = BuildExecutionGraph.buildInterviewGraph(oracleHomePath, automation);
            alg = (AdjacencyListGraph) obj[0];
            root = (GenericNode) obj[1];
            s.push(root);

            // A non-null, non-empty returned queue counts as failure, so the session stops here
            // before product drivers are initialised or any plan is generated.
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, true);
            if (q != null && q.size() != 0)
            {
                OLogger.println("");
                throw new RuntimeException(
                        "OPatch failed to process the interview variables. Please refer log file(s) for details.");
            }

            OPatchSessionHelper.loadFMWRelatedLibFile();

            // Must run before ProductDriverWrapper.getSystemInstance is called further down.
            ProductDriverWrapper.init(oracleHomePath);

            if (!OPatchEnv.isPreDeployOnly())
            {
                // Maps each home path to a list of patch IDs for the given patchID; the first home
                // in key-set iteration order whose list contains patchID is chosen.
                HashMap<String, LinkedList<String>> m = OracleHomePatchMapUtil
                        .getRollbackPatchOHMap(oracleHomePath, patchID);
                String specifiedOracleHomePath = "";
                String oh;
                LinkedList<String> list;
                if (m.size() >= 1)
                {

                    StringBuffer buff = new StringBuffer();
                    Set homes = m.keySet();

                    Iterator<String> itr = homes.iterator();

                    while (itr != null && itr.hasNext())
                    {
                        oh = itr.next();
                        list = m.get(oh);
                        // Example: with {coreHome=[p1], pluginHome=[p2, p3]} and patchID p3, the
                        // loop stops at pluginHome and that path becomes specifiedOracleHomePath.
                        if (list.contains(patchID))
                        {
                            specifiedOracleHomePath = oh;
                            break;
                        }
                    }

                }

                // Still empty when the map has no entries or when no home's list contains patchID.
                if (specifiedOracleHomePath.equals(""))
                {
                    throw new RuntimeException(
                            "Specified patch is not applied to any of core/plugin home(s).");
                }

                // Example: home /h and patch 123 on a Unix file system give patchTop
                // /h/inventory/oneoffs/123, which the plans and the cooked log directory then use.
                StringBuffer patchTopLoc = new StringBuffer(
                        specifiedOracleHomePath);
                patchTopLoc.append(File.separator);
                patchTopLoc.append("inventory");
                patchTopLoc.append(File.separator);
                patchTopLoc.append("oneoffs");
                patchTopLoc.append(File.separator);
                patchTopLoc.append(patchID);
                patchTop = patchTopLoc.toString();
            } // end non predeploy phase

            // Computed only after patchTop is final, because the cooked log directory name is
            // derived from both the home and patchTop.
            String logFileLocation = OPatchEnv
                    .getLogFileLocation(oracleHomePath);
            String cookedPatchDir = NodeUtils
                    .getCookedTopLogDirectoryName(oracleHomePath,
                            patchTop);

            // Published through NodeUtils before any deployment graph is built.
            NodeUtils.setCoreOracleHome(oracleHomePath);
            NodeUtils.setLogFileLocation(logFileLocation);

            // Create a System Instance Object
            SystemInstance tobePatchedSystemInstance = null;
            ExecutionPlan executionPlan = null;
            ExecutionPlan rollbackExecutionPlan = null;

            OPatchSessionHelper.loadFMWRelatedLibFile();

            try
            {
                tobePatchedSystemInstance = ProductDriverWrapper
                        .getSystemInstance();
                OPatchUtilHelper.printGCDomainConfigurationGraph(
                        oracleHomePath, cookedPatchDir,
                        tobePatchedSystemInstance, true);
            } catch (Exception e)
            {
                // Any failure while getting the system instance or printing the configuration
                // graph is replaced by the OUI-67967 message, and the original exception is not
                // attached.
                String msg = OLogger.getString("OUI-67967");
                throw new RuntimeException(msg);
            }

            try
            {
                // Console output is off while the plans are generated; the finally clause turns it
                // back on even when generation fails.
                OLogger.disableConsoleOutput();
                Properties props = new Properties();
                props.setProperty("OracleHome", oracleHomePath);
                props.setProperty("ProductFamily", "oms");
                props.setProperty("BundlePatchLocation", patchTop);
                // Builds the apply plan from patchTop with default deployment type and subtype and
                // a manual strategy.
                OplanFacade oplanFacade = new OplanFacade(new File(patchTop),
                        tobePatchedSystemInstance, DeploymentType.DEFAULT,
                        DeploymentSubType.DEFAULT,
                        Operation.APPLY, Strategy.MANUAL, props);
                executionPlan = oplanFacade.generateExecutionPlan();

                // The same Properties object is reused, so the rollback facade sees OracleHome,
                // ProductFamily and BundlePatchLocation plus the added Operation entry.
                props.setProperty("Operation", "rollback");
                oplanFacade = new OplanFacade(new File(patchTop),
                        tobePatchedSystemInstance, DeploymentType.DEFAULT,
                        DeploymentSubType.DEFAULT,
                        Operation.ROLLBACK, Strategy.MANUAL, props);
                rollbackExecutionPlan = oplanFacade.generateExecutionPlan();
            } catch (Exception e)
            {
                // Failure of either plan is reported as the OUI-67968 message without the original
                // cause.
                String msg = OLogger.getString("OUI-67968");
                throw new RuntimeException(msg);
            } finally
            {
                OLogger.enableConsoleOutput();
            }

            // Deployment Prerequisite phase

            obj = BuildExecutionGraph.buildPreDeploymentPrereqGraph(null, null,
                    oracleHomePath, executionPlan,
                    tobePatchedSystemInstance, true, false, true);
            // The prerequisite graph is checked against the apply plan only, and its root is
            // pushed onto the shared stack.
            alg = (AdjacencyListGraph) obj[0];
            root = (GenericNode) obj[1];
            s.push(root);
            OLogger.debug("<-------Deployment Prerequisite Graph------->");
            OLogger.debug(alg.toString());
            q = GraphExecution.executeGraphByOrderingLinks(alg, s, false);
            // On failure each failing node's message is printed through printErrorNodesMessage
            // before the session is aborted.
            if (q != null && q.size() != 0)
            {
                OLogger.println("");
                OLogger.println("\nOPatch failed with following deployment prerequisites check:");
                GraphExecution.printErrorNodesMessage(q);
                OLogger.println("\nPlease fixed those problem(s) and run again.");
                throw new RuntimeException(
                        "OPatch failed in OMS patch deployment prerequisite checks. Please refer log file(s) for details.");
            }

            // Silent mode is restored before the main phase.
            OPatchEnv.setSilent(silent);
            // For a multi-OMS instance only the patching steps are generated from the apply plan,
            // and no execution graph is run here.
            if (BuildExecutionGraphUtil.isMultiOMS(
                    tobePatchedSystemInstance))
            {
                OLogger.info("OUI-67965");
                OUSessionHelper.generatePatchingStepsWithExecutionPlan(
                        executionPlan, null, true, false);
            } else
            {
                if (BuildExecutionGraphUtil.isMultiOMS(
                        tobePatchedSystemInstance)
                        && (
                        !OPatchEnv
                                .isReport()))
                {

                    if (!OPatchEnv.proceedWithOperationDefaultNo(new StringBuffer(OLogger.getString("OUI-67966"))))
                    {
                        throw new ExitOPatchException(
                                "OMSApplySession stopped apply on user request.");
                    }

                }
                // The main execution graph receives both the apply plan and the rollback plan
                // together with the system instance.
                obj = BuildExecutionGraph.buildGraph(null, null,
                        oracleHomePath,
                        executionPlan, null, rollbackExecutionPlan,
                        tobePatchedSystemInstance,
                        true, false, true);
                alg = (AdjacencyListGraph) obj[0];
                root = (GenericNode) obj[1];
                s.push(root);

                q = GraphExecution.executeGraphByOrderingLinks(
                        alg, s, true);
                // A non-empty queue means some OMS operation node failed, and the session is
                // aborted.
                if (q != null && q.size() != 0)
                {
                    OLogger.println("");
                    throw new RuntimeException(
                            "OPatch failed to execute some of the OMS operations. Please refer log file(s) for details.");
                }

                if (BuildExecutionGraphUtil.isMultiOMS(
                        tobePatchedSystemInstance))
                {
                    OUSessionHelper
                            .generatePatchingStepsWithExecutionPlanForRemoteNodes(
                                    executionPlan);
                }

            } // end of isMultiOMS

        } catch (ExitOPatchException e)
        {
            // Rethrown unchanged so a stop on user request keeps its own type and is not wrapped.
            throw e;
        } catch (Exception e)
        {
            // Other exceptions become a RuntimeException carrying the same message and stack
            // trace, but not the original as its cause.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        } catch (Throwable t)
        {
            // Errors and other throwables are converted the same way, so callers only ever see
            // RuntimeException or ExitOPatchException.
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        } finally
        {

            // Runs on success and failure alike: it records this home's log file in the OMS log
            // map, copies all logs to the core home, restores silent mode and turns command-line
            // logging mode on.
            String logFileLocation = OLogger.getLogFileLocation();
            OPatchEnv.getOMSOHLogMap()
                    .add(oracleHomePath, logFileLocation, "");
            NodeUtils.copyAllLogsToOMSCoreHome();
            OPatchEnv.setSilent(silent);
            OLogger.setOPatchCmdLineMode(true);
        }

    }
}
