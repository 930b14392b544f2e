package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: rolls back the patch's repository changes.
 */
public class OPatchOMSRcuRollbackAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element handed to the superclass.
     */
    public OPatchOMSRcuRollbackAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
