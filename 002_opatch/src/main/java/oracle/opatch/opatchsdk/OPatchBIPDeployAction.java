package oracle.opatch.opatchsdk;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * A BI Publisher deploy of a middleware patch: the report file, where it lies in the patch and
 * the BI home it goes to.
 */
public class OPatchBIPDeployAction extends OPatchFAAutomationAction
{
    private String bIHome;
    private String deployFileName;
    private String deployFilePath;

    /**
     * Only the element is taken here; home, file name and path stay null until they are assigned.
     */
    public OPatchBIPDeployAction(AutomationElement automationElement)
    {
        super(automationElement);
    }

    public String getBIHome()
    {
        return bIHome;
    }

    public String getDeployFileName()
    {
        return deployFileName;
    }

    public String getDeployFilePath()
    {
        return deployFilePath;
    }
}
