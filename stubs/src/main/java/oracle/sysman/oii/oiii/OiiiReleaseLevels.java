/* Stand-in for oracle.sysman.oii.oiii.OiiiReleaseLevels of the installer's inventory library: the release
   level of a component. Only the members this program calls. */
package oracle.sysman.oii.oiii;

public class OiiiReleaseLevels
{
    private static final OiiiReleaseLevels DEFAULT_LEVEL = new OiiiReleaseLevels("Production");

    private String name;

    private OiiiReleaseLevels(String name)
    {
        this.name = name;
    }

    public static OiiiReleaseLevels DefaultReleaseLevel()
    {
        return DEFAULT_LEVEL;
    }

    public String toString()
    {
        return name;
    }
}
