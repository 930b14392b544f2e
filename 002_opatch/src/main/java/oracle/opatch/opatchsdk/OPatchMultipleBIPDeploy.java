package oracle.opatch.opatchsdk;

/**
 * Several BI Publisher deploys of a middleware patch to one BI home, run together.
 */
public class OPatchMultipleBIPDeploy extends OPatchFAAutomationAction
{
    private String bIHome;
    /**
     * Starts as an empty array, not null, so callers can loop without a null check.
     */
    private OPatchBIPDeployAction[] bIPDeployActions = new OPatchBIPDeployAction[0];

    public String getBIHome()
    {
        return bIHome;
    }

    public OPatchBIPDeployAction[] getBIPDeployActions()
    {
        return bIPDeployActions;
    }
}
