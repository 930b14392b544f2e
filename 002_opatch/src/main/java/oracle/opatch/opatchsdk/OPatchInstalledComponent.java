package oracle.opatch.opatchsdk;

import oracle.opatch.InstalledComponent;

/**
 * A component installed in a home, as the SDK hands it out: its name and version.
 */
public class OPatchInstalledComponent
{
    private InstalledComponent installedComponent;

    public OPatchInstalledComponent(InstalledComponent installedComponent)
    {
        this.installedComponent = installedComponent;
    }

    public String getName()
    {
        // The name is the component's ID, so names compare as IDs do.
        return installedComponent.getID();
    }

    public String getVersion()
    {
        return installedComponent.getVersion();
    }
}
