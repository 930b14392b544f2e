package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.Automation;

/**
 * The plan built from one automation: its phases with their steps, and the targets it applies to.
 */
public class ExecutionPlan
{
    private final Automation automation;

    /**
     * The phase and target lists are never replaced; callers fill them through the getters.
     */
    private final List<ExecutionPhase> executionPhase = new ArrayList<ExecutionPhase>();

    private final List<Target> applyTarget = new ArrayList<Target>();

    public ExecutionPlan(Automation automation)
    {
        this.automation = automation;
    }

    public Automation getAutomation()
    {
        return this.automation;
    }

    /**
     * The live list of phases, in run order.
     */
    public List<ExecutionPhase> getExecutionPhase()
    {
        return this.executionPhase;
    }

    /**
     * The live list of targets the plan applies to.
     */
    public List<Target> getApplyTarget()
    {
        return this.applyTarget;
    }

    /**
     * The number of steps over all phases.
     */
    public int getAllStepsCount()
    {
        // Phases holding 3, 0 and 2 steps give 5; a plan without phases gives 0.
        int count = 0;
        for (ExecutionPhase phase : this.executionPhase)
        {
            count += phase.getExecutionStep().size();
        }
        return count;
    }
}
