/*
 * Static helpers that prepare and tidy the per-patch storage area of an ORACLE_HOME, and turn
 * patch locations or inventory entries into loaded PatchObject instances for apply, rollback and
 * util sessions. A session normally creates its storage directory with restore script, make.txt
 * and backup folder, records each processed patch in patchlist.txt, and loads its patches through
 * getPatchesToApply or getPatchesToRollback, which attach readme and script actions to each
 * object. One-off lists for auto-rollback, nrollback and cached apply live in static fields shared
 * by every caller in the process, and cleanupPatchStorage reads the first two to decide which
 * storage directories to delete. Other helpers pick RAC node shutdown and startup handling,
 * pushing generated rac files to remote nodes first, and print EM agent or grid-control domain
 * layouts to the console or to a fresh log file.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;

import model.BaseClass;
import model.SystemInstance;
import model.db_crs.DB;
import model.fafmw.J2EEApplication;
import model.fafmw.WLServer;
import model.oms.AgentCoreHome;
import model.oms.AgentPluginHome;
import model.oms.DiscoveryHome;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.opatch.GenericInventory;
import oracle.opatch.InitReadMeAction;
import oracle.opatch.InitScriptAction;
import oracle.opatch.LsInventoryFileFormatter;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.PatchingModel;
import oracle.opatch.PostReadMeAction;
import oracle.opatch.PostScriptAction;
import oracle.opatch.PreReadMeAction;
import oracle.opatch.PreScriptAction;
import oracle.opatch.Rac;
import oracle.opatch.RacProcessor;
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 *
 *  Class that facilitates opatchSession by processing the create files
 *  in patch storage. *
 */
public class OPatchUtilHelper {
    /**
     * Patches to be rolled back automatically, replaced by either setAutoRollbackOneOffs overload
     * and read by getAutoRollbackPatchObjects, isAutoRollbackNeeded and the apply and napply
     * branches of cleanupPatchStorage. It starts as an empty array so that length checks work
     * before any setter runs.
     */
    private static OneOffEntry[] autoRollbackOneOffs = new OneOffEntry[0];
    /**
     * Patches handled by a util nrollback session, set by setNRollbackOneOffs; cleanupPatchStorage
     * walks this list to delete storage directories of patches no longer in the inventory.
     */
    private static OneOffEntry[] nrollbackOneOffs = new OneOffEntry[0];
    /**
     * Last list of one-offs built for an apply, written by getOneOffObjects on success and by
     * setCachedApplyOneOffs.
     */
    private static OneOffEntry[] cachedApplyOneOffs = new OneOffEntry[0];
    /**
     * One-shot flag for getAutoRollbackOneOffsIfNotRead: it turns true on the first call and
     * nothing in this class sets it back, so later calls in the same process get null.
     */
    private static boolean readAutoRollbackList = false;

    /**
     * Holds a pre-script action together with the ID of the patch it belongs to; both fields are
     * package-private and are set only by the constructor.
     */
    public static class PreScriptBuff
    {
        PreScriptAction action;
        String patchID;

        PreScriptBuff(PreScriptAction action, String patchID)
        {
            this.action = action;
            this.patchID = patchID;
        }
    }

    /**
     * Holds a post-script action together with the ID of the patch it belongs to, in the same
     * shape as PreScriptBuff.
     */
    public static class PostScriptBuff
    {
        PostScriptAction action;
        String patchID;

        PostScriptBuff(PostScriptAction action, String patchID)
        {
            this.action = action;
            this.patchID = patchID;
        }
    }

    /**
     * Holds an init-script action together with the ID of the patch it belongs to, in the same
     * shape as PreScriptBuff.
     */
    public static class InitScriptBuff
    {
        InitScriptAction action;
        String patchID;

        InitScriptBuff(InitScriptAction action, String patchID)
        {
            this.action = action;
            this.patchID = patchID;
        }
    }

    /**
     * Private so that outside code cannot instantiate the class; the methods below create
     * throwaway instances only to pass as the caller argument to OPatchACL setters and
     * invokeOLogger.
     */
    private OPatchUtilHelper()
    {
    }

    /**
     * check <br>validateRunSqlOption</br> against the sql property file stored for each patch
     * @param oracleHomePath
     * @param patchObjects PatchObject []
     * @param sessionType String
     * @throws RuntimeException
     */
    public static void validateRunSqlOption(String oracleHomePath, PatchObject[] patchObjects, String sessionType) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::validateRunSqlOption()");
        OLogger.debug(buff);

        boolean isRunSqlError = false;
        boolean isWarnError = false;
        // used for combine okd error string into one
        StringBuffer patchNo = new StringBuffer("");

