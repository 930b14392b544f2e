package oracle.opatch;

import java.util.HashSet;

/**
 * The middleware settings of a run, as the command line gave them to OPatchEnv.
 */
public class OPatchFmwEnv
{

    public static String getCmdCompositeName()
    {
        return OPatchEnv.getFMWCompositeName();
    }

    public static String getCmdCompositeRevision()
    {
        return OPatchEnv.getFMWCompositeRevision();
    }

    public static String getCmdTargetType()
    {
        return OPatchEnv.getFMWCmdTargetType();
    }

    /**
     * The cast throws ClassCastException unless OPatchEnv holds a HashSet; null passes through.
     */
    public static HashSet getFmwTargetList()
    {
        return (HashSet) OPatchEnv.getFMWTargetList();
    }

    /**
     * The middleware home: the -mw_home option, else MW_HOME from the environment, else the
     * OPatch.MW_HOME property (the order CmdLineParser checks them in).
     */
    public static String getMwHome()
    {
        String mwHome = OPatchEnv.getCmdMiddlewareHome();
        // An empty value counts as unset, so an empty -mw_home falls through to MW_HOME.
        if (mwHome == null || mwHome.equals(""))
        {
            mwHome = OPatchEnv.getEnvMiddlewareHome();
        }
        if (mwHome == null || mwHome.equals(""))
        {
            // This is still null when none of the three is set.
            mwHome = System.getProperty(StringResource.SYSTEM_PROPERTY_JAVA_MW_HOME);
        }
        return mwHome;
    }
}
