package oracle.opatch.opatchsdk;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * An interview action of a patch: a value the patch asks for.
 */
public class OPatchInterviewAction extends OPatchAutomationAction
{
    /**
     * Adds nothing to OPatchAutomationAction; the type alone marks an interview.
     */
    public OPatchInterviewAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
