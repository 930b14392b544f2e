package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.IOException;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.Locker;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchlogger.OLogger;

/**
 * What the SDK's classes share: the console and the log of their runs, the home's lock, and
 * the conversions and comparisons they make.
 */
public class OPatchUtils
{
    /** The caller the logger's own operations see (OLoggerACL lets it open and close logs). */
    private static final OPatchUtils LOG_CALLER = new OPatchUtils();

    public static boolean checkFAObjectSanity(oracle.opatch.opatchsdk.OPatchFAClonedConfigInstance oPatchFAClonedConfigInstance, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Closes the log an SDK operation opened; inside an opatchauto session, whose output goes on
     * after the operation, a log of the home is opened again with the console on.
     */
    public static void closeLogFile()
    {
        invokeOLogger("closeLogFile", null);
        if (OPatchEnv.isFromOPatchAutoScript() && OPatchEnv.getOracleHome() != null)
        {
            invokeOLogger("initJavaLogger", new Object[] {OPatchEnv.getOracleHome(), "INFO", "INFO"});
        }
    }

    /**
     * Whether two paths name the same file of the home; a relative path is taken from the home.
     *
     * @param offset a file of the home, absolute or relative to it
     * @param relativeFilePath a file relative to the home (a copy action's)
     * @param oracleHome the home
     */
    public static boolean compareFileOffsets(String offset, String relativeFilePath, String oracleHome)
    {
        try
        {
            return inHome(offset, oracleHome).getCanonicalPath().equals(inHome(relativeFilePath, oracleHome).getCanonicalPath());
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private static File inHome(String path, String oracleHome)
    {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(oracleHome, path);
    }

    public static oracle.opatch.opatchsdk.OPatchStepOperation constructFailedStep(OPatchFAStep step, String stepMessage, String errorMessage, RuntimeException cause)
    {
        return new OPatchStepOperation(step, stepMessage, errorMessage, cause);
    }

    public static void disableConsoleOutput()
    {
        OLogger.disableConsoleOutput();
    }

    public static void enableConsoleOutput()
    {
        OLogger.enableConsoleOutput();
    }

    /**
     * The patches as the conflict check sees them: ID, bugs fixed and the patches each overlays.
     */
    public static Patch[] getExtPatch(OPatchPatch[] patches)
    {
        Patch[] extPatches = new Patch[patches.length];
        for (int i = 0; i < patches.length; i++)
        {
            extPatches[i] = new Patch(patches[i].getPatchId(), patches[i].patch.getBugIDsFixed(),
                                      patches[i].getOverLayPatchIDs());
        }
        return extPatches;
    }

    public static String[] getRevisionToUndeploy(Object obj, oracle.opatch.opatchsdk.OPatchSOADeployAction oPatchSOADeployAction, model.fafmw.WLDomain wLDomain)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Opens a new log of the run on the home (cfgtoollogs/opatch/opatch&lt;time stamp&gt;.log),
     * console off, and gives its path.
     */
    public static String initLogFile(String oracleHome)
    {
        invokeOLogger("setTimeString", null);
        invokeOLogger("initJavaLogger", new Object[] {oracleHome, "OFF", "FINEST"});
        return OLogger.getLogFileLocation();
    }

    /**
     * Opens a log of its own for an operation on a patch of the home,
     * cfgtoollogs/opatch/&lt;operation&gt;_&lt;logTimeStamp&gt;&lt;time stamp&gt;.log, console off, and
     * gives its path.
     *
     * @param oracleHome the home
     * @param logTimeStamp the patch's part of the name (its ID and date)
     * @param operation what is logged, e.g. ApplyPrereq
     * @param plainFileFormat whether the lines are written without the logger's prefixes
     */
    public static String initLogFile(String oracleHome, String logTimeStamp, String operation, boolean plainFileFormat)
    {
        invokeOLogger("setTimeString", null);
        invokeOLogger("initJavaLogger", new Object[] {oracleHome, logTimeStamp, operation, "OFF", "FINEST",
                Boolean.valueOf(plainFileFormat), Boolean.FALSE});
        return OLogger.getLogFileLocation();
    }

    private static void invokeOLogger(String methodName, Object[] methodArgs)
    {
        try
        {
            OPatchACL.invokeOLogger(LOG_CALLER, methodName, methodArgs);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Whether the patch is installed in the home (its ID among the home's patches).
     */
    public static boolean isApplied(OPatchPatch patch, String oracleHome)
    {
        GenericInventory inventory = GenericInventory.createInstance(oracleHome, "", OPatchSession.LSINVENTORY);
        try
        {
            inventory.load();
            OneOffEntry[] installed = inventory.getInstalledPatches();
            for (int i = 0; i < installed.length; i++)
            {
                if (installed[i].getID().equals(patch.getPatchId()))
                {
                    return true;
                }
            }
            return false;
        }
        finally
        {
            inventory.release(oracleHome);
        }
    }

    /**
     * Whether one of the patch's copy actions copies the file the deploy action deploys.
     */
    public static boolean isFileCopied(OPatchPatch patch, OPatchDeployAction deployAction, String oracleHome)
        throws OPatchException
    {
        String deployFile = deployAction.getCompleteDeployFilePath();
        OPatchAction[] actions = patch.getActions();
        for (int i = 0; i < actions.length; i++)
        {
            if (actions[i] instanceof OPatchCopyAction
                && compareFileOffsets(deployFile, ((OPatchCopyAction) actions[i]).getRelativeChildPath(), oracleHome))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the home's lock for a patching operation, as an apply does.
     */
    public static void lockHome(String oracleHome)
    {
        GenericInventory.createInstance(oracleHome, "", OPatchSession.APPLY);
    }

    public static void logConfigContext(String str, Object obj, String str2, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void logExecutionContext(String str, Object obj, String str2, oracle.opatch.opatchsdk.OPatchDeployAction oPatchDeployAction)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The name as a part of a file name: every character other than a letter, digit, '.', '-' or
     * '_' becomes '_'.
     */
    public static String norm(String name)
    {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Lets go of the home's lock.
     */
    public static void unlockHome(String oracleHome)
    {
        Locker.release(oracleHome);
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
