package oracle.opatch.opatchsdk;

import oracle.opatch.WLSPatch;

/**
 * A middleware server patch a patch needs first, as the SDK hands it out.
 */
public class OPatchWLSPrereqPatch
{
    private WLSPatch wlsPatch;

    /**
     * Holds the patch as given; null is accepted.
     */
    public OPatchWLSPrereqPatch(WLSPatch wlsPatch)
    {
        this.wlsPatch = wlsPatch;
    }
}
