package oracle.opatch;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * A component installed in a home, as the home's inventory lists it.
 */
public class InstalledComponent
{
    private OiiiCompInstallID compInstallID;
    private String id;
    private String name;
    private String version;
    private String highestVersion;
    private boolean topLevel;

    /**
     * A component from its COMP entry of comps.xml: internal name, external name, version and
     * whether it is a top-level product.
     */
    public InstalledComponent(String id, String name, String version, boolean topLevel)
    {
        this.id = id;
        this.name = name;
        this.version = version;
        // Starts equal to version, and nothing in this class changes it afterwards.
        this.highestVersion = version;
        this.topLevel = topLevel;
        // Built once from the same version string used twice, an empty Vector and zeros.
        // getCompInstallID returns this same object every time.
        this.compInstallID = new OiiiCompInstallID(id, new OiiiVersion(version), new Vector(),
                new OiiiVersion(version), 0, 0, OiiiReleaseLevels.DefaultReleaseLevel());
    }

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

    public boolean isTopLevel()
    {
        return topLevel;
    }

    /**
     * "InstalledComponent: &lt;external name&gt; (&lt;internal name&gt;) &lt;version&gt;", the form the
     * inventory listings relabel as "Product" or "Top-level Product".
     */
    public String toString()
    {
        // LsInventorySession.appendProducts swaps the leading "InstalledComponent" for its own
        // label, so this prefix must stay as it is.
        StringBuffer buff = new StringBuffer("InstalledComponent: ");
        buff.append(name).append(" (").append(id).append(") ").append(version);
        return buff.toString();
    }
}
