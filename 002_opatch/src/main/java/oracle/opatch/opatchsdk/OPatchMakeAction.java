package oracle.opatch.opatchsdk;

import oracle.opatch.MakeAction;

/**
 * A make action of a patch, as the SDK hands it out.
 */
public class OPatchMakeAction extends OPatchAction
{
    private MakeAction makeAction;

    /**
     * Wraps the core make action; line number and home come from setters.
     */
    public OPatchMakeAction(MakeAction makeAction)
    {
        this.makeAction = makeAction;
    }
}
