package oracle.opatch;

/**
 * A target a patch is meant for: its type and version.
 */
public class TargetEntity
{
    /**
     * Nothing in this class assigns these fields; unset, both getters return null.
     */
    private String targetType;
    private String targetVersion;

    public String getTargetType()
    {
        return targetType;
    }

    public String getTargetVersion()
    {
        return targetVersion;
    }
}
