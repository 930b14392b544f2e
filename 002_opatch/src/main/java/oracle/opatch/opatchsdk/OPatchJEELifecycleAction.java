package oracle.opatch.opatchsdk;

/**
 * A life cycle step of a middleware patch on a Java EE target (application, server, cluster).
 */
public class OPatchJEELifecycleAction extends OPatchFAAutomationAction
{
    /**
     * The no-argument constructor leaves targetName null until it is assigned.
     */
    private String targetName;

    public String getTargetName()
    {
        return targetName;
    }
}
