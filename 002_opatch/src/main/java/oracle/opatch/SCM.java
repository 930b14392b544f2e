package oracle.opatch;

public class SCM
{

    public static boolean isEBSHome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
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
        String dir = curWorkDir == null || curWorkDir.equals("") ? oracleHomePath : curWorkDir;
        if (dir.equals(oracleHomePath))
        {
            dir = dir + java.io.File.separator + StringResource.OPATCH_NAME;
        }
        return new java.io.File(dir + java.io.File.separator + StringResource.OCM_SUB_DIR, StringResource.OCM_ZIP);
    }

    public static boolean needToConfigureOHInMiddleware(oracle.opatch.GenericInventory genericInventory)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
