/*
 * Selects execution plans from a list by one attribute of each plan's automation: most filters
 * hand a single enum constant to a shared matcher, while applyNswitchbacks excludes rollbacks and
 * first picks the head of a list. Results are new lists, so the input list is never changed.
 */
package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Filters of execution plans by their automation's operation, deployment type, sub type and
 * strategy. Each returns the matching plans in their order, so filters chain.
 */
public class ExeuctionPlanUtil
{
    /**
     * Keeps a plan when wanted equals any of its automation's operation, deployment type, sub type
     * or strategy, so one matcher serves all four kinds of constant. Wanted must not be null, and
     * each plan must have an automation, or a NullPointerException follows.
     */
    private static List<ExecutionPlan> filter(List<ExecutionPlan> plans, Object wanted)
    {
        List<ExecutionPlan> result = new ArrayList<ExecutionPlan>();
        for (ExecutionPlan plan : plans)
        {
            if (wanted.equals(plan.getAutomation().getOperation())
                    || wanted.equals(plan.getAutomation().getDeploymentType())
                    || wanted.equals(plan.getAutomation().getDeploymentSubType())
                    || wanted.equals(plan.getAutomation().getStrategy()))
            {
                result.add(plan);
            }
        }
        return result;
    }

    /**
     * The apply plans and the switchback plans.
     */
    public static List<ExecutionPlan> applyNswitchbacks(List<ExecutionPlan> plans)
    {
        List<ExecutionPlan> result = new ArrayList<ExecutionPlan>();
        for (ExecutionPlan plan : plans)
        {
            // Keeps every plan whose operation is not ROLLBACK, including one with a null
            // operation, since ROLLBACK.equals(null) is false.
            if (!Operation.ROLLBACK.equals(plan.getAutomation().getOperation()))
            {
                result.add(plan);
            }
        }
        return result;
    }

    public static List<ExecutionPlan> applys(List<ExecutionPlan> plans)
    {
        // Each filter passes one constant, e.g. Operation.APPLY, and inherits filter's rule that
        // any of the four fields may match.
        return filter(plans, Operation.APPLY);
    }

    public static List<ExecutionPlan> autos(List<ExecutionPlan> plans)
    {
        return filter(plans, Strategy.AUTO_PATCH);
    }

    public static List<ExecutionPlan> dclis(List<ExecutionPlan> plans)
    {
        return filter(plans, Strategy.DCLI);
    }

    /**
     * The first plan, or null when there is none.
     */
    public static ExecutionPlan first(List<ExecutionPlan> plans)
    {
        // A null list is treated like an empty one.
        return plans == null || plans.isEmpty() ? null : plans.get(0);
    }

    public static List<ExecutionPlan> inplaces(List<ExecutionPlan> plans)
    {
        return filter(plans, DeploymentType.IN_PLACE);
    }

    public static List<ExecutionPlan> manuals(List<ExecutionPlan> plans)
    {
        return filter(plans, Strategy.MANUAL);
    }

    /**
     * E.g. filters chain as nonrollings(outofplaces(plans)), giving the non-rolling out-of-place
     * plans in their input order.
     */
    public static List<ExecutionPlan> nonrollings(List<ExecutionPlan> plans)
    {
        return filter(plans, DeploymentSubType.NON_ROLLING_UPGRADE);
    }

    public static List<ExecutionPlan> outofplaces(List<ExecutionPlan> plans)
    {
        return filter(plans, DeploymentType.OUT_OF_PLACE);
    }

    public static List<ExecutionPlan> rollbacks(List<ExecutionPlan> plans)
    {
        return filter(plans, Operation.ROLLBACK);
    }

    public static List<ExecutionPlan> rollings(List<ExecutionPlan> plans)
    {
        return filter(plans, DeploymentSubType.ROLLING_UPGRADE);
    }

    public static List<ExecutionPlan> switchbacks(List<ExecutionPlan> plans)
    {
        return filter(plans, Operation.SWITCHBACK);
    }
}
