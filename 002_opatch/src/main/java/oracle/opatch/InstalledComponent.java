package oracle.opatch;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * A component installed in a home, as the home's inventory lists it.
 */
public class InstalledComponent
{
    private OiiiCompInstallID compInstallID;
    private String id;
    private String version;
    private String highestVersion;

    public OiiiCompInstallID getCompInstallID()
    {
        return compInstallID;
    }

    public String getHighestVersion()
    {
        return highestVersion;
    }

    public String getID()
    {
        return id;
    }

    public String getVersion()
    {
        return version;
    }
}
