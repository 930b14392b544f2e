package oracle.opatch;

/**
 * The decisions OPatch takes from the options given: which parts of lspatches run, and how some
 * sessions go on after an error.
 */
public class Rules
{

    /**
     * The home may be changed: not with -report (only what would be done is reported) or
     * -no_sysmod.
     */
    public static boolean SystemWrite_continue()
    {
        // Both conditions must hold; -no_sysmod or -report alone stops every change.
        return OPatchEnv.isSysmod() && !OPatchEnv.isReport();
    }

    /**
     * The order the nodes of the home are patched in: this node only for a home on one node or
     * with -local; with -minimum_downtime the nodes in two halves; otherwise all nodes together.
     */
    public static oracle.opatch.Rules.RacPatchOrder getRacPatchOrder(oracle.opatch.Rac.RacType racType, boolean local,
                                                                     boolean suggestion, boolean minDowntime,
                                                                     boolean allNode, boolean silent)
    {
        // Only local, the remote node count and minDowntime matter; the other flags do not change
        // the result. A home with no remote nodes is always LOCAL, even with -minimum_downtime.
        if (local || racType.getRemoteNodes().length == 0)
        {
            return RacPatchOrder.LOCAL;
        }
        return minDowntime ? RacPatchOrder.MIN_DOWNTIME : RacPatchOrder.ALL_NODES;
    }

    /**
     * A patch is applied through its automation when it is marked auto and ships an automation
     * file.
     */
    public static boolean isAutomatable(oracle.opatch.PatchObject patchObject)
    {
        // A null or empty automation file makes the patch not automatable, even when it is marked
        // auto.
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
        // all, specifiedID, required and bugs do not change the result. Without -verify and
        // -qfile, exactly one of this and printStagedPatchInfo holds.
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
        // This is the opposite of shouldTryToErrorOutOnRunSql: -force turns on continuing and
        // turns off failing on SQL.
        return OPatchEnv.isForce();
    }

    /**
     * lspatches -qfile names the patch that ships the file.
     */
    public static boolean shouldQueryFile(boolean specifiedID, boolean specifiedLoc, boolean required,
                                          boolean bugs, boolean verify, boolean queryFile)
    {
        // -qfile alone decides, and it also turns off both listings and both verifications.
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
        // Requires -id and -verify, and is off when a staged location is given.
        return specifiedID && verify && !specifiedLoc && !queryFile;
    }

    /**
     * lspatches &lt;patch&gt; -verify checks that a staged patch is installed in the home.
     */
    public static boolean verifyStagedPatch(boolean specifiedID, boolean specifiedLoc, boolean required,
                                            boolean bugs, boolean verify, boolean queryFile)
    {
        // With -verify, a staged location decides which verification runs: this one or
        // shouldVerifyPatchExist.
        return specifiedLoc && verify && !queryFile;
    }

    public enum RacPatchOrder
    {
        /**
         * In RacProcessor, any order other than LOCAL makes the prompts name the remote nodes.
         */
        LOCAL, ALL_NODES, MIN_DOWNTIME
    }
}
