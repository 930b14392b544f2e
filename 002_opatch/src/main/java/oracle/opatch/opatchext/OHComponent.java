package oracle.opatch.opatchext;

/**
 * A component of a home as the conflict check sees it: its name, version and whether it is
 * installed.
 */
public class OHComponent
{
    private String name;
    private String version;
    private boolean installed;

    /**
     * Stores the values as given; a null name or version is not rejected.
     */
    public OHComponent(String name, String version, boolean installed)
    {
        this.name = name;
        this.version = version;
        this.installed = installed;
    }
}
