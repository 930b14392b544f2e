/*
 * Holds one phase of an execution plan: built with its automation phase, kind, service status and
 * owning plan, then filled by adding to the step list that getExecutionStep returns. Only the
 * service status can change after construction.
 */
package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.ServiceStatus;

/**
 * One phase of a plan: the automation phase it comes from, its kind, the state services are in
 * while it runs, and its steps.
 */
public class ExecutionPhase
{
    private final PatchingPhase automationPatchingPhase;

    private final PhaseType phaseType;

    private ServiceStatus serviceStatus;

    /**
     * The constructor does not add the phase to this plan's phase list; callers do that.
     */
    private final ExecutionPlan executionPlan;

    /**
     * Starts empty and is never replaced, so steps added through the getter stay with this phase.
     */
    private final List<ExecutionStep> executionStep = new ArrayList<ExecutionStep>();

    public ExecutionPhase(PatchingPhase automationPatchingPhase, PhaseType phaseType,
                          ServiceStatus serviceStatus, ExecutionPlan executionPlan)
    {
        this.automationPatchingPhase = automationPatchingPhase;
        this.phaseType = phaseType;
        this.serviceStatus = serviceStatus;
        this.executionPlan = executionPlan;
    }

    public PatchingPhase getAutomationPatchingPhase()
    {
        return this.automationPatchingPhase;
    }

    public PhaseType getPhaseType()
    {
        return this.phaseType;
    }

    public ServiceStatus getServiceStatus()
    {
        return this.serviceStatus;
    }

    public void setServiceStatus(ServiceStatus serviceStatus)
    {
        this.serviceStatus = serviceStatus;
    }

    public ExecutionPlan getExecutionPlan()
    {
        return this.executionPlan;
    }

    /**
     * The live list of steps, in run order.
     */
    public List<ExecutionStep> getExecutionStep()
    {
        return this.executionStep;
    }

    /**
     * Declared in the order PRE_PATCH, PATCH, POST_PATCH, POST_PATCH_GI, POST_PATCH_RAC, which
     * fixes their ordinal values and compareTo order.
     */
    public static enum PhaseType
    {
        PRE_PATCH,
        PATCH,
        POST_PATCH,
        POST_PATCH_GI,
        POST_PATCH_RAC
    }
}
