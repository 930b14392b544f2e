package oracle.opatch;

/**
 * What OPatch needs to know to install and configure the configuration manager (OCM) for a home.
 */
public class SCM
{

    /**
     * An E-Business Suite home: it holds the suite's utilities (appsutil); its configuration
     * manager is set up at the middleware home only.
     */
    public static boolean isEBSHome(String oracleHomePath)
    {
        // Only a directory named appsutil counts; a file with that name does not.
        return new java.io.File(oracleHomePath, "appsutil").isDirectory();
    }

    /**
     * Whether OPatch is bundled with the platform's configuration manager kit: the "ocm" folder
     * of OPatch (under the running directory, or the home's OPatch when OPatch runs from the home)
     * holds ocm.zip.
     *
     * @param curWorkDir the directory OPatch runs from
     * @param oracleHomePath Oracle Home directory path
     */
    public static boolean isPlatformSpecific(String curWorkDir, String oracleHomePath)
    {
        return getOCMKit(curWorkDir, oracleHomePath).isFile();
    }

    /**
     * The configuration manager kit (ocm/ocm.zip) of the OPatch running from the given directory.
     */
    static java.io.File getOCMKit(String curWorkDir, String oracleHomePath)
    {
        // A null or empty working directory falls back to the home. For example, "" with home /h
        // gives /h/<OPATCH_NAME>/<OCM_SUB_DIR>/<OCM_ZIP>.
        String dir = curWorkDir == null || curWorkDir.equals("") ? oracleHomePath : curWorkDir;
        // The strings are compared as given, so the same directory written another way (trailing
        // separator, relative path) is not taken as the home.
        if (dir.equals(oracleHomePath))
        {
            dir = dir + java.io.File.separator + StringResource.OPATCH_NAME;
        }
        return new java.io.File(dir + java.io.File.separator + StringResource.OCM_SUB_DIR, StringResource.OCM_ZIP);
    }

    /**
     * The home of the inventory lies inside the middleware home given (-mw_home, MW_HOME or
     * OPatch.MW_HOME), so its configuration manager is the middleware home's.
     */
    public static boolean needToConfigureOHInMiddleware(oracle.opatch.GenericInventory genericInventory)
    {
        String mwHome = OPatchFmwEnv.getMwHome();
        if (mwHome == null || mwHome.equals("") || genericInventory == null)
        {
            return false;
        }
        // A separator is appended to the middleware home, so /mw2/oh is not inside /mw, and /mw is
        // not inside itself. Paths are made absolute but not resolved, so ".." and links are
        // compared as written.
        return new java.io.File(genericInventory.getOracleHomePath()).getAbsolutePath()
                .startsWith(new java.io.File(mwHome).getAbsolutePath() + java.io.File.separator);
    }
}
