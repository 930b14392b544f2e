package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: deregisters a component from the management server.
 */
public class OPatchOMSDeRegisterAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element handed to the superclass.
     */
    public OPatchOMSDeRegisterAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
