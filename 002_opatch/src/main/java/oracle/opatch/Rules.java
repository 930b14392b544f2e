package oracle.opatch;

/**
 * The decisions OPatch takes from the options given: which parts of lspatches run, and how some
 * sessions go on after an error.
 */
public class Rules
{

    public static boolean SystemWrite_continue()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.Rules.RacPatchOrder getRacPatchOrder(oracle.opatch.Rac.RacType racType, boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * A patch is applied through its automation when it is marked auto and ships an automation
     * file.
     */
    public static boolean isAutomatable(oracle.opatch.PatchObject patchObject)
    {
        return patchObject.getPatchInventory().auto && patchObject.getParserObject() != null
                && !patchObject.getParserObject().isEmpty();
    }

    /**
     * lspatches lists the installed patches (all, or the one of -id) unless a staged patch, -verify
     * or -qfile is given.
     */
    public static boolean printInstalledPatchInfo(boolean all, boolean specifiedID, boolean specifiedLoc, boolean required,
                                                  boolean bugs, boolean verify, boolean queryFile)
    {
        return !specifiedLoc && !verify && !queryFile;
    }

    /**
     * lspatches prints a staged patch's metadata when one is given without -verify or -qfile.
     */
    public static boolean printStagedPatchInfo(boolean specifiedID, boolean specifiedLoc, boolean required,
                                               boolean bugs, boolean verify, boolean queryFile)
    {
        return specifiedLoc && !verify && !queryFile;
    }

    public static boolean shouldCheckIfInventoryHasPatches()
    {
        return true;
    }

    /**
     * The configuration manager is looked for in the middleware home too, when one is given.
     */
    public static boolean shouldDoMiddlewareHomeOCM()
    {
        String mwHome = OPatchFmwEnv.getMwHome();
        return mwHome != null && mwHome.length() > 0;
    }

    /**
     * An error goes on to the next step only when the user forces the run.
     */
    public static boolean shouldIgnoreErrorToContinue()
    {
        return OPatchEnv.isForce();
    }

    /**
     * lspatches -qfile names the patch that ships the file.
     */
    public static boolean shouldQueryFile(boolean specifiedID, boolean specifiedLoc, boolean required,
                                          boolean bugs, boolean verify, boolean queryFile)
    {
        return queryFile;
    }

    /**
     * A failing SQL script of a patch fails the run unless the user forces it.
     */
    public static boolean shouldTryToErrorOutOnRunSql()
    {
        return !OPatchEnv.isForce();
    }

    /**
     * lspatches -id n -verify checks that the installed patch is registered and its files intact.
     */
    public static boolean shouldVerifyPatchExist(boolean specifiedID, boolean specifiedLoc, boolean required,
                                                 boolean bugs, boolean verify, boolean queryFile)
    {
        return specifiedID && verify && !specifiedLoc && !queryFile;
    }

    /**
     * lspatches &lt;patch&gt; -verify checks that a staged patch is installed in the home.
     */
    public static boolean verifyStagedPatch(boolean specifiedID, boolean specifiedLoc, boolean required,
                                            boolean bugs, boolean verify, boolean queryFile)
    {
        return specifiedLoc && verify && !queryFile;
    }

    public static class RacPatchOrder
    {
    }
}
