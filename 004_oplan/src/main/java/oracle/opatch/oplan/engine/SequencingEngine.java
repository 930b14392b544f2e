/*
 * Turns an Automation description into an ExecutionPlan. getExecutionPlan creates one
 * ExecutionPhase for each automation phase present, then fills each one with steps built by
 * commands from the CommandFactory. Rolling phases go through expandRollingPhase, which groups
 * steps host by host, and the rest go through expandAutomationPhaseAllHosts, which keeps them in
 * action order. includeAction filters actions by whether the patch set holds patches for the
 * action's target type, and sortHosts picks a host order by product family.
 */
package oracle.opatch.oplan.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.db_crs.HAS;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandFactory;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.exec.api.Target;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.SystemModelUtils;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentMode;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.ServiceStatus;
import oracle.opatch.system.automation.jaxb.Strategy;

public class SequencingEngine {
    /**
     * The graph and the automation are set once at construction, so every command is built against
     * this same graph.
     */
    ConfigGraph configGraph;
    Automation automation;
    CommandFactory commandFactory;

    public SequencingEngine(ConfigGraph configGraph, Automation automation) {
        this.configGraph = configGraph;
        this.automation = automation;
        commandFactory = OPlan.getInstance().getCommandFactory();
    }

    /**
     * Steps are appended in action order, each action adding all of its steps across hosts at
     * once, with the strategy passed in.
     */
    public void expandAutomationPhaseAllHosts(PatchingPhase auto_phase, ExecutionPhase exec_phase, Strategy strategy) {
        for (ActionType action : AutomationHelper.getActions(auto_phase)) {
            if(!includeAction(action))
                continue;
            
            Command command = commandFactory.getCommand(action, strategy, auto_phase);
            exec_phase.getExecutionStep().addAll(command.getExecutionSteps(configGraph));
        }
    }

    /**
     * Groups steps by host instead of by action. Each action runs with Strategy.MANUAL, its steps
     * go into their host's bucket, and the buckets are emitted in sorted host order. Example:
     * actions A and B on hosts h1 and h2 give A@h1, B@h1, A@h2, B@h2.
     */
    public void expandRollingPhase(PatchingPhase auto_phase, ExecutionPhase exec_phase) {
        Map<Host, List<ExecutionStep>> steps = new HashMap<Host, List<ExecutionStep>>();
        List<Host> hostList = sortHosts(configGraph.getTargets(Host.class), auto_phase);
        for (Host host : hostList) {
            steps.put(host, new ArrayList<ExecutionStep>());
        }
        for (ActionType action : AutomationHelper.getActions(auto_phase)) {
            if(!includeAction(action))
                continue;
            Command command = commandFactory.getCommand(action, Strategy.MANUAL, auto_phase);
            List<ExecutionStep> allSteps = command.getExecutionSteps(configGraph);

            for (ExecutionStep step : allSteps) {
                // A step whose host is not among the graph's hosts has no bucket and is left out.
                if (steps.get(step.getHost()) != null) {
                    steps.get(step.getHost()).add(step);
                }
            }
        }
        for (Host host : hostList) {
            exec_phase.getExecutionStep().addAll(steps.get(host));
        }
    }


