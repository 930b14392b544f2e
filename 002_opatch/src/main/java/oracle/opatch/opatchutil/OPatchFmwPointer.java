package oracle.opatch.opatchutil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchfafmw.FmwHelper;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * The util commands of a middleware home: the domains and Oracle homes of the middleware home,
 * and the checks of the patches against the home.
 */
public class OPatchFmwPointer
{

    /**
     * Whether the -ph patches apply to the home; a patch that does not fails the command.
     */
    public static void checkApplicable(String oracleHomePath)
    {
        check("checkApplicable", PQSession.checkApplicable(oracleHomePath));
    }

    /**
     * Whether the -id patches are installed in the home; one that is not fails the command.
     */
    public static void checkInstalledOneOffs(String oracleHomePath)
    {
        check("checkInstalledOneOffs", PQSession.checkInstalledOneOffs(oracleHomePath));
    }

    /**
     * The Oracle homes of the central inventory that lie in the middleware home.
     *
     * @param mwHome the middleware home
     * @param print whether to print each home found
     * @param oracleHomePath the home whose central inventory lists the homes
     */
    public static String[] getValidOracleHomesFromMwHome(String mwHome, boolean print, String oracleHomePath)
    {
        ArrayList homes = new ArrayList();
        try
        {
            GenericInventory inventory = UtilSession.getGenericInventory(oracleHomePath);
            OPatchSDK.OracleHome[] all = OPatchACL.getOracleHomes(new OPatchFmwPointer(), inventory);
            String mw = new File(mwHome).getCanonicalPath() + File.separator;
            for (int i = 0; i < all.length; i++)
            {
                if (new File(all[i].getLocation()).getCanonicalPath().startsWith(mw))
                {
                    homes.add(all[i].getLocation());
                    if (print)
                    {
                        OLogger.println(" Oracle Home Name = \"" + all[i].getName() + "\" Path = \"" + all[i].getLocation() + "\"");
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw new RuntimeException("Cannot read the Oracle homes of the central inventory: " + t.getMessage(), t);
        }
        return (String[])homes.toArray(new String[homes.size()]);
    }

    /**
     * Prints the domains of the middleware home's domain registry.
     */
    public static void lsdomains()
    {
        String mwHome = OPatchFmwEnv.getMwHome();
        try
        {
            Set domains = FmwHelper.getDomainOracleHomeMap(null, null, mwHome, null);
            OLogger.println("Domains of the middleware home \"" + mwHome + "\": " + domains.size());
            Iterator it = domains.iterator();
            while (it.hasNext())
            {
                String[] parts = ((String)it.next()).split(";", 2);
                OLogger.println(" Domain Name = \"" + parts[0] + "\" Path = \"" + parts[1] + "\"");
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException("Cannot read the domain registry of \"" + mwHome + "\": " + e.getMessage(), e);
        }
    }

    /**
     * Prints the Oracle homes of the middleware home.
     */
    public static void lshomes()
    {
        String mwHome = OPatchFmwEnv.getMwHome();
        OLogger.println("Oracle homes of the middleware home \"" + mwHome + "\":");
        getValidOracleHomesFromMwHome(mwHome, true, OPatchEnv.getOracleHome());
    }

    private static void check(String name, PrereqResult result)
    {
        if (result.getResult() != PrereqResult.ExecuteStatus.PASSED)
        {
            throw new RuntimeException("Prerequisite check \"" + name + "\" failed.");
        }
    }
}
