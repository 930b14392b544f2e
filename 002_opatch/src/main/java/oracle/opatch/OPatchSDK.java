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

    /**
     * Applies a patch to the home in this process, as "opatch apply" does.
     *
     * @param oracleHomePath the home
     * @param cmdOptions the patch location, then the context's other arguments (already in force
     *                   for the run)
     */
    public static void apply(String oracleHomePath, String cmdOptions)
    {
        OPatchSession.APPLY.process(cmdOptions.trim().split("\\s+")[0], oracleHomePath);
    }

    /**
     * Compares each patch to apply with each installed patch by the bugs they fix. In result[i][j]
     * bit 2 says patch i fixes every bug of installed patch j (superset), bit 1 that they share
     * some bugs only (conflict), bit 0 that patch i names patch j as one it overlays.
     */
    public static oracle.opatch.opatchext.BitVector[][] conflictCheck(oracle.opatch.opatchext.Patch[] patchesToApply, oracle.opatch.opatchext.Patch[] installedPatches, oracle.opatch.opatchext.OHComponent[] ohComponents)
    {
        oracle.opatch.opatchext.BitVector[][] result = new oracle.opatch.opatchext.BitVector[patchesToApply.length][installedPatches.length];
        for (int i = 0; i < patchesToApply.length; i++)
        {
            java.util.List bugs = java.util.Arrays.asList(patchesToApply[i].getBugFixes());
            for (int j = 0; j < installedPatches.length; j++)
            {
                result[i][j] = new oracle.opatch.opatchext.BitVector();
                String[] installedBugs = installedPatches[j].getBugFixes();
                int shared = 0;
                for (int k = 0; k < installedBugs.length; k++)
                {
                    shared += bugs.contains(installedBugs[k]) ? 1 : 0;
                }
                result[i][j].getBitVector().set(2, installedBugs.length > 0 && shared == installedBugs.length);
                result[i][j].getBitVector().set(1, shared > 0 && shared < installedBugs.length);
                String[] overlaid = patchesToApply[i].getOverlayPatches();
                result[i][j].getBitVector().set(0, overlaid != null
                        && java.util.Arrays.asList(overlaid).contains(installedPatches[j].getPatchID()));
            }
        }
        return result;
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

    /**
     * Rolls a patch back from the home in this process, as "opatch rollback -id" does.
     *
     * @param oracleHomePath the home
     * @param cmdOptions "-id &lt;patch id&gt;", then the context's other arguments (already in force
     *                   for the run)
     */
    public static void rollback(String oracleHomePath, String cmdOptions)
    {
        OPatchSession.ROLLBACK.process("", cmdOptions.trim().split("\\s+")[1], oracleHomePath);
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
