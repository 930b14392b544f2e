package oracle.opatch;

/**
 * A platform a patch applies to: its OUI platform ID and its description.
 */
public class Platform
{
    private String id;
    private String desc;

    public Platform(String id, String desc)
    {
        this.id = id;
        this.desc = desc;
    }

    public String getDesc()
    {
        return desc;
    }

    /**
     * Platform checks compare this ID by exact string equality.
     */
    public String getID()
    {
        return id;
    }
}
