package oracle.opatch;

/**
 * A component a patch upgrades: its name, the version it upgrades from and the one it upgrades
 * to, and whether it must be present in the home.
 */
public class UpdateComponent
{
    private String compName;
    private String fromVersion;
    private String toVersion;
    /**
     * This class never assigns these fields; unset, the getters return null and isRequired returns
     * false.
     */
    private boolean required;

    public String getCompName()
    {
        return compName;
    }

    public String getFromVersion()
    {
        return fromVersion;
    }

    public String getToVersion()
    {
        return toVersion;
    }

    public boolean isRequired()
    {
        return required;
    }
}
