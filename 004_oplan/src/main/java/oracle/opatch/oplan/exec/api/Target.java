package oracle.opatch.oplan.exec.api;

/**
 * A target a plan applies to, by its display name.
 */
public class Target
{
    private final String value;

    public Target(String value)
    {
        // The name is fixed once the target is made.
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }
}
