package oracle.opatch.opatchext;

/**
 * A patch as the conflict check sees it: its ID, the bugs it fixes and the patches it overlays.
 */
public class Patch
{
    private String patchID;
    private String[] bugFixes;
    private String[] overlayPatches;

    /**
     * Keeps the arrays themselves, not copies, so later changes by the caller show through the
     * getters.
     */
    public Patch(String patchID, String[] bugFixes, String[] overlayPatches)
    {
        this.patchID = patchID;
        this.bugFixes = bugFixes;
        this.overlayPatches = overlayPatches;
    }

    public String[] getBugFixes()
    {
        return bugFixes;
    }

    public String[] getOverlayPatches()
    {
        return overlayPatches;
    }

    public String getPatchID()
    {
        return patchID;
    }
}
