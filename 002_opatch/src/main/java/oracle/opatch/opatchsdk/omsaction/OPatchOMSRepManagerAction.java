package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: runs the repository manager.
 */
public class OPatchOMSRepManagerAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element given to the superclass.
     */
    public OPatchOMSRepManagerAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