        // The check only runs when the run-sql option is off; with it on, both flags stay false
        // and the method returns without reading any property file.
        if(!OPatchEnv.isRunSql())
        {
            for(int i=0; i< patchObjects.length;i++)
            {
                PatchObject rbPo = patchObjects[i];
                // A null entry aborts the whole check before any error or warning is issued, even
                // if earlier patches were already found to need SQL.
                if(rbPo==null)
                    throw new RuntimeException("PatchObject is null");
                // A patch with no stored sql property file gives null here and is skipped; RUNSQL
                // is read with Boolean.valueOf, so only a case-insensitive "true" counts and a
                // missing or other value means no SQL is needed.
                Properties p = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, rbPo.getCookedPatchID());
                if(p!=null){
                    String propValue = p.getProperty("RUNSQL");
                    boolean propSqlValue = Boolean.valueOf(propValue).booleanValue();
                    if(propSqlValue)
                    {
                        // Rules decides per patch whether a pending SQL run is fatal; only fatal
                        // patches are added to the ID list, space-separated, so patches 111 and
                        // 222 give "111 222 ".
                        boolean shouldErrorOut = Rules.shouldTryToErrorOutOnRunSql();
                        if(shouldErrorOut)
                        {
                            patchNo.append(rbPo.getPatchID());
                            patchNo.append(" ");
                            isRunSqlError = true;
                        }
                        else
                            isWarnError = true;
                    }

                }
            }
        }
        // The error is raised only after every patch has been examined, so the message lists all
        // offending IDs at once; if any patch caused an error, the warning below is never reached.
        if(isRunSqlError)
        {
            String errorMsg = OLogger.getString("OUI-67267", new Object[]{patchNo.toString(), sessionType});
            throw new RuntimeException(errorMsg);
        }
        if(isWarnError)
        {
            // do warn message here
            OLogger.warn("OUI-67268", new Object[]{patchNo.toString(), sessionType});
        }
    }


    /**
     * Create patch list under patch_storage/{CPID} location. <br>
     * The file lists the patch ID, patch location and patch storage area processed.
     * @param oracleHomePath String
     * @param cookedPatchID String
     * @param po PatchObject
     * @param sessionName String
     * @throws IOException
     */
    public static void createAndUpdatePatchList(String oracleHomePath,
                                          String cookedPatchID,
                                          PatchObject po,
                                          String sessionName)throws IOException
    {
        // The list sits at patch_storage/<cookedPatchID>/patchlist.txt, so the directory must
        // already exist, as createUtilSessionPatchStorageLocation makes it; otherwise
        // createNewFile fails with an IOException.
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath,
                                                        cookedPatchID);
        StringBuffer fileName = new StringBuffer(loc);
        fileName.append(File.separator);
        fileName.append("patchlist.txt");
        StringBuffer buff = new StringBuffer("createAndUpdatePatchList() on \"");
        buff.append(fileName.toString());
        buff.append("\"");
        OLogger.debug(buff);

        FileWriter fw = null;
        BufferedWriter bw = null;

        File file = new File(fileName.toString());
        // the first time, create the file
        if(!file.exists())
        {
            boolean ok = file.createNewFile();
            // Both the return value and a fresh exists() check are tested, so a false return from
            // createNewFile is reported as an IOException that names the file.
            if(!ok || !file.exists())
            {
                buff = new StringBuffer("Can't create file to hold list of patches: \"");
                buff.append(fileName.toString());
                buff.append("\"");
                OLogger.debug(buff);
                IOException e = new IOException(buff.toString());
                throw e;
            }
            else
            {
                try
                {
                    fw = new FileWriter(file);
                    bw = new BufferedWriter(fw);
                    // header line of the file
                    StringBuffer line = new StringBuffer("User invokes OPatch via \"");
                    line.append(sessionName);
                    line.append("\" to process the following patches:\n");
                    bw.write(line.toString());
                }
                catch(IOException e)
                {
                    throw e;
                }
            }
        }

        // A null writer here means the file existed before this call, so it is reopened in append
        // mode and earlier entries are kept.
        if(bw == null) // file exists
        {
            fw = new FileWriter(file, true); // always append instead of overwrite
            bw = new BufferedWriter(fw);
        }

        // Each call appends one three-line block preceded by a blank line, for example "Patch ID:
        // 123", "Patch Location: "/stage/123"" and the storage area path.
        try
        {
            // write in the patch ID, patch location
            StringBuffer line = new StringBuffer("\nPatch ID: ");
            line.append(po.getPatchID());
            line.append("\n");
            bw.write(line.toString());
            line = new StringBuffer("Patch Location: \"");
            line.append(po.getPatchLocation());
            line.append("\"\n");
            bw.write(line.toString());
            // get the patch storage location
            String logLoc = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, po.getCookedPatchID());
            line = new StringBuffer("Patch storage area: \"");
            line.append(logLoc);
            line.append("\"\n");
            bw.write(line.toString());
        }
        catch(IOException e)
        {
            throw e;
        }
        finally
        {
            // Closing the buffered writer flushes the text to disk; the finally block runs on
            // success and on a write failure alike.
            bw.close();
            fw.close();
        }
    }

    /**
     * Builds a path only and touches no file; for storage area /home/ps/ABC it gives
     * /home/ps/ABC/restore.bat on Windows and /home/ps/ABC/restore.sh elsewhere.
     */
    public static String getRestoreLoc(String oracleHomePath, String cookedPatchID)
    {
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath,
                                                        cookedPatchID);
        StringBuffer restore = new StringBuffer(loc);
        restore.append(File.separator);
        if(OPatchEnv.isWindows())
            restore.append("restore.bat");
        else
            restore.append("restore.sh");
        return restore.toString();
    }

    /**
     * Path of the session's make.txt beside restore.[sh,bat];
     * createUtilSessionPatchStorageLocation creates it only on non-Windows platforms.
     */
    private static String getMakeTxtLoc(String oracleHomePath, String cookedPatchID)
    {
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath,
                                                        cookedPatchID);
        StringBuffer makeLoc = new StringBuffer(loc);
        makeLoc.append(File.separator);
        makeLoc.append("make.txt");
        return makeLoc.toString();
    }
    /**
     * Returns the patch storage location + /backup
     * @param cookedPatchID String
     * @return String
     */
    public static String getBackupLoc(String oracleHomePath, String cookedPatchID)
    {
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath,
                                                        cookedPatchID);
        StringBuffer backupLoc = new StringBuffer(loc);
        backupLoc.append(File.separator);
        backupLoc.append("backup");
        return backupLoc.toString();
    }

    /**
     * create util session patch storage util
     * location is PATCH_STORAGE_LOC/CookedPatchID.
     * Also, the restore and make files and the backup directory are created.
     * @throws RuntimeException
     */
    public static void createUtilSessionPatchStorageLocation(String oracleHomePath, String cookedPatchID) throws RuntimeException
    {
        // location is PATCH_STORAGE_LOC/CookedPatchID
        String loc = getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID);

        // Steps run in a fixed order: the storage directory first, then make.txt (not on Windows),
        // then the restore script, then the backup directory, because each later item lives inside
        // the first.
        StringBuffer buff = new StringBuffer("Try to mkdir on \"");
        buff.append(loc);
        buff.append("\"");
        OLogger.debug(buff);
        File f = new File(loc);
        if(!f.exists())
        {
            boolean ok = false;
            buff = new StringBuffer("File not exit.  Create new file.");
            OLogger.debug(buff);
            // mkdirs also creates a missing patch_storage parent; a false result or a directory
            // still absent afterwards ends the session setup with a RuntimeException naming the
            // cooked ID and path.
            ok = f.mkdirs();
            if(!ok || !f.exists())
            {
                buff = new StringBuffer("File didn't get created or error code returned.");
                OLogger.debug(buff);
                buff = new StringBuffer("Can't create patch_storage loc. for ");
                buff.append(cookedPatchID);
                buff.append(" using \"");
                buff.append(loc);
                buff.append("\".");
                throw new RuntimeException(buff.toString());
            }
        }

        // make.txt is created only on non-Windows platforms; an existing one is deleted first, so
        // each session starts with an empty make file rather than appending to an old one.
        if(!OPatchEnv.isWindows())
        {
            // create make file
            String makeLoc = getMakeTxtLoc(oracleHomePath, cookedPatchID);
            f = new File(makeLoc);
            if(f.exists())
                f.delete();
            try
            {
                f.createNewFile();
            }
            catch(IOException e)
            {
                buff = new StringBuffer("Can't create make file \"");
                buff.append(makeLoc);
                buff.append("\". : ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                // don't mind the stack trace
                throw re;
            }
        }
        // create restore file
        String restore = getRestoreLoc(oracleHomePath, cookedPatchID);
        f = new File(restore);
        if(f.exists())
            f.delete();
        try
        {
            f.createNewFile();
        }
        catch(IOException e)
        {
            buff = new StringBuffer("Can't create restore file \"");
            buff.append(restore);
            buff.append("\". : ");
            buff.append(e.getMessage());
            RuntimeException re = new RuntimeException(buff.toString());
            // don't mind the stack trace
            throw re;
        }
        // create backup area
        String backup = getBackupLoc(oracleHomePath, cookedPatchID);
        f = new File(backup);
        if(f.exists())
            f.delete();
        try
        {
            f.mkdirs();
        }
        catch(Exception e)
        {
            buff = new StringBuffer("Can't create backup direcotry \"");
            buff.append(backup);
            buff.append("\". : ");
            buff.append(e.getMessage());
            RuntimeException re = new RuntimeException(buff.toString());
            // don't mind the stack trace
            throw re;
        }
    }

    /**
     * Get the patch storage area for util session
     * @return String
     */
    public static String getUtilSessionPatchStorageLocation(String oracleHomePath, String cookedPatchID)
    {
        // get patch_storage location
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        StringBuffer buff = new StringBuffer(patchStorage);
        buff.append(File.separator);
        buff.append(cookedPatchID);
        return buff.toString();
    }


    /**
     * print advise on how to restore the ORACLE_HOME
     * @param sessionName String
     * @param psLoc String
     */
    public static void makeFailureAdvise(String sessionName, String psLoc)
    {
        // The three advice methods below all log under key OUI-67124, passing the fully built text
        // as the single message argument; only psLoc is used to fill it in.
        StringBuffer buff = new StringBuffer("\n");
        buff.append("Oraclel binary re-links failed.  You can ");
        buff.append("either manually restore the ORACLE_HOME ");
        buff.append("or resolve issues and invoke re-links again using the file make.txt (Unix only)\n");
        buff.append("OPatch has not and won't restore your ORACLE_HOME.\n");
        buff.append("The make.txt is located under \n\"");
        buff.append(psLoc);
        buff.append("\"\n");
        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }
    /**
     * print instruction on how to restore ORACLE_HOME
     * @param sessionName String
     * @param psLoc String
     */
    public static void restoreInstruction(String sessionName, String psLoc)
    {
        StringBuffer buff = new StringBuffer("\n");
        buff.append("To restore the ORACLE_HOME, do the following: \n");
        buff.append(" - run restore.[sh,bat]\n");
        buff.append(" - run make.txt (Unix only)\n");
        buff.append("These files are located under \n\"");
        buff.append(psLoc);
        buff.append("\"\n");
        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }

    /**
     * print warn message for restore home
     * @param sessionName String
     * @param psLoc String
     */
    public static void warnRestoreMessage(String sessionName, String psLoc, boolean ok)
    {
        // The session name starts the message; ok selects between asking the user to verify an
        // automatic restore and telling them to run restore.[sh,bat] and make.txt themselves.
        StringBuffer buff = new StringBuffer("\n"+sessionName);
        if(ok)
        {
            buff.append(" restored the home. Please check your ORACLE_HOME to make sure: \n");
            buff.append("  - files are restored properly.\n");
            buff.append("  - binaries are re-linked correctly.\n");
            buff.append("(use restore.[sh,bat] and make.txt (Unix only) as a reference. ");
            buff.append("They are located under \n\"");
            buff.append(psLoc);
            buff.append("\"\n");
        }
        else
        {
            buff.append(" was not able to restore the home.  ");
            buff.append("Please invoke the following scripts:\n");
            buff.append("  - restore.[sh,bat]\n");
            buff.append("  - make.txt (Unix only)\n");
            buff.append("to restore the ORACLE_HOME.  They are located under \n\"");
            buff.append(psLoc);
            buff.append("\"\n");
        }
        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
    }

    /**
     * Loads a patch already recorded in the home by ID, then turns off make actions, shutdown and
     * startup prompts and restore file creation on the object, so later processing of it skips
     * those steps. patchLoc stays empty in the error message if looking up the filemap location
     * itself fails.
     */
    private static PatchObject loadPatchObject(String sessionName, String oracleHomePath, String patchID) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadPatchObject()");
        OLogger.debug(buff);

        PatchObject patchObject = null;
        String patchLoc = "";
        try
        {
            buff = new StringBuffer(" loading patch from ");
            patchLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
            buff.append(patchLoc);
            OLogger.debug(buff);
            patchObject = PatchObjectUtil.loadPatch(oracleHomePath, patchID);
            buff = new StringBuffer(" PatchObject::disableMakeAction()");
            OLogger.debug(buff);
            patchObject.disableMakeAction();
            buff = new StringBuffer(" PatchObject::disablePromptForShutdown()");
            OLogger.debug(buff);
            patchObject.disablePromptForShutdown();
            buff = new StringBuffer(" PatchObject::disablePromptForStartup()");
            OLogger.debug(buff);
            patchObject.disablePromptForStartup();
            buff = new StringBuffer(" PatchObject::disableRestoreFileCreation()");
            OLogger.debug(buff);
            patchObject.disableRestoreFileCreation();
            return patchObject;

        }
        catch(Throwable t)
        {
            // Any Throwable, including Errors, is logged as OUI-67100 and rethrown as a
            // RuntimeException carrying the original message and stack trace, so callers need only
            // handle unchecked exceptions.
            OLogger.error("OUI-67100", new Object[]{sessionName, patchLoc});
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

    }

    /**
     * Same loading and disabling steps as the overload above, but reads the patch from a patch
     * directory instead of looking it up by ID in the home.
     */
    private static PatchObject loadPatchObject(String sessionName, String patchLoc) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadPatchObject()");
        OLogger.debug(buff);

        PatchObject patchObject = null;
        try
        {
            buff = new StringBuffer(" loading patch from ");
            buff.append(patchLoc);
            OLogger.debug(buff);
            patchObject = PatchObjectUtil.loadPatch(patchLoc);
            buff = new StringBuffer(" PatchObject::disableMakeAction()");
            OLogger.debug(buff);
            patchObject.disableMakeAction();
            buff = new StringBuffer(" PatchObject::disablePromptForShutdown()");
            OLogger.debug(buff);
            patchObject.disablePromptForShutdown();
            buff = new StringBuffer(" PatchObject::disablePromptForStartup()");
            OLogger.debug(buff);
            patchObject.disablePromptForStartup();
            buff = new StringBuffer(" PatchObject::disableRestoreFileCreation()");
            OLogger.debug(buff);
            patchObject.disableRestoreFileCreation();
            return patchObject;

        }
        catch(Throwable t)
        {
            OLogger.error("OUI-67100", new Object[]{sessionName, patchLoc});
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

    }

    /**
     * Every path through this method throws; it turns the detail returned by a pre-req API that
     * did not run into one RuntimeException. Null or empty detail gives a fixed message.
     */
    protected static void processPrereqNotExecuted(Vector detail) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::processPrereqNotExecuted()");
        OLogger.debug(buff);

        if(detail == null || detail.size() == 0)
        {
            buff = new StringBuffer("Pre-req. API not executed but no detail is available.");
            OLogger.log(OLogger.SEVERE, buff.toString());
            throw new RuntimeException(buff.toString());
        }

        ArrayList list = new ArrayList();
        // detail holds exceptions or message strings
        for(int i=0; i < detail.size(); i++)
        {
            Object obj = detail.get(i);
            if (obj instanceof Exception)
            {
                Exception e = (Exception)obj;
                buff = new StringBuffer("An exception occured when calling Pre-req. API. Detail: ");
                buff.append(e.getMessage());
                OLogger.log(OLogger.SEVERE, buff.toString());
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }

            if(obj instanceof String)
            {
                String s = (String)obj;
                list.add(s);
            }
        }

        // only strings in list, compose message
        buff = new StringBuffer("Pre-req. API didn't execute.  Detail: ");
        // Strings are joined with a trailing ", " after each, so ["no space", "bad perm"] gives
        // "Pre-req. API didn't execute.  Detail: no space, bad perm, ".
        for(int i=0; i< list.size();i++)
        {
            String s= (String)list.get(i);
            buff.append(s);
            buff.append(", ");
        }
        OLogger.log(OLogger.SEVERE, buff.toString());
        throw new RuntimeException(buff.toString());
    }

    /**
     * User-supplied patch IDs win; only when there are none is the single rollback patch ID used,
     * as a one-element array, and a null or empty one of those ends in a RuntimeException.
     */
    protected static String[] getPatchesToRollback() throws RuntimeException
    {
        String[] list = new String[0];

        list = OPatchEnv.getUserSuppliedPatchIDs();
        if(list == null || list.length == 0)
        {
            String patchID = OPatchEnv.getRollbackPatchid();
            if(patchID == null || patchID.equals(""))
            {
                throw new RuntimeException("Can't get the patch ID.");
            }

            list = new String[1];
            list[0] = patchID;
        }
        return list;
    }

    /**
     * Rollback without an inventory discovers patches exactly as an apply would: getPatchesToApply
     * with no one-off filter and an empty session name.
     */
    public static PatchObject[] getPatchesToRollbackNoInv(String oracleHomePath)
                                                 throws Exception,
                                                 FileNotFoundException,
                                                 IOException
    {
        return getPatchesToApply(oracleHomePath, null, "");
    }

    /**
     *
     * @return PatchObject[]
     * @throws FileNotFoundException
     * @throws IOException
     */
    protected static PatchObject[] getPatchesToRollbackSql(String oracleHomePath) throws Exception, FileNotFoundException, IOException
    {
        // The catch clauses rethrow each exception unchanged, so the result and failures are the
        // same as a direct call to getPatchesToApply.
        try {
            return getPatchesToApply(oracleHomePath, null, "");
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }

    }


    /**
     * Builds the PatchObjects for a session from either the base-directory list or the single
     * default patch location. With oneOffs, only patches whose IDs match an entry are kept and a
     * count mismatch throws. Each object comes from loadAndInitPatchObject, so it has readme and
     * script actions attached. An empty default location yields an empty array.
     */
    public static PatchObject[] getPatchesToApply(String oracleHomePath, OneOffEntry[] oneOffs, String sessionName) throws Exception, FileNotFoundException, IOException
    {
        PatchObject[] pObjs = new PatchObject[0];

        if(oneOffs == null)
        {
            // Base-dir or base-file input gives a list of candidate patch directories; parse
            // failures from parseBaseDirListFile pass straight to the caller.
            if(OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided())
            {

                String[] patchLocs = null;
                try {
                    // parse through the list of patch directories
                    patchLocs = OUSession.parseBaseDirListFile();
                } catch (Exception e) {
                    throw e;
                }

                try
                {
                    ArrayList pObjsList = new ArrayList();
                    ArrayList filteredSet = new ArrayList();

                    for(int i=0; i < patchLocs.length; i++)
                    {
                        // check if the patch location contains files and etc directories
                        // if not, skip to the next location.
                        String []subDirs = (new File(patchLocs[i])).list();
                        boolean hasEtc = false;
                        boolean hasFile = false;
                        for(int k=0;subDirs!=null && k<subDirs.length;k++)
                        {
                            String entry = subDirs[k];
                            // The else-if means one entry can count only once; an entry named
                            // "etc_files" sets hasEtc alone, and a separate entry containing
                            // "files" is still needed.
                            if(entry.indexOf("etc") != -1)
                            {
                                hasEtc=true;
                            }
                            else if(entry.indexOf("files") != -1)
                            {
                                hasFile = true;
                            }
                        }
                        if(hasEtc == false || hasFile == false)
                        {
                            OLogger.debug("Patch location \"" + patchLocs[i] + "\" could be invalid. Skip this directory.");
                            continue;
                        }

                        PatchObject pObject = loadAndInitPatchObject(sessionName, patchLocs[i]);

                        // Duplicates are dropped by patch ID, keeping the first location in list
                        // order; if /a and /b both hold patch 123, only /a is loaded into the
                        // result.
                        if(!filteredSet.contains(pObject.getPatchID()))
                        {
                            pObjsList.add(pObject);
                            filteredSet.add(pObject.getPatchID());
                        }
                    }

                    pObjs = new PatchObject[pObjsList.size()];

                    pObjsList.toArray(pObjs);
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
            else // apply using the default location
            {
                // No base-dir input: the single patch location from the environment is loaded, and
                // a null or empty one leaves the result as an empty array.
                String patchLoc = OPatchEnv.getPatchloc();
                if(patchLoc == null || patchLoc.equals(""))
                {
                    // do nothing
                }
                else
                {
                    pObjs = new PatchObject[1];
                    pObjs[0] = loadAndInitPatchObject(sessionName, patchLoc);
                }
            }
        }
        else // oneOffs are given
        {
            if(OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided())
            {
                String[] patchLocs = null;
                try {
                    // parse through the list of patch directories
                    patchLocs = OUSession.parseBaseDirListFile();
                } catch (Exception e) {
                    throw e;
                }

                try
                {
                    ArrayList pList = new ArrayList();
                    ArrayList pObjsList = new ArrayList();
                    ArrayList filteredSet = new ArrayList();
                    for(int i=0; i < patchLocs.length; i++)
                    {
                        // check if the patch location contains files and etc directories
                        // if not, skip to the next location.
                        String []subDirs = (new File(patchLocs[i])).list();
                        boolean hasEtc = false;
                        boolean hasFile = false;
                        for(int k=0;subDirs!=null && k<subDirs.length;k++)
                        {
                            String entry = subDirs[k];
                            if(entry.indexOf("etc") != -1)
                            {
                                hasEtc=true;
                            }
                            else if(entry.indexOf("files") != -1)
                            {
                                hasFile = true;
                            }
                        }
                        if(hasEtc == false || hasFile == false)
                        {
                            OLogger.debug("Patch location \"" + patchLocs[i] + "\" could be invalid. Skip this directory.");
                            continue;
                        }
                        PatchObject pObj = loadAndInitPatchObject(sessionName, patchLocs[i]);
                        if(!filteredSet.contains(pObj.getPatchID()))
                        {
                            pObjsList.add(pObj);
                            filteredSet.add(pObj.getPatchID());
                        }
                    }

                    // for each PatchObject in pObjs, if its patchID matches
                    // any ID in the oneOffs, fill in pList.
                    for(int i=0;i<pObjsList.size();i++)
                    {
                        PatchObject pObj = (PatchObject)pObjsList.get(i);
                        for(int j=0;j<oneOffs.length;j++)
                        {
                            if(pObj.getPatchID().equals(
                              oneOffs[j].getID())){
                                pList.add(pObj);
                                break;
                            }
                        }
                    }
                    // Every one-off must be matched by exactly one loaded patch; for oneOffs [A,
                    // B] with only A found, pList has size 1 and a RuntimeException is thrown
                    // instead of returning a partial list.
                    if(pList.size() != oneOffs.length)
                    {
                        RuntimeException re = new RuntimeException("Unable to get the" + " PatchObjects to the given oneOffs.");
                        // we don't mind the stack trace
                        throw re;
                    }
                    else
                    {
                        pObjs = new PatchObject[oneOffs.length];
                        pList.toArray(pObjs);
                    }
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
            else // apply using the default location
            {
                String patchLoc = OPatchEnv.getPatchloc();
                if(patchLoc == null || patchLoc.equals(""))
                {
                    // do nothing
                }
                else
                {
                    pObjs = new PatchObject[1];
                    pObjs[0] = loadAndInitPatchObject(sessionName, patchLoc);
                }
            }
        }

        // For model code 2 the list is reordered by sortForApplySnowballs, but only when the user
        // did not supply explicit patch IDs, so a user-given order is left as it is.
        int modelCode = PatchingModel.returnModelCode(oracleHomePath);
        if(modelCode==2 && !OPatchEnv.isUserSuppliedPatchIDs()) {
            pObjs = OPatchSessionHelper.sortForApplySnowballs(pObjs);
        }

        return pObjs;
    }

    /**
     * Loads a patch by ID from the home, then builds pre, init and post readme and script actions
     * from paths under the patch's own location and attaches each through OPatchACL with a new
     * helper instance as caller.
     */
    private static PatchObject loadAndInitPatchObject(String sessionName, String oracleHomePath, String patchID)
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject()");
        OLogger.debug(buff);

        PatchObject patchObject = null;
        try
        {
            patchObject = loadPatchObject(sessionName, oracleHomePath, patchID);
            String patchLoc = patchObject.getPatchLocation();
            String preReadMeLoc         = PatchObject.getPreReadMeFilePath   (patchLoc);
            String initReadMeLoc        = PatchObject.getInitReadMeFilePath  (patchLoc);
            String postReadMeLoc        = PatchObject.getPostReadMeFilePath  (patchLoc);
            String preScriptLoc         = PatchObject.getPreScriptFilePath   (patchLoc);
            String initScriptLoc        = PatchObject.getInitScriptFilePath  (patchLoc);
            String postScriptLoc        = PatchObject.getPostScriptFilePath  (patchLoc);

            PreReadMeAction preRead     = new PreReadMeAction(preReadMeLoc);
            PreScriptAction preScript   = new PreScriptAction(preScriptLoc);
            PostReadMeAction postRead   = new PostReadMeAction(postReadMeLoc);
            PostScriptAction postScript = new PostScriptAction(postScriptLoc);
            InitReadMeAction initRead   = new InitReadMeAction(initReadMeLoc);
            InitScriptAction initScript = new InitScriptAction(initScriptLoc);

            OPatchACL.setPreReadMeAction(new OPatchUtilHelper(), preRead, patchObject);
            OPatchACL.setPreScriptAction(new OPatchUtilHelper(),preScript, patchObject);
            OPatchACL.setPostReadMeAction(new OPatchUtilHelper(),postRead, patchObject);
            OPatchACL.setPostScriptAction(new OPatchUtilHelper(),postScript, patchObject);
            OPatchACL.setInitReadMeAction(new OPatchUtilHelper(),initRead, patchObject);
            OPatchACL.setInitScriptAction(new OPatchUtilHelper(),initScript, patchObject);
        }
        catch(RuntimeException e)
        {
            buff = new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject ");
            buff.append("cannot load PatchObject: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw e;
        }
        catch(IllegalAccessException e)
        {
            // ignored
        }

        return patchObject;
    }

    /**
     * Public counterpart of the method above for a patch directory path: same action wiring, same
     * RuntimeException rethrow and same silent handling of IllegalAccessException.
     */
    public static PatchObject loadAndInitPatchObject(String sessionName, String patchLocation)
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject()");
        OLogger.debug(buff);

        PatchObject patchObject = null;
        try
        {
            patchObject = loadPatchObject(sessionName, patchLocation);
            String patchLoc = patchObject.getPatchLocation();
            String preReadMeLoc         = PatchObject.getPreReadMeFilePath   (patchLoc);
            String initReadMeLoc        = PatchObject.getInitReadMeFilePath  (patchLoc);
            String postReadMeLoc        = PatchObject.getPostReadMeFilePath  (patchLoc);
            String preScriptLoc         = PatchObject.getPreScriptFilePath   (patchLoc);
            String initScriptLoc        = PatchObject.getInitScriptFilePath  (patchLoc);
            String postScriptLoc        = PatchObject.getPostScriptFilePath  (patchLoc);

            PreReadMeAction preRead     = new PreReadMeAction(preReadMeLoc);
            PreScriptAction preScript   = new PreScriptAction(preScriptLoc);
            PostReadMeAction postRead   = new PostReadMeAction(postReadMeLoc);
            PostScriptAction postScript = new PostScriptAction(postScriptLoc);
            InitReadMeAction initRead   = new InitReadMeAction(initReadMeLoc);
            InitScriptAction initScript = new InitScriptAction(initScriptLoc);

            OPatchACL.setPreReadMeAction(new OPatchUtilHelper(), preRead, patchObject);
            OPatchACL.setPreScriptAction(new OPatchUtilHelper(),preScript, patchObject);
            OPatchACL.setPostReadMeAction(new OPatchUtilHelper(),postRead, patchObject);
            OPatchACL.setPostScriptAction(new OPatchUtilHelper(),postScript, patchObject);
            OPatchACL.setInitReadMeAction(new OPatchUtilHelper(),initRead, patchObject);
            OPatchACL.setInitScriptAction(new OPatchUtilHelper(),initScript, patchObject);
        }
        catch(RuntimeException e)
        {
            buff = new StringBuffer("OPatchUtilHelper::loadAndInitPatchObject ");
            buff.append("cannot load PatchObject: ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            throw e;
        }
        catch(IllegalAccessException e)
        {
            // ignored
        }

        return patchObject;
    }

    /**
     * Returns the OneOffEntry list of the patches to apply.
     * @param sessionName String
     * @return OneOffEntry[]
     * @throws Exception
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static OneOffEntry[] getPatchesToApply(String oracleHomePath,
                                                  String sessionName
        )
                                                 throws Exception,
                                                 FileNotFoundException,
                                                 IOException
    {
        // Discovers patches with no one-off filter, then converts them; the result can be null if
        // conversion fails in getOneOffObjects.
        PatchObject []pObjs = getPatchesToApply(oracleHomePath, null, sessionName);

        return getOneOffObjects(oracleHomePath, pObjs);

    }

    /**
     * Converts each PatchObject to a OneOffEntry for this home and, when the same ID is already
     * installed, copies its applied date onto the new entry.
     */
    public static OneOffEntry[] getOneOffObjects(String oracleHomePath, PatchObject[] pObjs)
    {
        OneOffEntry[] oneOffs = new OneOffEntry[pObjs.length];

        try
        {
            for(int i=0; i< pObjs.length; i++)
            {
                oneOffs[i] = pObjs[i].toOneOffEntry(oracleHomePath);
                OneOffEntry installedOneOff = PrereqAPI.getInstalledOneOff(oracleHomePath, oneOffs[i].getID());
                if(installedOneOff != null)
                {
                    oneOffs[i].setAppliedDate(installedOneOff.getAppliedDate());
                }
            }
        }
        catch(Throwable t)
        {
            OLogger.printlnOnLogAndVerbose(t.getMessage());
            return null;
        }

        cachedApplyOneOffs = oneOffs;
        return oneOffs;

    }

    /**
     * Gets a string array of patch IDs as input and returns the corresponding
     * array of patchObjects to be removed.
     * @param sessionName String
     * @return PatchObject[] - return a list of all patches to be removed
     * @throws RuntimeException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws Exception
     *
     */
    protected static PatchObject[] getPatchesToRollback(String oracleHomePath,
                                                        String[] patchIDs,
                                                        String sessionName
        )
       throws RuntimeException, FileNotFoundException, IOException, Exception
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::getPatchObjects(String[] ids)");
        OLogger.debug(buff);
        // A null or empty ID list is rejected before any loading; the result array has the same
        // length as patchIDs in both branches below.
        if(patchIDs == null || patchIDs.length == 0)
        {
            buff = new StringBuffer("Can't construct list of PatchObject. ");
            buff.append("Given list of patch IDs is either Null or empty.");
            OLogger.debug(buff);
            RuntimeException e = new RuntimeException(buff.toString());
            throw e;
        }

        PatchObject[] patchObjects = new PatchObject[patchIDs.length];

        // Inventory branch: each ID is loaded from the home in the given order, so patchObjects[i]
        // matches patchIDs[i]; a null ID stops the build and names its position.
        if(Rules.shouldCheckIfInventoryHasPatches() == true)
        {
            // *** Main flow here ***
            for(int i=0; i < patchIDs.length; i++)
            {
                String patchID = patchIDs[i];
                if(patchID == null)
                {
                    buff = new StringBuffer("Can't construct list of PatchObject. ");
                    buff.append("One of the patch ID at position ");
                    buff.append(i);
                    buff.append(" in the given list is Null.");
                    OLogger.debug(buff);
                    RuntimeException e = new RuntimeException(buff.toString());
                    throw e;
                }
                // This first buffer is replaced before it is logged; only the "Loading the patch
                // object from" line reaches the log.
                buff = new StringBuffer("Loading patch ID "+patchID);
                String patchLoc = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,patchID);
                PatchObject po = loadAndInitPatchObject(sessionName,oracleHomePath,patchID);
                buff = new StringBuffer("Loading the patch object from ");
                buff.append(patchLoc);
                OLogger.debug(buff);
                patchObjects[i] = po;
            }
        }
        else
        {
            // patches are looked up in the given patch locations
            ArrayList patchIds = new ArrayList();
            for(int i=0;i<patchIDs.length;i++)
            {
                patchIds.add(patchIDs[i]);
            }
            int pIter = 0;
            if(OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided())
            {
                String[] patchLocs = null;
                try {
                    // parse through the list of patch directories
                    patchLocs = OUSession.parseBaseDirListFile();
                } catch (Exception e) {
                    throw e;
                }

                try
                {
                    ArrayList pObjsList = new ArrayList();
                    ArrayList filteredSet = new ArrayList();

                    // Unlike getPatchesToApply, every listed location is loaded without the
                    // etc/files check, so one unloadable location aborts the whole rollback list;
                    // duplicates by patch ID keep the first location.
                    for(int i=0; i < patchLocs.length; i++)
                    {
                        PatchObject pObj = loadAndInitPatchObject(sessionName, patchLocs[i]);
                        if(!filteredSet.contains(pObj.getPatchID()))
                        {
                            filteredSet.add(pObj.getPatchID());
                            pObjsList.add(pObj);
                        }
                    }
                    // Slots are filled in location order, not patchIDs order; for IDs [B, A] and
                    // locations holding A then B, the result is [A, B], and patches with
                    // unrequested IDs are logged at FINE and skipped.
                    for(int i=0;i<pObjsList.size();i++)
                    {
                        PatchObject pObj = (PatchObject)pObjsList.get(i);
                        if(patchIds.contains(pObj.getPatchID()))
                        {
                            if(pIter < patchIds.size())
                            {
                                patchObjects[pIter++] = pObj;
                            }
                        }
                        else
                        {
                            buff = new StringBuffer("The patch location \"");
                            buff.append(patchLocs[i]);
                            buff.append("\" is for patch ID: \"");
                            buff.append(pObj.getPatchID());
                            buff.append("\", which is not specified in the rollback list.\n");
                            buff.append("So, skipping this patch location.\n");
                            OLogger.log(OLogger.FINE, buff.toString());
                        }
                    }
                    // Fewer matches than requested IDs means some ID had no location; for IDs [A,
                    // B] with only A found, pIter is 1 and a RuntimeException is thrown.
                    if(pIter < patchIds.size())
                    {
                        RuntimeException re = new RuntimeException("The patch location " + "of all the patch IDs are not specified.");
                        // we don't mind the stack trace
                        throw re;
                    }
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
            else // fatal error
            {
                // the patch IDs are supplied but they don't have locations
                RuntimeException re = new RuntimeException("The patch location cannot be found " + "as -no_inventory is used alone.");
                // we don't mind the stack trace
                throw re;
            }
        }
        return patchObjects;
    }

    public static RacProcessor.MinDowntimeNodeSelection promptForShutdown(String oracleHomePath,
                                                                          GenericInventory genericInventory,
                                                                          String sessionName,
                                                                          boolean suggestion,
                                                                          boolean isEagerShutdown,
                                                                          String message)
    {
        // A standalone home gets its RAC type from null home info; otherwise the home info comes
        // from the inventory, which must be an OracleHomeInventory or null or the cast fails with
        // a ClassCastException.
        Rac rac = new Rac();

        Rac.RacType racType;
        if (OPatchEnv.isStandAloneHome())
        {
            racType = Rac.getInstance(null);
        }
        else
        {
            OUIOracleHomeInfo homeInfo = null;
            OracleHomeInventory oracleHomeInventory = (OracleHomeInventory)genericInventory;
            if (oracleHomeInventory != null)
            {
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            racType = Rac.getInstance(homeInfo);
        }
        
        
        // The local, minimum-downtime and all-node options, the silent flag and the caller's
        // suggestion feed Rules.getRacPatchOrder, and RacProcessor then shuts nodes down per that
        // order and returns its node selection.
        boolean isLocalOptionProvided = OPatchEnv.isLocal();
        boolean isMinDowntimeOptionProvided = OPatchEnv.isMinDowntime();
        boolean isAllnodeOptionProvided = OPatchEnv.isAllNode();
        boolean isSilent = OPatchEnv.isSilent();

        String localNode = racType.getLocalNode();
        String[] remoteNodes = racType.getRemoteNodes();
        // the option logic
        // chk the options, -local, -minimum_downtime, -all nodes
        Rules.RacPatchOrder order = Rules.getRacPatchOrder(   racType,
                                                              isLocalOptionProvided,
                                                              suggestion,
                                                              isMinDowntimeOptionProvided,
                                                              isAllnodeOptionProvided,
                                                              isSilent                 );

        // process the node per option and rule
        // *******************************************************************
        return RacProcessor.shutDownLogicsForProcessLocal(sessionName,
                                                          oracleHomePath,
                                                          rac,
                                                          racType,
                                                          order,
                                                          localNode,
                                                          remoteNodes,
                                                          isEagerShutdown,
                                                          message);
    }

    /**
     * After a session patched this node: unless the order is this node only, patches the remote
     * nodes as this node was (the session's rac files, RacFileMerger, applied on each remote node
     * as 'opatch util updateremotenodes' does), then tells the user the nodes can be restarted.
     * @param patchObjects the patches of the session
     * @param cookedPatchID the session's directory under the patch storage
     * @param sessionName the session (apply, rollback, NApply, NRollback)
     */
    public static void promptForStartup(String oracleHomePath, GenericInventory genericInventory, PatchObject[] patchObjects,
                                        String cookedPatchID, String sessionName)
    {
        // RAC type is resolved as in promptForShutdown, so both calls in one session see the same
        // local node and remote node list for the same inventory.
        Rac rac = new Rac();
        RacProcessor.MinDowntimeNodeSelection selects = null;
        
        Rac.RacType racType;
        if (OPatchEnv.isStandAloneHome())
        {
            racType = Rac.getInstance(null);
        }
        else
        {
            OUIOracleHomeInfo homeInfo = null;
            OracleHomeInventory oracleHomeInventory = (OracleHomeInventory)genericInventory;
            if (oracleHomeInventory != null)
            {
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            racType = Rac.getInstance(homeInfo);
        }
        
        boolean isLocalOptionProvided = OPatchEnv.isLocal();
        boolean isMinDowntimeOptionProvided = OPatchEnv.isMinDowntime();
        boolean isAllnodeOptionProvided = OPatchEnv.isAllNode();
        boolean isSilent = OPatchEnv.isSilent();
        // RAC
        boolean isLocal = false;
        boolean isEagerShutdown = true;

        String localNode = racType.getLocalNode();
        String[] remoteNodes = racType.getRemoteNodes();
        // the option logic
        // chk the options, -local, -minimum_downtime, -all nodes
        Rules.RacPatchOrder order = Rules.getRacPatchOrder(   racType,
                                                              isLocalOptionProvided,
                                                              isLocal,
                                                              isMinDowntimeOptionProvided,
                                                              isAllnodeOptionProvided,
                                                              isSilent                 );
        // For any order other than LOCAL, the session's rac files are generated and pushed to the
        // remote nodes before startup; an IOException while generating them becomes a
        // RuntimeException with the cause kept.
        if (order != Rules.RacPatchOrder.LOCAL)
        {
            try
            {
                generateRacFiles(oracleHomePath, patchObjects, cookedPatchID, sessionName);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
            UpdateRemoteNodes.updateNodes(oracleHomePath, RacFileMerger.getRacDir(oracleHomePath, cookedPatchID), remoteNodes);
        }

        // ***********************************************
        // process the node per option and rule
        RacProcessor.startupLogicsForProcessLocal(   rac,
                                                     racType,
                                                     order,
                                                     localNode,
                                                     remoteNodes,
                                                     isEagerShutdown  );
        // ***********************************************
    }

    /**
     * Checks whether the given patch is applicable to the Oracle home of
     * the given inventory.
     * @param genericInventory GenericInventory
     * @param mergedPatchObject MergedPatchObject
     * @return MergedPatchObject
     */
    public static MergedPatchObject componentPrereqCheck(GenericInventory genericInventory,
                                                         MergedPatchObject mergedPatchObject) throws RuntimeException, IOException, UnsupportedOperationException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::componentPrereqCheck()");
        OLogger.debug(buff);

        PatchComponent[] presentReqComponents = null;
        PatchComponent[] presentOptComponents = null;
        boolean compMissing = false;

        String oracleHomePath = genericInventory.getOracleHomePath();
        String msg = "";

        // The platform test is the only check that can fail this method: an incompatible patch
        // throws UnsupportedOperationException with message OUI-67020 unless Rules says to ignore
        // errors, in which case only a warning is logged.
        try
        {
            boolean patchCompatible = PatchObjectUtil.patchApplicableOnPlatform(oracleHomePath, genericInventory, mergedPatchObject);
            if (!patchCompatible)
            {
                if (!Rules.shouldIgnoreErrorToContinue())
                {
                    msg = OLogger.error("OUI-67020",  new Object[]{mergedPatchObject.getPatchID(), oracleHomePath});
                    throw new UnsupportedOperationException(msg);
                }
                else
                {
                    OLogger.warn("OUI-67020", new Object[]{mergedPatchObject.getPatchID(), oracleHomePath});
                }
            }
            genericInventory.getInstalledComponents();
            mergedPatchObject.getRequiredPatchComponents();
            mergedPatchObject.getOptionalPatchComponents();

            buff = new StringBuffer("ApplySession searches for required compoments.");
            OLogger.debug(buff);
        }
        catch(UnsupportedOperationException e){ throw e; }
        catch(Exception e){}
        return mergedPatchObject;
    }

    /**
     * Returns an array parallel to pObjs holding each patch location, or null for null input; an
     * empty input array gives an empty result.
     */
    public static String[] getPatchLocs(PatchObject []pObjs)
    {
        if(pObjs != null)
        {
            String []patchLocs = new String[pObjs.length];
            for(int i=0;i<patchLocs.length;i++)
            {
                patchLocs[i] = pObjs[i].getPatchLocation();
            }
            return patchLocs;
        }
        return null;
    }

    /**
     * set the autoRollbackList with an array of OneOffEntrys
     */
    protected static void setAutoRollbackOneOffs(OneOffEntry[] oneOffs)
    {
        // Replaces the stored reference as given, including null; isAutoRollbackNeeded treats null
        // as no rollback needed.
        autoRollbackOneOffs = oneOffs;
    }

    /**
     * convert and store patch objects in one-off list
     * @param patches
     * @param oracleHome
     */
    public static void setAutoRollbackOneOffs(PatchObject[] patches, String oracleHome)
    {
        // An empty array leaves the previous list in place; otherwise a new array replaces it,
        // with each patch converted to a OneOffEntry for the given home.
        int size = patches.length;
        if(size > 0)
        {
            autoRollbackOneOffs = new OneOffEntry[size];
            for(int i=0; i<size; i++)
            {
                autoRollbackOneOffs[i] = patches[i].toOneOffEntry(oracleHome);
            }
        }
    }

    /**
     * convert and store patch objects in one-off list
     * @param patches
     * @param oracleHome
     */
    protected static void setNRollbackOneOffs(PatchObject[] patches, String oracleHome)
    {
        // Same rule as above for the nrollback list: empty input keeps the old list, which
        // cleanupPatchStorage then uses for a util nrollback session.
        int size = patches.length;
        if(size > 0)
        {
            nrollbackOneOffs = new OneOffEntry[size];
            for(int i=0; i<size; i++)
            {
                nrollbackOneOffs[i] = patches[i].toOneOffEntry(oracleHome);
            }
        }
    }

    /**
     * converts and store patch objects in one-off list
     * @param patches
     * @param oracleHome
     */
    public static void setCachedApplyOneOffs(PatchObject[] patches, String oracleHome)
    {
        // Same rule as above for the cached apply list; getOneOffObjects writes this field too, so
        // the most recent of the two callers wins.
        int size = patches.length;
        if(size > 0)
        {
            cachedApplyOneOffs = new OneOffEntry[size];
            for(int i=0; i<size; i++)
            {
                cachedApplyOneOffs[i] = patches[i].toOneOffEntry(oracleHome);
            }
        }
    }

    protected static OneOffEntry[] getAutoRollbackOneOffs()
    {
        return autoRollbackOneOffs;
    }

    /**
     * Returns the auto rollback list on the first call only, null afterwards.
     * @return
     */
    public static OneOffEntry[] getAutoRollbackOneOffsIfNotRead()
    {
        // The first caller in the process receives the list, which may be null or empty; every
        // later caller gets null even if the list has since been replaced.
        if(readAutoRollbackList)
        {
            return null;
        }
        else
        {
            readAutoRollbackList = true;
            return autoRollbackOneOffs;
        }
    }

    /**
     * load the patch objects of the auto rollback one-offs
     * @param oracleHomePath
     * @return
     */
    public static PatchObject[] getAutoRollbackPatchObjects(String oracleHomePath)
    {
        // Each entry is loaded by ID from the home's stored patch data, with "NApply" as the
        // session name in any error; these objects come from loadPatchObject, so no readme or
        // script actions are attached.
        PatchObject []patchObjects = new PatchObject[autoRollbackOneOffs.length];
        for(int i=0; i<autoRollbackOneOffs.length; i++)
        {
            String patchID = autoRollbackOneOffs[i].getID();
            OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);
            PatchObject po = loadPatchObject("NApply", oracleHomePath, patchID);
            patchObjects[i] = po;
        }
        return patchObjects;
    }

    /**
     * check <br>isAutoRollbackNeeded</br>
     * @return boolean
     */
    public static boolean isAutoRollbackNeeded()
    {
        // True only for a non-null list with at least one entry; the initial empty array and an
        // empty array passed to setAutoRollbackOneOffs(OneOffEntry[]) both give false.
        return (autoRollbackOneOffs == null ? false : autoRollbackOneOffs.length != 0);
    }

    /**
     * generate rac files for the given applied patches
     * @param apPatchObjects PatchObject[]
     * @throws IOException
     */
    protected static void generateRacFiles(String oracleHomePath, PatchObject[] apPatchObjects, String cookedPatchID, String sessionName) throws IOException
    {
        StringBuffer buff = new StringBuffer("OPatchUtilHelper::generateRacFiles()");
        OLogger.debug(buff);

        // The copy-dir, copy-file, remove-dir, remove-file and make files are built from the
        // applied patches, then the mode file from the session name; all go under the session's
        // rac directory that promptForStartup passes to UpdateRemoteNodes.
        RacFileMerger.createCopyDir(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createCopyFile(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createRemoveDir(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createRemoveFile(oracleHomePath, cookedPatchID, apPatchObjects);
        RacFileMerger.createMakeFile(oracleHomePath, cookedPatchID, apPatchObjects);

        RacFileMerger.createModeFile(oracleHomePath, cookedPatchID, sessionName);
    }

    // **************************************************************
    // To cleanup all the files under backup and rac and scratch
    // *************************************************************

    protected static void cleanupBackupArea(String oracleHomePath, String dirToBeDeleted)
    {
        File dFile = new File(dirToBeDeleted); //in patch_storage
        // A missing path or a plain file is ignored, which lets the caller pass every entry of
        // patch storage; in report mode nothing is removed.
        if(!dFile.exists() || !dFile.isDirectory() || OPatchEnv.isReport())
            return;
        // Removes the session working items under one storage directory: backup, rac and scratch
        // directories and the restore script are deleted when present, and make.txt too unless
        // -no_relink was given.
        String backupDirPath = dFile.getAbsolutePath() + File.separator + "backup";
        File backupDirFile   = new File(backupDirPath);
        String restoreFile = "";
        if(OPatchEnv.isWindows())
        {
            restoreFile = "restore.bat";
        }
        else
        {
            restoreFile = "restore.sh";
        }
        String restoreFilePath = dFile.getAbsolutePath() + File.separator + restoreFile;
        File restoreFileObj  = new File(restoreFilePath);
        String makeFilePath = dFile.getAbsolutePath() + File.separator + "make.txt";
        File makeFileObj  = new File(makeFilePath);
        String racDirPath = dFile.getAbsolutePath()  + File.separator + "rac";
        File racDirObj = new File(racDirPath);
        String scratchDirPath = dFile.getAbsolutePath() + File.separator + "scratch";
        File scratchDirObj = new File(scratchDirPath);

        // backup/ rac/ scratch/ exist?
        if(backupDirFile.exists())
        {
            OPatchSessionHelper.deleteRecurse(backupDirPath);
        }
        if(racDirObj.exists())
        {
            OPatchSessionHelper.deleteRecurse(racDirPath);
        }
        if(scratchDirObj.exists())
        {
            OPatchSessionHelper.deleteRecurse(scratchDirPath);
        }
        // rm restore.[sh|bat]
        if(restoreFileObj.exists())
        {
            OPatchSessionHelper.deleteRecurse(restoreFilePath);
        }
        // make.txt is kept when -no_relink is given
        if(OPatchEnv.isNolink())
        {
            OLogger.println("Option "+ "-no_relink"+" is specified, so OPatch will not clean up the " + "make file.");
        }
        // rm make.txt
        if( ! OPatchEnv.isNolink() &&  makeFileObj.exists())
        {
            OPatchSessionHelper.deleteRecurse(makeFilePath);
        }
    }

    /**
     * Clean up patch storage directories based on the list of installed patches
     * (active and inactive).
     * If the patch is installed in the ORACLE_HOME, its patch_storage
     * should stay, otherwise, remove it.
     * @param oracleHomePath String
     */
    public static void cleanupPatchStorage(String oracleHomePath)
    {
        GenericInventory gInv = null;
        String patchStoragePath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String sessionType = OPatchEnv.getSessionType();
        String utilOption = OPatchEnv.getUtilOption();

        // get inventory
        try
        {
            // Any failure to read the inventory is treated as no inventory, which skips all
            // cleanup instead of risking deletion of storage for installed patches.
            gInv = UtilSession.getGenericInventory(oracleHomePath);
        }catch(Throwable t){gInv = null;}

        // without an inventory, or in report mode, nothing is cleaned up
        if(gInv == null || OPatchEnv.isReport())
            return;

        // Cooked IDs of both active and inactive patches are kept; a storage directory is deleted
        // only when its cooked ID is absent from this map, and null entries are skipped.
        HashMap<String, String> existedPatches = new HashMap<String, String>();
        OneOffEntry []activePatches = gInv.getInstalledPatches();
        OneOffEntry []inactivePatches = gInv.getInactivePatches();

        // load all required patches
        for(int i=0;i<activePatches.length;i++)
        {
            OneOffEntry oneOff = activePatches[i];
            if(oneOff==null)
                continue;
            String cookedPatchId = oneOff.getCookedPatchID();
            String id = oneOff.getPatchID();
            existedPatches.put(cookedPatchId, id);
        }
        for(int i=0;i<inactivePatches.length;i++)
        {
            OneOffEntry oneOff = inactivePatches[i];
            if(oneOff==null)
                continue;
            String cookedPatchId = oneOff.getCookedPatchID();
            String id = oneOff.getPatchID();
            existedPatches.put(cookedPatchId, id);
        }
        // len marks the end of "patch_storage/", so each setLength(len) resets the buffer before
        // appending the next directory name.
        StringBuilder buff= new StringBuilder(patchStoragePath);
        buff.append(File.separator);
        int len = buff.length();
        // remove old or outofdate patch storage directories.
        if(sessionType.equals("rollback"))
        {
            String cookedPatchId = OPatchEnv.getCookedPatchID();
            if(!existedPatches.containsKey(cookedPatchId)) // the cPID doesn't exist in home
            {
                buff.setLength(len);
                buff.append(cookedPatchId);
                OPatchSessionHelper.deleteRecurse(buff.toString());
            }
        }
        else if(sessionType.equals("util") && utilOption.equals("nrollback"))
        {
            int size = nrollbackOneOffs.length;
            if(size > 0)
            {
                for(int i=0; i<size; i++)
                {
                    String cookedPatchId = nrollbackOneOffs[i].getCookedPatchID();
                    if(!existedPatches.containsKey(cookedPatchId)) // the cPID doesn't exist in home
                    {
                        buff.setLength(len);
                        buff.append(cookedPatchId);
                        OPatchSessionHelper.deleteRecurse(buff.toString());
                    }
                }
            }
        }
        else if((sessionType.equals("util")&& utilOption.equals("napply")) || sessionType.equals("apply"))
        {
            int size = autoRollbackOneOffs.length;
            if(size > 0)
            {
                for(int i=0; i<size; i++)
                {
                    String cookedPatchId = autoRollbackOneOffs[i].getCookedPatchID();
                    autoRollbackOneOffs[i].getPatchID();
                    if(!existedPatches.containsKey(cookedPatchId))// the cPID doesn't exist in home
                    {
                        buff.setLength(len);
                        buff.append(cookedPatchId);
                        OPatchSessionHelper.deleteRecurse(buff.toString());
                    }
                }
            }
        }
        else if(sessionType.equals("util")&& utilOption.equals("cleanup"))
        {
            File patchStorageFile = new File(patchStoragePath);
            if(patchStorageFile.exists())
            {
                String []subDirs = patchStorageFile.list();
                for(String subDir:subDirs)
                {
                    buff.setLength(len);
                    buff.append(subDir);
                    if(subDir.equals("NApply") || subDir.equals("NRollback"))
                    {
                        continue;
                    }
                    else if((new File(buff.toString())).isDirectory())
                    {
                        if(!existedPatches.containsKey(subDir)) // the cPID doesn't exist in home
                        {
                            OPatchSessionHelper.deleteRecurse(buff.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * removes all backup areas and related scratch areas of the patch storage
     * @param oracleHomePath String
     */
    protected static void cleanupBackupArea(String oracleHomePath)
    {
        // Reports the size of patch storage, clears every session's working items, then removes
        // storage directories of uninstalled patches and reports the size again; a home with no
        // patch storage only prints a note.
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

        File psFile = new File(patchStorage);
        if(!psFile.exists())
        {
            OLogger.println("No patch storage area for given Oracle Home.");
            return;
        }

        // *** Analyze work ***
        //  - space before
        try
        {
            long sizeBefore = PrereqAPI.getDirSize(psFile);
            OLogger.println("Size of directory \"" + patchStorage + "\"" +
                             " before cleanup is " + sizeBefore + " bytes.");
        }
        catch(Exception e)
        {
            OLogger.println("Unable to get info on total size of \"" +
                             patchStorage + "\" in bytes.");
        }
        // *** Main work ***
        File []dirList = psFile.listFiles();
        // Each top-level entry goes to the per-directory cleanup, which ignores plain files and
        // report mode; entries inside NApply and NRollback are cleaned one level deeper, because
        // those directories hold their own sessions.
        for(int i=0; i< dirList.length; i++)
        {
            File currentFile = dirList[i];
            cleanupBackupArea (oracleHomePath, currentFile.getAbsolutePath());
            String dirName = currentFile.getName();
            if(dirName.equals("NApply") || dirName.equals("NRollback"))
            {
                File []dList = currentFile.listFiles();
                for(int j=0; j<dList.length; j++)
                {
                    File cFile = dList[j];
                    cleanupBackupArea (oracleHomePath, cFile.getAbsolutePath());
                }
            }
        }
        // Storage directory pruning runs after the working items are gone; it returns early on its
        // own in report mode.
        cleanupPatchStorage (oracleHomePath);

        // In report mode nothing was removed, so the after size is not printed.
        if(!OPatchEnv.isReport())
        {
            // ***  Analyze work ***
            //  - space after
            try
            {
                long sizeAfter = PrereqAPI.getDirSize(new File(patchStorage));
                OLogger.println("Size of directory \"" + patchStorage + "\"" +
                                " after cleanup is " + sizeAfter + " bytes.");
            }
            catch(Exception e)
            {
                OLogger.println("Unable to get info on total size of \"" +
                                 patchStorage + "\" in bytes.");
            }
        }
    }

    private static void printOnNewLogFile(String oracleHomePath, String cookedPatchDir, String keyword, String content)
    {
        try
        {
            // Writes content into a new log file whose name is built from the home, cooked dir,
            // keyword and current timestamp: a file handler is added to OLogger, the text is
            // logged through it, and the handler is switched off, removed and closed so it stops
            // receiving later log lines.
            String newLogFileName = OPatchACL.invokeOLogger(new OPatchUtilHelper(), "getOutputFileNameForOMS", new Object[]{oracleHomePath, cookedPatchDir, keyword, OLogger.getFormatTimeStamp()}).toString();

            FileHandler newFh = new FileHandler(newLogFileName);
            newFh.setFormatter((new LsInventoryFileFormatter()));
            newFh.setLevel(Level.INFO);
            OPatchACL.invokeOLogger(new OPatchUtilHelper(), "addHandler", new Object[]{newFh});
            OLogger.printlnOnLog(content);
            OPatchACL.invokeOLogger(new OPatchUtilHelper(), "setLogFileLevel", new Object[]{Level.INFO.intValue()});
            newFh.setLevel(Level.OFF);
            OPatchACL.invokeOLogger(new OPatchUtilHelper(), "rmHandler", new Object[]{newFh});
            // just to release the lock
            newFh.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Console variant: empty home and cooked dir, logOnly false, so the graph is printed instead
     * of being written to a log file.
     */
    public static void printEMAgentConfigurationGraph(SystemInstance instance)
    {
        printEMAgentConfigurationGraph("", "", instance, false);
    }

    public static void printGCDomainConfigurationGraph(SystemInstance instance)
    {
        printGCDomainConfigurationGraph("", "", instance, false);
    }

    /**
     * Prints the first AgentCoreHome found among the instance's entities: its path, its plugin and
     * discovery homes, and its sbin home, between ruled lines. A null instance throws; no entities
     * only logs an info line.
     */
    public static void printEMAgentConfigurationGraph(String oracleHomePath, String cookedPatchDir, SystemInstance instance, boolean logOnly)
    {
        if(null == instance)
            throw new RuntimeException("System Instance can not be null.");

        List<BaseClass> entities = instance.getEntities();
        if(entities == null || entities.size() == 0)
        {
            OLogger.info("Not able to compute the agent configuration graph.");
            return;
        }

        StringBuffer buff = new StringBuffer("");
        buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n\n");
        for(BaseClass entity:entities)
        {
            if(entity instanceof AgentCoreHome)
            {
                AgentCoreHome agentCoreHome = (AgentCoreHome)entity;
                List<AgentPluginHome> pluginOHList = agentCoreHome.getAgentPluginHome();
                List<DiscoveryHome> discoveryOHList = agentCoreHome.getAgentDiscoveryHome();

                buff.append("Core Agent Oracle Home\n");
                buff.append(agentCoreHome.getPath());
                buff.append("\n\nList of Agent Plugin Oracle Homes\n");

                for(AgentPluginHome pluginOH:pluginOHList)
                {
                    buff.append(pluginOH.getPath());
                    buff.append("\n");
                }

                buff.append("\nList of Agent Discovery Oracle Homes\n");
                for(DiscoveryHome discoveryOH:discoveryOHList)
                {
                    buff.append(discoveryOH.getPath());
                    buff.append("\n");
                }

                buff.append("Agent Sbin Home : " + agentCoreHome.getAgentSbinHome().getPath());
                // The loop stops at the first core home, so an instance with several agent core
                // homes shows only the first; with none, only the two rulers are printed.
                break;
            }
        }
        buff.append("\n--------------------------------------------------------------------------------------------------------------------------------------------\n");

        // logOnly sends the text to a new emagent_configuration_ log file in place of the console.
        if(logOnly)
        {
            printOnNewLogFile(oracleHomePath, cookedPatchDir, "emagent_configuration_", buff.toString());
        }
        else
        {
            OLogger.println(buff.toString());
        }
    }

    /**
     * Describes an EM domain from the first OMSSystem entity: it sorts primary and stand-by OMS
     * servers into local and remote by listen address, then prints a summary, local and remote
     * server details, repository connect strings and the core OMS home with its plugin homes.
     */
    public static void printGCDomainConfigurationGraph(String oracleHomePath, String cookedPatchDir, SystemInstance instance, boolean logOnly)
    {
        if(null == instance)
            throw new RuntimeException("System Instance can not be null.");

        List<BaseClass> entities = instance.getEntities();
        if(entities == null || entities.size() == 0)
        {
            OLogger.info("The Domain specified is not a GCDomain.");
            return;
        }
        boolean runOnPrimary = true;
        DB primaryRepos = null;
        DB standByRepos = null;
        WLServer localServer = null;
        List <WLServer> remotePrimaryServerList =  new ArrayList<WLServer>();
        List <WLServer> standByServerList =  new ArrayList<WLServer>();
        OMSSystem omsSystem = null;

        for(BaseClass object:entities)
        {
            if(object instanceof OMSSystem)
            {
                omsSystem = (OMSSystem)object;
                break;
            }
        }
        // The primary repository is taken from the first primary OMS, so the system must have at
        // least one primary OMS, and an OMSSystem must be among the entities.
        primaryRepos = omsSystem.getPrimaryOMSs().get(0).getDB();

        for(OMS oms:omsSystem.getPrimaryOMSs())
        {
            WLServer server = oms.getEMConsole().getWLServer();
            // A primary server whose listen address resolves to this host becomes the local
            // server; every other primary is listed as remote.
            if(isLocalHost(server.getListenAddress()))
            {
                localServer = server;
            }
            else
            {
                remotePrimaryServerList.add(server);
            }
        }

        // Stand-by OMS servers are handled the same way, but finding the local server among them
        // clears runOnPrimary, so the output then describes the local node as a stand-by.
        if(null != omsSystem.getStandByOMSs() && omsSystem.getStandByOMSs().size()>0)
        {
            standByRepos = omsSystem.getStandByOMSs().get(0).getDB();
            for(OMS oms:omsSystem.getStandByOMSs())
            {
                WLServer server = oms.getEMConsole().getWLServer();
                if(isLocalHost(server.getListenAddress()))
                {
                    localServer = server;
                    runOnPrimary = false;
                }
                else
                {
                    standByServerList.add(server);
                }
            }
        }

        StringBuffer buff = new StringBuffer("");
        buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n\n");
        // On a primary, the summary is chosen by remote primary and stand-by counts; for 2 remote
        // primaries and no stand-bys it reports a local OMS along with 2 remote instances,
        // Multi-OMS and no HA.
        if(runOnPrimary)
        {
            if(remotePrimaryServerList.size() == 0 && standByServerList.size() == 0)
            {
                buff.append("EM with local OMS instance only, not a Multi-OMS environment, and no HA configuration;\n");
            }
            else if(remotePrimaryServerList.size() == 0 && standByServerList.size() > 0)
            {
                buff.append("EM with local OMS instance only, not a Multi-OMS environment, and has HA configuration;\n");
            }
            else if(remotePrimaryServerList.size() > 0 && standByServerList.size() == 0)
            {
                int remoteSize = remotePrimaryServerList.size();
                buff.append("EM is configured with local OMS instance along with " + remoteSize + " remote OMS instance(s), it is a" + " Multi-OMS environment, and no HA configuration;\n");
            }
            else
            {
                int remoteSize = remotePrimaryServerList.size();
                buff.append("EM is configured with local OMS instance along with " + remoteSize + " remote OMS instance(s), it is a" + " Multi-OMS environment, and has HA configuration;\n");
            }
        }
        else
        {
            // On a stand-by, every primary is remote; the environment is called Multi-OMS only for
            // more than one primary, so 1 primary reads "not a" and 3 read "a", always with HA.
            int remoteSize = remotePrimaryServerList.size();
            buff.append("EM is configured with " + remoteSize + " primary OMS instance(s), it is " + ((remoteSize>1)?"a":"not a") + " Multi-OMS environment, and has HA configuration;\n");
        }

        if(runOnPrimary && standByServerList.size() > 0)
        {
            buff.append("Primary OMS:");
        }
        buff.append("\nThe configuration shows only targets and servers that run OMS instance(s).\nLocal OMS information");
        buff.append("\nListen address        : ");buff.append(localServer.getListenAddress());
        // Port, managed server name and deployed applications are printed only when running on a
        // primary; a stand-by local server shows just its listen address.
        if(runOnPrimary)
        {
            buff.append("\nListen port           : ");buff.append(localServer.getListenPort());
            buff.append("\nManaged server        : ");buff.append(localServer.getName());
            boolean first = true;
            buff.append("\nDeployed applications : ");
            List<J2EEApplication> appList = localServer.getJ2EEApplications();
            // The first application name follows the label and each later one goes on its own
            // line, indented to line up under the first.
            for(J2EEApplication app:appList)
            {
                if(!first)
                {
                    buff.append("\n                        ");
                }
                else
                    first = false;
                buff.append(app.getName());
            }
        }

        int count = 1;
        if(!runOnPrimary)
        {
            buff.append("\n\nPrimary OMS:");
        }
        // The "Remote OMS information" heading is printed once before the first remote server, and
        // only on a primary; remote servers are numbered from 1.
        for(WLServer remoteServer:remotePrimaryServerList)
        {
            if(runOnPrimary && count == 1)
            {
                buff.append("\n\nRemote OMS information ");
            }
            buff.append("\nRemote OMS ");buff.append(count++);
            buff.append("\nListen address        : ");buff.append(remoteServer.getListenAddress());
            if(runOnPrimary)
            {
                buff.append("\nListen port           : ");buff.append(remoteServer.getListenPort());
                buff.append("\nManaged server        : ");buff.append(remoteServer.getName());
                buff.append("\nDeployed applications : ");
                List<J2EEApplication> remoteAppList = remoteServer.getJ2EEApplications();
                boolean first = true;
                for(J2EEApplication app:remoteAppList)
                {
                    if(!first)
                    {
                        buff.append("\n                        ");
                    }
                    else
                        first = false;
                    buff.append(app.getName());
                }
            }
        }

        // The repository heading says "Primary" whenever stand-bys are involved, either because
        // this node is a stand-by or because stand-by servers exist.
        if(!runOnPrimary || standByServerList.size()>0)
        {
            buff.append("\n\nPrimary OMS repository details\n");
        }
        else
        {
           buff.append("\n\nRepository details\n");
        }
        buff.append("Connect descriptor : " + primaryRepos.getConnectionString() + "\n");
        // The stand-by section lists only stand-by servers not on this host, and follows them with
        // the stand-by repository taken from the first stand-by OMS.
        if(standByServerList.size()>0)
        {
            buff.append("\nStand By OMS:");
            count = 1;
            for(WLServer standByServer:standByServerList)
            {
                buff.append("\nStand By OMS ");buff.append(count++);
                buff.append("\nListen address        : ");buff.append(standByServer.getListenAddress());
            }

            buff.append("\n\nStand By OMS repository details\n");
            buff.append("Connect descriptor : " + standByRepos.getConnectionString() + "\n");
        }

        // Only the first primary OMS supplies the core OMS home and its plugin list, each plugin
        // printed as "name : path".
        Iterator omsIterator = omsSystem.getPrimaryOMSs().iterator();
        if(omsIterator.hasNext())
        {
            OMS oms = (OMS)omsIterator.next();
            OMSHome omsHome = oms.getOMSHome();
            List<PluginHome> pluginOHList = omsHome.getHomePlugins();

            buff.append("\n\nCore OMS Oracle Home\n");
            buff.append(omsHome.getPath());
            buff.append("\nList of plugin Oracle Homes\n");

            for(PluginHome pluginOH:pluginOHList)
            {
                buff.append(pluginOH.getName());
                buff.append(" : ");
                buff.append(pluginOH.getPath());
                buff.append("\n");
            }
        }

        buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n");

        // logOnly sends the text to a new gcdomain_configuration_ log file in place of the
        // console.
        if(logOnly)
        {
            printOnNewLogFile(oracleHomePath, cookedPatchDir, "gcdomain_configuration_", buff.toString());
        }
        else
        {
            OLogger.println(buff.toString());
        }
    }

    /**
     * Check whether the server is local or remote.
     *
     * @param host
     * @return
     */
    public static boolean isLocalHost(String host)
    {
        try
        {
            // an empty host is treated as the local host without resolving it
            if(host == null || host.equals(""))
            {
                OLogger.debug("Since host is empty, OPatch till take this as 'local host'.");
                return true;
            }
            InetAddress local = InetAddress.getLocalHost();
            OLogger.debug("Local Host Name [" + local.getHostName() + "] IP [" + local.getHostAddress() + "]");
            InetAddress other = InetAddress.getByName(host);
            OLogger.debug("Server Host Name [" + other.getHostName() + "] IP [" + other.getHostAddress() + "]");
            // Compares resolved InetAddress objects, which are equal when their IP addresses
            // match; a name that resolves to another interface of this machine is not treated as
            // local.
            return local.equals(other);
        }
        catch(Exception e)
        {
            OLogger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Only constructs an instance; it prints nothing and does no patching work.
     */
    public static void main(String[] args)
    {
        new OPatchUtilHelper();
    }

}
