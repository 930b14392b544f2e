/*
 * Static helpers that turn automation plans (ExecutionPlan, built from ExecutionPhase and
 * ExecutionStep) into shell command text, and fold auto-rollback plans into one apply plan for OMS
 * patching. Several helpers read the OMSSystem entities of a SystemInstance to tell primary hosts
 * from standby hosts. State is shared through statics. patchIdsToBeRolledBack is set through its
 * setter and read by the prereq builders and isOmsRegisterPresented. getCommitStepCommandString
 * writes OracleHomePatchMapUtil.commitStepCommandString, and mergeAndModifyExecutionPlansForOplan
 * reads that field together with the modified-command lists in OracleHomePatchMapUtil. reset
 * clears that shared state before a new build.
 */
package oracle.opatch.nodeframework;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.oms.OMS;
import model.oms.OMSSystem;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchObject;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.NodeRestoreVisitor;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphEdge;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchutil.OUSessionHelper;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;

public class BuildExecutionGraphUtil
{
    /**
     * Starts true and changes only through setRollingModeCompatible. Being static, one value is
     * shared by every caller in the process.
     */
    private static boolean rollingModeCompatible = true;

    /**
     * Patch IDs for a rollback. The prereq builders and isOmsRegisterPresented iterate this array
     * without a null check, so it must be set before any rollback-mode call.
     */
    static String[] patchIdsToBeRolledBack;

    public static void setPatchIdsToBeRolledBack(String[] patchIdsToBeRolledBack)
    {
        // Stores the caller's array reference as is, so later changes to that array are seen by
        // every reader.
        BuildExecutionGraphUtil.patchIdsToBeRolledBack = patchIdsToBeRolledBack;
    }