    public ExecutionPlan getExecutionPlan() {
        ExecutionPlan executionPlan = new ExecutionPlan(automation);
        List<PatchingPhase> automationPhases = new ArrayList<PatchingPhase>();
        Map<PatchingPhase, ExecutionPhase> exec_phases = new HashMap<PatchingPhase, ExecutionPhase>();
        
        //setup execution phases
        if (automation.getPrePatchApplication() != null) {
            // Fixed phases are listed as pre, patch, post, post GI, post RAC, then any generic
            // phases; this list sets both the order of expansion and the order of phases in the
            // plan. Patch and post RAC start DOWN, post GI starts LIMITED, and the rest start UP.
            automationPhases.add(automation.getPrePatchApplication());
            ExecutionPhase prePatchExecPhase = new ExecutionPhase(automation.getPrePatchApplication(),
                    ExecutionPhase.PhaseType.PRE_PATCH, ServiceStatus.UP, executionPlan);
            exec_phases.put(automation.getPrePatchApplication(), prePatchExecPhase);
        }
        if (automation.getPatchApplication() != null) {
            automationPhases.add(automation.getPatchApplication());
            ExecutionPhase patchExecPhase = new ExecutionPhase(automation.getPatchApplication(),
                    ExecutionPhase.PhaseType.PATCH, ServiceStatus.DOWN, executionPlan);
            exec_phases.put(automation.getPatchApplication(), patchExecPhase);
        }
        if (automation.getPostPatchApplication() != null) {
            automationPhases.add(automation.getPostPatchApplication());
            ExecutionPhase postPatchExecPhase = new ExecutionPhase(automation.getPostPatchApplication(),
                    ExecutionPhase.PhaseType.POST_PATCH, ServiceStatus.UP, executionPlan);
            exec_phases.put(automation.getPostPatchApplication(), postPatchExecPhase);
        }
        if (automation.getPostPatchGiApplication() != null) {
            automationPhases.add(automation.getPostPatchGiApplication());
            ExecutionPhase postPatchGiExecPhase = new ExecutionPhase(automation.getPostPatchGiApplication(),
                    ExecutionPhase.PhaseType.POST_PATCH_GI, ServiceStatus.LIMITED, executionPlan);
            exec_phases.put(automation.getPostPatchGiApplication(), postPatchGiExecPhase);
        }
        if (automation.getPostPatchRacApplication() != null) {
            automationPhases.add(automation.getPostPatchRacApplication());
            ExecutionPhase postPatchRacExecPhase = new ExecutionPhase(automation.getPostPatchRacApplication(),
                    ExecutionPhase.PhaseType.POST_PATCH_RAC, ServiceStatus.DOWN, executionPlan);
            exec_phases.put(automation.getPostPatchRacApplication(), postPatchRacExecPhase);
        }
        if (automation.getPhase() != null) {
            for (PatchingPhase aphase : automation.getPhase()) {
                automationPhases.add(aphase);
                // Generic phases carry no phase type and take their service status from the
                // automation phase itself.
                ExecutionPhase execPhase = new ExecutionPhase(aphase, null, aphase.getServiceStatus(), executionPlan);
                exec_phases.put(aphase, execPhase);
            }
        }
        
        // expand actions in phases
        DeploymentSubType deploymentSubType = automation.getDeploymentSubType();
        // A missing sub type counts as non-rolling, so only an explicit ROLLING_UPGRADE makes
        // phases without their own mode rolling.
        if (deploymentSubType == null) {
            deploymentSubType = DeploymentSubType.NON_ROLLING_UPGRADE;
        }
        Strategy strategy = automation.getStrategy();
        // The sub type, the deployment type and the operation are published to the environment
        // before any command is built.
        OPlan.getInstance().getOPlanEnv().setProperty("autoDeploymentSubType", deploymentSubType.toString());
        OPlan.getInstance().getOPlanEnv().setProperty("autoDeploymentType", String.valueOf(automation.getDeploymentType()));
        OPlan.getInstance().getOPlanEnv().setProperty("autoOperation", String.valueOf(automation.getOperation()));

        for (PatchingPhase phase : automationPhases) {
            DeploymentMode deploymentMode = phase.getDeploymentMode();
            // A phase's own deployment mode decides first; a phase whose mode is set to anything
            // but ROLLING is never rolling, whatever the sub type.
            if ((deploymentMode != null && deploymentMode == DeploymentMode.ROLLING)
                            ||
                (deploymentMode == null && deploymentSubType == DeploymentSubType.ROLLING_UPGRADE)) {
                ExecutionPhase exec_phase = exec_phases.get(phase);
                expandRollingPhase(phase, exec_phase);
                
                //change Rolling patch to Limited for Inplace patch forcefully
                if (DeploymentType.IN_PLACE.equals(
                      exec_phase.getExecutionPlan().getAutomation().getDeploymentType()) && 
                      ExecutionPhase.PhaseType.PATCH.equals(exec_phase.getPhaseType()) ) {
                	exec_phase.setServiceStatus(ServiceStatus.LIMITED);
                }
                
                // An out-of-place rolling patch phase keeps services up
                if (DeploymentType.OUT_OF_PLACE.equals(exec_phase.getExecutionPlan().getAutomation().getDeploymentType()) 
                		&& ExecutionPhase.PhaseType.PATCH.equals(exec_phase.getPhaseType()) ) {
                	exec_phase.setServiceStatus(ServiceStatus.UP);
                }
            }
            else {
                ExecutionPhase exec_phase = exec_phases.get(phase);
                // Non-rolling phases use the automation's strategy, while rolling phases always
                // use MANUAL.
                expandAutomationPhaseAllHosts(phase, exec_phase, strategy);
            }
        }

        for (PatchingPhase phase : automationPhases) {
            // A phase whose actions were all filtered out or produced no steps is left out of the
            // plan.
            if (exec_phases.get(phase).getExecutionStep().size() == 0) {
                continue;
            }
            executionPlan.getExecutionPhase().add(exec_phases.get(phase));
        }


        AbstractBaseTarget root = configGraph.getRootVertex();
        // The plan's apply target is named after the graph's root vertex.
        executionPlan.getApplyTarget().add(new Target(root.getDisplayName()));

        return executionPlan;
    }
    
    
    /**
     * An action tagged "do_not_skip" is always kept. Any other action is dropped only when both
     * checks fail. For example, an action whose stripe's target home has no patches and that has
     * no while-patching type is skipped. An action with no stripe at all is always kept.
     */
    private boolean includeAction(ActionType action){
        
        if("do_not_skip".equals(action.getTag()))
        {
            return true;
        }
        
        if( !hasPatchForTargetTypeFromStripe(action) && !hasPatchForTargetTypeFromWhilePatching(action)){
            return false;
        }
        
        return true;
    }
    
