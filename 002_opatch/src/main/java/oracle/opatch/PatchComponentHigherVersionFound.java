package oracle.opatch;

/**
 * An optional component of a patch that the home has at a higher version.
 */
public class PatchComponentHigherVersionFound
{
    private String name;
    private String version;

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }
}
