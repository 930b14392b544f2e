package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.Locker;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.fmwclient.FMWClient;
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

    /**
     * Whether an artifact can be bound to the domain: the domain is one of the cloned
     * configuration's end points and names its admin server's URL, port, user and password.
     *
     * @param faInstance the cloned configuration instance
     * @param domainInfo the domain the artifact is deployed to
     */
    public static boolean checkFAObjectSanity(OPatchFAClonedConfigInstance faInstance, WLDomain domainInfo)
    {
        // A null faInstance throws here, and membership uses the domain's equals.
        if (domainInfo == null || !faInstance.getEndPointInstances().contains(domainInfo))
        {
            return false;
        }
        WLAdminServer adminServer = domainInfo.getWLAdminServer();
        // All five values must be present and the port above zero, or the artifact cannot be
        // bound.
        return adminServer != null && adminServer.getURL() != null && adminServer.getPort() > 0
            && adminServer.getUserName() != null && adminServer.getPassword() != null;
    }

    /**
     * Closes the log an SDK operation opened; inside an opatchauto session, whose output goes on
     * after the operation, a log of the home is opened again with the console on.
     */
    public static void closeLogFile()
    {
        // The SDK log is closed first. Otherwise the reopened home log would be the one closed.
        invokeOLogger("closeLogFile", null);
        // Outside opatchauto, or with no home known, no log is open after this.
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
            // Canonical paths resolve "." and ".." segments. With home /h, "lib/a.jar" and
            // "/h/lib/./a.jar" compare equal. An unreadable path gives false rather than an
            // exception.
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
        // An absolute path is taken as is and the home is ignored.
        return file.isAbsolute() ? file : new File(oracleHome, path);
    }

    /**
     * The cause is kept with the step so the failure can be reported with it.
     */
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
        // The result has the same length and order as the input; an empty input gives an empty
        // array.
        Patch[] extPatches = new Patch[patches.length];
        for (int i = 0; i < patches.length; i++)
        {
            extPatches[i] = new Patch(patches[i].getPatchId(), patches[i].patch.getBugIDsFixed(),
                                      patches[i].getOverLayPatchIDs());
        }
        return extPatches;
    }

    /**
     * The revision to fall back to when the action's composite revision is undeployed, and that
     * revision: the default revision before it in the domain's revision history, or the current
     * default when the revision is not the default one; null when there is none.
     *
     * @param configContext the configuration context (OPatchFATarget.getConfigContext())
     * @param soaDeployAction the composite's deploy action
     * @param domainInfo the domain the composite is deployed to
     */
    public static String[] getRevisionToUndeploy(Map<String, List<String>> configContext, OPatchSOADeployAction soaDeployAction,
                                                 WLDomain domainInfo)
    {
        // The key is "<domain>/<composite>", the same form configEntry builds.
        List<String> history = configContext.get(domainInfo.getName() + "/" + soaDeployAction.getSOACompositeName());
        String revision = soaDeployAction.getSOACompositeRevision();
        // An unknown composite, or a revision never recorded, gives null.
        if (history == null || !history.contains(revision))
        {
            return null;
        }
        // The last entry of the history is the current default revision.
        int last = history.size() - 1;
        // For history [r1, r2, r3]: undeploying r3 falls back to r2, and undeploying r1 falls back
        // to r3. For [r1], undeploying r1 has no fallback.
        String fallBack = !revision.equals(history.get(last)) ? history.get(last) : last > 0 ? history.get(last - 1) : null;
        return fallBack == null ? null : new String[] {fallBack, revision};
    }

    /**
     * Opens a new log of the run on the home (cfgtoollogs/opatch/opatch&lt;time stamp&gt;.log),
     * console off, and gives its path.
     */
    public static String initLogFile(String oracleHome)
    {
        // The time string is set first so each new log gets a fresh time stamp in its name.
        invokeOLogger("setTimeString", null);
        // Console level OFF and file level FINEST: nothing is shown, everything is logged.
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
            // OPatchACL checks the caller object, so every logger call goes through LOG_CALLER.
            OPatchACL.invokeOLogger(LOG_CALLER, methodName, methodArgs);
        }
        catch (IllegalAccessException e)
        {
            // Turned unchecked so the public methods declare nothing.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Whether the patch is installed in the home (its ID among the home's patches).
     */
    public static boolean isApplied(OPatchPatch patch, String oracleHome)
    {
        // The inventory is opened in lsinventory mode, for reading only.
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
            // Released in finally so the home is let go on a match, on no match and on an
            // exception.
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
            // Only copy actions count; paths are compared by canonical path through
            // compareFileOffsets.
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
        // The instance is dropped; creating it in apply mode is what takes the lock. Pair each
        // call with unlockHome.
        GenericInventory.createInstance(oracleHome, "", OPatchSession.APPLY);
    }

    /**
     * Writes the configuration context after an operation of the deploy action to a log of its
     * own, cfgtoollogs/opatch/ConfigContext_&lt;logTimeStamp&gt;&lt;time stamp&gt;.log.
     *
     * @param oracleHome the home
     * @param configContext the configuration context (OPatchFATarget.getConfigContext())
     * @param logTimeStamp the patch's part of the log's name
     * @param deployAction the action that changed it
     */
    public static void logConfigContext(String oracleHome, Map<String, List<String>> configContext, String logTimeStamp,
                                        OPatchDeployAction deployAction)
    {
        logContext(oracleHome, "ConfigContext", configContext, logTimeStamp, deployAction);
    }

    /**
     * Writes what the deploy action's operation did (its execution context) to a log of its own,
     * cfgtoollogs/opatch/ExecutionContext_&lt;logTimeStamp&gt;&lt;time stamp&gt;.log.
     *
     * @param oracleHome the home
     * @param executionContext the action's execution context (getOperatingFAContext())
     * @param logTimeStamp the patch's part of the log's name, may be empty
     * @param deployAction the action
     */
    public static void logExecutionContext(String oracleHome, Object executionContext, String logTimeStamp,
                                           OPatchDeployAction deployAction)
    {
        logContext(oracleHome, "ExecutionContext", executionContext, logTimeStamp, deployAction);
    }

    private static void logContext(String oracleHome, String operation, Object context, String logTimeStamp,
                                   OPatchDeployAction deployAction)
    {
        // Each call opens a new log, so every context lands in a file of its own.
        initLogFile(oracleHome, logTimeStamp, operation, true);
        try
        {
            OLogger.justlog(OLogger.INFO, new StringBuffer(operation).append(" of ").append(deployAction.toString()).append(": ")
                            .append(context).toString());
        }
        finally
        {
            // Closed in finally so the logger goes back to its prior state even when the write
            // fails.
            closeLogFile();
        }
    }

    /**
     * The name as a part of a file name: every character other than a letter, digit, '.', '-' or
     * '_' becomes '_'.
     */
    public static String norm(String name)
    {
        // Null gives "". For example, "soa/infra 1.0" becomes "soa_infra_1.0".
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Lets go of the home's lock.
     */
    public static void unlockHome(String oracleHome)
    {
        Locker.release(oracleHome);
    }

    /**
     * Records a deployed SOA resource bundle in the configuration context: the SOA server it was
     * deployed through. A failed deploy changes nothing.
     *
     * @param domainInfo the domain
     * @param rbPath the resource bundle's archive
     * @param failure whether the deploy failed
     * @param soaHost the SOA server's host
     * @param soaPort its port
     */
    public static void updateConfig(WLDomain domainInfo, String rbPath, boolean failure, String soaHost, String soaPort)
    {
        if (!failure)
        {
            // Each deploy appends an entry; repeated deploys through the same server leave
            // duplicates.
            configEntry(domainInfo, rbPath).add(soaHost + ":" + soaPort);
        }
    }

    /**
     * Records a deployed composite in the configuration context: the default revision after the
     * deploy joins the composite's revision history (after the one before it, when the history
     * is new). A failed deploy changes nothing.
     *
     * @param domainInfo the domain
     * @param compositeName the composite
     * @param revBeforeDeploy the default revision before the deploy
     * @param revAfterDeploy the default revision after it
     * @param failure whether the deploy failed
     * @param soaHost the SOA server's host
     * @param soaPort its port
     */
    public static void updateConfig(WLDomain domainInfo, String compositeName, String revBeforeDeploy, String revAfterDeploy,
                                    boolean failure, String soaHost, String soaPort)
    {
        if (failure)
        {
            return;
        }
        List<String> history = configEntry(domainInfo, compositeName);
        // The earlier default is seeded only into a new history, so existing history is never
        // rewritten.
        if (history.isEmpty() && revBeforeDeploy != null)
        {
            history.add(revBeforeDeploy);
        }
        // Remove then add moves the revision to the end without duplicating it. [r1, r2] deploying
        // r1 gives [r2, r1].
        history.remove(revAfterDeploy);
        history.add(revAfterDeploy);
    }

    /**
     * Records an undeployed composite revision in the configuration context: it leaves the
     * composite's revision history and the default revision after the undeploy ends it. A failed
     * undeploy changes nothing.
     *
     * @param domainInfo the domain
     * @param compositeName the composite
     * @param prevRevision the default revision before the undeploy
     * @param currRevision the default revision after it
     * @param revToDelete the undeployed revision
     * @param failure whether the undeploy failed
     * @param soaHost the SOA server's host
     * @param soaPort its port
     */
    public static void updateConfig(WLDomain domainInfo, String compositeName, String prevRevision, String currRevision,
                                    String revToDelete, boolean failure, String soaHost, String soaPort)
    {
        if (failure)
        {
            return;
        }
        List<String> history = configEntry(domainInfo, compositeName);
        // [r1, r2, r3] undeploying r3 with r2 now default gives [r1, r2]. A null currRevision only
        // removes.
        history.remove(revToDelete);
        if (currRevision != null)
        {
            history.remove(currRevision);
            history.add(currRevision);
        }
    }

    private static List<String> configEntry(WLDomain domainInfo, String artifact)
    {
        Map<String, List<String>> configContext = OPatchFATarget.getConfigContext();
        String key = domainInfo.getName() + "/" + artifact;
        // The entry is created on first use and stays in the shared map. The returned list is
        // live, so the callers' changes land in the context itself.
        if (!configContext.containsKey(key))
        {
            configContext.put(key, new ArrayList<String>());
        }
        return configContext.get(key);
    }

    /**
     * Records what the deploy action's operation did as its execution context: the operation,
     * the artifact, the SOA server and the client's result (none when no client was made).
     *
     * @param client the middleware client of the operation, null when none was made
     * @param deployAction the action
     * @param operation the operation
     */
    public static void updateExecutionContext(FMWClient client, OPatchDeployAction deployAction, OPatchFAOperation operation)
    {
        // Insertion order is kept so the logged context reads operation, artifact, server, result.
        Map<String, String> executionContext = new LinkedHashMap<String, String>();
        executionContext.put("operation", operation.toString());
        executionContext.put("artifact", deployAction.toString());
        if (client != null)
        {
            executionContext.put("server", client.getSOAHost() + ":" + client.getSOAPort());
            executionContext.put("result", client.getSOAOpResult());
        }
        deployAction.setOperatingFAContext(executionContext);
    }

    /**
     * Takes over what the middleware client found in its checks. The client stops at a failed
     * check with its error, which the action keeps as its own; what is left is the client's
     * result, written to the operation's log.
     *
     * @param client the middleware client, null when none was made
     * @param deployAction the action
     */
    public static void updatePrereq(FMWClient client, OPatchDeployAction deployAction)
    {
        // Nothing is logged without a client or a result.
        if (client != null && client.getSOAOpResult() != null)
        {
            OLogger.justlog(OLogger.INFO, new StringBuffer(deployAction.toString()).append(": ").append(client.getSOAOpResult())
                            .toString());
        }
    }
}
