package oracle.opatch;

/**
 * An optional component of a patch that the home does not have.
 */
public class PatchComponentMissing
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