    /**
     * Decides from the first OMSSystem entity only: true when it has more than one primary OMS.
     * For example, two primaries give true and one gives false. A null instance, a null entity
     * list or no OMSSystem entity all give false.
     */
    public static boolean isMultiOMS(SystemInstance instance)
    {
        if(null != instance && instance.getEntities() != null)
        {
            List<BaseClass> entities = instance.getEntities();
            for(BaseClass entity : entities)
            {
                if(entity instanceof OMSSystem)
                {
                    OMSSystem omsSystem = (OMSSystem)entity;
                    return omsSystem.getPrimaryOMSs().size() > 1;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * Tells whether a register action already has a matching deregister step in a PRE_PATCH phase
     * of the plan. Steps in other phases are never considered.
     */
    protected static boolean isDesiredDeregisterPresent(ExecutionPlan checkPlan, OmsRegister registerAction)
    {
        List<ExecutionPhase> phases = checkPlan.getExecutionPhase();
        boolean deregisterFound = false;
        String service = registerAction.getService();
        String registerFile = registerAction.getRegister();
        String pluginID = registerAction.getPluginId();
        for(ExecutionPhase phase : phases)
        {
            if(phase.getPhaseType().equals(ExecutionPhase.PhaseType.PRE_PATCH))
            {
                List<ExecutionStep> steps = phase.getExecutionStep();
                for(ExecutionStep step : steps)
                {
                    ActionType action = step.getAutomationAction();
                    if(action instanceof OmsDeregister)
                    {
                        OmsDeregister deregisterAction = (OmsDeregister)action;
                        String tempService = deregisterAction.getService();
                        String tempRegisterFile = deregisterAction.getRegister();
                        String tempPluginID = deregisterAction.getPluginId();
                        // Match rule: the same non-null service and register file, and plugin IDs
                        // that are either both null or both non-null and equal. A register with
                        // plugin "p1" matches a deregister with "p1" but not one with a null
                        // plugin. A null service on the register never matches, because
                        // equals(null) is false.
                        if(tempService != null && tempService.equals(service) && (tempRegisterFile != null)
                        && tempRegisterFile.equals(registerFile) && (pluginID != null || tempPluginID == null) && (pluginID == null || tempPluginID != null)
                        && (pluginID == null || tempPluginID == null || pluginID.equals(tempPluginID)))
                        {
                            deregisterFound = true;
                            // The break leaves only the step loop, so later phases are still
                            // scanned, but the flag is never cleared once set.
                            break;
                        }
                    }
                }
            }
        }
        return deregisterFound;
    }

    /**
     * Joins the command values one per line, and inserts a note paragraph just before any command
     * containing the password placeholder. For example, commands "a" and "b %EM_REPOS_PASSWORD%"
     * give "a\n", then the note ending in a blank line, then "b %EM_REPOS_PASSWORD%\n".
     */
    protected static String getExecutionStepCommandString(ExecutionStep step)
    {
        List<ExecutionStep.Command> commandList = step.getCommand();
        StringBuffer buff = new StringBuffer("");
        for(ExecutionStep.Command command : commandList)
        {
            if(command.getValue().contains("%EM_REPOS_PASSWORD%"))
            {
                buff.append("NOTE: Please replace %EM_REPOS_PASSWORD% with credential for OMS repository SYSMAN user.\n\n");
            }
            buff.append(command.getValue());
            buff.append("\n");
        }
        return buff.toString();
    }
    
    /**
     * Yields only the first command's value, with no trailing newline, or an empty string when the
     * step has no commands.
     */
    protected static String getExecutionStepExecCommand(ExecutionStep step)
    {
        List<ExecutionStep.Command> commandList = step.getCommand();
        StringBuffer buff = new StringBuffer("");
        for(Iterator iterator = commandList.iterator(); iterator.hasNext();) {
            ExecutionStep.Command command = (ExecutionStep.Command)iterator.next();
            buff.append(command.getValue());
            return buff.toString();
        }
        return buff.toString();
    }

    /**
     * Builds a line to run on another host. It creates the parent of the patch top, then uses scp
     * to pull the patch top from this host's address to the same path, so both hosts end up with
     * identical patch locations.
     */
    protected static String getCopyPatchExecutionStepCommandString()
    {
        StringBuffer copyPatchCommand = new StringBuffer();
        copyPatchCommand.append("NOTE: If your patch is in shared location for all the OMS instances, Please skip execution of this step.");
        copyPatchCommand.append("\n\nmkdir -p ");

        File patchTop = new File(OPatchEnv.getPatchTopLocation());
        copyPatchCommand.append(patchTop.getParent());
        copyPatchCommand.append(";scp -r ");
        copyPatchCommand.append(OUSessionHelper.getLocalHostAddress());
        copyPatchCommand.append(":");
        copyPatchCommand.append(OPatchEnv.getPatchTopLocation());
        copyPatchCommand.append(" ");
        copyPatchCommand.append(OPatchEnv.getPatchTopLocation());
        copyPatchCommand.append("\n");
        return copyPatchCommand.toString();
    }

    /**
     * Builds the checkApplicable command. Apply mode passes the patch top with -ph. Rollback mode
     * passes patchIdsToBeRolledBack with -id, joined by commas: {"11","22"} gives "-id 11,22".
     */
    public static String getPrereqExecutionStepCommandString(String oracleHomePath, boolean apply)
    {
        StringBuffer prereqCommand = new StringBuffer();
        prereqCommand.append(oracleHomePath);
        prereqCommand.append(File.separator);
        prereqCommand.append("OPatch");
        prereqCommand.append(File.separator);
        prereqCommand.append("opatchauto checkApplicable ");
        if(apply)
        {
            prereqCommand.append("-ph ");
            prereqCommand.append(OPatchEnv.getPatchTopLocation());
        }
        else
        {
            prereqCommand.append("-id ");
            for(int i = 0; i < patchIdsToBeRolledBack.length; i++)
            {
                prereqCommand.append(patchIdsToBeRolledBack[i]);
                // A comma goes only between items, never after the last one.
                if(i != patchIdsToBeRolledBack.length - 1)
                {
                    prereqCommand.append(",");
                }
            }
        }
        prereqCommand.append(" -oh ");
        prereqCommand.append(oracleHomePath);
        // On non-Windows hosts, the home's own oraInst.loc is passed as the inventory pointer and
        // the string ends in a newline. On Windows neither is appended.
        if(!OPatchEnv.isWindows())
        {
            prereqCommand.append(" -invPtrLoc ");
            prereqCommand.append(oracleHomePath);
            prereqCommand.append(File.separator);
            prereqCommand.append("oraInst.loc\n");
        }
        return prereqCommand.toString();
    }

    /**
     * Returns the patching step as separate shell commands: one echo per patch key, appending the
     * key to a list file in the core home; then opatch napply or nrollback reading that file
     * against oracleHomePath; then removal of the file. Two keys give four entries, and no keys
     * give just the opatch and rm entries.
     */
    protected static List<String> getPatchingStepCommands(String coreHomePath,
            String oracleHomePath, String[] patchKeys, boolean apply)
    {
        List<String> patchingStepCommands = new ArrayList();
        // Apply uses a file of patch locations read through -phBaseFile, and rollback uses a file
        // of IDs read through -idFile. One apply value picks both the file name and the flag, so
        // they always agree.
        String fileName = apply ? ".phBaseFile.txt" : ".idFile.txt";
        StringBuffer buff = new StringBuffer("");
        for(int i = 0; i < patchKeys.length; i++)
        {
            buff.append("echo ");
            buff.append(patchKeys[i]);
            buff.append(" >> ");
            buff.append(coreHomePath);
            buff.append(File.separator);
            buff.append(fileName);
            patchingStepCommands.add(buff.toString());
            // A fresh buffer for each key keeps every echo as its own list entry instead of
            // accumulating them.
            buff = new StringBuffer("");
        }
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append("OPatch");
        buff.append(File.separator);
        buff.append("opatch ");
        if(apply)
        {
            buff.append("napply -phBaseFile ");
        }
        else
        {
            buff.append("nrollback -idFile ");
        }
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append(fileName);
        if(!OPatchEnv.isWindows())
        {
            buff.append(" -invPtrLoc ");
            buff.append(coreHomePath);
            buff.append(File.separator);
            buff.append("oraInst.loc");
        }

        buff.append(" -oh ");
        buff.append(oracleHomePath);
        patchingStepCommands.add(buff.toString());
        // Each echo appends with >>, so removing the list file afterwards keeps its keys from
        // carrying over into the next run against the same core home.
        buff = new StringBuffer("");
        buff.append("rm ");
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append(fileName);
        patchingStepCommands.add(buff.toString());
        return patchingStepCommands;
    }

    /**
     * Produces the same commands as getPatchingStepCommands, joined into one display string with
     * blank lines between commands and a final newline. The two methods must change together if
     * the command format changes.
     */
    protected static String getPatchingStepCommandString(String coreHomePath,
            String oracleHomePath, String[] patchKeys, boolean apply)
    {
        StringBuffer buff = new StringBuffer("");
        String fileName = apply ? ".phBaseFile.txt" : ".idFile.txt";
        for(int i = 0; i < patchKeys.length; i++)
        {
            buff.append("echo ");
            buff.append(patchKeys[i]);
            buff.append(" >> ");
            buff.append(coreHomePath);
            buff.append(File.separator);
            buff.append(fileName);
            buff.append("\n\n");
        }
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append("OPatch");
        buff.append(File.separator);
        buff.append("opatch ");
        if(apply)
        {
            buff.append("napply -phBaseFile ");
        }
        else
        {
            buff.append("nrollback -idFile ");
        }
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append(fileName);
        if(!OPatchEnv.isWindows())
        {
            buff.append(" -invPtrLoc ");
            buff.append(coreHomePath);
            buff.append(File.separator);
            buff.append("oraInst.loc");
        }
        buff.append(" -oh ");
        buff.append(oracleHomePath);
        buff.append("\n\n");
        buff.append("rm ");
        buff.append(coreHomePath);
        buff.append(File.separator);
        buff.append(fileName);
        buff.append("\n");
        return buff.toString();
    }

    /**
     * Builds an opatchauto commit command for the first patch against coreHomePath, and publishes
     * it in OracleHomePatchMapUtil.commitStepCommandString as well as returning it. An empty array
     * publishes and returns an empty string.
     */
    protected static String getCommitStepCommandString(String coreHomePath,
            PatchObject[] patchObjects)
    {
        StringBuffer buff = new StringBuffer("");
        // Only the first patch object contributes a commit command.
        if(patchObjects.length > 0)
        {
            PatchObject po = patchObjects[0];
            buff.append(coreHomePath);
            buff.append(File.separator);
            buff.append("OPatch");
            buff.append(File.separator);
            buff.append("opatchauto commit -id ");
            buff.append(po.getPatchID());
            buff.append(" -oh ");
            buff.append(coreHomePath);
            if(!OPatchEnv.isWindows())
            {
                buff.append(" -invPtrLoc ");
                buff.append(coreHomePath);
                buff.append(File.separator);
                buff.append("oraInst.loc\n");
            }
        }

        // mergeAndModifyExecutionPlansForOplan copies this shared field into commit-automation
        // steps. This method must run before the merge, or those steps get an empty or earlier
        // command.
        OracleHomePatchMapUtil.commitStepCommandString = buff.toString();
        return buff.toString();
    }

    protected static boolean isRollingModeCompatible()
    {
        return rollingModeCompatible;
    }

    public static void setRollingModeCompatible(boolean in)
    {
        rollingModeCompatible = in;
    }

    /**
     * Searches the rollback plans in array order, then the apply plan, and returns the first
     * OmsLifecycleAction step of type "stop", or null if there is none. With two rollback plans, i
     * runs 0, 1, 2, and 2 selects applyPlan.
     */
    protected static ExecutionStep computeStopNode(ExecutionPlan autoRbPlans[], ExecutionPlan applyPlan)
    {
        for(int i = 0; i <= autoRbPlans.length; i++)
        {
            ExecutionPlan plan = null;
            if(i < autoRbPlans.length)
            {
                plan = autoRbPlans[i];
            }
            else
            {
                plan = applyPlan;
            }

            for(ExecutionPhase phase : plan.getExecutionPhase())
            {
                for(ExecutionStep step : phase.getExecutionStep())
                {
                	if(step.getAutomationAction() instanceof OmsLifecycleAction)
                    {
                        OmsLifecycleAction olcAction = (OmsLifecycleAction)step.getAutomationAction();
                        if(olcAction.getType().equals("stop"))
                            return step;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first OpatchAction step of type "all-prereqs" in the apply plan, scanning phases
     * and steps in order, or null if there is none.
     */
    protected static ExecutionStep computePrereqNode(ExecutionPlan applyPlan)
    {
        for(ExecutionPhase phase : applyPlan.getExecutionPhase())
        {
            for(ExecutionStep step : phase.getExecutionStep())
            {
            	if(step.getAutomationAction() instanceof OpatchAction)
                {
            		if(step.getAutomationAction().getType().equals("all-prereqs"))
            		{
            			return step;
            		}
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first CommandAction step of type "CopyGCPatch" in the apply plan, or null if
     * there is none.
     */
    protected static ExecutionStep computeCopyPatchNode(ExecutionPlan applyPlan)
    {
        for(ExecutionPhase phase : applyPlan.getExecutionPhase())
        {
            for(ExecutionStep step : phase.getExecutionStep())
            {
            	if(step.getAutomationAction() instanceof CommandAction)
                {
            		if(step.getAutomationAction().getType().equals("CopyGCPatch"))
            		{
            			return step;
            		}
                }
            }
        }
        return null;
    }


    /**
     * Mirrors computeStopNode in reverse: the apply plan is searched first, then the rollback
     * plans from last to first. The "start" step returned therefore comes from the latest plan
     * that has one. With two rollback plans, i runs 2 (applyPlan), 1, 0.
     */
    protected static ExecutionStep computeStartNode(ExecutionPlan autoRbPlans[], ExecutionPlan applyPlan)
    {
        for(int i = autoRbPlans.length; i >= 0; i--)
        {
            ExecutionPlan plan = null;
            if(i < autoRbPlans.length)
            {
                plan = autoRbPlans[i];
            }
            else
            {
                plan = applyPlan;
            }

            for(ExecutionPhase phase : plan.getExecutionPhase())
            {
                for(ExecutionStep step : phase.getExecutionStep())
                {
                	if(step.getAutomationAction() instanceof OmsLifecycleAction)
                    {
                        OmsLifecycleAction olcAction = (OmsLifecycleAction)step.getAutomationAction();
                        if(olcAction.getType().equals("start"))
                            return step;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the shared OracleHomePatchMapUtil maps and buffers and the processed-patch counter
     * before a new graph build. patchIdsToBeRolledBack and the rolling-mode flag are left as they
     * are.
     */
    public static void reset()
    {
        OracleHomePatchMapUtil.ohp = null;
        OracleHomePatchMapUtil.omsPatchMap = new HashMap();
        BuildExecutionGraph.processPatchCount = 0;
        OracleHomePatchMapUtil.patchAndDeploymentDetail = new StringBuffer("");
    }

    /**
     * Wraps GenericNode construction. The name, attributes and both visitors are passed straight
     * through.
     */
    protected static GraphVertex getNode(Attributes attr, NodeExecuteVisitor executeVisitor, NodeRestoreVisitor restoreVisitor, String name)
    {
        oracle.opatch.nodeframework.GenericNode node = new GenericNode(name, attr,
                executeVisitor, restoreVisitor);
        return node;
    }

    /**
     * The GenericEdge constructor takes the name before the attributes, the reverse of this
     * method's parameter order.
     */
    protected static GraphEdge getEdge(GraphVertex from, GraphVertex to, Attributes attr, String name)
    {
        oracle.opatch.nodeframework.GenericEdge edge = new GenericEdge(from,
                to, name, attr);
        return edge;
    }

    /**
     * True as soon as any OMSSystem entity has a non-empty standby list; entities with a null or
     * empty list are skipped. Unlike isMultiOMS, the instance and its entity list must be non-null
     * here.
     */
    public static boolean isStandByOMSConfigured(SystemInstance instance)
    {
        List<BaseClass> entities = instance.getEntities();
        for(BaseClass entity : entities)
        {
            if((entity instanceof OMSSystem))
            {
                OMSSystem omsSystem = (OMSSystem)entity;
                if((omsSystem.getStandByOMSs() == null) || (omsSystem.getStandByOMSs().size() <= 0))
                    continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the map's keys. A null map leaves an empty array, so the result is false.
     */
    public static boolean isOMSBounceDefined(Map<ExecutionPlan, String> planMap)
    {
        ExecutionPlan[] plans = new ExecutionPlan[0];
        if(planMap != null)
        {
        	plans = new ExecutionPlan[planMap.keySet().size()];
        	planMap.keySet().toArray(plans);
        }
        if(plans != null)
        {
            for(ExecutionPlan plan : plans)
            {
                if(isOMSBounceDefined(plan))
                    return true;
            }

        }
        return false;
    }


    /**
     * Any OmsLifecycleAction step counts, whatever its type, so a plan whose only lifecycle step
     * is "start" still reports a bounce. A null plan gives false.
     */
    public static boolean isOMSBounceDefined(ExecutionPlan plan)
    {
        if(plan != null)
        {
            for(ExecutionPhase phase : plan.getExecutionPhase())
            {
                for(ExecutionStep step : phase.getExecutionStep())
                {
                    if(step.getAutomationAction() instanceof OmsLifecycleAction)
                        return true;
                }

            }

        }
        return false;
    }

    /**
     * True if any plan in the array defines a bounce; a null array gives false.
     */
    public static boolean isOMSBounceDefined(ExecutionPlan[] plans)
    {
        if(plans != null)
        {
            for(ExecutionPlan plan : plans)
            {
                if(isOMSBounceDefined(plan))
                    return true;
            }
        }
        return false;
    }

    /**
     * Queries the EM repository over thin JDBC for 'pbs' rows: whether the other side's OMS is up.
     * Primary mode looks for a standby (non-GCDomain) row and standby mode for the primary's
     * GCDomain row; either must have status OMSUP. Any failure, including connect errors, is
     * rethrown unchecked.
     */
    public static boolean isOMSUp(String connectionString, String username, String password, boolean standby)
    {
        try
        {
            // Registering the driver with DriverManager lets the thin URL below resolve to it.
            DriverManager.registerDriver(new OracleDriver());
            // The caller's string is appended after the thin prefix as is, so it must already be
            // in a form the thin driver accepts, such as host:port/service.
            String jdbcConnStr = (new StringBuilder()).append("jdbc:oracle:thin:@").append(connectionString).toString();
            Connection conn = DriverManager.getConnection(jdbcConnStr, username, password);
            String sql = "select domain_name as value, server_name, host_name, status from EM_MTM_EM_INFO where application_type='pbs'";
            PreparedStatement stmt = conn.prepareStatement(sql);
            ResultSet rs = stmt.executeQuery();
            boolean up = false;
            String domainName;
            String status;
            do
            {
                // Running out of rows without a match returns false.
                if(!rs.next())
                    return up;
                String host = rs.getString("host_name");
                domainName = rs.getString("value");
                status = rs.getString("status");
            } while((!standby || !domainName.equals("GCDomain")) && (standby || domainName.equals("GCDomain")) || !status.equals("OMSUP"));
            up = true;
            return up;
        }
        catch(Exception e)
        {
        	// Callers see SQL and driver errors as an unchecked RuntimeException, with the
        	// original exception as its cause.
        	throw new RuntimeException(e);
        }
    }

    /**
     * True when the environment's standby flag agrees with where this host sits. A set flag with a
     * local standby OMS, or a clear flag with no local standby OMS, gives true; the two mismatched
     * combinations give false.
     */
    public static boolean isOperatedOnCorrectInstance(SystemInstance instance)
    {
        if((OPatchEnv.isStandBy() && isOperatedOnStandBy(instance)) || (!OPatchEnv.isStandBy() && !isOperatedOnStandBy(instance)))
        {
            return true;
        }
        return false;
    }

    /**
     * Checks, through OUSessionHelper.isLocalHost, whether any standby OMS's server listen address
     * refers to this host. Primary OMSs are never checked.
     */
    public static boolean isOperatedOnStandBy(SystemInstance instance)
    {
        List<BaseClass> entities = instance.getEntities();
        for(BaseClass entity : entities)
        {
            if((entity instanceof OMSSystem))
            {
                OMSSystem omsSystem = (OMSSystem)entity;
                if(omsSystem.getStandByOMSs() != null)
                {
                    for(OMS oms : omsSystem.getStandByOMSs())
                    {
                        if(OUSessionHelper.isLocalHost(oms.getEMplatform().getWLServer().getListenAddress()))
                            return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Unlike isOperatedOnStandBy, this compares the step host's name to each standby listen
     * address by exact string equality. A short name and a fully qualified name for the same host
     * therefore do not match.
     */
    public static boolean isStepForStandBy(SystemInstance instance, ExecutionStep step)
    {
        Host host = step.getHost();
        for(BaseClass entity : instance.getEntities())
        {
            if((entity instanceof OMSSystem))
            {
                OMSSystem omsSystem = (OMSSystem)entity;
                if(omsSystem.getStandByOMSs() != null)
                {
                    for(OMS oms : omsSystem.getStandByOMSs())
                    {
                        if(oms.getEMplatform().getWLServer().getListenAddress().equals(host.getHostName()))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps a step only for the side being patched: standby-host steps are dropped when patching
     * primaries, and all other steps are dropped when patching standby. On the standby side,
     * OmsRegister, OmsDeregister, RcuApply, RcuRollback and OmsRepManager steps are dropped as
     * well.
     */
    public static boolean isStepNeedToBeRemoved(SystemInstance instance, ExecutionStep step, boolean standby)
    {
        if(isStepForStandBy(instance, step) && !standby)
            return true;
        if(!isStepForStandBy(instance, step) && standby)
            return true;
        if(standby)
        {
            ActionType action = step.getAutomationAction();
            if((action instanceof OmsRegister) || (action instanceof OmsDeregister) || (action instanceof RcuApply) || (action instanceof RcuRollback) || (action instanceof OmsRepManager))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds numbered emctl instructions: every OMS on one side is stopped, then every OMS on the
     * other side is started. Each uses the bin directory under oracleHomePath and the local owner
     * of that path as the user. When operating on standby, standbys are stopped and primaries
     * started; otherwise the reverse.
     */
    public static String getRecommendedOperationWithStandBy(SystemInstance instance, String oracleHomePath, boolean operatedOnStandBy)
    {
        StringBuffer recommendedOperation = new StringBuffer("");
        List<BaseClass> entities = instance.getEntities();
        int stepNo = 1;
        List<OMS> omsToBeStopped = new ArrayList<OMS>();
        List<OMS> omsToBeStarted = new ArrayList<OMS>();
        String owner = OPatchSessionHelper.getFileOwner(oracleHomePath);
        // Each OMSSystem entity overwrites both lists, so the last one decides. With no OMSSystem
        // entity, both lists stay empty and the result is an empty string.
        for(Iterator iterator = entities.iterator(); iterator.hasNext();) {
            BaseClass entity = (BaseClass)iterator.next();
            if((entity instanceof OMSSystem))
            {
                OMSSystem omsSystem = (OMSSystem)entity;
                if(operatedOnStandBy)
                {
                    omsToBeStopped = omsSystem.getStandByOMSs();
                    omsToBeStarted = omsSystem.getPrimaryOMSs();
                    // The continue only skips the primary-side assignments below.
                    continue;
                    
                }
                omsToBeStopped = omsSystem.getPrimaryOMSs();
                omsToBeStarted = omsSystem.getStandByOMSs();
            }
        }

        for(Iterator iterator = omsToBeStopped.iterator(); iterator.hasNext();)
        {
            OMS oms = (OMS)iterator.next();
            recommendedOperation.append("\n");
            // stepNo is shared with the start loop, so numbering carries on. One primary and one
            // standby give "1." for the stop line and "2." for the start line, each beginning with
            // a newline.
            recommendedOperation.append(stepNo++);
            recommendedOperation.append(". Execute \"");
            recommendedOperation.append(oracleHomePath);
            recommendedOperation.append(File.separator);
            recommendedOperation.append("bin");
            recommendedOperation.append(File.separator);
            recommendedOperation.append("emctl ");
            recommendedOperation.append("stop oms");
            recommendedOperation.append("\" command on host \"");
            recommendedOperation.append(oms.getEMplatform().getWLServer().getListenAddress());
            recommendedOperation.append("\" as user \"");
            recommendedOperation.append(owner);
            recommendedOperation.append("\"");
        }

        Iterator iterator = omsToBeStarted.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            OMS oms = (OMS)iterator.next();
            recommendedOperation.append("\n");
            recommendedOperation.append(stepNo++);
            recommendedOperation.append(". Execute \"");
            recommendedOperation.append(oracleHomePath);
            recommendedOperation.append(File.separator);
            recommendedOperation.append("bin");
            recommendedOperation.append(File.separator);
            recommendedOperation.append("emctl ");
            recommendedOperation.append("start oms");
            recommendedOperation.append("\" command on host \"");
            recommendedOperation.append(oms.getEMplatform().getWLServer().getListenAddress());
            recommendedOperation.append("\" as user \"");
            recommendedOperation.append(owner);
            recommendedOperation.append("\"");
        } while(true);
        return recommendedOperation.toString();
    }

    /**
     * Folds the auto-rollback plans into the apply plan and rewrites step commands, changing steps
     * and phases in place, so the passed plans are altered as well. The returned plan is applyPlan
     * itself. Map keys are the rollback plans; each value selects that plan's commands in
     * OracleHomePatchMapUtil.modifiedPatchingStepCommandsForAutoRollback.
     */
    public static ExecutionPlan mergeAndModifyExecutionPlansForOplan(String oracleHomePath,
            SystemInstance instance, ExecutionPlan applyPlan,
            Map<ExecutionPlan, String> autoRbPlansMap, boolean apply, boolean standby)
    {
        List<ExecutionPlan> autoRbPlans = new ArrayList<ExecutionPlan>();
        if(autoRbPlansMap != null)
        {
        	autoRbPlans = new ArrayList<ExecutionPlan>(autoRbPlansMap.keySet());
        }
        List<ExecutionStep> stepForRemove = new ArrayList();
        List<ExecutionStep> omsStopStepList = new ArrayList();
        List<ExecutionStep> omsStartStepList = new ArrayList();
        List<ExecutionStep> commitStepList = new ArrayList();
        boolean stopAdded = false;
        boolean startAdded = false;

        // Prefixes the password-placeholder note to register, deregister and repository-manager
        // commands in every rollback plan. Here the breaks are <br> tags, not the newlines used by
        // getExecutionStepCommandString.
        if(autoRbPlans != null && autoRbPlans.size() >0)
        {
        	 for(ExecutionPlan plan :  autoRbPlans)
        	 {
        		 for(ExecutionPhase phase : plan.getExecutionPhase())
            	 {
                     for(ExecutionStep step : phase.getExecutionStep())
                     {
                         ActionType action = step.getAutomationAction();
                         if(action instanceof OmsRegister || action instanceof OmsDeregister || action instanceof OmsRepManager)
                         {
                             for(oracle.opatch.oplan.exec.api.ExecutionStep.Command command : step.getCommand())
                             {
                                 if(command.getValue().contains("%EM_REPOS_PASSWORD%"))
                                     command.setValue((new StringBuilder()).append("NOTE: Please replace %EM_REPOS_PASSWORD% with credential for OMS repository SYSMAN user.<br><br>").append(command.getValue()).toString());
                             }

                         }
                      }
            	 }
        	 }
        }


        // Adds the same note to the matching commands of the apply plan.
        for(ExecutionPhase phase : applyPlan.getExecutionPhase())
        {
            for(ExecutionStep step : phase.getExecutionStep())
            {
                ActionType action = step.getAutomationAction();
                if(action instanceof OmsRegister || action instanceof OmsDeregister || action instanceof OmsRepManager)
                {
                    for(oracle.opatch.oplan.exec.api.ExecutionStep.Command command : step.getCommand())
                    {
                        if(command.getValue().contains("%EM_REPOS_PASSWORD%"))
                            command.setValue((new StringBuilder()).append("NOTE: Please replace %EM_REPOS_PASSWORD% with credential for OMS repository SYSMAN user.<br><br>").append(command.getValue()).toString());
                    }

                }
            }

        }

        // Example: rollback plan R has PRE_PATCH [prereq, stop], PATCH [rollback], POST_PATCH
        // [start]; apply plan A has PRE_PATCH [prereq, stop], PATCH [napply], POST_PATCH [start,
        // commit]. This pass empties R's PRE_PATCH and POST_PATCH, keeps R's stop and start, drops
        // A's stop and start, and takes A's commit out. The next pass yields A: PRE_PATCH [prereq,
        // R.stop], PATCH [R.rollback, napply], POST_PATCH [R.start, commit].
        if(apply && (autoRbPlans != null && autoRbPlans.size() >0))
        {
        	// An index equal to the list size selects applyPlan, so every rollback plan is
        	// processed first and its stop and start steps are the ones collected.
        	for(int i = 0; i <= autoRbPlans.size(); i++)
        	{
        		ExecutionPlan plan = null;
        		if(i < autoRbPlans.size())
        		{
        			plan = autoRbPlans.get(i);
        		}
        		else
        		{
        			plan = applyPlan;
        		}
        		for(ExecutionPhase phase : plan.getExecutionPhase())
                {
        			List<ExecutionStep> stepsToBeDeleted = new ArrayList();
        			for(ExecutionStep step : phase.getExecutionStep())
                    {
        				if(isStepNeedToBeRemoved(instance, step, standby))
                        {
                            stepForRemove.add(step);
                        }

        				ActionType action = step.getAutomationAction();
        				// Only the apply plan keeps its all-prereqs step; prereq steps from
        				// rollback plans are dropped, so checkApplicable appears once.
        				if((action instanceof OpatchAction) && action.getType().equals("all-prereqs") && (i < autoRbPlans.size()))
        				{
        					stepsToBeDeleted.add(step);
        				}

        				// A rollback step's commands are replaced with the list precomputed for
        				// this plan's map value.
        				if((action instanceof OpatchAction) && action.getType().equals("rollback") && (i < autoRbPlans.size()))
        				{
        					step.getCommand().clear();
                            for(String newCommand : OracleHomePatchMapUtil.modifiedPatchingStepCommandsForAutoRollback.get(autoRbPlansMap.get(plan)))
                            {
                            	step.getCommand().add(new ExecutionStep.Command(newCommand));
                            }
        				}


        				// Every stop step is taken out of its phase, but only those in the first
        				// phase that has any are kept for re-insertion. stopAdded is set only
        				// after that phase ends, so later stop steps are discarded. The start rule
        				// below works the same way.
        				if((action instanceof OmsLifecycleAction) && action.getType().equals("stop"))
        				{
        					stepsToBeDeleted.add(step);
        					if(!stopAdded)
        					{
        						omsStopStepList.add(step);
        					}
        				}
        				if((action instanceof OmsLifecycleAction) && action.getType().equals("start"))
        				{
        					stepsToBeDeleted.add(step);
        					if(!startAdded)
        					{
        						omsStartStepList.add(step);
        					}
        				}
        				// Each commit step gets the shared commit command and is moved to the end
        				// of the apply plan's POST_PATCH phase.
        				if((action instanceof OpatchAction) && action.getType().equals("commit-automation"))
        				{
        					step.getCommand().clear();
        					step.getCommand().add(new ExecutionStep.Command(OracleHomePatchMapUtil.commitStepCommandString));
        					stepsToBeDeleted.add(step);
        					commitStepList.add(step);
        				}


                    }
        			// Removal waits until the step loop has finished, because changing the list
        			// during the for-each would throw ConcurrentModificationException.
        			for(ExecutionStep stepToBeDeleted : stepsToBeDeleted)
                    {
                        if(phase.getExecutionStep().contains(stepToBeDeleted))
                            phase.getExecutionStep().remove(stepToBeDeleted);
                    }

        			if(omsStopStepList.size() > 0)
                    {
                        stopAdded = true;
                    }
                    if(omsStartStepList.size() > 0)
                    {
                        startAdded = true;
                    }
                }
        	}

        }

        if(applyPlan != null)
        {
        	for(ExecutionPhase phase : applyPlan.getExecutionPhase())
            {
                for(ExecutionStep step : phase.getExecutionStep())
                {
                	 if(isStepNeedToBeRemoved(instance, step, standby))
                     {
                         stepForRemove.add(step);
                     }

                    ActionType action = step.getAutomationAction();
                    // For the copy step, Windows gets only a download instruction; other platforms
                    // get a mkdir plus scp line that pulls the patch top from this host to the
                    // same path.
                    if(action instanceof CommandAction && action.getType().equals("CopyGCPatch"))
                    {
                        step.getCommand().clear();
                        StringBuffer copyPatchCommand = new StringBuffer();
                        copyPatchCommand.append("NOTE: If your patch is in shared location for all the OMS instances, Please skip execution of this step.");
                        if(OPatchEnv.isWindows())
                        {
                            copyPatchCommand.append("\nPlease download the patch to this host at the location: " + OPatchEnv.getPatchTopLocation());
                            step.getCommand().add(new ExecutionStep.Command(copyPatchCommand.toString()));
                        }
                        else
                        {
                            copyPatchCommand.append("<br><br>mkdir -p ");
                            File patchTop = new File(OPatchEnv.getPatchTopLocation());
                            copyPatchCommand.append(patchTop.getParent());
                            copyPatchCommand.append(";scp -r ");
                            copyPatchCommand.append(OUSessionHelper.getLocalHostAddress());
                            copyPatchCommand.append(":");
                            copyPatchCommand.append(OPatchEnv.getPatchTopLocation());
                            copyPatchCommand.append(" ");
                            copyPatchCommand.append(OPatchEnv.getPatchTopLocation());
                            step.getCommand().add(new ExecutionStep.Command(copyPatchCommand.toString()));
                        }
                    }

                    if(action instanceof OpatchAction)
                    {
                        // Rebuilds checkApplicable with -ph and the patch top for apply, or -id
                        // with comma-joined patchIdsToBeRolledBack for rollback. In this branch
                        // -invPtrLoc is appended on every platform.
                        if(action.getType().equals("all-prereqs"))
                        {
                            step.getCommand().clear();
                            StringBuffer prereqCommand = new StringBuffer();
                            prereqCommand.append(oracleHomePath);
                            prereqCommand.append(File.separator);
                            prereqCommand.append("OPatch");
                            prereqCommand.append(File.separator);
                            prereqCommand.append("opatchauto checkApplicable ");
                            if(apply)
                            {
                                prereqCommand.append("-ph ");
                                prereqCommand.append(OPatchEnv.getPatchTopLocation());
                            }
                            else
                            {
                                prereqCommand.append("-id ");
                                for(int i = 0; i < patchIdsToBeRolledBack.length; i++)
                                {
                                    prereqCommand.append(patchIdsToBeRolledBack[i]);
                                    if(i != patchIdsToBeRolledBack.length - 1)
                                        prereqCommand.append(",");
                                }

                            }
                            prereqCommand.append(" -oh ");
                            prereqCommand.append(oracleHomePath);
                            prereqCommand.append(" -invPtrLoc ");
                            prereqCommand.append(oracleHomePath);
                            prereqCommand.append(File.separator);
                            prereqCommand.append("oraInst.loc");
                            step.getCommand().add(new ExecutionStep.Command(prereqCommand.toString()));
                        }
                        else if(action.getType().equals("commit-automation"))
                        {
                            step.getCommand().clear();
                            step.getCommand().add(new ExecutionStep.Command(OracleHomePatchMapUtil.commitStepCommandString));
                        }
                        else
                        {
                        	step.getCommand().clear();
                            for(String newCommand : OracleHomePatchMapUtil.modifiedPatchingStepCommands)
                            {
                            	step.getCommand().add(new ExecutionStep.Command(newCommand));
                            }
                        }
                    }
                }

                if(apply && (autoRbPlans!= null && autoRbPlans.size() > 0))
                {
                	// Collected stop steps go at the end of PRE_PATCH, after the apply plan's own
                	// pre-patch steps.
                	if(phase.getPhaseType() == ExecutionPhase.PhaseType.PRE_PATCH && omsStopStepList.size() >0)
                    {
                        phase.getExecutionStep().addAll(omsStopStepList);
                    }
                    // PATCH becomes every remaining step of every rollback plan, across all their
                    // phases and in key-list order, followed by the apply plan's own patch steps,
                    // so rollbacks run before the new patch. The combined list is built first and
                    // then swapped in.
                    if(phase.getPhaseType() == ExecutionPhase.PhaseType.PATCH)
                    {
                        List<ExecutionStep> patchingStepList = new ArrayList();
                        for(ExecutionPlan autoRbPlan : autoRbPlans)
                        {
                            for(ExecutionPhase autoRbPhase : autoRbPlan.getExecutionPhase())
                            {
                                for(ExecutionStep autoRbStep : autoRbPhase.getExecutionStep())
                                {
                                    patchingStepList.add(autoRbStep);
                                }

                            }

                        }

                        for(ExecutionStep patchingStep : phase.getExecutionStep())
                        {
                            patchingStepList.add(patchingStep);
                        }

                        phase.getExecutionStep().clear();
                        phase.getExecutionStep().addAll(patchingStepList);
                    }
                    // Start steps and then commit steps close POST_PATCH, so the OMS is started
                    // before the commit runs.
                    if(phase.getPhaseType() == ExecutionPhase.PhaseType.POST_PATCH)
                    {
                        if(omsStartStepList.size() > 0)
                        {
                            phase.getExecutionStep().addAll(omsStartStepList);
                        }
                        if(commitStepList.size() > 0)
                        {
                            phase.getExecutionStep().addAll(commitStepList);
                        }
                    }
                }
                // Removal is done per phase after merging, so wrong-side steps brought in from
                // rollback plans are removed as well.
                for(ExecutionStep step : stepForRemove)
                {
                    if(phase.getExecutionStep().contains(step))
                        phase.getExecutionStep().remove(step);
                }

            }
        }
        return applyPlan;
    }

    /**
     * Tells whether the register file has a backed-up copy in the rollback area of a patch being
     * rolled back. The method returns true when the canonical path cannot be resolved. It returns
     * false when no listed patch yields an existing backup, or when a lookup throws.
     */
    protected static boolean isOmsRegisterPresented(String oracleHomePath, String registerFilePath)
    {
        File registerFile = new File(registerFilePath);
        String absoluteFilePath = registerFile.getAbsolutePath();
        try
        {
            absoluteFilePath = registerFile.getCanonicalPath();
        }
        catch(Exception exception)
        {
            return true;
        }
        String oracleHomes[] = ProductDriverWrapper.getAllPlatformAndPluginHomes(oracleHomePath);
        String oracleHome = "";
        for(String singleOracleHome : oracleHomes)
        {
            // Containment is a plain substring test and the first hit wins, so the order of homes
            // decides when one home path contains another.
            if(absoluteFilePath.contains(singleOracleHome))
            {
                oracleHome = singleOracleHome;
                break;
            }
        }
        for(String id : patchIdsToBeRolledBack)
        {
            OPatchContext context = null;
            try
            {
                context = OPatchContext.getInstance(oracleHome, OPatchEnv.getGlobalInvPtrLoc());
                OPatchPatch patch = context.getInstalledActivePatch(id);
                if(null == patch)
                    continue;
                String cookedPatchId = patch.getCookedPatchID();
                String backupLocation = OPatchEnv.getRollbackDirectoryPath(oracleHome, cookedPatchId);
                // For example, home "/u01/oh" and file "/u01/oh/sysman/x.xml" give
                // "/sysman/x.xml", which is appended to the patch's rollback directory after a
                // separator.
                String relativePath = absoluteFilePath.replace(oracleHome, "");
                StringBuffer backupFileLocation = new StringBuffer(backupLocation);
                backupFileLocation.append(File.separator);
                backupFileLocation.append(relativePath);
                File backupFile = new File(backupFileLocation.toString());
                // Patches that are not installed, or that have no backup of this file, move on to
                // the next ID.
                if(!backupFile.exists())
                    continue;
                boolean flag = true;
                return flag;
            }
            catch(Exception ex)
            {
                boolean flag1 = false;
                return flag1;
            }
            finally
            {
                // The context reference is released after each ID, whether the lookup returned,
                // continued or threw.
                try
                {
                	OPatchContext.destroyContextReference();
                }
                catch(Exception ex1)
                {
                    return false;
                }
            }
        }
        return false;
    }
}
