package oracle.opatch.opatchsdk;

import oracle.opatch.opatchactions.hotpatchAction;

/**
 * An online (hot patch) action of a patch, as the SDK hands it out.
 */
public class OPatchOnlineAction extends OPatchAction
{
    private hotpatchAction hotpatchAction;

    /**
     * Wraps the core hot patch action; line number and home come from setters.
     */
    public OPatchOnlineAction(hotpatchAction hotpatchAction)
    {
        this.hotpatchAction = hotpatchAction;
    }
}
