package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: registers a component with the management server.
 */
public class OPatchOMSRegisterAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element handed to the superclass.
     */
    public OPatchOMSRegisterAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
