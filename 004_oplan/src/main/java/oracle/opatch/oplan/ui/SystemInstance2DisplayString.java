package oracle.opatch.oplan.ui;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.resource.OPlanBundle;

/**
 * The words a readme uses for the kind of a target ("Cluster", "Oracle Home" ...).
 */
public class SystemInstance2DisplayString
{
    /**
     * The message of this class keyed by the target's class name, or null when there is none.
     */
    public static String getDisplayString(AbstractBaseTarget abstractBaseTarget)
    {
        String key = abstractBaseTarget.getClass().getSimpleName();
        // Checked first so a kind without a message returns null, which lets the caller fall back
        // to the class name.
        if (!OPlanBundle.checkIfMessageExisted(SystemInstance2DisplayString.class, key))
        {
            return null;
        }
        return OPlanBundle.getMessage(SystemInstance2DisplayString.class, key);
    }
}
