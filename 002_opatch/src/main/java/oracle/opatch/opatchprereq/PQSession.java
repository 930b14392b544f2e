package oracle.opatch.opatchprereq;

import java.util.ArrayList;

public class PQSession
{

    public static ArrayList checkActiveFilesAndExecutablesAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkApplicableAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkCentralInventoryLocationAndPrint()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkComponentsAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkConflictAgainstOHWithDetailAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkConflictAmongPatchesAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkForIdenticalPatchInOracleHomeAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkForInputValuesAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkForNooppatchesAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkFusionAppsCompatibleAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkInstalledOneOffsAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkMinimumOpatchVersionAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkOneoffSupersetAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkPatchApplicableOnCurrentPlatformAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkPatchApplyDependentsAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkPatchRollbackDependentsAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkPatchShipHomeAndPrint()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkPatchingModelAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkRequiredLibsAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkRollbackableAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static ArrayList checkSystemCommandAvailableAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkSystemSpaceAndPrint(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchprereq.PrereqResult checkifouihome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isComposite(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void phbasefile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void unsetPatchHome(oracle.opatch.opatchsdk.OPatchContext oPatchContext)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
