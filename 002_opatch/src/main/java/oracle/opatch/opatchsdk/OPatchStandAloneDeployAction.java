package oracle.opatch.opatchsdk;

/**
 * A deploy of a middleware patch that runs on its own, outside a patch session: the file and its
 * path relative to the patch.
 */
public class OPatchStandAloneDeployAction extends OPatchFAAutomationAction
{
    private String deployFileName;
    /**
     * The path is relative to the patch, not the home, so it is joined with the patch location.
     */
    private String relativeDeployFilePath;

    public String getDeployFileName()
    {
        return deployFileName;
    }

    public String getRelativeDeployFilePath()
    {
        return relativeDeployFilePath;
    }
}
