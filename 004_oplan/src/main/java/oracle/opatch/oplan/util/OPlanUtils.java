package oracle.opatch.oplan.util;

import model.SystemInstance;
import model.db_crs.HAS;

import oracle.opatch.system.automation.jaxb.Automation;

/**
 * Small helpers of the planner.
 */
public class OPlanUtils
{
    /**
     * One line naming the automation by its deployment type, sub type, operation and strategy.
     */
    public static String getAutomationInfo(Automation automation)
    {
        // Values are appended as they are, so a missing one shows as "null".
        StringBuffer sb = new StringBuffer("Automation: ");
        sb.append("deployment-type=").append(automation.getDeploymentType());
        sb.append(", deployment-sub-type=").append(automation.getDeploymentSubType());
        sb.append(", operation=").append(automation.getOperation());
        sb.append(", strategy=").append(automation.getStrategy());
        return sb.toString();
    }

    /**
     * A flex cluster is one whose nodes have roles: some cluster service of it runs on a leaf node.
     */
    public static boolean isFlexCluster(SystemInstance systemInstance)
    {
        // A null instance counts as not flex.
        if (systemInstance == null)
        {
            return false;
        }
        for (HAS has : systemInstance.getTargetsOfType(HAS.class))
        {
            // The comparison is exact and case-sensitive: a HAS with no role, or with "Leaf", does
            // not count.
            if ("leaf".equals(has.getNodeRole()))
            {
                return true;
            }
        }
        return false;
    }
}
