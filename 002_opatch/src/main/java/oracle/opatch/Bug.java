package oracle.opatch;

/**
 * A bug fixed by a patch: its number and its description, as the patch inventory lists them.
 */
public class Bug
{
    private String bugID;
    private String desc;

    /**
     * Neither value is checked, so either may be null and is returned as given.
     */
    public Bug(String bugID, String desc)
    {
        this.bugID = bugID;
        this.desc = desc;
    }

    public String getBugID()
    {
        return bugID;
    }

    public String getDesc()
    {
        return desc;
    }
}
