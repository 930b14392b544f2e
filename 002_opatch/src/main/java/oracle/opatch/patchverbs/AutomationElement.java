package oracle.opatch.patchverbs;

/**
 * An element of a patch's automation file: one action of the patch's automation, run before
 * (pre action) or after the patch's files are put in place.
 */
public class AutomationElement
{
    private boolean preAction;

    public boolean isPreAction()
    {
        return preAction;
    }
}
