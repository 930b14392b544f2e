package oracle.opatch;

/**
 * A component of a patch that the home has at a higher version.
 */
public class PatchComponentHigherVersionFound extends PatchComponent
{
    public PatchComponentHigherVersionFound(String name, String version)
    {
        // The name serves as the ID too; required stays false.
        this.id = name;
        this.name = name;
        this.version = version;
    }
}
