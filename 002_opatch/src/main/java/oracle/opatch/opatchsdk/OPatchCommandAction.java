package oracle.opatch.opatchsdk;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * A command action of a patch: a command its automation runs.
 */
public class OPatchCommandAction extends OPatchAutomationAction
{
    /**
     * Adds nothing to OPatchAutomationAction; the type alone marks a command.
     */
    public OPatchCommandAction(AutomationElement automationElement)
    {
        super(automationElement);
    }
}
