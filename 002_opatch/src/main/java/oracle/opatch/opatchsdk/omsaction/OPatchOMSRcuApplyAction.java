package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: applies the patch's repository changes.
 */
public class OPatchOMSRcuApplyAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element handed to the superclass.
     */
    public OPatchOMSRcuApplyAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
