package oracle.opatch.opatchsdk;

public class OPatchUtils
{

    public static boolean checkFAObjectSanity(oracle.opatch.opatchsdk.OPatchFAClonedConfigInstance oPatchFAClonedConfigInstance, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void closeLogFile()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean compareFileOffsets(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchsdk.OPatchStepOperation constructFailedStep(OPatchFAStep step, String stepMessage, String errorMessage, RuntimeException cause)
    {
        return new OPatchStepOperation(step, stepMessage, errorMessage, cause);
    }

    public static void disableConsoleOutput()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void enableConsoleOutput()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchext.Patch[] getExtPatch(oracle.opatch.opatchsdk.OPatchPatch[] oPatchPatchs)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String[] getRevisionToUndeploy(Object obj, oracle.opatch.opatchsdk.OPatchSOADeployAction oPatchSOADeployAction, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String initLogFile(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String initLogFile(String str, String str2, String str3, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isApplied(oracle.opatch.opatchsdk.OPatchPatch oPatchPatch, String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isFileCopied(oracle.opatch.opatchsdk.OPatchPatch oPatchPatch, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction, String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void lockHome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void logConfigContext(String str, Object obj, String str2, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void logExecutionContext(String str, Object obj, String str2, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String norm(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void unlockHome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updateConfig(model.fafmw.WLDomain wLDomain, String str, boolean flag, Object obj, Object obj2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updateConfig(model.fafmw.WLDomain wLDomain, String str, String str2, String str3, boolean flag, Object obj, Object obj2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updateConfig(model.fafmw.WLDomain wLDomain, String str, String str2, String str3, String str4, boolean flag, Object obj, Object obj2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updateExecutionContext(oracle.opatch.fmwclient.FMWClient fMWClient, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction, Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void updatePrereq(oracle.opatch.fmwclient.FMWClient fMWClient, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
