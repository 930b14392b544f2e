/* Stand-in for oracle.sysman.oii.oiii.OiiiCompInstallID of the installer's inventory library: the
   identity of an installed component (name, version, platforms, release level). Only the members this
   program calls. */
package oracle.sysman.oii.oiii;

import java.util.Vector;

public class OiiiCompInstallID
{
    private String name;
    private OiiiVersion version;
    private Vector platforms;
    private OiiiVersion baseVersion;
    private int installType;
    private int depth;
    private OiiiReleaseLevels releaseLevel;

    public OiiiCompInstallID(String name, OiiiVersion version, Vector platforms, OiiiVersion baseVersion,
                             int installType, int depth, OiiiReleaseLevels releaseLevel)
    {
        this.name = name;
        this.version = version;
        this.platforms = platforms;
        this.baseVersion = baseVersion;
        this.installType = installType;
        this.depth = depth;
        this.releaseLevel = releaseLevel;
    }
}
