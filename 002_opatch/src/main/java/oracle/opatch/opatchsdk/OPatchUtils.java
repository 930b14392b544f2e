package oracle.opatch.opatchsdk;

import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchUtils
{

    public static boolean checkFAObjectSanity(oracle.opatch.opatchsdk.OPatchFAClonedConfigInstance oPatchFAClonedConfigInstance, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Closes the log file the last initLogFile opened; the run's own log (of OPatchEnv's home)
     * takes the output again.
     */
    public static void closeLogFile()
    {
        invoke("closeLogFile");
        openLog(new Object[] {OPatchEnv.getOracleHome(), "INFO", "INFO"});
    }

    private static void invoke(String methodName)
    {
        try
        {
            OPatchACL.invokeOLogger(OPatchSession.HELP, methodName, null);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static boolean compareFileOffsets(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.opatchsdk.OPatchStepOperation constructFailedStep(OPatchFAStep step, String stepMessage, String errorMessage, RuntimeException cause)
    {
        return new OPatchStepOperation(step, stepMessage, errorMessage, cause);
    }

    /**
     * Keeps OPatch output off the console until enableConsoleOutput.
     */
    public static void disableConsoleOutput()
    {
        invoke("disableConsoleOutput");
    }

    /**
     * Puts OPatch output back on the console.
     */
    public static void enableConsoleOutput()
    {
        invoke("enableConsoleOutput");
    }

    /**
     * The patches as the conflict check sees them: ID, bugs fixed and overlaid patches.
     */
    public static oracle.opatch.opatchext.Patch[] getExtPatch(oracle.opatch.opatchsdk.OPatchPatch[] patches)
    {
        oracle.opatch.opatchext.Patch[] extPatches = new oracle.opatch.opatchext.Patch[patches.length];
        for (int i = 0; i < patches.length; i++)
        {
            extPatches[i] = new oracle.opatch.opatchext.Patch(patches[i].getPatchId(),
                    patches[i].patch.getBugIDsFixed(), patches[i].getOverLayPatchIDs());
        }
        return extPatches;
    }

    public static String[] getRevisionToUndeploy(Object obj, oracle.opatch.opatchsdk.OPatchSOADeployAction oPatchSOADeployAction, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Opens the home's default log file (under cfgtoollogs/opatch) and returns its location.
     */
    public static String initLogFile(String oracleHomePath)
    {
        return openLog(new Object[] {oracleHomePath, "INFO", "INFO"});
    }

    /**
     * Opens a log file of its own for an operation on the home,
     * <log dir>/<sessionName>_<timeStamp><time>.log, and returns its location.
     */
    public static String initLogFile(String oracleHomePath, String timeStamp, String sessionName, boolean printLogLoc)
    {
        return openLog(new Object[] {oracleHomePath, timeStamp, sessionName, "INFO", "INFO", false, printLogLoc});
    }

    private static String openLog(Object[] loggerArgs)
    {
        try
        {
            OPatchACL.invokeOLogger(OPatchSession.HELP, "initJavaLogger", loggerArgs);
            return OLogger.getLogFileLocation();
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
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

    /**
     * Ends the inventory session of the home, if the run opened one, and frees its lock.
     */
    public static void unlockHome(String oracleHomePath)
    {
        OracleHomeInventory inventory = OracleHomeInventory.getSetOracleHomeInventory();
        if (inventory != null)
        {
            inventory.releaseOUILock(oracleHomePath);
        }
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
