package oracle.opatch.opatchsdk.omsaction;

import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.opatchsdk.OPatchAutomationAction;

/**
 * A management server action of a patch: a life cycle step (stop, start) of the management server.
 */
public class OPatchOMSLifecycleAction extends OPatchAutomationAction
{
    /**
     * All state lives in the automation element handed to the superclass.
     */
    public OPatchOMSLifecycleAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
