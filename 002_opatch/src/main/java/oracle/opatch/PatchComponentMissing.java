package oracle.opatch;

/**
 * A component of a patch that the home does not have.
 */
public class PatchComponentMissing extends PatchComponent
{
    public PatchComponentMissing(String name, String version)
    {
        // The name serves as the ID too; required stays false.
        this.id = name;
        this.name = name;
        this.version = version;
    }
}
