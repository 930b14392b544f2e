package oracle.opatch.opatchsdk;

import oracle.opatch.Bug;

/**
 * A bug fixed by a patch, as the SDK hands it out.
 */
public class OPatchBug
{
    private Bug bug;

    /**
     * The getters read the bug on each call, so a null bug fails there with NullPointerException.
     */
    public OPatchBug(Bug bug)
    {
        this.bug = bug;
    }

    /**
     * The number of the bug.
     */
    public String getBugID()
    {
        return bug.getBugID();
    }

    /**
     * The description of the bug.
     */
    public String getDesc()
    {
        return bug.getDesc();
    }
}