    /**
     * Passes when the action has no stripe. Otherwise the stripe's target home name goes through
     * the enum's valueOf, which throws for a name that is not a constant, and the check passes
     * only if patches exist for that target.
     */
    private boolean hasPatchForTargetTypeFromStripe(ActionType action){
        if(action.getStripe()!=null){
            if(OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(action.getStripe().getTargetHome())).isEmpty()){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Unlike the stripe check, this one fails when no while-patching type is given; it passes only
     * if patches exist for the mapped applicability target.
     */
    private boolean hasPatchForTargetTypeFromWhilePatching(ActionType action){
        if(action.getWhilePatching()!=null){
            if(!OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(getApplicabilityTarget(action.getWhilePatching())).isEmpty()){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Maps the model class for the type name: HAS and its subclasses map to crs, RACDatabase and
     * its subclasses map to rac, and anything else maps to null.
     */
    private ApplicabilityTarget.OPlanRecognizedApplicabilityTarget getApplicabilityTarget(String whilePatching){
        Class<? extends AbstractBaseTarget> type = SystemModelUtils.getClassForType(whilePatching);
        
        if(HAS.class.isAssignableFrom(type)){ return ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.crs; }
        if(RACDatabase.class.isAssignableFrom(type)){ return ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac; }
        
        return null;
    }
    
    /**
     * CRS hosts are ordered by node role, IDM hosts by type through a comparator that sorts the
     * given list in place, and hosts of any other family keep the graph's order.
     */
    private List<Host> sortHosts(List<Host> hostList, PatchingPhase auto_phase){
        ProductFamily productFamily = OPlan.getInstance().getProductDriverFactory().getProductFamily();
        if(productFamily.equals(ProductFamily.CRS))
            return CrsSequencingUtil.sortHosts( hostList, this.configGraph);
        
        if( productFamily.equals(ProductFamily.IDM))
            return IDMSequencingUtil.sortHosts(hostList, auto_phase);
        
        return hostList;
    }

}
