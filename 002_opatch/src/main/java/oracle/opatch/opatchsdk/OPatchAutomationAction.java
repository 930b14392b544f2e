package oracle.opatch.opatchsdk;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * An automation action of a patch as the SDK hands it out, made from an element of the patch's
 * automation file; it runs before (pre action) or after the patch's files are put in place.
 */
public class OPatchAutomationAction
{
    /**
     * Not an OPatchAction, so it has no line number or home of its own.
     */
    private AutomationElement automationElement;

    public OPatchAutomationAction(AutomationElement automationElement)
    {
        this.automationElement = automationElement;
    }

    /**
     * A null element passed to the constructor fails here with NullPointerException.
     */
    public boolean isPreAction()
    {
        return automationElement.isPreAction();
    }
}
