/*
 * Holds the settings of an OPatch run in static fields, so every part of the run reads the same
 * values until something overwrites them. Callers store command line choices through the set and
 * show methods, and the rest of the run reads them back through the get and is methods. Several
 * per-home tables collect the patch IDs that failed or were processed. It also builds the paths
 * used under a home: .patch_storage with its per-patch backup, rollback and original_patch
 * directories, the cfgtoollogs log files and the home's inventory. It finds the inventory pointer
 * file and the local node name. The y/n prompt reads standard input through one shared reader and
 * adds each wait to a running total.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchEnv
{
    private static boolean allNode;
    private static boolean argumentError;
    private static String argumentErrorMsg;
    private static boolean auto;
    private static boolean baseBug;
    private static boolean component;
    private static boolean date;
    /**
     * Returned as is by getESysPatchIDList, so callers add to and read this same list.
     */
    private static List<String> eSysPatchIDList = new ArrayList<String>();
    private static boolean engSystemPatch;
    private static boolean exitWithUserReq;
    /**
     * Apply failures in the order added; duplicates are kept, and readers get an array copy.
     */
    private static List failedApplyPatchIds = new ArrayList();
    /**
     * Maps a home path to the list of patch IDs whose restore failed there;
     * getFailedRestorePatchIds hands out this map itself.
     */
    private static Map failedRestorePatchIds = new HashMap();
    private static List failedRollbackPatchIds = new ArrayList();
    /**
     * Interview name to value; adding a name again replaces its earlier value.
     */
    private static Map interviewVariables = new HashMap();
    private static boolean invPtrLocSpecified;
    /**
     * Created once when the class loads and shared by every caller of getOMSOHLogMap.
     */
    private static oracle.opatch.nodeframework.OracleHomeLogMap oMSOHLogMap = new oracle.opatch.nodeframework.OracleHomeLogMap();
    private static boolean oS;
    private static boolean onlinePatch;
    private static boolean patchType;
    private static boolean portalPatch;
    /**
     * Maps a home path to the cooked patch IDs processed in it, in the order they were added.
     */
    private static Map processedCookedPatchIds = new HashMap();
    /**
     * Starts true, so queries cover everything until queryAll(false) is called.
     */
    private static boolean queryAll = true;
    private static boolean rollingPatch;
    private static boolean showProductFamily;
    private static boolean sqlPatch;
    private static boolean sqlPresence;
    private static boolean syntaxError;
    private static String syntaxErrorMsg;
    /**
     * Milliseconds spent waiting at the y/n prompt, summed over every prompt of the run.
     */
    private static int totalTimeSpentOnUserInput;
    /**
     * Set by the boolean overload of setUpdateComponent; the String overload writes
     * updateComponent instead.
     */
    private static boolean updateComponentQuery;
    private static boolean autoDone;
    private static boolean autoPatch;
    private static boolean baseConfigPlan;
    private static boolean beaHome;
    private static String beaHomePath;
    private static boolean bitOnly;
    private static boolean cleanupCmdLine;
    private static String cmdMiddlewareHome;
    private static String cmdOracleHome;
    private static String compositeActiveID;
    private static boolean compositeRollback;
    private static String compositeXMLPath;
    private static String configFile;
    /**
     * Both log levels start at the java.util.logging INFO value (800) until a setter changes them.
     */
    private static int consoleLogLevel = Level.INFO.intValue();
    private static boolean createRacFile;
    private static String customLogDir;
    private static String[] dBNodes;
    private static String[] dBPasswds;
    private static String[] dBSids;
    private static String[] dBUsers;
    private static int delay;
    private static boolean delayCleanUp;
    private static boolean deployOnly;
    private static boolean emOcmFlag;
    private static String envMiddlewareHome;
    private static String envOracleHome;
    private static oracle.opatch.fmwclient.FMWClient[] fMWClients;
    private static String fMWCmdTargetType;
    private static String fMWCompositeName;
    private static String fMWCompositeRevision;
    private static String fMWDomainDir;
    private static String fMWDomainName;
    private static HashSet fMWTargetList;
    private static int fileLogLevel = Level.INFO.intValue();
    private static boolean fmwHelp;
    private static boolean force;
    private static boolean forceConflict;
    private static boolean fromOPatchAutoScript;
    private static boolean groupByDate;
    private static boolean help;
    private static boolean ignoreConflict;
    private static boolean ignoreMissingComponent;
    private static String initopt;
    private static String invPtrLoc;
    /**
     * Inventory and system changes both start enabled; setInvmod and setSysmod turn them off.
     */
    private static boolean invmod = true;
    private static String jdkLoc;
    private static String jreLoc;
    private static boolean local;
    /**
     * getLocalNode prefers this value over userSuppliedLocalNode when both are set.
     */
    private static String localNode;
    private static boolean logFileLocationSpecified;
    private static String lsInvRegExpression;
    private static boolean lsinv_match;
    private static boolean lsinv_all;
    private static String lsinv_bug_order;
    private static boolean lsinv_detail;
    private static boolean lsinv_inactive;
    private static boolean lsinv_patch;
    private static boolean lsinv_patch_id;
    /**
     * Both lsinventory sort orders start as "asc".
     */
    private static String lsinv_patch_id_order = "asc";
    private static String lsinv_patch_order = "asc";
    private static boolean lsinv_xml;
    private static String lsinv_xml_loc;
    private static boolean lsp_Required;
    private static boolean lsp_Verified;
    private static boolean lsp_all;
    private static boolean lsp_bugs;
    private static String lsp_queryfile;
    private static int maxLockingWait;
    private static boolean minDowntime;
    private static String nApplyBaseDir;
    private static boolean noBugSuperset;
    private static boolean noPostScriptOpt;
    private static boolean noPreScriptOpt;
    private static boolean nolink;
    private static boolean nonRolling;
    private static String oCMResponseFileLoc;
    private static Properties oPatchProperties;
    private static oracle.opatch.OneOffEntry[] oneOffToRoll;
    private static int opatchExitCode;
    /**
     * Null in a command line run; once set, getOracleHome returns it and isOPatchSDKMode reports
     * true.
     */
    private static String oracleHome;
    private static String originalCommand;
    /**
     * Several string settings start as "" rather than null, so their getters return empty text
     * before anything is set.
     */
    private static String patchApplicationState = "";
    private static boolean patchChecksum;
    private static int patchFormat;
    private static boolean patchLanguage;
    private static boolean patchModel;
    private static String patchTopLocation;
    private static String patchloc = "";
    private static boolean patchsetUpdate;
    private static String postopt;
    private static String preopt;
    private static String prereqOption;
    private static String productFamily = "";
    private static String profileMask;
    private static String propertyFile;
    private static String ptlConnect;
    private static String ptlPassword;
    private static String ptlSchema;
    private static boolean report;
    private static boolean restoreFailed;
    private static int retry;
    private static boolean rollbackAll;
    private static String rollbackPatchid;
    private static boolean runSql;
    private static String sessionName;
    private static String sessionType;
    private static HashSet sidInformation;
    private static boolean silent;
    private static boolean skipDuplicate;
    private static boolean skipSubset;
    private static boolean sortByBugsFixed;
    private static String specifiedLogFileLocation;
    private static String specifiedOLoggerPatchID;
    private static String specifiedOLoggerPatchLoc;
    private static String sqlScriptFilePath;
    private static boolean sqlScriptPresence;
    private static boolean standAloneHome;
    private static boolean standBy;
    private static boolean sysmod = true;
    private static boolean transPatch;
    private static boolean translatablePatch;
    private static String updateComponent;
    private static String updateVersion;
    private static String userInputVersion;
    private static boolean userSuppliedCFS;
    private static String userSuppliedLocalNode;
    private static String[] userSuppliedPatchIDs;
    private static String[] userSuppliedRemoteNodes;
    private static String utilOption = "";
    private static boolean util_all;
    private static boolean verbose;
    private static boolean versionAll;
    private static String[] versionOhs;
    private static String versionV2c;
    private static String wlsHome;
    private static String xmlOutputFilePath;
    /**
     * Created on the first prompt and then reused, because a BufferedReader may read ahead from
     * System.in, and a new reader for each prompt would lose input the earlier one had buffered.
     */
    private static BufferedReader stdinReader;

    public static void addFailedApplyPatchIds(String[] patchIds)
    {
        // Adds the IDs in the order given; the same ID given twice is recorded twice.
        failedApplyPatchIds.addAll(Arrays.asList(patchIds));
    }

    public static void addFailedRestorePatchIds(String oracleHomePath, String[] patchIds)
    {
        // The list for a home is created on first use, so two calls for "/u01/oh" with {"1","2"}
        // and then {"3"} leave [1, 2, 3] under that key.
        List ids = (List) failedRestorePatchIds.get(oracleHomePath);
        if (ids == null)
        {
            ids = new ArrayList();
            failedRestorePatchIds.put(oracleHomePath, ids);
        }
        ids.addAll(Arrays.asList(patchIds));
    }

    public static void addFailedRollbackPatchIds(String[] patchIds)
    {
        failedRollbackPatchIds.addAll(Arrays.asList(patchIds));
    }

    public static void addInterviewVariable(String name, String value)
    {
        // A later value for the same name replaces the earlier one.
        interviewVariables.put(name, value);
    }

    public static void addProcessedCookedPatchID(String oracleHomePath, String cookedPatchID)
    {
        // Same per-home pattern as addFailedRestorePatchIds; each call appends one ID to the list
        // of that home.
        List ids = (List) processedCookedPatchIds.get(oracleHomePath);
        if (ids == null)
        {
            ids = new ArrayList();
            processedCookedPatchIds.put(oracleHomePath, ids);
        }
        ids.add(cookedPatchID);
    }

    public static String getArgumentErrorMsg()
    {
        return OPatchEnv.argumentErrorMsg;
    }

    /**
     * For home "/u01/oh" and cooked ID "p1" this gives "/u01/oh/.patch_storage/p1/backup".
     */
    public static String getBackupDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        // the original files a patch replaced: <storage>/<cooked patch id>/backup
        return getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator + "backup";
    }

    public static String getCallerName()
    {
        return StringResource.OPATCH_NAME;
    }

    public static String getCallerVersion()
    {
        return OPatchSession.getVersion();
    }

    public static String getCentralInvLoc(String invPtrLocPath)
    {
        // The pointer file names the central inventory as "inventory_loc=<dir>"; "n/a" when the file
        // cannot be read or the directory it names does not exist.
        Properties pointer = new Properties();
        try
        {
            // The stream is closed in the finally block even when load fails; that failure, like a
            // missing file, gives "n/a" through the catch.
            FileInputStream in = new FileInputStream(invPtrLocPath);
            try
            {
                pointer.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            return "n/a";
        }
        // The value is trimmed before the directory check and before it is returned, so
        // "inventory_loc=/u01/inv " gives "/u01/inv".
        String inventoryLoc = pointer.getProperty("inventory_loc");
        if (inventoryLoc == null || !new File(inventoryLoc.trim()).isDirectory())
        {
            return "n/a";
        }
        return inventoryLoc.trim();
    }

    public static String getCompositeXMLPath()
    {
        return OPatchEnv.compositeXMLPath;
    }

    public static String getConfigFile()
    {
        return OPatchEnv.configFile;
    }

    public static int getConsoleLogLevel()
    {
        return OPatchEnv.consoleLogLevel;
    }

    public static String getCookedPatchID()
    {
        // the cooked id of the patch the current session works on
        PatchObject patchObject = OPatchSession.getSessionPatchObject();
        // Null until a session patch object exists, so callers must allow for no cooked ID.
        if (patchObject == null)
        {
            return null;
        }
        return patchObject.getCookedPatchID();
    }

    public static String getCustomLogDir()
    {
        return OPatchEnv.customLogDir;
    }

    public static String[] getDBNodes()
    {
        return OPatchEnv.dBNodes;
    }

    public static String[] getDBPasswds()
    {
        return OPatchEnv.dBPasswds;
    }

    public static String[] getDBUsers()
    {
        return OPatchEnv.dBUsers;
    }

    public static String[] getDBSids()
    {
        return OPatchEnv.dBSids;
    }

    public static List<String> getESysPatchIDList()
    {
        return OPatchEnv.eSysPatchIDList;
    }

    public static String getExecutionHtmlPath()
    {
        // where the OMS sessions write the HTML form of the execution steps
        StringBuffer buff = new StringBuffer(NodeUtils.getAbsoluteLogDir());
        // The directory comes from NodeUtils.getAbsoluteLogDir, and the file always sits at
        // html_output/execution.html under it.
        buff.append(File.separator).append("html_output");
        buff.append(File.separator).append("execution.html");
        return buff.toString();
    }

    public static String getFMWCmdTargetType()
    {
        return OPatchEnv.fMWCmdTargetType;
    }

    public static String getFMWCompositeName()
    {
        return OPatchEnv.fMWCompositeName;
    }

    public static String getFMWCompositeRevision()
    {
        return OPatchEnv.fMWCompositeRevision;
    }

    public static String getFMWDomainName()
    {
        return OPatchEnv.fMWDomainName;
    }

    public static Set getFMWTargetList()
    {
        return OPatchEnv.fMWTargetList;
    }

    public static String[] getFailedApplyPatchIds()
    {
        // A new array each call, so changing it does not touch the recorded list; with no failures
        // it is empty, not null.
        return (String[]) failedApplyPatchIds.toArray(new String[0]);
    }

    public static Map getFailedRestorePatchIds()
    {
        // The live map, so changes a caller makes to it are seen by every later reader.
        return OPatchEnv.failedRestorePatchIds;
    }

    public static String[] getFailedRollbackPatchIds()
    {
        // A new array each call, empty when no rollback has failed.
        return (String[]) failedRollbackPatchIds.toArray(new String[0]);
    }

    public static int getFileLogLevel()
    {
        return OPatchEnv.fileLogLevel;
    }

    public static String getGlobalInvPtrLoc()
    {
        // The pointer the user gave applies to every home the run touches; without one each home
        // keeps its default (null).
        if (!OPatchEnv.invPtrLocSpecified)
        {
            return null;
        }
        return OPatchEnv.invPtrLoc;
    }

    public static String getInterimInventoryFileLoc(String oracleHomePath)
    {
        // The interim inventory file sits directly in the home's .patch_storage directory.
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + StringResource.INTERIM_INVENTORY_FILENAME;
    }

    public static Map getInterviewVariables()
    {
        return OPatchEnv.interviewVariables;
    }

    public static String getInvPtrLoc()
    {
        // A pointer the user gave counts only when the file exists ("" otherwise); without one
        // the home's own oraInst.loc is used, then the system-wide ones.
        if (OPatchEnv.invPtrLocSpecified)
        {
            // A pointer the user gave that is not an existing file gives "" rather than falling
            // back to the default locations.
            if (OPatchEnv.invPtrLoc != null && new File(OPatchEnv.invPtrLoc).isFile())
            {
                return OPatchEnv.invPtrLoc;
            }
            return "";
        }
        // Candidates are checked in this order and the first existing file wins, so the home's own
        // pointer beats the system-wide ones.
        String[] candidates = new String[] {
            getOracleHome() + File.separator + StringResource.ORAINST_LOC,
            StringResource.ORAINST_LOC_LINUX,
            StringResource.ORAINST_LOC_DEFAULT};
        for (int i = 0; i < candidates.length; i++)
        {
            if (new File(candidates[i]).isFile())
            {
                return candidates[i];
            }
        }
        return "";
    }

    public static String getJdkLoc()
    {
        return OPatchEnv.jdkLoc;
    }

    public static String getJreLoc()
    {
        return OPatchEnv.jreLoc;
    }

    /**
     * This node: -local_node, else this machine's host name, the name by which the home's node
     * list in the central inventory tells this node from the remote ones (Rac.getInstance).
     */
    public static String getLocalNode()
    {
        // A local node set through setLocalNode wins over the user-supplied one; an empty string
        // counts as unset.
        String node = OPatchEnv.localNode != null ? OPatchEnv.localNode : OPatchEnv.userSuppliedLocalNode;
        if (node == null || node.length() == 0)
        {
            try
            {
                // Without a configured name, the machine's host name as Java resolves it is used.
                node = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e)
            {
                // If the host cannot be resolved, the literal "localhost" is returned, so the
                // result is never null or empty.
                node = "localhost";
            }
        }
        return node;
    }

    public static String getLogFileForJavaLog(String oracleHomePath)
    {
        // The same file as getLogFileNameAndLocation, as a java.util.logging FileHandler pattern, in
        // which a '%' of the path must be doubled.
        String logFile = getLogFileNameAndLocation(oracleHomePath);
        StringBuffer pattern = new StringBuffer();
        // Each '%' is doubled because FileHandler reads sequences such as %t and %h as
        // placeholders; "/logs/a%b/x.log" becomes "/logs/a%%b/x.log".
        for (int i = 0; i < logFile.length(); i++)
        {
            char c = logFile.charAt(i);
            pattern.append(c);
            if (c == '%')
            {
                pattern.append('%');
            }
        }
        return pattern.toString();
    }

    public static String getLogFileLocation(String oracleHomePath)
    {
        // the log directory of a home: <home>/cfgtoollogs/opatch
        return oracleHomePath + File.separator + StringResource.CENTRAL_LOG_DIR;
    }

    public static String getLogFileNameAndLocation(String oracleHomePath)
    {
        // <home>/cfgtoollogs/opatch/opatch<timestamp>.log, the timestamp being the run's (OLogger)
        StringBuffer buff = new StringBuffer(getLogFileLocation(oracleHomePath));
        buff.append(File.separator);
        buff.append(StringResource.LOG_FILE_PREFIX);
        buff.append(OLogger.getFormatTimeStamp());
        buff.append(StringResource.LOG_FILE_EXTENTION);
        return buff.toString();
    }

    public static String getLsInvOutputFileLocation(String oracleHomePath)
    {
        // <home>/cfgtoollogs/opatch/lsinv/lsinventory<timestamp>.txt
        StringBuffer buff = new StringBuffer(getLogFileLocation(oracleHomePath));
        buff.append(File.separator);
        buff.append(StringResource.LSOUTPUT_DIR);
        buff.append(File.separator);
        buff.append(StringResource.LSINVENTORY);
        buff.append(OLogger.getFormatTimeStamp());
        buff.append(StringResource.OUTPUT_FILE_EXTENTION);
        return buff.toString();
    }

    public static String getLsinv_patch_id_order()
    {
        return OPatchEnv.lsinv_patch_id_order;
    }

    public static String getLsinv_patch_order()
    {
        return OPatchEnv.lsinv_patch_order;
    }

    public static String getLsp_queryfile()
    {
        return OPatchEnv.lsp_queryfile;
    }

    public static String getManualMakeFile(String oracleHomePath, String cookedPatchID)
    {
        // make.txt is kept on Unix only
        if (isWindows())
        {
            // Callers get null on Windows and must check for it before building a path.
            return null;
        }
        return getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator + StringResource.MANUAL_MAKE_FILE;
    }

    public static String getNApplyBaseDir()
    {
        return OPatchEnv.nApplyBaseDir;
    }

    /**
     * Fixed names for the multi-patch apply and rollback sessions; they do not depend on any
     * setting.
     */
    public static String getNApplySessionName()
    {
        return "NApply";
    }

    public static String getNRollbackSessionName()
    {
        return "NRollback";
    }

    public static oracle.opatch.nodeframework.OracleHomeLogMap getOMSOHLogMap()
    {
        return OPatchEnv.oMSOHLogMap;
    }

    public static Properties getOPatchProperties()
    {
        return OPatchEnv.oPatchProperties;
    }

    public static oracle.opatch.OneOffEntry[] getOneOffToRoll()
    {
        return OPatchEnv.oneOffToRoll;
    }

    public static String getOnlinePropertyFilePath(String oracleHomePath)
    {
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + StringResource.ONLINE_PROPERTIES_FILE;
    }

    public static int getOpatchExitCode()
    {
        return OPatchEnv.opatchExitCode;
    }

    public static String getOracleHome()
    {
        // set by the SDK; a command line run takes OPatch.ORACLE_HOME (set by OPatch.main)
        if (OPatchEnv.oracleHome != null)
        {
            return OPatchEnv.oracleHome;
        }
        // Falls back to the system property; null when neither the SDK nor that property has given
        // a home.
        return System.getProperty(StringResource.SYSTEM_PROPERTY_JAVA_OH);
    }

    public static String getOriginalCommand()
    {
        return OPatchEnv.originalCommand;
    }

    public static String getPatchApplicationState()
    {
        return OPatchEnv.patchApplicationState;
    }

    public static String getPatchBackupDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        // the copy of the patch's own metadata as it was applied: <storage>/<cooked patch id>/original_patch
        return getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator + "original_patch";
    }

    /**
     * The home's own inventory: <home>/inventory, or <home>/sainventory for a standalone home.
     */
    public static String getOracleHomeInventoryLoc(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(oracleHomePath);
        // Reads the standalone flag at each call, so the same home path yields a different
        // directory once setStandAloneHome changes it.
        buff.append(File.separator).append(isStandAloneHome() ? StringResource.SAINVENTORY : StringResource.INVENTORY);
        return buff.toString();
    }

    public static String getPatchFilemapInfoLoc(String oracleHomePath, String patchID)
    {
        // the patch's metadata saved in the home's inventory: <home's inventory>/oneoffs/<patch id>
        StringBuffer buff = new StringBuffer(getOracleHomeInventoryLoc(oracleHomePath));
        buff.append(File.separator).append(StringResource.ONE_OFFS);
        buff.append(File.separator).append(patchID);
        return buff.toString();
    }

    public static String[] getPatchFilemapInfoLoc(String oracleHomePath, String patchID, boolean languagePatch)
    {
        // A language patch id is "<patch id>_<language>". When the home has no entry under the full
        // id, the entry of the base id is used: returns {location, id used}.
        String loc = getPatchFilemapInfoLoc(oracleHomePath, patchID);
        // Only the part before the first '_' is tried as the base ID, and only when the full-ID
        // entry is missing. For "123_fr" with no entry this gives {"<inventory>/oneoffs/123",
        // "123"}, and "123_fr_CA" also falls back to "123"; an ID that starts with '_' never falls
        // back.
        if (languagePatch && !new File(loc).exists() && patchID.indexOf('_') > 0)
        {
            String baseID = patchID.substring(0, patchID.indexOf('_'));
            return new String[] {getPatchFilemapInfoLoc(oracleHomePath, baseID), baseID};
        }
        return new String[] {loc, patchID};
    }

    public static int getPatchFormat()
    {
        return OPatchEnv.patchFormat;
    }

    public static String getPatchStorageDirectoryPath(String oracleHomePath)
    {
        // The home path is used as given; a trailing separator on it produces a doubled separator
        // in the result.
        return oracleHomePath + File.separator + ".patch_storage";
    }

    public static String getPatchStorageDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        // For home "/u01/oh" and cooked ID "p1" this gives "/u01/oh/.patch_storage/p1", the parent
        // of the backup, rollback and original_patch directories.
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + cookedPatchID;
    }

    public static String getPatchTopLocation()
    {
        return OPatchEnv.patchTopLocation;
    }

    public static String getPatchUnzipLocation()
    {
        // zipped patches are extracted under the patch storage of the home the run works on
        return getPatchStorageDirectoryPath(getOracleHome()) + File.separator + "patch_unzip";
    }

    public static String getPatchloc()
    {
        return OPatchEnv.patchloc;
    }

    public static String getPrereqOption()
    {
        return OPatchEnv.prereqOption;
    }

    public static Map getProcessedCookedPatchIds()
    {
        return OPatchEnv.processedCookedPatchIds;
    }

    public static String[] getProcessedCookedPatchIdsForOracleHome(String oracleHomePath)
    {
        // A home with nothing recorded gives null rather than an empty array; otherwise a new
        // array in the order the IDs were added.
        List ids = (List) processedCookedPatchIds.get(oracleHomePath);
        if (ids == null)
        {
            return null;
        }
        return (String[]) ids.toArray(new String[0]);
    }

    public static String getProductFamily()
    {
        return OPatchEnv.productFamily;
    }

    public static String getRacSubdirName()
    {
        return StringResource.RAC_DIR;
    }

    public static String getRecordInventoryFileLoc(String oracleHomePath)
    {
        // The record inventory file sits directly in .patch_storage, next to the interim inventory
        // and session properties files.
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + StringResource.INTERIM_RECORD_INV_FILENAME;
    }

    public static boolean getRestoreFailed()
    {
        return OPatchEnv.restoreFailed;
    }

    public static String getRollbackDirectoryPath(String oracleHomePath, String cookedPatchID)
    {
        // the files a rollback of the patch set aside: <storage>/<cooked patch id>/rollback
        return getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID) + File.separator + "rollback";
    }

    public static String getRollbackPatchid()
    {
        return OPatchEnv.rollbackPatchid;
    }

    public static String getSessionProperties(String oracleHomePath)
    {
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + StringResource.SESSION_PROPERTIES_FILENAME;
    }

    public static String getSessionType()
    {
        return OPatchEnv.sessionType;
    }

    public static String getSpaceString(int order)
    {
        // one indent step per state order
        StringBuffer buff = new StringBuffer();
        // For order 2 this appends INDENT_1 twice; an order of 0 or less gives an empty string.
        for (int i = 0; i < order; i++)
        {
            buff.append(StringResource.INDENT_1);
        }
        return buff.toString();
    }

    public static String getSqlScriptFilePath()
    {
        return OPatchEnv.sqlScriptFilePath;
    }

    public static String getSyntaxErrorMsg()
    {
        return OPatchEnv.syntaxErrorMsg;
    }

    public static String getTempMergedPatchPath(String oracleHomePath)
    {
        // where the planner's temporary copy of a patch is built
        return getPatchStorageDirectoryPath(oracleHomePath) + File.separator + "oplan_temp_patch";
    }

    public static int getTotalTimeSpentOnUserInput()
    {
        return OPatchEnv.totalTimeSpentOnUserInput;
    }

    public static String getUserInputVersion()
    {
        return OPatchEnv.userInputVersion;
    }

    public static String getUserSpecifiedInvPtrLoc()
    {
        // Returns the stored value as it is, whether or not the pointer was marked as given and
        // whether or not the file exists, unlike getInvPtrLoc and getGlobalInvPtrLoc.
        return OPatchEnv.invPtrLoc;
    }

    public static String[] getUserSuppliedPatchIDs()
    {
        return OPatchEnv.userSuppliedPatchIDs;
    }

    public static String[] getUserSuppliedRemoteNodes()
    {
        return OPatchEnv.userSuppliedRemoteNodes;
    }

    public static String getUtilOption()
    {
        return OPatchEnv.utilOption;
    }

    public static boolean getisAuto()
    {
        // True once setAutoMode has run; no method of this class sets it back to false.
        return OPatchEnv.auto;
    }

    public static boolean isAllNode()
    {
        return OPatchEnv.allNode;
    }

    public static boolean isArgumentError()
    {
        return OPatchEnv.argumentError;
    }

    public static boolean isAutoDone()
    {
        return OPatchEnv.autoDone;
    }

    public static boolean isAutoPatch()
    {
        return OPatchEnv.autoPatch;
    }

    public static boolean isBaseBug()
    {
        return OPatchEnv.baseBug;
    }

    public static boolean isBaseConfigPlanForDeploy()
    {
        // Backed by the flag that setBaseConfigPlan writes.
        return OPatchEnv.baseConfigPlan;
    }

    public static boolean isBeaHome()
    {
        return OPatchEnv.beaHome;
    }

    public static boolean isBitOnly()
    {
        return OPatchEnv.bitOnly;
    }

    public static boolean isCleanupCmdLine()
    {
        return OPatchEnv.cleanupCmdLine;
    }

    public static boolean isComponent()
    {
        return OPatchEnv.component;
    }

    public static boolean isDate()
    {
        return OPatchEnv.date;
    }

    public static boolean isDeployOnly()
    {
        return OPatchEnv.deployOnly;
    }

    public static boolean isEmOcmSkip()
    {
        // Backed by emOcmFlag, written by setEmOcmFlag.
        return OPatchEnv.emOcmFlag;
    }

    public static boolean isEngSystemPatch()
    {
        return OPatchEnv.engSystemPatch;
    }

    public static boolean isExecutionHtmlGenerated()
    {
        // True whenever a file exists at getExecutionHtmlPath, whatever wrote it.
        return new File(getExecutionHtmlPath()).exists();
    }

    public static boolean isExitWithUserReq()
    {
        return OPatchEnv.exitWithUserReq;
    }

    public static boolean isFmwHelp()
    {
        return OPatchEnv.fmwHelp;
    }

    public static boolean isForce()
    {
        return OPatchEnv.force;
    }

    public static boolean isForceConflict()
    {
        return OPatchEnv.forceConflict;
    }

    public static boolean isFromOPatchAutoScript()
    {
        return OPatchEnv.fromOPatchAutoScript;
    }

    public static boolean isHelp()
    {
        return OPatchEnv.help;
    }

    public static boolean isInvPtrLocSpecified()
    {
        return OPatchEnv.invPtrLocSpecified;
    }

    public static boolean isInvmod()
    {
        return OPatchEnv.invmod;
    }

    public static boolean isJarCommandAvailable(String jdkLoc)
    {
        // The JDK location is joined to the per-OS suffix with no separator added here, and the
        // result counts only if it is a regular file.
        StringBuffer jarCmd = new StringBuffer(jdkLoc);
        if (isWindows())
        {
            jarCmd.append(StringResource.JDK_BIN_JAR_CMD_WINDOWS);
        }
        else
        {
            jarCmd.append(StringResource.JDK_BIN_JAR_CMD_UNIX);
        }
        return new File(jarCmd.toString()).isFile();
    }

    public static boolean isLocal()
    {
        return OPatchEnv.local;
    }

    public static String getPreopt()
    {
        return OPatchEnv.preopt;
    }

    public static String getInitopt()
    {
        return OPatchEnv.initopt;
    }

    public static String getPostopt()
    {
        return OPatchEnv.postopt;
    }

    public static boolean isSkipSubset()
    {
        return OPatchEnv.skipSubset;
    }

    public static boolean isSkipDuplicate()
    {
        return OPatchEnv.skipDuplicate;
    }

    public static boolean isCompositeRollback()
    {
        return OPatchEnv.compositeRollback;
    }

    public static String getCompositeActiveID()
    {
        return OPatchEnv.compositeActiveID;
    }

    public static boolean isNoBugSuperset()
    {
        return OPatchEnv.noBugSuperset;
    }

    public static boolean isSysmod()
    {
        return OPatchEnv.sysmod;
    }

    public static boolean isLsinv_all()
    {
        return OPatchEnv.lsinv_all;
    }

    public static String getLsinv_bug_order()
    {
        return OPatchEnv.lsinv_bug_order;
    }

    public static boolean isLsinv_detail()
    {
        return OPatchEnv.lsinv_detail;
    }

    public static boolean isLsinv_inactive()
    {
        return OPatchEnv.lsinv_inactive;
    }

    public static boolean isLsinv_xml()
    {
        return OPatchEnv.lsinv_xml;
    }

    public static String getLsinv_xml_loc()
    {
        return OPatchEnv.lsinv_xml_loc;
    }

    public static String getLsInvRegExpression()
    {
        return OPatchEnv.lsInvRegExpression;
    }

    public static boolean isGroupByDate()
    {
        return OPatchEnv.groupByDate;
    }

    public static boolean isSortByBugsFixed()
    {
        return OPatchEnv.sortByBugsFixed;
    }

    public static boolean isTransPatch()
    {
        return OPatchEnv.transPatch;
    }

    public static boolean isLsinv_match()
    {
        return OPatchEnv.lsinv_match;
    }

    public static boolean isLsinv_patch_id()
    {
        return OPatchEnv.lsinv_patch_id;
    }

    public static boolean isLsp_Required()
    {
        return OPatchEnv.lsp_Required;
    }

    public static boolean isLsp_Verified()
    {
        return OPatchEnv.lsp_Verified;
    }

    public static boolean isLsp_all()
    {
        return OPatchEnv.lsp_all;
    }

    public static boolean isLsp_bugs()
    {
        return OPatchEnv.lsp_bugs;
    }

    public static boolean isMinDowntime()
    {
        return OPatchEnv.minDowntime;
    }

    public static boolean isNolink()
    {
        return OPatchEnv.nolink;
    }

    public static boolean isNonRolling()
    {
        return OPatchEnv.nonRolling;
    }

    public static String getOCMResponseFileLoc()
    {
        return OPatchEnv.oCMResponseFileLoc;
    }

    public static boolean isOCMResponseFile()
    {
        // Both null and an empty path count as no response file.
        return OPatchEnv.oCMResponseFileLoc != null && !OPatchEnv.oCMResponseFileLoc.equals("");
    }

    public static boolean isOPatchSDKMode()
    {
        // Only the SDK (OPatchContext, through OPatchACL.setOracleHome) hands the home in; a command
        // line run reads it from OPatch.ORACLE_HOME.
        return OPatchEnv.oracleHome != null;
    }

    public static boolean isOS()
    {
        return OPatchEnv.oS;
    }

    public static boolean isOnlinePatch()
    {
        return OPatchEnv.onlinePatch;
    }

    public static boolean isPatchLanguage()
    {
        return OPatchEnv.patchLanguage;
    }

    public static boolean isPatchModel()
    {
        return OPatchEnv.patchModel;
    }

    public static boolean isPatchType()
    {
        return OPatchEnv.patchType;
    }

    public static boolean isPatchsetUpdate()
    {
        return OPatchEnv.patchsetUpdate;
    }

    public static boolean isPortalPatch()
    {
        return OPatchEnv.portalPatch;
    }

    public static boolean isPostDeployOnly()
    {
        // Read from the original command text rather than from a stored flag: true when
        // "-post_only" is a whole space-separated token, in any case.
        return isOriginalOption("-post_only");
    }

    public static boolean isPreDeployOnly()
    {
        return isOriginalOption("-pre_only");
    }

    public static boolean isProductFamily()
    {
        return OPatchEnv.showProductFamily;
    }

    public static boolean isPropertyFileSpecified()
    {
        // Both null and "" count as no property file.
        return OPatchEnv.propertyFile != null && !OPatchEnv.propertyFile.equals("");
    }

    public static boolean isQueryAll()
    {
        return OPatchEnv.queryAll;
    }

    public static boolean isReport()
    {
        return OPatchEnv.report;
    }

    public static boolean isRollbackAll()
    {
        return OPatchEnv.rollbackAll;
    }

    public static boolean isRollingPatch()
    {
        return OPatchEnv.rollingPatch;
    }

    public static boolean isRunSql()
    {
        return OPatchEnv.runSql;
    }

    public static boolean isSilent()
    {
        return OPatchEnv.silent;
    }

    public static boolean isSqlAction()
    {
        // Backed by sqlPresence, which showSqlPresence sets; isSqlScript reads the separate
        // sqlScriptPresence flag.
        return OPatchEnv.sqlPresence;
    }

    public static boolean isSqlPatch()
    {
        return OPatchEnv.sqlPatch;
    }

    public static boolean isSqlScript()
    {
        return OPatchEnv.sqlScriptPresence;
    }

    public static boolean isStandAloneHome()
    {
        return OPatchEnv.standAloneHome;
    }

    public static boolean isStandBy()
    {
        return OPatchEnv.standBy;
    }

    public static boolean isSyntaxError()
    {
        return OPatchEnv.syntaxError;
    }

    public static boolean isTranslatablePatch()
    {
        return OPatchEnv.translatablePatch;
    }

    public static boolean isUpdateComponent()
    {
        // Reports the flag written by the boolean overload of setUpdateComponent, not whether a
        // component name was stored.
        return OPatchEnv.updateComponentQuery;
    }

    public static boolean isUserSuppliedPatchIDs()
    {
        // An empty array counts as no patch IDs given, the same as null.
        return OPatchEnv.userSuppliedPatchIDs != null && OPatchEnv.userSuppliedPatchIDs.length > 0;
    }

    public static boolean isUserSuppliedRemoteNodes()
    {
        return OPatchEnv.userSuppliedRemoteNodes != null && OPatchEnv.userSuppliedRemoteNodes.length > 0;
    }

    public static boolean isVerbose()
    {
        return OPatchEnv.verbose;
    }

    public static boolean isWindows()
    {
        String osName = System.getProperty(StringResource.SYSTEM_PROPERTY_OS_NAME);
        // A missing os.name property gives false; any name starting with "windows", in any case,
        // such as "Windows Server", gives true.
        return osName != null && osName.toLowerCase().startsWith("windows");
    }

    public static void printOPatchAutoHeader()
    {
        String oracleHomePath = getOracleHome();
        // A home whose installer version cannot be read shows "n/a"; a missing user directory
        // property shows as empty.
        String ouiVersion = OUIVersion.getOUIVersion(OUIVersion.getOUILocation(oracleHomePath));
        OLogger.printlnres("OUI-68040", new Object[] {
            OPatchSession.getVersion(),
            (ouiVersion == null) ? "n/a" : ouiVersion,
            System.getProperty(StringResource.OPATCH_USER_DIR, ""),
            getLogFileNameAndLocation(oracleHomePath)});
    }

    public static void printOPatchHeader()
    {
        String oracleHomePath = getOracleHome();
        // The resource message receives the home, the OPatch version and the log file path, in
        // that order.
        OLogger.printlnres("OUI-67737", new Object[] {
            oracleHomePath,
            OPatchSession.getVersion(),
            getLogFileNameAndLocation(oracleHomePath)});
    }

    /**
     * Only this overload defaults to No, and it takes a StringBuffer; all three overloads go
     * through proceedWithOperation.
     */
    public static boolean proceedWithOperationDefaultNo(StringBuffer message)
    {
        return proceedWithOperation(message.toString(), false);
    }

    public static boolean proceedWithOperationDefaultYes(String message)
    {
        return proceedWithOperation(message, true);
    }

    public static boolean proceedWithOperationDefaultYes(StringBuffer message)
    {
        return proceedWithOperation(message.toString(), true);
    }

    public static void queryAll(boolean all)
    {
        // Passing false narrows later queries; queryAll starts as true.
        OPatchEnv.queryAll = all;
    }

    public static void resetRestoreFailed()
    {
        OPatchEnv.restoreFailed = false;
    }

    public static void setAllNode(boolean flag)
    {
        OPatchEnv.allNode = flag;
    }

    public static void setArgumentError(boolean error, String message)
    {
        // The flag and its message are set together, so a caller clears both by passing false and
        // null.
        OPatchEnv.argumentError = error;
        OPatchEnv.argumentErrorMsg = message;
    }

    public static void setAutoDone(boolean flag)
    {
        OPatchEnv.autoDone = flag;
    }

    public static void setAutoMode()
    {
        // Switches auto mode on; nothing here can switch it off again.
        OPatchEnv.auto = true;
    }

    public static void setAutoPatch(boolean flag)
    {
        OPatchEnv.autoPatch = flag;
    }

    public static void setBaseConfigPlan(boolean flag)
    {
        OPatchEnv.baseConfigPlan = flag;
    }

    public static void setBeaHome(boolean flag)
    {
        OPatchEnv.beaHome = flag;
    }

    public static void setBeaHomePath(String str)
    {
        OPatchEnv.beaHomePath = str;
    }

    public static void setBitOnly(boolean flag)
    {
        OPatchEnv.bitOnly = flag;
    }

    public static void setCleanupCmdLine(boolean flag)
    {
        OPatchEnv.cleanupCmdLine = flag;
    }

    public static void setCmdMiddlewareHome(String str)
    {
        OPatchEnv.cmdMiddlewareHome = str;
    }

    public static void setCmdOracleHome(String str)
    {
        OPatchEnv.cmdOracleHome = str;
    }

    public static void setCompositeActiveID(String str)
    {
        OPatchEnv.compositeActiveID = str;
    }

    public static void setCompositeRollback(boolean flag)
    {
        OPatchEnv.compositeRollback = flag;
    }

    public static void setCompositeXMLPath(String str)
    {
        OPatchEnv.compositeXMLPath = str;
    }

    public static void setConfigFile(String str)
    {
        OPatchEnv.configFile = str;
    }

    public static void setConsoleLogLevel(int i)
    {
        // Takes a java.util.logging level value such as Level.FINE.intValue(); getConsoleLogLevel
        // returns it unchanged.
        OPatchEnv.consoleLogLevel = i;
    }

    public static void setCreateRacFile(boolean flag)
    {
        OPatchEnv.createRacFile = flag;
    }

    public static void setCustomLogDir(String str)
    {
        OPatchEnv.customLogDir = str;
    }

    public static void setDBNodes(String[] strings)
    {
        // The database node, user, password and SID arrays are each stored as given and returned
        // as the same array.
        OPatchEnv.dBNodes = strings;
    }

    public static void setDBPasswds(String[] strings)
    {
        OPatchEnv.dBPasswds = strings;
    }

    public static void setDBSids(String[] strings)
    {
        OPatchEnv.dBSids = strings;
    }

    public static void setDBUsers(String[] strings)
    {
        OPatchEnv.dBUsers = strings;
    }

    public static void setDelay(int i)
    {
        OPatchEnv.delay = i;
    }

    public static void setDelayCleanUp(boolean flag)
    {
        OPatchEnv.delayCleanUp = flag;
    }

    public static void setDeployOnly(boolean flag)
    {
        OPatchEnv.deployOnly = flag;
    }

    public static void setEmOcmFlag(boolean flag)
    {
        OPatchEnv.emOcmFlag = flag;
    }

    public static void setEnvMiddlewareHome(String str)
    {
        OPatchEnv.envMiddlewareHome = str;
    }

    public static void setEnvOracleHome(String str)
    {
        OPatchEnv.envOracleHome = str;
    }

    public static void setFMWClients(oracle.opatch.fmwclient.FMWClient[] fMWClients)
    {
        OPatchEnv.fMWClients = fMWClients;
    }

    public static void setFMWCmdTargetType(String str)
    {
        OPatchEnv.fMWCmdTargetType = str;
    }

    public static void setFMWCompositeName(String str)
    {
        OPatchEnv.fMWCompositeName = str;
    }

    public static void setFMWCompositeRevision(String str)
    {
        OPatchEnv.fMWCompositeRevision = str;
    }

    public static void setFMWDomainDir(String str)
    {
        OPatchEnv.fMWDomainDir = str;
    }

    public static void setFMWDomainName(String str)
    {
        OPatchEnv.fMWDomainName = str;
    }

    public static void setFMWTargetList(HashSet hashSet)
    {
        OPatchEnv.fMWTargetList = hashSet;
    }

    public static void setFileLogLevel(int i)
    {
        OPatchEnv.fileLogLevel = i;
    }

    public static void setFmwHelp(boolean flag)
    {
        OPatchEnv.fmwHelp = flag;
    }

    public static void setForce(boolean flag)
    {
        OPatchEnv.force = flag;
    }

    public static void setForceConflict(boolean flag)
    {
        OPatchEnv.forceConflict = flag;
    }

    public static void setFromOPatchAutoScript(boolean flag)
    {
        OPatchEnv.fromOPatchAutoScript = flag;
    }

    public static void setGroupByDate(boolean flag)
    {
        OPatchEnv.groupByDate = flag;
    }

    public static void setHelp(boolean flag)
    {
        OPatchEnv.help = flag;
    }

    public static void setIgnoreConflict(boolean flag)
    {
        OPatchEnv.ignoreConflict = flag;
    }

    public static void setIgnoreMissingComponent(boolean flag)
    {
        OPatchEnv.ignoreMissingComponent = flag;
    }

    public static void setInitopt(String str)
    {
        OPatchEnv.initopt = str;
    }

    public static void setInvPtrLoc(String str)
    {
        // Storing a path alone does not make getInvPtrLoc use it; setInvPtrLocSpecified must also
        // be called.
        OPatchEnv.invPtrLoc = str;
    }

    public static void setInvPtrLocSpecified()
    {
        // Once set, getInvPtrLoc and getGlobalInvPtrLoc use only the user's pointer; there is no
        // method to unset it.
        OPatchEnv.invPtrLocSpecified = true;
    }

    public static void setInvmod(boolean flag)
    {
        OPatchEnv.invmod = flag;
    }

    public static void setJdkLoc(String str)
    {
        OPatchEnv.jdkLoc = str;
    }

    public static void setJreLoc(String str)
    {
        OPatchEnv.jreLoc = str;
    }

    public static void setLocal(boolean flag)
    {
        OPatchEnv.local = flag;
    }

    public static void setLocalNode(String str)
    {
        // Takes priority over setUserSuppliedLocalNode in getLocalNode.
        OPatchEnv.localNode = str;
    }

    public static void setLogFileLocationSpecified(boolean flag)
    {
        OPatchEnv.logFileLocationSpecified = flag;
    }

    public static void setLsInvRegExpression(String str)
    {
        OPatchEnv.lsInvRegExpression = str;
    }

    public static void setLsinv_match(boolean flag)
    {
        OPatchEnv.lsinv_match = flag;
    }

    public static void setLsinv_all(boolean flag)
    {
        OPatchEnv.lsinv_all = flag;
    }

    public static void setLsinv_bug_order(String str)
    {
        OPatchEnv.lsinv_bug_order = str;
    }

    public static void setLsinv_detail(boolean flag)
    {
        OPatchEnv.lsinv_detail = flag;
    }

    public static void setLsinv_inactive(boolean flag)
    {
        OPatchEnv.lsinv_inactive = flag;
    }

    public static void setLsinv_patch(boolean flag)
    {
        OPatchEnv.lsinv_patch = flag;
    }

    public static void setLsinv_patch_id(boolean flag)
    {
        OPatchEnv.lsinv_patch_id = flag;
    }

    public static void setLsinv_patch_id_order(String str)
    {
        OPatchEnv.lsinv_patch_id_order = str;
    }

    public static void setLsinv_patch_order(String str)
    {
        OPatchEnv.lsinv_patch_order = str;
    }

    public static void setLsinv_xml(boolean flag)
    {
        OPatchEnv.lsinv_xml = flag;
    }

    public static void setLsinv_xml_loc(String str)
    {
        OPatchEnv.lsinv_xml_loc = str;
    }

    public static void setLsp_Required(boolean flag)
    {
        OPatchEnv.lsp_Required = flag;
    }

    public static void setLsp_Verified(boolean flag)
    {
        OPatchEnv.lsp_Verified = flag;
    }

    public static void setLsp_all(boolean flag)
    {
        OPatchEnv.lsp_all = flag;
    }

    public static void setLsp_bugs(boolean flag)
    {
        OPatchEnv.lsp_bugs = flag;
    }

    public static void setLsp_queryfile(String str)
    {
        OPatchEnv.lsp_queryfile = str;
    }

    public static void setMaxLockingWait(int i)
    {
        OPatchEnv.maxLockingWait = i;
    }

    public static void setMinDowntime(boolean flag)
    {
        OPatchEnv.minDowntime = flag;
    }

    public static void setNApplyBaseDir(String str)
    {
        OPatchEnv.nApplyBaseDir = str;
    }

    public static void setNoBugSuperset(boolean flag)
    {
        OPatchEnv.noBugSuperset = flag;
    }

    public static void setNoPostScriptOpt(boolean flag)
    {
        OPatchEnv.noPostScriptOpt = flag;
    }

    public static void setNoPreScriptOpt(boolean flag)
    {
        OPatchEnv.noPreScriptOpt = flag;
    }

    public static void setNolink(boolean flag)
    {
        OPatchEnv.nolink = flag;
    }

    public static void setNonRolling(boolean flag)
    {
        OPatchEnv.nonRolling = flag;
    }

    public static void setOCMResponseFileLoc(String str)
    {
        OPatchEnv.oCMResponseFileLoc = str;
    }

    public static void setOPatchProperties(Properties properties)
    {
        OPatchEnv.oPatchProperties = properties;
    }

    public static void setOUILocation(String oracleHomePath, String ouiLocation)
    {
        // without a location of its own the installer lives in <home>/oui
        String location = ouiLocation;
        // A null or blank location falls back to <home>/<OUI_DIR>.
        if (location == null || location.trim().length() == 0)
        {
            location = oracleHomePath + File.separator + StringResource.OUI_DIR;
        }
        // Both system properties receive the same location.
        System.setProperty(StringResource.SYSTEM_PROPERTY_OUI_LOC, location);
        System.setProperty(StringResource.SYSTEM_PROPERTY_STARTUP_LOC, location);
    }

    public static void setOneOffToRoll(oracle.opatch.OneOffEntry[] oneOffEntrys)
    {
        OPatchEnv.oneOffToRoll = oneOffEntrys;
    }

    public static void setOpatchExitCode(int i)
    {
        OPatchEnv.opatchExitCode = i;
    }

    public static void setOracleHome(String str)
    {
        // A non-null value puts the run into SDK mode; null makes getOracleHome read the system
        // property again.
        OPatchEnv.oracleHome = str;
    }

    public static void setOriginalCommand(String str)
    {
        OPatchEnv.originalCommand = str;
    }

    public static void setPatchApplicationState(String str)
    {
        OPatchEnv.patchApplicationState = str;
    }

    public static void setPatchChecksum(boolean flag)
    {
        OPatchEnv.patchChecksum = flag;
    }

    public static void setPatchFormat(int i)
    {
        OPatchEnv.patchFormat = i;
    }

    public static void setPatchLanguage(boolean flag)
    {
        OPatchEnv.patchLanguage = flag;
    }

    public static void setPatchModel(boolean flag)
    {
        OPatchEnv.patchModel = flag;
    }

    public static void setPatchTopLocation(String str)
    {
        OPatchEnv.patchTopLocation = str;
    }

    public static void setPatchloc(String str)
    {
        OPatchEnv.patchloc = str;
    }

    public static void setPatchsetUpdate(boolean flag)
    {
        OPatchEnv.patchsetUpdate = flag;
    }

    public static void setPostopt(String str)
    {
        OPatchEnv.postopt = str;
    }

    public static void setPreopt(String str)
    {
        OPatchEnv.preopt = str;
    }

    public static void setPrereqOption(String str)
    {
        OPatchEnv.prereqOption = str;
    }

    public static void setProductFamily(String str)
    {
        OPatchEnv.productFamily = str;
    }

    public static void setProfileMask(String str)
    {
        OPatchEnv.profileMask = str;
    }

    public static void setPropertyFile(String str)
    {
        OPatchEnv.propertyFile = str;
    }

    public static void setPtlConnect(String str)
    {
        OPatchEnv.ptlConnect = str;
    }

    public static void setPtlPassword(String str)
    {
        OPatchEnv.ptlPassword = str;
    }

    public static void setPtlSchema(String str)
    {
        OPatchEnv.ptlSchema = str;
    }

    public static void setReport(boolean flag)
    {
        OPatchEnv.report = flag;
    }

    public static void setRestoreFailed(boolean flag)
    {
        OPatchEnv.restoreFailed = flag;
    }

    public static void setRetry(int i)
    {
        OPatchEnv.retry = i;
    }

    public static void setRollbackAll(boolean flag)
    {
        OPatchEnv.rollbackAll = flag;
    }

    public static void setRollbackPatchid(String str)
    {
        OPatchEnv.rollbackPatchid = str;
    }

    public static void setRunSql(boolean flag)
    {
        OPatchEnv.runSql = flag;
    }

    public static void setSessionName(String str)
    {
        OPatchEnv.sessionName = str;
    }

    public static void setSessionType(String str)
    {
        OPatchEnv.sessionType = str;
    }

    public static void setSidInformation(HashSet hashSet)
    {
        OPatchEnv.sidInformation = hashSet;
    }

    public static void setSilent(boolean flag)
    {
        OPatchEnv.silent = flag;
    }

    public static void setSkipDuplicate(boolean flag)
    {
        OPatchEnv.skipDuplicate = flag;
    }

    public static void setSkipSubset(boolean flag)
    {
        OPatchEnv.skipSubset = flag;
    }

    public static void setSortByBugsFixed(boolean flag)
    {
        OPatchEnv.sortByBugsFixed = flag;
    }

    public static void setSpecifiedLogFileLocation(String str)
    {
        OPatchEnv.specifiedLogFileLocation = str;
    }

    public static void setSpecifiedOLoggerPatchID(String str)
    {
        OPatchEnv.specifiedOLoggerPatchID = str;
    }

    public static void setSpecifiedOLoggerPatchLoc(String str)
    {
        OPatchEnv.specifiedOLoggerPatchLoc = str;
    }

    public static void setSqlScriptFilePath(String str)
    {
        OPatchEnv.sqlScriptFilePath = str;
    }

    public static void setSqlScriptPresence(boolean flag)
    {
        OPatchEnv.sqlScriptPresence = flag;
    }

    public static void setStandAloneHome(boolean flag)
    {
        OPatchEnv.standAloneHome = flag;
    }

    public static void setStandBy(boolean flag)
    {
        OPatchEnv.standBy = flag;
    }

    public static void setSyntaxError(boolean error, String message)
    {
        // The flag and its message are stored together, as in setArgumentError.
        OPatchEnv.syntaxError = error;
        OPatchEnv.syntaxErrorMsg = message;
    }

    public static void setSysmod(boolean flag)
    {
        OPatchEnv.sysmod = flag;
    }

    public static void setTransPatch(boolean flag)
    {
        OPatchEnv.transPatch = flag;
    }

    public static void setTranslatablePatch(boolean flag)
    {
        OPatchEnv.translatablePatch = flag;
    }

    public static void setUpdateComponent(boolean query)
    {
        // This overload writes the query flag that isUpdateComponent reads; the String overload
        // below stores the component name instead.
        OPatchEnv.updateComponentQuery = query;
    }

    public static void setUpdateComponent(String str)
    {
        OPatchEnv.updateComponent = str;
    }

    public static void setUpdateVersion(String str)
    {
        OPatchEnv.updateVersion = str;
    }

    public static void setUserInputVersion(String str)
    {
        OPatchEnv.userInputVersion = str;
    }

    public static void setUserSuppliedCFS(boolean flag)
    {
        OPatchEnv.userSuppliedCFS = flag;
    }

    public static void setUserSuppliedLocalNode(String str)
    {
        OPatchEnv.userSuppliedLocalNode = str;
    }

    public static void setUserSuppliedPatchIDs(String[] strings)
    {
        OPatchEnv.userSuppliedPatchIDs = strings;
    }

    public static void setUserSuppliedRemoteNodes(String[] strings)
    {
        OPatchEnv.userSuppliedRemoteNodes = strings;
    }

    public static void setUtilOption(String str)
    {
        OPatchEnv.utilOption = str;
    }

    public static void setUtil_all(boolean flag)
    {
        OPatchEnv.util_all = flag;
    }

    public static void setVerbose(boolean flag)
    {
        OPatchEnv.verbose = flag;
    }

    public static void setVersionAll(boolean flag)
    {
        OPatchEnv.versionAll = flag;
    }

    public static void setVersionOhs(String[] strings)
    {
        OPatchEnv.versionOhs = strings;
    }

    public static void setVersionV2c(String str)
    {
        OPatchEnv.versionV2c = str;
    }

    public static void setWlsHome(String str)
    {
        OPatchEnv.wlsHome = str;
    }

    public static void setXmlOutputFilePath(String str)
    {
        OPatchEnv.xmlOutputFilePath = str;
    }

    public static boolean setupPatchStorage(String oracleHomePath)
    {
        File patchStorage = new File(getPatchStorageDirectoryPath(oracleHomePath));
        // mkdirs returns false when the directory already exists, so isDirectory covers that case;
        // the result is false only when the directory cannot be made or the path is an existing
        // file.
        return patchStorage.mkdirs() || patchStorage.isDirectory();
    }

    public static void showBaseBug(boolean show)
    {
        // The show methods set the flags that the matching is methods read, for example
        // showSqlPresence for isSqlAction and showComponent for isComponent.
        OPatchEnv.baseBug = show;
    }

    public static void showComponent(boolean show)
    {
        OPatchEnv.component = show;
    }

    public static void showDate(boolean show)
    {
        OPatchEnv.date = show;
    }

    public static void showEngSystemPatch(boolean show)
    {
        OPatchEnv.engSystemPatch = show;
    }

    public static void showOS(boolean show)
    {
        OPatchEnv.oS = show;
    }

    public static void showOnlinePatch(boolean show)
    {
        OPatchEnv.onlinePatch = show;
    }

    public static void showPatchType(boolean show)
    {
        OPatchEnv.patchType = show;
    }

    public static void showPortalPatch(boolean show)
    {
        OPatchEnv.portalPatch = show;
    }

    public static void showProductFamily(boolean show)
    {
        OPatchEnv.showProductFamily = show;
    }

    public static void showRollingPatch(boolean show)
    {
        OPatchEnv.rollingPatch = show;
    }

    public static void showSqlPatch(boolean show)
    {
        OPatchEnv.sqlPatch = show;
    }

    public static void showSqlPresence(boolean show)
    {
        OPatchEnv.sqlPresence = show;
    }

    public static String getCmdMiddlewareHome()
    {
        return OPatchEnv.cmdMiddlewareHome;
    }

    public static String getEnvMiddlewareHome()
    {
        return OPatchEnv.envMiddlewareHome;
    }

    public static boolean isVersionAll()
    {
        return OPatchEnv.versionAll;
    }

    public static String[] getVersionOhs()
    {
        return OPatchEnv.versionOhs;
    }

    public static String getVersionV2c()
    {
        return OPatchEnv.versionV2c;
    }

    public static String getPropertyFile()
    {
        return OPatchEnv.propertyFile;
    }

    /**
     * Whether the command line the run was started with holds the given option.
     */
    private static boolean isOriginalOption(String option)
    {
        if (OPatchEnv.originalCommand == null)
        {
            // No recorded command means no option was given.
            return false;
        }
        // The command is split on spaces only, so an option joined to its value, as in
        // "-pre_only=x", or separated by tabs, does not match.
        StringTokenizer tk = new StringTokenizer(OPatchEnv.originalCommand, " ");
        while (tk.hasMoreTokens())
        {
            if (tk.nextToken().equalsIgnoreCase(option))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the message with "[y|n]" and reads the answer from the console. A silent run, an
     * empty answer or an unreadable console takes the default. An answer of "n" records that the
     * user asked to stop; the time spent waiting adds to the total of user input time.
     */
    private static boolean proceedWithOperation(String message, boolean defaultYes)
    {
        StringBuffer prompt = new StringBuffer(message);
        prompt.append("\nDo you want to proceed? [y|n]");
        // The question is printed even in silent mode, so the output shows what was answered by
        // default.
        OLogger.println(prompt.toString());
        if (OPatchEnv.silent)
        {
            OLogger.printlnOnLog("Silent mode: taking the default answer " + (defaultYes ? "Y" : "N"));
            // Silent mode returns the default without reading input, and its time is not added to
            // the input total.
            return defaultYes;
        }
        long start = System.currentTimeMillis();
        String answer = null;
        try
        {
            if (stdinReader == null)
            {
                // Created once and kept for later prompts, so lines already buffered are not lost.
                stdinReader = new BufferedReader(new InputStreamReader(System.in));
            }
            answer = stdinReader.readLine();
        }
        catch (IOException e)
        {
            // A read error is handled like an empty answer, so the default is taken.
            answer = null;
        }
        // The wait is added in milliseconds whether or not the answer turns out to be usable.
        OPatchEnv.totalTimeSpentOnUserInput += (int) (System.currentTimeMillis() - start);
        if (answer == null || answer.trim().length() == 0)
        {
            OLogger.printlnOnLog("No answer given: taking the default answer " + (defaultYes ? "Y" : "N"));
            return defaultYes;
        }
        // Any answer starting with y or Y proceeds, such as "yes" or "Yep"; every other non-empty
        // answer, such as "no" or "x", means No.
        boolean proceed = answer.trim().toLowerCase().startsWith("y");
        OLogger.printlnOnLog("User Responded with: " + (proceed ? "Y" : "N"));
        if (!proceed)
        {
            // Only an explicit No records that the user asked to stop; a default No taken in
            // silent mode or on an empty answer leaves the flag as it was.
            OPatchEnv.exitWithUserReq = true;
        }
        return proceed;
    }
}
