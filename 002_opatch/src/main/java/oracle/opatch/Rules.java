package oracle.opatch;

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

    public static boolean isAutomatable(oracle.opatch.PatchObject patchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean printInstalledPatchInfo(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean printStagedPatchInfo(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldCheckIfInventoryHasPatches()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldDoMiddlewareHomeOCM()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldIgnoreErrorToContinue()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldQueryFile(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldTryToErrorOutOnRunSql()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean shouldVerifyPatchExist(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean verifyStagedPatch(boolean flag, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class RacPatchOrder
    {
    }
}
