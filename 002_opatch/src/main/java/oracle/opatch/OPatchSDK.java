package oracle.opatch;

public class OPatchSDK
{
    private static String oUIProperties;
    private static String oraInstLoc;

    public static void NApply(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void NRollback(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void apply(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchext.BitVector[][] conflictCheck(oracle.opatch.opatchext.Patch[] patchs, oracle.opatch.opatchext.Patch[] patchs2, oracle.opatch.opatchext.OHComponent[] oHComponents)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getCurrentOPatchSessionLogFile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The version of the installer the home uses (INSTALLER_VERSION of its oraparam.ini), or
     * null when it cannot be read.
     */
    public static String getOUIVersion()
    {
        return OUIVersion.getOUIVersion(OUIVersion.getOUILocation(OPatchEnv.getOracleHome()));
    }

    /**
     * The patch in a patch directory, as an inventory entry.
     */
    public static oracle.opatch.OneOffEntry getOneOffEntry(String patchLocation)
    {
        return PatchObjectUtil.loadPatch(patchLocation).toOneOffEntry(OPatchEnv.getOracleHome());
    }

    public static void rollback(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setOUIProperties(String str)
    {
        OPatchSDK.oUIProperties = str;
    }

    public static void setOraInstLoc(String str)
    {
        OPatchSDK.oraInstLoc = str;
    }

    /**
     * Drops what an SDK context set for its run (the installer properties and inventory pointer).
     *
     * @param closeLog whether the context's log is closed too (the log stays with the session)
     */
    public static void unLoadStaticReferences(boolean closeLog)
    {
        OPatchSDK.oUIProperties = null;
        OPatchSDK.oraInstLoc = null;
    }

    /**
     * A home the central inventory lists: its name and location.
     */
    public static class OracleHome
    {
        private String name;
        private String location;

        public OracleHome(String name, String location)
        {
            this.name = name;
            this.location = location;
        }

        public String getName()
        {
            return name;
        }

        public String getLocation()
        {
            return location;
        }
    }
}
