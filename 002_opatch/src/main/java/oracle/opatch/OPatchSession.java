package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.patchmodel.PatchType;

import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchfafmw.FmwHelp;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * The main class that will kick off the various features of OPatch.
 */
public class OPatchSession implements Help
{
    /**
     * Shared status callback handed to every SystemCall.runMake call in runMake; its printStdout
     * writes the command, the return code and both output streams as one SEVERE log entry.
     */
    static MakeStatus makeStatus = new MakeStatus();
    
    /**
     * True when a patch_locked file already existed in the patch storage directory when main
     * checked just before dispatch. Every session branch's finally block that releases the lock
     * tests this flag first, so a lock file this run found in place is left untouched by
     * Locker.releaseOUILock.
     */
    static boolean orphanedLock = false;
    
    /**
     * Set only through setOracleHomeHasBeenModified, and only for apply or rollback callers; this
     * class never sets it back to false, so once true it stays true for the rest of the JVM.
     */
    static boolean oracleHomeHasBeenModified = false;

    /**
     * Raw list of MakeAction objects in the order runMake(String, String, PatchObject[]) attempted
     * them. Each action is added before it is applied, so failed targets are recorded too;
     * restoreMake walks the list in the same order and then replaces it with a new empty list.
     */
    static ArrayList backupMakeActionsForRestore = new ArrayList();
    
    /**
     * Patch being applied or rolled back; restoreOH reads it for new-file removal and
     * plugin-action restore. It stays null until setSessionPatchObject is called.
     */
    private static PatchObject sessionPatchObject = null;
    /**
     * Extra patches whose plugin actions restoreOH also restores, but only on the apply path and
     * only when the array is non-null and non-empty.
     */
    private static PatchObject[] triggeredPatchObjects = null;
    
    public final static ConflictHandler conflictHandler = new ConflictHandler();

    /**
     * Static, yet assigned from every constructor through initVersion. Because this null
     * initializer comes before the session constants in the source, it runs first and the
     * constants' constructors overwrite it, so getVersion returns whatever the last constructor
     * call read.
     */
    private static String version = null;

    // List of sessions that OPatch supports.
    // ----------------------------------------------------------------------------------
    public static final OMSApplySession OMS_APPLY = new OMSApplySession("omsapply", false);
    public static final OMSRollbackSession OMS_ROLLBACK = new OMSRollbackSession("omsrollback", false);
    public static final OMSApplyPrerequisiteSession OMS_APPLY_PREREQ = new OMSApplyPrerequisiteSession("omsapplyprereq", false);
    public static final OMSRollbackPrerequisiteSession OMS_ROLLBACK_PREREQ = new OMSRollbackPrerequisiteSession("omsrollbackprereq", false);
    public static final OMSDeploySession OMSDEPLOY = new OMSDeploySession("omsdeploy", false);
    public static final LsPatchesSession LSPATCHES = new LsPatchesSession("lspatches", true);
    public static final LsInventorySession LSINVENTORY = new LsInventorySession("lsinventory", true);
    public static final FmwHelp FMW = new FmwHelp("fmw",true);
    public static final ApplySession APPLY = new ApplySession("apply", false);
    public static final RollbackSession ROLLBACK = new RollbackSession("rollback", false);
    public static final QuerySession QUERY = new QuerySession("query", true);
    /**
     * HELP is also the caller object passed to OPatchACL.invokeOLogger everywhere in this class,
     * and it prints the general help when no session could be parsed or no arguments were given.
     */
    public static final OPatchSession HELP = new OPatchSession("help", true);
    public static final UtilSession UTIL = new UtilSession("util", false);
    public static final PrereqSession PREREQ = new PrereqSession("prereq", true);
    /**
     * APPLYDEPLOY and ROLLBACKDEPLOY reuse the names "apply" and "rollback", so toString and
     * getSessionName return the same words as APPLY and ROLLBACK; main picks between each pair by
     * environment flags, not by name.
     */
    public static final ApplyDeploySession APPLYDEPLOY = new ApplyDeploySession("apply", false);
    public static final RollbackDeploySession ROLLBACKDEPLOY = new RollbackDeploySession("rollback", false);
    public static final VersionSession VERSION = new VersionSession("version", true);    
    public static final OMSCommitApplyAutomationSession COMMIT = new OMSCommitApplyAutomationSession("commit", false);
    // ----------------------------------------------------------------------------------
    
    private String name;
    boolean readOnly = false; // by default sessions will not be readonly;
    
    /** Constructor for any session */
    protected OPatchSession(String name, boolean readOnly)
    {
        // Besides storing the command word and read-only flag, each construction re-reads
        // version.txt through initVersion and overwrites the shared static version, so building
        // the session constants reads the file once per constant.
        this.name = name;
        this.readOnly = readOnly;
        
        // read the embedded OPatch version
        this.version = initVersion();
    }
    
    /** used when you do not want the session to be readonly */
    protected void setReadOnly(boolean readOnly){
        this.readOnly =   readOnly;
    }
    
    /**
     * Leaves name null and readOnly false, so toString and getSessionName return null for
     * instances built this way; the version file is still re-read.
     */
    protected OPatchSession()
    {
        this.version = initVersion();
    }
    
    static boolean isOracleHomeHasBeenModified()
    {
        return oracleHomeHasBeenModified;
    }
    
    /**
     * Marks the home as modified only when the caller is an ApplySession, RollbackSession,
     * ApplyDeploySession or RollbackDeploySession, subclasses included because instanceof is used;
     * any other caller, and null, leaves the flag as it was.
     */
    static void setOracleHomeHasBeenModified(OPatchSession caller)
    {
        if((caller instanceof ApplySession) ||
                (caller instanceof RollbackSession) ||
                (caller instanceof ApplyDeploySession) ||
                (caller instanceof RollbackDeploySession))
        {
            oracleHomeHasBeenModified = true;
        }
    }

    /** Get information, is this session readonly? */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /** If session is not readonly, then it is readwrite. */
    public boolean isReadWrite()
    {
        return !readOnly;
    }

    /**
     * Returns the command word given at construction, so a session prints as, for example,
     * "lsinventory"; APPLY and APPLYDEPLOY both print as "apply".
     */
    public String toString()
    {
        return name;
    }

    public String getSessionName()
    {
        return name;
    }

    /**
     * Always true in this class; main and displaySessionHelp test it before calling displayHelp,
     * so a subclass that returns false gets no help output from them.
     */
    public boolean helpPresent()
    {
        return true;
    }

    /**
     * Prints a help text resource, dropping lines that start with "/". The text is read in full
     * before printing; if opening or reading fails, the OUI-67108 message with the file name is
     * printed instead of any help.
     */
    public void displayHelp(String helpFileName) 
    {
        StringBuffer helpM = new StringBuffer("\n");
        try
        {
            // getClass() resolves the relative name against the runtime class's package, so each
            // subclass looks for the file next to itself. A missing resource gives null, and the
            // InputStreamReader constructor then throws, which lands in the catch below.
            InputStream is = getClass().getResourceAsStream(helpFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while((thisLine = br.readLine() )!= null)
            {
                // A line such as "// internal note" starts with "/" and never reaches the console;
                // blank lines and all other lines are kept, each followed by a newline.
                if(thisLine.startsWith("/")) continue;
                helpM.append(thisLine);
                helpM.append("\n");
            }
            // Printing happens once after the loop, so a failure part-way through the file
            // produces only the error message, not a partial help page.
            OLogger.println(helpM.toString());

            br.close();
            is.close();
        }
        catch(Exception e)
        {
        	String msg = OLogger.getString("OUI-67108", new Object[]{helpFileName});
            OLogger.println(msg);
        }
    }

    /** Displays help based on the corresponding help file */
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFileName = ""; 
        
        String ohProductFamily = OPatchSessionHelper.getOHProductFamily(OPatchEnv.getOracleHome());

        // Under the opatchauto script the product family of the home decides the file: "gc"
        // selects opatchauto_oms_help.txt, any other value or null selects
        // opatchauto_fmw_help.txt. Outside that script opatch_help.txt is used whatever the
        // family.
        if ( OPatchEnv.isFromOPatchAutoScript() )
        {
            if ( ohProductFamily != null && ohProductFamily.equals("gc") )
            {
                helpFileName = "opatchauto_oms_help.txt";
            }
            else
            {
                helpFileName = "opatchauto_fmw_help.txt";
            }
        }
        else
        {
            helpFileName = "opatch_help.txt";
        }
        
        displayHelp(helpFileName);
    }

    /** gets the version */
    protected static String getVersion()
    {
        // Returns the value the most recent initVersion call stored: the text after OPATCH_VERSION
        // in version.txt, or "n/a" when the file was missing or had no usable line.
        return version;
    }

    /**
     * read version information from the embedded version file
     */
    protected String initVersion()
    {
        // Scans version.txt line by line for the first line that starts with OPATCH_VERSION and
        // has a value after a colon, and returns that value trimmed. The default "n/a" is returned
        // when no line qualifies or reading throws.
        String fileName = "version.txt";
        String ver = "n/a";
        try
        {
            //get embed version.txt file
            InputStream is = getClass().getResourceAsStream("version.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String entry = null;

            while ((entry = br.readLine()) != null)
            {
                if (entry.startsWith("OPATCH_VERSION") == false) continue;

                // Splitting on ":" drops empty pieces, so "OPATCH_VERSION: abc " yields "abc"
                // after trimming and "OPATCH_VERSION:a:b" yields only "a". A line that is just
                // "OPATCH_VERSION" or "OPATCH_VERSION:" has one token, is passed over, and the
                // scan continues with the next line.
                StringTokenizer st = new StringTokenizer(entry, ":");
                if (st.hasMoreTokens() == false) continue;

                st.nextToken();
                if (st.hasMoreTokens())
                {
                    ver = st.nextToken();
                    //trim away any leading trailing space
                    ver = ver.trim();
                    break;
                }
            }

            br.close();

            return ver;
        }
        catch (Throwable t)
        {
            // Any Throwable, including the NullPointerException from a missing resource, is only
            // written at debug level; the caller still receives "n/a" and construction continues.
            StringBuffer buff = new StringBuffer("OPatchEnv::getOPatchVersion() cannot read embed version file " + fileName);
            OLogger.debug(buff);
        }

        return ver;
    }

    
    /**
     * runs custom script
     * @throws RuntimeException
     */
    public static void runCustomScript() throws RuntimeException
    {
        // nothing to do unless a custom sql script is given and should be run
        if (!OPatchEnv.isSqlScript() || !OPatchEnv.isRunSql())
        {                       
            return;
        }
        
        // Once a script is requested, a null or empty path and a missing or unreadable file each
        // raise a RuntimeException before anything runs, so a bad path is reported as an input
        // error rather than as a script failure.
        String sqlFilePath = OPatchEnv.getSqlScriptFilePath();
        if (sqlFilePath == null || sqlFilePath.equals(""))
        {
            throw new RuntimeException("Invalid custom sql script file path is given as input \"" + sqlFilePath + "\"");
        }
        
        File f = new File(sqlFilePath);
        if (!f.exists() || !f.canRead())
        {
            throw new RuntimeException("The given custom sql script \"" + sqlFilePath + "\" does not exist (or) is not readable");
        }            

        String runMsg = (String) OLogger.getString("OUI-67265", new Object[]{sqlFilePath});
        OLogger.println(runMsg);
        
        // Failures from runSqlScript propagate unchanged as the same RuntimeException; this try
        // adds no handling or logging of its own.
        try
        {
            OPatchSessionHelper.runSqlScript(sqlFilePath, false);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }
    
    
    /**
     * run make command to make executables
     * @param cookedPatchID
     * @throws Error
     */
    public static void runMake(String oracleHomePath, String cookedPatchID) throws Error
    {
        // Collects the raw text of every make-file line whose command failed, joined by newlines,
        // for the final error message; it stays null while no command has failed.
        StringBuffer someMakeFail = null;
        StringBuffer buff = new StringBuffer("runMake():");
        OLogger.debug(buff);

        // A null path from getManualMakeFile, or a path whose file no longer exists, ends the
        // method without error, so homes with no manual make file skip this relink step entirely.
        String makeFile = OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID);
        if (makeFile == null)
        {
            // Normal: there is no file to run make file.
            return;
        }

        // check if the file is still available, like what we did for cmd file
        File f = new File(makeFile);
        if (!f.exists())
        {
            return;
        }

        // Reads each line, if line has ; means products dir to be cded before
        // making.
        // if dir+make produces error, it goes ahead and make other stuff
        try
        {
            FileReader reader = new FileReader(f);
            BufferedReader bReader = new BufferedReader(reader);

            String line = "";
            while ((line = bReader.readLine()) != null)
            {
                // Each line is split on ";" with empty pieces dropped: "cd $ORACLE_HOME/lib;make
                // install" gives dir "cd $ORACLE_HOME/lib" and cmd "make install". A third piece
                // is ignored, and a line with a single piece, such as ";make", leaves cmd null.
                StringTokenizer t = new StringTokenizer(line, ";");
                String dir = null;
                String cmd = null;
                if (t.hasMoreTokens())
                {
                    dir = t.nextToken();
                    if(t.hasMoreTokens())
                    {
                        cmd = t.nextToken();
                    }

                    // The prefix is removed by length, "cd" plus one more character, so "cd
                    // $ORACLE_HOME/lib" becomes "$ORACLE_HOME/lib"; a dir written without the
                    // prefix is kept as written.
                    if(dir.startsWith("cd"))
                    {
                        int len = "cd".length() + 1; //+1 for withspace after cd
                        dir = dir.substring(len,dir.length());
                    }
                }

                // Blank lines and lines lacking either the directory or the command are skipped
                // and are not counted as failures.
                if (dir == null || cmd == null) continue;

                StringBuffer tmp = new StringBuffer("OPatchSession::runMake(), prior to ORACLE_HOME replacement: ");
                tmp.append("makeCmd=\"");
                tmp.append(cmd);
                tmp.append("\", dir=\"");
                tmp.append(dir);
                tmp.append("\"");
                OLogger.debug(tmp);

                // replace $ORACLE_HOME with the absolute OH path (make runs in dir)
                StringBuffer ohPattern = new StringBuffer("\\$ORACLE_HOME");
                Pattern p = Pattern.compile(ohPattern.toString());
                tmp = new StringBuffer("  try to pattern-match for command.");
                OLogger.debug(tmp);
                // Each $ORACLE_HOME becomes the home path and the rest of the command stays, so
                // "$ORACLE_HOME/bin/relink all" keeps its target. A command without one is left
                // as it is.
                Matcher cmdMatcher = p.matcher(cmd);
                if (cmdMatcher.find())
                {
                    // quoteReplacement stops "$" and "\" in the home path from being read by
                    // replaceAll as group references or escapes, which matters for paths with
                    // backslashes; the path is first made absolute.
                    cmd = cmdMatcher.replaceAll(Matcher.quoteReplacement(new File(oracleHomePath).getAbsolutePath()));
                    
                    tmp = new StringBuffer("  cmd becomes \"");
                    tmp.append(cmd);
                    tmp.append("\"");
                    OLogger.debug(tmp);
                }
                
                p = Pattern.compile(ohPattern.toString());
                tmp = new StringBuffer("  try to pattern-match for dir.");
                OLogger.debug(tmp);
                // The -1 limit keeps trailing empty strings, so "$ORACLE_HOME" alone splits into
                // two empty pieces and still passes the length test below; with limit 0 those
                // empties would be dropped.
                String[] items = p.split(dir, -1);
                StringBuffer tmpDir = new StringBuffer();
                // This needs at least two pieces, meaning the dir names $ORACLE_HOME. Only the part
                // after the first occurrence is kept, so "$ORACLE_HOME/rdbms/lib" becomes the home
                // path plus "/rdbms/lib", and "$ORACLE_HOME" alone the home path.
                if (items.length > 1)
                {
                    // Here oracleHomePath is used as passed, not made absolute as for the command,
                    // and any text before the first $ORACLE_HOME is dropped, so
                    // "x$ORACLE_HOME/lib" also becomes the home path plus "/lib".
                    tmpDir.append(oracleHomePath);
                    tmpDir.append(items[1]);
                    dir = tmpDir.toString();
                    
                    tmp = new StringBuffer("  dir becomes \"");
                    tmp.append(dir);
                    tmp.append("\"");
                    OLogger.debug(tmp);
                }


                //invoke system call to run make
                buff = new StringBuffer("OPatchSession::runMake() after ORACLE_HOME replacement, calling SystemCall.runMake() with ");
                buff.append("makeCmd=\"");
                buff.append(cmd);
                buff.append("\", dir=\"");
                buff.append(dir);
                buff.append("\"");
                OLogger.debug(buff);
                
                // makeStatus is passed as the status callback. A failing command does not stop the
                // loop: its whole source line is added to someMakeFail and the next line is
                // processed.
                SystemCall.ExecReturn ret = SystemCall.runMake(makeStatus, cmd, dir);
                if (!ret.isOK())
                {
                    if (someMakeFail == null)
                    {
                        someMakeFail = new StringBuffer(line);
                    }
                    else
                    {
                        someMakeFail.append("\n");
                        someMakeFail.append(line);
                    }
                }
                else
                {
                    tmp = new StringBuffer(ret.toString());
                    OLogger.debug(tmp);
                }
            }

            bReader.close();
            reader.close();
        }
        catch (Throwable t)
        {
            // Any Throwable while reading the file or running a command, including one thrown by
            // SystemCall.runMake, sets error code 113 and is turned into an Error. Failures
            // collected so far go into the message; with none, only the make file path is passed.
            OPatchStateManagerFactory.getInstance().setErrorCode(113);
            
            if (someMakeFail != null)
            {
            	String msg = OLogger.getString("OUI-67112", new Object[]{someMakeFail.toString(), makeFile});
                OLogger.println(msg);
                throw new Error(msg);
            }
            else
            {

                String msg = OLogger.getString("OUI-67112", new Object[]{ makeFile});
                OLogger.println(msg);
                throw new Error(msg);
            }

        }
        
        // After every line has run, one or more failed commands still abort with an Error; two
        // failing lines, for example, appear newline-joined ahead of the make file path in the
        // message.
        if (someMakeFail != null)
        {
        	String msg = OLogger.getString("OUI-67112", new Object[]{someMakeFail.toString(), makeFile});
            OLogger.println(msg);
            throw new Error(msg);
        }

    }    
    
    
    /**
     * Applies the make actions that getIncludedMakeActions selects for the given patches,
     * recording each one in backupMakeActionsForRestore before it runs. A failing target is logged
     * with its stack trace, marked through setApplyFailed and collected; after the loop the user
     * is asked whether to continue, with no as the default, and declining throws an Error listing
     * every failed target.
     */
    protected static void runMake(String sessionName, String oracleHomePath, PatchObject[] patchObjects)
        throws Error
    {
        boolean errorFlag = false;
        StringBuffer consolidateBuff = new StringBuffer();
        StringBuffer buff = new StringBuffer(sessionName);
        buff.append(": re-link Oracle binaries.");
        OLogger.debug(buff);

        // In this method noRelink only chooses which message id is logged for each target; whether
        // make actually runs is decided by systemWrite below.
        boolean noRelink = OPatchEnv.isNolink();
        // patchLoc stays empty and is passed unchanged to every MakeAction.apply call, here and in
        // restoreMake.
        String patchLoc = "";
        MakeAction[] makes = OPatchSessionHelper.getIncludedMakeActions(oracleHomePath, patchObjects);
        buff = new StringBuffer("There are ");
        buff.append(makes.length);
        buff.append(" make actions.");
        OLogger.debug(buff);
        // Read once before the loop, so within one call either every target is attempted or none
        // is; when none is, nothing is recorded for restore either.
        boolean systemWrite = Rules.SystemWrite_continue();
        for (int i = 0; i < makes.length; i++)
        {
            MakeAction ma = makes[i];
            buff = new StringBuffer(ma.getMakeTarget());
            if (noRelink)
            {
                OLogger.onlyLogInfo("OUI-67056", new Object[]{buff.toString()});
            }
            else
            {
                OLogger.onlyLogInfo("OUI-67050", new Object[]{buff.toString()});
            }

            if (systemWrite)
            {
                String target = ma.getMakeTarget();
                buff = new StringBuffer("Invoking make on target \"");
                buff.append(target);
                buff.append("\"");
                OLogger.debug(buff);
                try
                {
                    // Recorded before apply runs, so restoreMake replays targets that failed as
                    // well as those that succeeded.
                    backupMakeActionsForRestore.add(ma);

                    ma.apply(oracleHomePath,patchLoc);
                }
                catch (RuntimeException e)
                {
                    // Only RuntimeException is caught per target; an Error from apply leaves the
                    // loop at once and propagates without reaching the prompt below.
                    buff = new StringBuffer("Re-link fails on target \"");
                    if (target != null)
                    {
                        buff.append(target);
                    }
                    buff.append("\".");
                    
                    consolidateBuff.append(buff.toString());
                    consolidateBuff.append("\n");
                    OLogger.debug(buff);
                    OLogger.printStackTrace(e);
                    errorFlag = true;
                    ma.setApplyFailed();
                }
            }
        }

        if (errorFlag)
        {
            OLogger.println("\nThe following make actions have failed :\n");

            OLogger.warn("OUI-67124", new Object[]{consolidateBuff.toString()});
            StringBuffer dummyBuff = new StringBuffer("");

            // proceedWithOperationDefaultNo decides whether to go on; when it returns false the
            // consolidated text, one "Re-link fails on target" line per failure, becomes the Error
            // message.
            if (! OPatchEnv.proceedWithOperationDefaultNo(dummyBuff) )
            {
               Error err = new Error(consolidateBuff.toString());
               throw err;
            }

        }
    }

    
    /** Re-runs the make actions recorded by runMake. */
    public static void restoreMake(String oracleHomePath, String cookedPatchID)
    {
        // Replays backupMakeActionsForRestore in recorded order. One failing target does not stop
        // the others, but any failure ends in an Error naming the manual make file; cookedPatchID
        // is used only to build that path.
        StringBuffer buff = new StringBuffer("OPatchSession::restoreMake()");
        OLogger.debug(buff);
        boolean systemWrite = Rules.SystemWrite_continue();
        String patchLoc = "";

        boolean allSucceed = true;

        // When system writes are disabled nothing is replayed, yet the list is still replaced
        // below, so the recorded actions are discarded without running.
        if (systemWrite)
        {
            for(int i=0; i < backupMakeActionsForRestore.size(); i++)
            {
                MakeAction ma = (MakeAction) backupMakeActionsForRestore.get(i);

                String target = ma.getMakeTarget();
                try
                {
                    buff = new StringBuffer("Running make for target \"");
                    buff.append(target);
                    buff.append("\"");
                    OLogger.printlnOnLog(buff.toString());

                    ma.apply(oracleHomePath, patchLoc);
                }
                catch (RuntimeException e)
                {
                    buff = new StringBuffer("Re-link fails on target \"");
                    if (target != null)
                    {
                        buff.append(target);
                    }
                    buff.append("\".");
                    OLogger.printlnOnLog(buff.toString());
                    allSucceed = false;
                }
            }

            // Throwing here skips the reset at the end of the method, so after a failed replay the
            // list keeps its entries.
            if(!allSucceed)
            {
            	String msg = OLogger.getString("OUI-67113", new Object[]{OPatchEnv.getManualMakeFile(oracleHomePath, cookedPatchID)});
                OLogger.println(msg);
                throw new Error(msg);
            }
        }

        // Reached after a replay with no failures or when system writes are off; later runMake
        // calls then record into a fresh empty list.
        backupMakeActionsForRestore = new ArrayList();
    }  
    
    /**
     * checks if OUI version >= that required by OPatch
     * @return true if OUI version >= that required by OPatch
     */
    private static boolean meetOUIVersionRequired()
    {
        // Delegates to OUIVersion.isOUICompatible. main calls it only for homes that are not
        // stand-alone, in the version, inventory, patch-listing, apply and non-OMS rollback
        // branches.
        boolean ouiOK = OUIVersion.isOUICompatible();
        return ouiOK;
    }
    
    /**
     * Turns on FINEST console and file logging when the system property OPatch.DEBUG equals "true"
     * in any letter case, for example -DOPatch.DEBUG=TRUE; any other value, or no property,
     * changes nothing. Logger levels are set through OPatchACL with HELP as the caller, and an
     * IllegalAccessException there is rethrown as a RuntimeException carrying only its message.
     */
    public static void processDebugEnvironment() throws RuntimeException
    {
        String debugStr = System.getProperty("OPatch.DEBUG");
        if (debugStr != null &&
            debugStr.compareToIgnoreCase("true") == 0)
        {
            OPatchEnv.setConsoleLogLevel(OLogger.FINEST);
            OPatchEnv.setFileLogLevel(OLogger.FINEST);
            try
            {
                OPatchACL.invokeOLogger(OPatchSession.HELP, "setLogLevel", new Object[] {OLogger.FINEST});
                OPatchACL.invokeOLogger(OPatchSession.HELP, "setLogFileLevel", new Object[] {OLogger.FINEST});
            }
            catch(IllegalAccessException e)
            {
             throw new RuntimeException(e.getMessage());
            }    
            
            // Also sets TRACING.ENABLED and TRACING.LEVEL as system properties; main calls this
            // first, so they are part of the system properties it later merges with the OPatch
            // properties.
            Properties prop = System.getProperties();
            if (prop != null)
            {
                prop.setProperty("TRACING.ENABLED", "TRUE");
                prop.setProperty("TRACING.LEVEL", "2");
            }
        }
    }
    
    /**
     * Sets the PatchObject that the session is operating on.
     * 
     * @param p
     */
    public static void setSessionPatchObject(PatchObject p)
    {
        // Stored statically, so the last patch object set in this JVM is the one restoreOH passes
        // to restoreNewCopyActions and restorePluginActions.
        sessionPatchObject = p;        
    }
    
    public static PatchObject getSessionPatchObject()
    {
        return sessionPatchObject;
    }

    /**
     * Array stored as given; restoreOH loops over it only when it is non-null, non-empty and the
     * session is an apply.
     */
    public static void setTriggeredPatchObjects(PatchObject[] p)
    {
        triggeredPatchObjects = p;        
    }
    
    public static PatchObject[] getTriggeredPatchObjects()
    {
        return triggeredPatchObjects;        
    }
    
    /**
     * Undoes a failed apply or rollback in a fixed order: files and inventory from backup, then
     * for apply the removal of newly added files, files and inventory again, normal plugin
     * actions, relinking on non-Windows hosts, delayed plugin actions, and last the shutdown of
     * SQL sessions. A session name other than "apply" or "rollback" is rejected with a
     * RuntimeException before anything is changed.
     */
    protected static void restoreOH(String oracleHomePath, String cookedPatchID, String session, boolean debug)
    throws RuntimeException, Error
    {
        StringBuffer buff = new StringBuffer("OPatchSession::restoreOH()");
        OLogger.debug(buff);

        boolean apply = false;
        boolean rollback = false;
        if (session.equals("apply"))
        {
            apply = true;
        }
        else if (session.equals("rollback"))
        {
            rollback = true;
        }
        else
        {
            buff = new StringBuffer("Restore is supported for apply and rollback sessions only.");
            buff.append("\nGiven session is \"" + session + "\" an unsupported session.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        // The first restore runs before restoreNewCopyActions and the second after it, so the home
        // is copied from the backup area again once the new files have been deleted.
        restoreSystemAndInventory(oracleHomePath, cookedPatchID, debug);
        PatchObject pObj = getSessionPatchObject();
        PatchObject[] tPObjs = getTriggeredPatchObjects();

        if (apply)
        {
            restoreNewCopyActions(oracleHomePath, cookedPatchID, pObj);
        }

        restoreSystemAndInventory(oracleHomePath, cookedPatchID, debug);

        boolean delayed = false;
        restorePluginActions(oracleHomePath, cookedPatchID, pObj, apply, rollback, delayed);
        // Triggered patches are restored only on apply and always with both the apply and rollback
        // flags true, while the session patch gets exactly one of the two flags set.
        if ((tPObjs != null) && (tPObjs.length != 0) && apply)
        {
            for (int i = 0; i < tPObjs.length; i++)
            {
                restorePluginActions(oracleHomePath, cookedPatchID, tPObjs[i], true, true, delayed);
            }
        }

        // On Windows no relink happens at all; elsewhere the no-relink option, read through
        // isNolink, replaces restoreMake with an info message.
        if (!OPatchEnv.isWindows())
        {
            OLogger.info("OUI-67111");

            if (OPatchEnv.isNolink())
            {
                // -no_relink option was chosen.
                OLogger.info("OUI-67217");
            }
            else
            {
                restoreMake(oracleHomePath, cookedPatchID);
            }
        }

        // Delayed plugin actions are restored only after the relink step, in the same two-part
        // pattern as the normal ones: session patch first, then triggered patches on apply.
        delayed = true;
        restorePluginActions(oracleHomePath, cookedPatchID, pObj, apply, rollback, delayed);
        if ((tPObjs != null) && (tPObjs.length != 0) && apply)
        {
            for (int i = 0; i < tPObjs.length; i++)
            {
                restorePluginActions(oracleHomePath, cookedPatchID, tPObjs[i], true, true, delayed);
            }
        }

        // shut down the SQL sessions
        SQLUtilities.shutdownAllDB(oracleHomePath);

        OLogger.info("OUI-67037");
    }
    
    /**
     * Puts the home back from the patch's backup directory: it deletes the rollback backup area,
     * tries to delete the patch filemap location, copies the whole backup tree over the home and
     * then copies the recorded inventory file onto the interim inventory location. Nothing is done
     * when the home path or the backup path is null.
     */
    public static void restoreSystemAndInventory(String oracleHomePath, String cookedPatchID, boolean debug)
    {
        String patchStorage = OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID);
        
        if (oracleHomePath != null && patchStorage != null)
        {       
            OPatchEnv.setSysmod(true); // to mark that system class is modifying OHdir 
            OLogger.info("OUI-67110");

            //delete everything in the oracle home related to patch, restore it from backup area
            String rollbackBackup = OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID);
            String patchInv = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, "");

            // Unlike the filemap cleanup below, this deletion is not inside a try, so anything it
            // throws reaches the caller before the copy from backup starts.
            SystemCall.deleteRecurse(oracleHomePath, cookedPatchID, new File(rollbackBackup), true);

            try 
            {
                SystemCall.deleteRecurse(new File(patchInv), true);
            }
            catch (Exception e)
            {
                OLogger.info("OUI-67214");
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog("Patch inventory cleanup \""+patchInv+"\" has failed. Will continue to try restore from backup area...");
            }

            // A true result from copyRecurse is treated as a failed copy and raises a
            // RuntimeException, so the inventory file step below runs only after the copy reported
            // no failure.
            if ( SystemCall.copyRecurse(new File(patchStorage), new File(oracleHomePath), debug, false))
            {
                OLogger.info("OUI-67214");
                throw new RuntimeException("Restore: Copying of files from backup area failed");
            }            
            // Restore the interim inventory file.
            String rInterim = OPatchEnv.getRecordInventoryFileLoc(oracleHomePath);                   
            File interimInv = new File(rInterim);

            String sInterim = OPatchEnv.getInterimInventoryFileLoc(oracleHomePath);
            File restoreInv = new File(sInterim);
            
            // A missing recorded inventory file is only logged and the method returns normally; a
            // failed copy of an existing one is rethrown as a RuntimeException naming the target
            // path.
            if (interimInv.exists())
            {
                try
                {
                    SystemCall.copyFile(interimInv, restoreInv);
                }
                catch(RuntimeException e)
                {
                    OLogger.info("OUI-67214");
                    OLogger.printStackTrace(e);
                    throw new RuntimeException("Restore of \"" + sInterim +"\" has failed.");
                }
            }
            else
            {
                OLogger.log(OLogger.INFO, "Unable to get \"" + rInterim + "\" for restore.");
            }
        }
    }
    
    /**
     * Calls restore on each Restorable action from either the delayed or the normal plugin list of
     * pObj, passing both the cookedPatchID given by the caller and pObj's own cooked id, so a
     * triggered patch receives the session's id and its own. Any Error or Exception from the loop
     * is wrapped in a RuntimeException naming pObj's patch id, so restoreOH only ever sees that
     * one type.
     */
    public static void restorePluginActions(String oracleHomePath, String cookedPatchID, PatchObject pObj, boolean apply, boolean rollback, boolean delayed)
    throws RuntimeException
    {
        try
        {
            ListIterator pa = null;
            
            if (delayed)
            {
                pa = pObj.getAllDelayedPluginActions();
            }
            else
            {
                pa = pObj.getAllNormalPluginActions();
            }
                       
            while (pa.hasNext())
            {
                PatchAction p = (PatchAction) pa.next();

                // Actions that do not implement Restorable are skipped without any log entry.
                if (p instanceof Restorable)
                {
                    Restorable rpa = (Restorable)p;
                    rpa.restore(oracleHomePath, cookedPatchID, apply, rollback, pObj.getCookedPatchID()); // every rpa will implement their own restore function
                }
            }
        }
        catch(Error e)
        {
            StringBuffer buff = new StringBuffer("Restore of plugin actions failed for patch ");
            buff.append(pObj.getPatchID());
            OLogger.debug(buff);                

            throw new RuntimeException(buff.toString(),e);
        }
        catch(Exception e)
        {
            StringBuffer buff = new StringBuffer("Restore of plugin actions failed for patch ");
            buff.append(pObj.getPatchID());
            OLogger.debug(buff);
            
            throw new RuntimeException(buff.toString(),e);
        }
    }

    /**
     * Deletes from the home each file that a CopyAction of pObj names but that has no copy in the
     * backup directory, treating such files as new to this patch. For example a copy action for
     * "lib/a.so" with no "<backup>/lib/a.so" removes "<home>/lib/a.so"; files that do have a
     * backup are left for restoreSystemAndInventory, and the delete result is not checked.
     */
    public static void restoreNewCopyActions(String oracleHomePath, String cookedPatchID, PatchObject pObj)
        throws RuntimeException
    {
        PatchAction[] actions = pObj.getAllActions();
        for (int i = 0; i < actions.length; i++)
        {
            if (actions[i] instanceof CopyAction)
            {
                CopyAction action = (CopyAction) actions[i];
                StringBuffer buff = new StringBuffer(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID));
                buff.append(File.separator);
                buff.append(action.getFilename());
                String src = buff.toString();
                File srcFile = new File(src);
                
                if (!srcFile.exists())
                {
                    // this is a new copy that did not exist before
                    StringBuffer newFilePath = new StringBuffer(oracleHomePath);
                    newFilePath.append(File.separator);
                    newFilePath.append(action.getFilename());
                    
                    File newFile = new File(newFilePath.toString());
                    if (newFile.exists())
                    {
                        newFile.delete();
                    }
                }
            }
        }
    }    
    
    /**
     * Returns arg unchanged when it is one of the listed session words, including the short form
     * "lsinv", and "" otherwise; main uses the result to build the "opatch <session> -help" hint.
     * OMS session words such as "omsapply" fall into the "" case.
     */
    public static String getSessionNameString(String arg)
    {
        if  ( (arg.equals("apply")) ||
              (arg.equals("rollback")) ||
              (arg.equals("lsinventory")) ||  
              (arg.equals("lsinv")) || 
              (arg.equals("util")) ||  
              (arg.equals("query")) ||
              (arg.equals("prereq")) ||
              (arg.equals("version")) ||
              (arg.equals("lspatches")) || 
              (arg.equals("commit"))
            )
          {
           return arg;
          }
         else 
         {
           return "";
         }
    }
    
    /**
     * Drives one OPatch run: sets up debug and Java logging, parses the arguments into a session,
     * prepares .patch_storage and runs the environment script, merges properties, logs the
     * invocation, stops on syntax or argument errors, then dispatches to the matching session
     * singleton. Apart from query and fmw, each branch's finally block prints pending warnings,
     * releases the lock unless orphanedLock is set, logs its finish time and re-enables console
     * output; some also print the log location and shut down SQL sessions. An Error from apply,
     * rollback, commit or deploy additionally triggers restoreOH.
     */
    public static void main(String[] args)
        throws Throwable
    {
        boolean shouldRunScript = false;
        boolean shouldDelete = false;
        File f = null;
        String patchStorage = "";
        
        // set up debug logging first
        processDebugEnvironment();
        
        // Always true here; it is handed to every restoreOH call, which passes it on to the copy
        // from the backup area.
        boolean debug = true;
        try
        {
            /*
             * "-ph" and "-id" options which are valid only under util session can be used as the log path and 
             * log file name when launching a session.
             * For e.g: opatch apply -ph /tmp/logstest3 -id SOMEID -custom_script custom.sql 
             */
            for (int argIndex =0; argIndex < args.length ;argIndex++)
            {
                // args[0] is recorded as the session name, and args[1] as the logger's patch
                // location unless it starts with "-", in which case "." is used. A -ph value
                // anywhere overrides the location and -id sets the id, so "opatch apply p1 -id X"
                // gives session apply, location p1 and id X.
                if(argIndex==0)
                {
                    OPatchEnv.setSessionName(args[argIndex]);
                }
                if(argIndex==1)
                {
                    if(args[argIndex].startsWith("-")==false)
                    {
                       OPatchEnv.setSpecifiedOLoggerPatchLoc(args[argIndex]);
                    }
                    else
                    {
                        OPatchEnv.setSpecifiedOLoggerPatchLoc(".");
                    }
                }
		        // Only the value after -ph or -id is read, and only when one exists, so a trailing
		        // "-ph" with nothing after it is ignored.
		        if ( ( args[argIndex].equalsIgnoreCase("-ph") ) && ( (argIndex + 1) < args.length) )
                {
                   OPatchEnv.setSpecifiedOLoggerPatchLoc(args[argIndex+1]);
                }
		        if ( ( args[argIndex].equalsIgnoreCase("-id") ) && ( (argIndex + 1) < args.length) )
                {
                  OPatchEnv.setSpecifiedOLoggerPatchID(args[argIndex+1]);
                }
            }
            // The Java logger is initialised for the home with INFO levels only after the log
            // location is known; in SDK mode console output is then switched off, which is why
            // each later error exit switches it back on.
            OPatchACL.invokeOLogger(OPatchSession.HELP, "initJavaLogger", new Object[] {OPatchEnv.getOracleHome(), "INFO", "INFO"});
            if ( OPatchEnv.isOPatchSDKMode())
            {
                OPatchACL.invokeOLogger(OPatchSession.HELP, "disableConsoleOutput", null);
            }
        }
        catch(Exception e)
        {
            OLogger.error("OUI-67015");
            if ( OPatchEnv.isOPatchSDKMode() )  //must enable console before throwing the exception.
            {
                try
                {
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                }
                catch(Exception illegal_exp)
                {
                    throw illegal_exp;
                }
            }
            throw e;
        }
        
        OPatchSession session = null;
        
        try
        {
            // With no arguments, console output is forced on before the error and the general help
            // are printed, and main returns without touching the home.
            if(args.length < 1)
            {
                try
                {
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                }
                catch(Exception e)
                {
                    throw e;
                }
                OLogger.error("OUI-67014", new Object[]{"No command specified."});
                HELP.displayHelp(); 
                return;
            }
            session = CmdLineParser.parse(args);
            
            // If there is successful cmd line parsing
            // check the session name
            if (session instanceof UtilSession)
            {
                OLogger.printlnOnLog("Session is util");
            }
            else if (session instanceof ApplySession)
            {
                OLogger.printlnOnLog("Session is apply");
            }
        } 
        catch (RuntimeException e) 
        {
            // A parse failure whose message equals the OUI-68015 text is rethrown as is. Any other
            // parse failure prints a syntax hint and, outside SDK mode, is swallowed, so main
            // carries on with session still null, which later ends in the help output.
            if(e.getMessage().equals(OLogger.getString("OUI-68015")))
            {
                throw e;
            }
            else
            {
                OLogger.error("OUI-67014", new Object[]{e.getMessage()});
                String sessionName = getSessionNameString(args[0]);
                StringBuffer sessionStr = new StringBuffer(sessionName);

                // For Bea homes an apply or rollback hint gets "-fmw" appended to the session word
                // when automation is on or a domain name is set; runs from the opatchauto script
                // are pointed at opatchauto help instead.
                if ( OPatchEnv.isBeaHome() && 
                        (sessionName.equals("apply") || sessionName.equals("rollback")) &&
                        (OPatchEnv.getisAuto() || (OPatchEnv.getFMWDomainName() != null)) )
                {
                    sessionStr.append("-fmw");
                }
                if ( OPatchEnv.isFromOPatchAutoScript() )
                {
                    OLogger.log(OLogger.INFO, "Please refer 'opatchauto " + sessionName + " -help' for details");
                }
                else
                {
                    OLogger.log(OLogger.INFO, "Please use the option 'opatch " + sessionStr.toString() + " -help' to get correct syntax");
                }

                if ( OPatchEnv.isOPatchSDKMode() )
                {
                    try
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                    }
                    catch(Exception illegal_exp)
                    {
                        // do nothing
                    }
                    throw e;
                }
            }
        }

        // check to see if .patch_storage dir exists or not
        // if it exists fine, else we create it, run the env script file to set environment variables
        // then deletes the .patch_storage folder
        boolean alreadyPresent = false;
        
        // Util sessions with a non-empty custom log directory keep .patch_storage under that
        // directory; every other case, including a null session after a swallowed parse failure,
        // uses the Oracle home.
        String customDir = OPatchEnv.getCustomLogDir();
        boolean isCustomDir = false;
        
        if (session instanceof UtilSession && customDir!=null && !customDir.equals(""))
        {
            patchStorage =   OPatchEnv.getPatchStorageDirectoryPath(customDir);
            isCustomDir = true;
        }
        else
        {
            patchStorage =  OPatchEnv.getPatchStorageDirectoryPath(OPatchEnv.getOracleHome());
        }
        
        f = new File(patchStorage);

        
        if (f.exists())
        {
            alreadyPresent = true;
        }

        // A storage directory that did not exist is marked for deletion afterwards whether or not
        // it could be created; the environment script is run only when the directory already
        // existed or was created here.
        if (!alreadyPresent)
        {
            boolean gotCreated = false;
            
            if (!isCustomDir)
            {
                gotCreated = OPatchEnv.setupPatchStorage(OPatchEnv.getOracleHome());
            }
            else
            {
                gotCreated = OPatchEnv.setupPatchStorage(customDir);
            }
            
            shouldDelete = true;
            
            
            if (!gotCreated)
            {
                StringBuffer errorBuff = new StringBuffer();
                errorBuff.append("OPatch was not able to create .patch_storage directory");
                errorBuff.append("\n");
                errorBuff.append("Unable to get Environent variables for Stand Alone home");
                OLogger.printlnOnLog(OLogger.INFO, errorBuff.toString());
            }
            else
            {
                shouldRunScript = true;
            }
        }
        else
            shouldRunScript = true;

        // The script inside patch storage is run through OUIReplacer, whose getEnv calls below
        // return the values it collected.
        if (shouldRunScript)
        {
            StringBuffer filePath = new StringBuffer(patchStorage);
            filePath.append(File.separator);
            filePath.append(StringResource.getEnvScriptName());
            
            OUIReplacer.runEnvScript(filePath.toString());
        }

        // The script file is deleted on every run, and the storage directory only when it did not
        // exist beforehand. File.delete removes a directory only when it is empty, so any
        // remaining content keeps it in place and produces the warning.
        StringBuffer filePath = new StringBuffer(patchStorage); 
        File fdir = new File(filePath.toString());
        
        filePath.append(File.separator);
        filePath.append(StringResource.getEnvScriptName());
        f = new File(filePath.toString());

        try
        {
            boolean fileDel = true;
            fileDel = f.delete();
            if(!fileDel)
            {
                OLogger.debug(new StringBuffer("Some problem in deleting the file : " + f.getCanonicalPath()));
            }

            // The directory deletion is attempted even when the script deletion above failed; a
            // SecurityException from either is reported below and the run continues.
            if (shouldDelete)
            {
                fileDel = fdir.delete();
                if(!fileDel)
                {
                    OLogger.debug(new StringBuffer("Some problem in deleting the dir : " + fdir.getCanonicalPath()));
                    StringBuffer warnBuff = new StringBuffer();
                    warnBuff.append("Please delete .patch_storage directory ONLY IF NO PATCH IS APPLIED");
                    warnBuff.append("\n");
                    warnBuff.append("This is because OPatch was not able to delete this directory which");
                    warnBuff.append("\n");
                    warnBuff.append("was only created to run script for getting environment variables");                    
                    warnBuff.append("\n");
                    warnBuff.append("No manual deletion may result in OPatch wrongly detecting irregular inventory for future invocation.");
                    OLogger.printlnOnLog(OLogger.INFO, warnBuff.toString());
                }
            }
        }
        catch (SecurityException e) 
        {
            StringBuffer errorBuff = new StringBuffer();
            errorBuff.append("OPatch encounters exception while performing deletion of Env script (or) .patch_storage directory");
            errorBuff.append("\n");
            errorBuff.append(e .getMessage());
            OLogger.printlnOnLog(OLogger.INFO, errorBuff.toString());
            OLogger.printStackTrace(e);
        }
        
        // pass environment values from the env script on as system properties
        System.setProperty("OPatch.PATH", OUIReplacer.getEnv("PATH"));

        System.setProperty("OPatch.PLATFORM_ID", OUIReplacer.getEnv("OPATCH_PLATFORM_ID"));
        
        System.setProperty("OPatch.NO_FUSER", OUIReplacer.getEnv("OPATCH_NO_FUSER"));

        // In a stand-alone home, an EMDROOT value that is non-null and non-empty in the script's
        // environment sets the EM OCM flag; other homes never set it here.
        if (OPatchEnv.isStandAloneHome()) 
        {
            String emdRoot = OUIReplacer.getEnv("EMDROOT");

            if (emdRoot != null && !emdRoot.equals("")) 
            {
                OPatchEnv.setEmOcmFlag(true);
            }
        }

        // Merge the System.getProperties() and OPatchProperty.getOPatchProperties(), and overwrite System.getProperties() with the merged properties.
        Properties opatchProp = OPatchEnv.getOPatchProperties();
        Properties systemProp = System.getProperties();
        Properties mergedProp = OPatchProperty.mergeProperties(opatchProp, systemProp);

        // The merged set replaces the JVM's system properties and is stored back into OPatchEnv,
        // so both hold the same values for the rest of the run.
        System.setProperties(mergedProp);
        OPatchEnv.setOPatchProperties(mergedProp);

        try
        {
            StringBuffer historyFilename = null;
            String logfile = "";
            
            customDir = OPatchEnv.getCustomLogDir();
            
            // Util and prereq sessions with a custom log directory write history there, all others
            // under the home: the file is <dir>/<CENTRAL_LOG_DIR>/opatch_history.txt and each run
            // adds a "Log File    : <path>" entry followed by a blank line.
            if ((session instanceof UtilSession || session instanceof PrereqSession) && customDir!= null && !customDir.equals(""))
            {
                historyFilename = new StringBuffer(customDir);
                logfile = OPatchEnv.getLogFileNameAndLocation(customDir);
            }
            else
            {
                historyFilename = new StringBuffer(OPatchEnv.getOracleHome());
                logfile = OPatchEnv.getLogFileNameAndLocation(OPatchEnv.getOracleHome());
            }
            
            historyFilename.append(File.separator);
            historyFilename.append(StringResource.CENTRAL_LOG_DIR);
            historyFilename.append(File.separator);
            historyFilename.append("opatch_history.txt");

            StringBuffer buff = new StringBuffer("Log File    : ");
            buff.append(logfile);
            buff.append("\n\n");
            try
            {
                // Opened in append mode so earlier entries stay; any failure to open or write is
                // logged at debug level only and never stops the run.
                FileWriter historyFile = new FileWriter(historyFilename.toString(), true);
                historyFile.write(buff.toString());
                historyFile.close();
            }
            catch(Exception e)
            {
                buff = new StringBuffer("OPatch could not create/open history file to add log filename :\n" + historyFilename.toString());
                buff.append("\n" + e.getMessage());
                OLogger.debug(buff);
            }

        }
        catch (NoSuchElementException e)
        {
            // A NoSuchElementException while building the names is reported at info level and the
            // run continues without a history entry.
            OLogger.log(OLogger.INFO, "LogFile name is not written to history file.");
            OLogger.debug(new StringBuffer("LogFile name is not written to history file : " + e.getMessage()));
        }

        // Hide the password here
        StringBuffer optLog = new StringBuffer("OPatch invoked as follows: '");
        // Builds the logged command line: the value after -connectstring is masked, and script
        // blocks opened by -pre, -post or -init are left out. For "apply -pre a -opatch_pre_end
        // -connectstring s" the log reads "apply -connectstring *****" inside the quotes.
        boolean ignoreFlag = false;
        for (int i = 0; i < args.length; i++)
        {
            // Do not log the content of the -pre/-post/-init script
            if (args[i].equalsIgnoreCase("-pre") || ignoreFlag)
            {
                // While a block is open, every argument, the closing marker included, is left out
                // of the log; the marker only ends the omission.
                if ( args[i].equalsIgnoreCase("-opatch_pre_end") )
                {
                    ignoreFlag = false;
                }
                else
                {
                    ignoreFlag = true;
                }
            }
            else if (args[i].equalsIgnoreCase("-post") || ignoreFlag)
            {
                if ( args[i].equalsIgnoreCase("-opatch_post_end") )
                {
                    ignoreFlag = false;
                }
                else
                {
                    ignoreFlag = true;
                }                
            }
            else if (args[i].equalsIgnoreCase("-init") || ignoreFlag)
            {
                if ( args[i].equalsIgnoreCase("-opatch_init_end") )
                {
                    ignoreFlag = false;
                }
                else
                {
                    ignoreFlag = true;
                }                
            }
            else
            {
                if ( (args[i].equalsIgnoreCase("-connectstring")) &&
                     ( (i + 1) < args.length ) &&
                     ( (args[i+1] != null) && !args[i+1].equals("")) 
                   )
                {
                    // The mask is written into args itself, so from here on the array holds
                    // "*****" instead of the connect string value.
                    args[i+1] = "*****";
                }
                optLog.append(args[i]);
                optLog.append(" ");
            }
        }
        optLog.append("'");

        OLogger.justlog(OLogger.INFO, optLog.toString());

        OLogger.log(OLogger.FINEST, "OPatchSession::main()");

        // A syntax error recorded during parsing stops the run here with an
        // UnsupportedOperationException after the hint; lspatches also sets exit code 2. In SDK
        // mode console output is re-enabled first, as on the other error exits.
        if (OPatchEnv.isSyntaxError())
        {
            OLogger.error("OUI-67014", new Object[]{OPatchEnv.getSyntaxErrorMsg()});
            
            String sessionName = getSessionNameString(args[0]);
            
            StringBuffer sessionStr = new StringBuffer(sessionName);
            if ( (sessionName.equals("apply") || sessionName.equals("rollback")) && 
                 (OPatchEnv.getisAuto() || (OPatchEnv.getFMWDomainName() != null)) )
            {             
                sessionStr.append(" ");
                sessionStr.append("-fmw");
                sessionStr.append(" ");
            }

            if(sessionName.equals("lspatches"))
            {
                OPatchEnv.setOpatchExitCode(2);
            }
        
            if ( OPatchEnv.isFromOPatchAutoScript() )
            {
                OLogger.log(OLogger.INFO, "Please refer 'opatchauto " + sessionName + " -help' for details");
            }
            else
            {
                OLogger.log(OLogger.INFO, "Please use the option 'opatch " + sessionStr.toString() + " -help' to get correct syntax");
            }

            if ( OPatchEnv.isOPatchSDKMode() )
            {
                try
                {
                    OPatchACL.invokeOLogger(HELP, "enableConsoleOutput", null);
                }
                catch(IllegalAccessException e1)
                {
                     //do nothing
                }
            }

            throw new UnsupportedOperationException(OLogger.getString("OUI-67014", new Object[]{OPatchEnv.getSyntaxErrorMsg()}));
        }

        // Argument errors end the same way, with their own message id and a fixed hint instead of
        // a session-specific one.
        if (OPatchEnv.isArgumentError())
        {
            OLogger.error("OUI-67135", new Object[]{OPatchEnv.getArgumentErrorMsg()});
            OLogger.log(OLogger.INFO, "Please check the arguments and try again.");

            if ( OPatchEnv.isOPatchSDKMode() )
            {
                try
                {
                    OPatchACL.invokeOLogger(HELP, "enableConsoleOutput", null);
                }
                catch(IllegalAccessException e1)
                {
                     //do nothing
                }
            }

            throw new UnsupportedOperationException(OLogger.getString("OUI-67135", new Object[]{OPatchEnv.getArgumentErrorMsg()}));
        }
        

        // If no session is set even after parsing, user provided bad options, so just print syntax Message
        // and then give help for corresponding sub help
        if (session == null)
        {
            if (OPatchEnv.isFmwHelp()) // still FMW can be determined based on no 'session'
            {
                FMW.displayHelp();
            }
            else if(HELP instanceof Help && HELP.helpPresent())
            {
                HELP.displayHelp();
            }
            return;
        }

        // With -help the run prints only that session's help through displaySessionHelp and
        // returns before the lock check and dispatch.
        if (OPatchEnv.isHelp())
        {
            // specific help for the various sessions
            displaySessionHelp(session);
            return;
        }
        else
        {
            // Print out the information in console
            try
            {
                // lspatches logs home, version and log file through onlyLogInfo instead of
                // printing the header, then fails with exit code 2 when an inventory pointer
                // location was given but resolved to an empty string.
                if (session instanceof LsPatchesSession)
                {
                    String oh = OPatchEnv.getOracleHome();
                    String opatchVersion = getVersion();
                    String logFile = OPatchEnv.getLogFileNameAndLocation(oh);
                    
                    OLogger.onlyLogInfo("OUI-67737", new Object[]{oh, opatchVersion, logFile});
                    
                    // check to see if central inventory is correct.
                    String oraInstLoc = OPatchEnv.getInvPtrLoc();
                    if (OPatchEnv.isInvPtrLocSpecified() && oraInstLoc.equals(""))
                    {
                        String userSupply = OPatchEnv.getUserSpecifiedInvPtrLoc();
                        String error = OLogger.getString("OUI-67106", new Object[]{userSupply});
                        OLogger.error("OUI-67106", new Object[]{userSupply});
                        OPatchEnv.setOpatchExitCode(2);
                        throw new RuntimeException(error);                         
                    }
                }
                else if ( OPatchEnv.isFromOPatchAutoScript() )
                {
                    OPatchEnv.printOPatchAutoHeader();
                }
                else // any other sessions
                {
                    OPatchEnv.printOPatchHeader();
                }
            }
            catch (RuntimeException e)
            {
                // A failure in the header or inventory-pointer check restores console output in
                // SDK mode and propagates out of main.
                if (OPatchEnv.isOPatchSDKMode())
                {
                    try
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                    }
                    catch(IllegalAccessException e1)
                    {
                       //do nothing
                    }
                }
                throw e;
            }
            // Runs for every non-help session after the header and before the lock check and
            // dispatch.
            InventorySessionManager.updateOPatchEnvironment(OPatchEnv.getOracleHome());
        }


        // a lock file that already exists is treated as an orphaned lock
        String oracleHomePath = OPatchEnv.getOracleHome();
        // The lock file is <patch storage>/patch_locked, under the custom log directory for util
        // sessions that set one, the same place .patch_storage was prepared above.
        patchStorage =  OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        
        customDir = OPatchEnv.getCustomLogDir();
        
        if (session instanceof UtilSession && customDir!= null && !customDir.equals(""))
        {
            patchStorage =   OPatchEnv.getPatchStorageDirectoryPath(customDir);
        }
        
        StringBuffer lockFile = new StringBuffer(patchStorage);
        lockFile.append(File.separator);
        lockFile.append("patch_locked");
        f = new File(lockFile.toString());
        orphanedLock = f.exists();
        
        if (session instanceof QuerySession || session instanceof FmwHelp || session instanceof VersionSession || session instanceof LsInventorySession || session instanceof PrereqSession)
        {
            // make sure consistent set of jars are loaded, so that there is no mismatch during
            // query/lsinv
            OPatchSessionHelper.loadRACRelatedLibFile();
            OPatchSessionHelper.loadFMWRelatedLibFile();
        }

        PatchType omsPatch = null;
        try
        {
            String pLoc = OPatchEnv.getPatchloc();
            if (pLoc == null || pLoc.equals(""))
            {
                pLoc = OPatchEnv.getNApplyBaseDir();
            }
        }
        catch(Throwable t)
        {
        }

        try
        {
            // Query and fmw sessions are dispatched without the cleanup block that the other
            // branches use; an exception from them goes straight to the outer catch.
            if (session instanceof QuerySession)
            {
                String patchLocation = OPatchEnv.getPatchloc();
                QUERY.process(patchLocation);
            }
            else if (session instanceof FmwHelp)
            {
                FMW.process();
            }
            else if (session instanceof VersionSession)
            {
                StringBuffer ts;
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting VersionSession at: ");
                        OLogger.logTime(ts);
                        
                        // Outside stand-alone homes an incompatible OUI aborts before any state
                        // manager is set up; the message carries OPatch's version, the detected
                        // OUI version and the fixed requirement "10.2".
                        if (!OPatchEnv.isStandAloneHome() && !meetOUIVersionRequired())
                        {
                            String opatchVer = getVersion();
                            String detectedOUI = OPatchSDK.getOUIVersion();
                            String requiredOUI = "10.2";
                            String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});

                            throw new UnsupportedOperationException(msg);
                        }

                        // The version session gets its own state manager with an empty patch
                        // location and is returned to the non-change state after process succeeds.
                        OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("version", "");                    
                        VERSION.process(oracleHomePath);
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                    }
                    catch(RuntimeException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"VersionSession", e.getMessage()});
                        throw e;                    
                    }
                    finally
                    {
                        // The warning count comes back from the reflective call as an Object and
                        // is parsed from its string form; any warning while the exit code is still
                        // 0 also logs OUI-67008.
                        if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                        {
                            OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningList", null);
                            if (OPatchEnv.getOpatchExitCode() == 0)
                            {
                                OLogger.error("OUI-67008");
                            }
                        }
                        
                        // The home lock is released only when no lock file existed before
                        // dispatch, as recorded in orphanedLock.
                        if (!orphanedLock)
                        {
                            Locker.releaseOUILock(oracleHomePath);
                        }

                        ts = new StringBuffer("Finishing VersionSession at ");
                        OLogger.logTime(ts);
                                       
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                    }
                } 
                catch (IllegalAccessException e1)
                {
                    throw e1;
                }                
            }  
            else if (session instanceof LsInventorySession)
            {
                StringBuffer ts;
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting LsInventorySession at ");
                        OLogger.logTime(ts);                    
                        if (!OPatchEnv.isStandAloneHome() && !meetOUIVersionRequired())
                        {
                            String opatchVer = getVersion();
                            String detectedOUI = OPatchSDK.getOUIVersion();
                            String requiredOUI = "10.2";
                            String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});

                            throw new UnsupportedOperationException(msg);
                        }

                        // Inventory listing runs without a state manager; its warnings go only to
                        // the log through printWarningListOnLog.
                        LSINVENTORY.process(oracleHomePath);

                    }
                    catch(RuntimeException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"LsInventorySession", e.getMessage()});
                        throw e;                         
                    } 
                    finally
                    {
                        if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                        {
                            OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                            if (OPatchEnv.getOpatchExitCode() == 0)
                            {
                                OLogger.error("OUI-67008");
                            }                    
                        }
                        
                        if (!orphanedLock)
                        {
                            Locker.releaseOUILock(oracleHomePath);
                        }

                        ts = new StringBuffer("Finishing LsInventorySession at ");
                        OLogger.logTime(ts);
                                
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                    }
                } 
                catch (IllegalAccessException e1)
                {
                    throw e1;
                }            
            }    
            else if (session instanceof LsPatchesSession)
            {
                StringBuffer ts;
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting LsPatchesSession at ");
                        OLogger.logTime(ts);
                        
                        if (!OPatchEnv.isStandAloneHome() && !meetOUIVersionRequired())
                        {
                            String opatchVer = getVersion();
                            String detectedOUI = OPatchSDK.getOUIVersion();

                            String requiredOUI = "10.2";
                            
                            String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});

                            throw new UnsupportedOperationException(msg);
                        }
                        
                        LSPATCHES.process(oracleHomePath);
                    }
                   catch (NotFoundException ne)
                    {
                        // Exit codes depend on the outcome: 1 when nothing is found, 3 when
                        // verification fails, 21 for the OUI-68015 message and 2 for any other
                        // runtime failure; the exception is rethrown in every case.
                        OLogger.println(ne.getMessage());
                        OPatchEnv.setOpatchExitCode(1);
                        throw ne;
                    }
                   catch (VerifyFailedException e)
                   {
                       OLogger.println(e.getMessage());  
                       OPatchEnv.setOpatchExitCode(3);  
                       throw e;
                   }
                    catch(RuntimeException e)
                    {
                        if(e.getMessage().equals(OLogger.getString("OUI-68015")))
                        {
                           OLogger.println(OLogger.getString("OUI-68015"));
                           OPatchEnv.setOpatchExitCode(21);
                           throw e;
                        }
                        OLogger.error("OUI-67073", new Object[]{"LsPatchesSession", e.getMessage()});
                        OPatchEnv.setOpatchExitCode(2);
                        throw e;                         
                    }  
                    finally
                    {
                        if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                        {
                            OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningList", null);
                            if (OPatchEnv.getOpatchExitCode() == 0)
                            {
                                OLogger.error("OUI-67008");
                            }                    
                        }

                        if (!orphanedLock)
                        {
                            Locker.releaseOUILock(oracleHomePath);
                        }

                        ts = new StringBuffer("Finishing LsPatchesSession at ");
                        OLogger.logTime(ts);
                                
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                    }
                } 
                catch (IllegalAccessException e1)
                {
                    throw e1;
                }            
            }                
            else if (session instanceof ApplySession || session instanceof ApplyDeploySession || session instanceof OMSApplySession)
            {
                // Apply branch: OMS apply sessions use the omsapply state manager and record the
                // top patch location; otherwise automation on a Bea home outside SDK mode goes to
                // APPLYDEPLOY and everything else to APPLY.
                String patchLoc = OPatchEnv.getPatchloc();
                StringBuffer ts;
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting ApplySession at ");
                        OLogger.logTime(ts);

                        if (!OPatchEnv.isStandAloneHome() && !meetOUIVersionRequired())
                        {
                            String opatchVer = getVersion();
                            String detectedOUI = OPatchSDK.getOUIVersion();
                            String requiredOUI = "10.2";
                            String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});

                            throw new UnsupportedOperationException(msg);
                        }
                        if (session instanceof OMSApplySession)
                        {
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsapply", OPatchEnv.getPatchloc());
                            OPatchEnv.setPatchTopLocation(patchLoc);
                            OMS_APPLY.process(patchLoc, null, oracleHomePath);
                        }
                        else
                        {
                        if (OPatchEnv.getisAuto() && OPatchEnv.isBeaHome() && !OPatchEnv.isOPatchSDKMode())
                        {
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("apply", OPatchEnv.getPatchloc());
                            APPLYDEPLOY.process(patchLoc, oracleHomePath);
                        }
                        else
                        {
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("apply", OPatchEnv.getPatchloc());
                            APPLY.process(patchLoc, oracleHomePath);
                        }
                        }
                        // On success the state returns to non-change and the previous state
                        // manager is restored; of the failure paths, only ExitOPatchException
                        // resets the state.
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OPatchStateManagerFactory.fallBackToPreviousStateManager();
                    } 
                    catch (PrereqFailedException e)
                    {
                        // A failed prerequisite is written to the log only and rethrown, with no
                        // restore, since the home is treated as untouched.
                        OLogger.logError("OUI-67074", new Object[]{"ApplySession", e.getMessage()});
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        if ( OPatchEnv.isFromOPatchAutoScript() )
                        {
                            OLogger.error("OUI-67005", new Object[]{"opatchauto", e.getMessage()});
                        }
                        else
                        {
                            OLogger.error("OUI-67005", new Object[]{"OPatch", e.getMessage()});
                        }
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }                    
                    catch(RuntimeException e)
                    {
                        if ( OPatchEnv.isFromOPatchAutoScript() )
                        {
                            OLogger.error("OUI-67073", new Object[]{"opatchauto", e.getMessage()});
                        }
                        else
                        {
                            OLogger.error("OUI-67073", new Object[]{"OPatch", e.getMessage()});
                        }
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(Error e)
                    {
                        // Only an Error triggers recovery: product XML and the home are restored
                        // as an apply, a failure in either sets the restore-failed flag and logs
                        // OUI-67115, and the original Error is rethrown in both cases. The
                        // RuntimeException catches above trigger no restore.
                        if ( OPatchEnv.isFromOPatchAutoScript() )
                        {
                            OLogger.error("OUI-67073", new Object[]{"opatchauto", e.getMessage()});
                        }
                        else
                        {
                            OLogger.error("OUI-67073", new Object[]{"OPatch", e.getMessage()});
                        }
                        OLogger.info("OUI-67036");       
                        String cookedPatchID = OPatchEnv.getCookedPatchID();                
                        try
                        {
                            OPatchSessionHelper.restoreProductXML(oracleHomePath, cookedPatchID);
                            restoreOH(oracleHomePath, cookedPatchID, APPLY.getSessionName(), debug);
                        } 
                        catch (Throwable t)
                        {
                            OPatchEnv.setRestoreFailed(true);                 
                            OLogger.error("OUI-67115", new Object[]{oracleHomePath});
                        } 
                        throw e;
                    } 
                } 
                finally 
                {
                    // Apply warnings go only to the log, and any warning with a zero exit code
                    // still logs OUI-67008 so the run is flagged.
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    
                    ts = new StringBuffer("Finishing ApplySession at ");
                    OLogger.logTime(ts);
                    
                    // Milliseconds spent waiting for input become whole seconds by integer
                    // division, so 2500 ms is logged as 2 seconds.
                    long sSpent = OPatchEnv.getTotalTimeSpentOnUserInput()/1000;
                    ts = new StringBuffer("Total time spent waiting for user-input is ");
                    ts.append(sSpent);
                    ts.append(" seconds.  Finish at ");
                    OLogger.logTime(ts);
                    
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    String logFileLoc = "";
                    
                    // opatchauto runs prefer the opatchauto logger's file and fall back to
                    // OLogger's when that location is null or empty.
                    if ( OPatchEnv.isFromOPatchAutoScript() )
                    {
                        logFileLoc = OPatchAutoLogger.getLogFileLocation();
                        if ( logFileLoc == null || logFileLoc.equals("") )
                        {
                            logFileLoc = OLogger.getLogFileLocation();
                        }
                    }
                    else 
                    {
                        logFileLoc = OLogger.getLogFileLocation();
                    }
                    
                    OLogger.println("Log file location: " + logFileLoc);
                    // SQL sessions are shut down on every exit from the apply branch, success or
                    // failure, before console output is re-enabled.
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                }
            }
            else if (session instanceof RollbackSession || session instanceof RollbackDeploySession || session instanceof OMSRollbackSession)
            {
                // patchLoc is read only for plain and deploy rollbacks; OMS rollback passes ""
                // with the user-supplied patch id list and skips the OUI check.
                String patchLoc = "";
                if(session instanceof RollbackSession || session instanceof RollbackDeploySession)
                {
                    patchLoc = OPatchEnv.getPatchloc();
                }
                String patchID = OPatchEnv.getRollbackPatchid();
                StringBuffer ts = null;
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting RollbackSession at ");
                        OLogger.logTime(ts);                        
                        if (session instanceof OMSRollbackSession)
                        {
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsrollback", OPatchEnv.getPatchloc());
                            OMS_ROLLBACK.process("", OPatchEnv.getUserSuppliedPatchIDs(), oracleHomePath);
                        }
                        else
                        {
                            if (!OPatchEnv.isStandAloneHome() && !meetOUIVersionRequired())
                            {
                                String opatchVer = getVersion();
                                String detectedOUI = OPatchSDK.getOUIVersion();
                                String requiredOUI = "10.2";
                                String msg = OLogger.getString("OUI-67114", new Object[]{opatchVer, detectedOUI, requiredOUI});

                                throw new UnsupportedOperationException(msg);
                            }
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("rollback", OPatchEnv.getPatchloc());
                            if (OPatchEnv.getisAuto() && OPatchEnv.isBeaHome() && !OPatchEnv.isOPatchSDKMode())
                            {    
                                ROLLBACKDEPLOY.process(patchLoc, patchID, oracleHomePath);
                            }
                            else
                            {                
                                ROLLBACK.process(patchLoc, patchID, oracleHomePath);
                            }
                        }
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OPatchStateManagerFactory.fallBackToPreviousStateManager();
                        
                    } 
                    catch (PrereqFailedException e)
                    {
                        OLogger.error("OUI-67074", new Object[]{"RollbackSession", e.getMessage()}); 
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();    
                        OLogger.error("OUI-67005", new Object[]{"RollbackSession", e.getMessage()}); 
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(RuntimeException e)
                    {
                        // The OUI-68015 message is printed as is and sets exit code 21, skipping
                        // the generic error log.
                        if(e.getMessage().equals(OLogger.getString("OUI-68015")))
                        {
                           OLogger.println(OLogger.getString("OUI-68015"));
                           OPatchEnv.setOpatchExitCode(21);
                           throw e;
                        }
                        OLogger.error("OUI-67073", new Object[]{"RollbackSession", e.getMessage()});
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(Error e)
                    {
                        // An Error restores the home as a rollback; as for apply, a failed restore
                        // only sets the restore-failed flag and the original Error is rethrown.
                        OLogger.error("OUI-67073", new Object[]{"RollbackSession", e.getMessage()});    
                        OLogger.info("OUI-67036");       
                        String cookedPatchID = OPatchEnv.getCookedPatchID();                
                        try
                        {
                            restoreOH(oracleHomePath, cookedPatchID, ROLLBACK.getSessionName(), debug);
                        } 
                        catch (Throwable t)
                        {
                            OPatchEnv.setRestoreFailed(true);                
                            OLogger.error("OUI-67115", new Object[]{oracleHomePath});
                        } 
                        throw e;
                    } 
                } 
                finally
                {                    
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningList", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    ts = new StringBuffer("Finishing RollbackSession at ");
                    OLogger.logTime(ts);
                    
                    long sSpent = OPatchEnv.getTotalTimeSpentOnUserInput()/1000;
                    ts = new StringBuffer("Total time spent waiting for user-input is ");
                    ts.append(sSpent);
                    ts.append(" seconds .  Finish at ");
                    OLogger.logTime(ts);
                    
                    String logFileLoc = "";
                    
                    if ( OPatchEnv.isFromOPatchAutoScript() )
                    {
                        logFileLoc = OPatchAutoLogger.getLogFileLocation();
                        if ( logFileLoc == null || logFileLoc.equals("") )
                        {
                            logFileLoc = OLogger.getLogFileLocation();
                        }
                    }
                    else 
                    {
                        logFileLoc = OLogger.getLogFileLocation();
                    }
                    
                    OLogger.println("Log file location: " + logFileLoc);

                    // print location of the HTML output
                    if( OPatchEnv.isExecutionHtmlGenerated()){
                        OLogger.println("\nPlease refer \"" + OPatchEnv.getExecutionHtmlPath() + "\" for HTML output of the execution steps in detail.");
                    }

                    SQLUtilities.shutdownAllDB(oracleHomePath);    
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
            }
            else if (session instanceof OMSCommitApplyAutomationSession)        
            {
                // The commit session passes the single id from getRollbackPatchid as a one-element
                // array, and on Error restores the home under the rollback session name.
                String patchID = OPatchEnv.getRollbackPatchid();
                StringBuffer ts;
    
                try
                {
                    try
                    {
                        ts = new StringBuffer("Starting OMSCommitApplyAutomationSession at ");
                        OLogger.logTime(ts);                            
    
                        COMMIT.process("", new String[] {patchID}, oracleHomePath);
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OPatchStateManagerFactory.fallBackToPreviousStateManager();
                    }
                    catch (PrereqFailedException e)
                    {
                        OLogger.error("OUI-67074", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});   
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OLogger.error("OUI-67005", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()}); 
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }  
                    catch(RuntimeException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});  
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(Error e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSCommitApplyAutomationSession", e.getMessage()});       
                        OLogger.info("OUI-67036");       
                        String cookedPatchID = OPatchEnv.getCookedPatchID();                
                        try
                        {
                            restoreOH(oracleHomePath, cookedPatchID, ROLLBACK.getSessionName(), debug);                   
                        } 
                        catch (Throwable t)
                        {
                            OPatchEnv.setRestoreFailed(true);                
                            OLogger.error("OUI-67115", new Object[]{oracleHomePath});
                        } 
                        throw e;
                    }        
                }
                finally
                {
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningList", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    ts = new StringBuffer("Finishing OMSCommitApplyAutomationSession at ");
                    OLogger.logTime(ts);
                    
                    long sSpent = OPatchEnv.getTotalTimeSpentOnUserInput()/1000;
                    ts = new StringBuffer("Total time spent waiting for user-input is ");
                    ts.append(sSpent);
                    ts.append(" seconds .  Finish at ");
                    OLogger.logTime(ts);
                    
                    OLogger.println("Log file location: " + OLogger.getLogFileLocation());
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
            }  
            else if (session instanceof OMSDeploySession)
            {
                StringBuffer ts;
                try
                {
                    // No state manager is initialised in this branch, but ExitOPatchException
                    // still resets the current one; on Error restoreOH receives the deploy
                    // session's own name.
                    String patchID = OPatchEnv.getRollbackPatchid();
                    OMSDEPLOY.process("", patchID, oracleHomePath);     
                }
                catch (PrereqFailedException e)
                {
                    OLogger.error("OUI-67074", new Object[]{"OMSDeploySession", e.getMessage()});   
                    OLogger.onlyLogInfo("OUI-67035");
                    throw e;
                }
                catch(ExitOPatchException e)
                {
                    OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                    OLogger.error("OUI-67005", new Object[]{"OMSDeploySession", e.getMessage()}); 
                    OLogger.onlyLogInfo("OUI-67035");
                    throw e;
                }  
                catch(RuntimeException e)
                {
                    OLogger.error("OUI-67073", new Object[]{"OMSDeploySession", e.getMessage()});  
                    OLogger.onlyLogInfo("OUI-67035");
                    throw e;
                }
                catch(Error e)
                {
                    OLogger.error("OUI-67073", new Object[]{"OMSDeploySession", e.getMessage()});       
                    OLogger.info("OUI-67036");       
                    String cookedPatchID = OPatchEnv.getCookedPatchID();                
                    try
                    {
                        restoreOH(oracleHomePath, cookedPatchID, OMSDEPLOY.getSessionName(), debug);
                    } 
                    catch (Throwable t)
                    {
                        OPatchEnv.setRestoreFailed(true);                 
                        OLogger.error("OUI-67115", new Object[]{oracleHomePath});
                    }                                 
                    throw e;
                }
                finally 
                {
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningList", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    ts = new StringBuffer("Finishing OMSDeploySession at ");
                    OLogger.logTime(ts);

                    long sSpent = OPatchEnv.getTotalTimeSpentOnUserInput()/1000;
                    ts = new StringBuffer("Total time spent waiting for user-input is ");
                    ts.append(sSpent);
                    ts.append(" seconds .  Finish at ");
                    OLogger.logTime(ts);
                    
                    OLogger.println("Log file location: " + OLogger.getLogFileLocation());
                    
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);
                }
            }
            else if (session instanceof UtilSession)
            {
                String option = OPatchEnv.getUtilOption();
                
                // napply and nrollback skip loading the RAC and FMW libraries; every other util
                // option loads them before process runs.
                if (!option.equalsIgnoreCase("napply") && !option.equalsIgnoreCase("nrollback"))
                {
                    // make sure, consistent set of jars are loaded, so that there is no mismatch during
                    // invocation of various options of UtilSession
                    OPatchSessionHelper.loadRACRelatedLibFile();
                    OPatchSessionHelper.loadFMWRelatedLibFile();
                }
                
                StringBuffer ts;
                try
                {            
                    try 
                    {
                        if ((omsPatch != null) && !OPatchEnv.isOPatchSDKMode() &&
                            (option.equalsIgnoreCase("napply") || option.equalsIgnoreCase("nrollback")))
                        {
                            String patchLoc = OPatchEnv.getPatchloc();
                            
                            OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsapply", OPatchEnv.getPatchloc());
                            OPatchEnv.setPatchTopLocation(patchLoc);
                            OMS_APPLY.process(patchLoc, null, oracleHomePath);
                            OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        }
                        else
                        {
                            UTIL.process(oracleHomePath, option);
                        }
                    }
                    catch(UnsupportedOperationException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"UtilSession", e.getMessage()});
                        throw e;                  
                    }                                 
                    catch (PrereqFailedException e)
                    {
                        OLogger.logError("OUI-67074", new Object[]{"UtilSession", e.getMessage()});
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OLogger.error("OUI-67005", new Object[]{"UtilSession", e.getMessage()});  
                        throw e;
                    }
                    catch(RuntimeException e)
                    {
                        if(e.getMessage().equals(OLogger.getString("OUI-68015")))
                        {
                           OLogger.println(OLogger.getString("OUI-68015"));
                           OPatchEnv.setOpatchExitCode(21);
                           throw e;
                        }
                        OLogger.error("OUI-67073", new Object[]{"UtilSession", e.getMessage()});
                        throw e;
                    }
                    catch(Error e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"UtilSession", e.getMessage()});  
                        throw e;
                    }
                } 
                finally
                {                    
                    // Here the lock is released and SQL sessions are shut down before warnings are
                    // printed, unlike the apply and rollback branches.
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                    
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    
                    ts = new StringBuffer("Finishing UtilSession at ");
                    OLogger.logTime(ts);
                    
                    // Only napply and nrollback print the log file location to the console.
                    if (option.equals("napply") || option.equals("nrollback"))
                    {
                        OLogger.println("Log file location: " + OLogger.getLogFileLocation());
                    }
                    
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
            }            
            else if (session instanceof OMSApplyPrerequisiteSession)
            {
                StringBuffer ts;
                try
                {
                    try
                    {
                        // The patch location serves as both the state-manager location and the top
                        // location before the prerequisite check; the log location printed
                        // afterwards comes from the opatchauto logger.
                        OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsapplyprereq", OPatchEnv.getPatchloc() );                    
                        OPatchEnv.setPatchTopLocation(OPatchEnv.getPatchloc());
                        OMS_APPLY_PREREQ.process(OPatchEnv.getPatchloc(), oracleHomePath);
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();                    
                    }
                    catch(UnsupportedOperationException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSApplyPrerequisiteSession", e.getMessage()});
                        throw e;                
                    }  
                    catch (PrereqFailedException e)
                    {
                        OLogger.logError("OUI-67074", new Object[]{"OMSApplyPrerequisiteSession", e.getMessage()});
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();                    
                        OLogger.error("OUI-67005", new Object[]{"OMSApplyPrerequisiteSession", e.getMessage()});  
                        throw e;
                    }                      
                    catch(RuntimeException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSApplyPrerequisiteSession", e.getMessage()});  
                        throw e;
                    }
                    catch(Error e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSApplyPrerequisiteSession", e.getMessage()});          
                        throw e;
                    }
                }
                finally 
                {
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                    ts = new StringBuffer("Finishing OMSApplyPrerequisiteSession at ");
                    OLogger.logTime(ts);
                     OLogger.println("Log file location: " + OPatchAutoLogger.getLogFileLocation());
                    
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
                
            }
            else if (session instanceof OMSRollbackPrerequisiteSession)
            {
                StringBuffer ts;
                try
                {
                    try
                    {
                        // Rollback prerequisites receive the one rollback patch id wrapped in a
                        // single-element array.
                        OPatchStateManagerFactory.initializeSpecifiedSessionStateMangaer("omsrollbackprereq", OPatchEnv.getPatchloc() );
                        OMS_ROLLBACK_PREREQ.process(new String[] {OPatchEnv.getRollbackPatchid()}, oracleHomePath);
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                    }
                    catch(UnsupportedOperationException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSRollbackPrerequisiteSession", e.getMessage()});
                        throw e;                
                    }
                    catch (PrereqFailedException e)
                    {
                        OLogger.logError("OUI-67074", new Object[]{"OMSRollbackPrerequisiteSession", e.getMessage()});
                        OLogger.onlyLogInfo("OUI-67035");
                        throw e;
                    }
                    catch(ExitOPatchException e)
                    {
                        OPatchStateManagerFactory.getInstance().returnToNonChangeState();
                        OLogger.error("OUI-67005", new Object[]{"OMSRollbackPrerequisiteSession", e.getMessage()}); 
                        throw e;
                    }    
                    catch(RuntimeException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSRollbackPrerequisiteSession", e.getMessage()});  
                        throw e;
                    }
                    catch(Error e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"OMSRollbackPrerequisiteSession", e.getMessage()});  
                        throw e;
                    }
                }
                finally
                {                    
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                        
                    ts = new StringBuffer("Finishing OMSRollbackPrerequisiteSession at ");
                    OLogger.logTime(ts);
                    OLogger.println("Log file location: " + OPatchAutoLogger.getLogFileLocation());
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
            }
            else if (session instanceof PrereqSession)
            {
                // Prereq runs with no state manager and no restore; an OUI-68015 failure sets exit
                // code 21 as in the other branches.
                String option = OPatchEnv.getPrereqOption();
                StringBuffer ts;
                try
                {
                    try
                    {
                        PREREQ.process(oracleHomePath, option);
                    }  
                    catch(UnsupportedOperationException e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"PrereqSession", e.getMessage()});
                        throw e;                  
                    }                                
                    catch(RuntimeException e)
                    {
                        if(e.getMessage().equals(OLogger.getString("OUI-68015")))
                        {
                           OLogger.println(OLogger.getString("OUI-68015"));
                           OPatchEnv.setOpatchExitCode(21);
                           throw e;
                        }
                        OLogger.error("OUI-67073", new Object[]{"PrereqSession", e.getMessage()});
                        throw e;
                    }
                    catch(Error e)
                    {
                        OLogger.error("OUI-67073", new Object[]{"PrereqSession", e.getMessage()});  
                        throw e;
                    }
                }
                finally
                {
                    if (!orphanedLock)
                    {
                        Locker.releaseOUILock(oracleHomePath);
                    }
                    
                    if (Integer.parseInt(OPatchACL.invokeOLogger(OPatchSession.HELP, "getWarningListLength", null).toString()) != 0)
                    {
                        OPatchACL.invokeOLogger(OPatchSession.HELP, "printWarningListOnLog", null);
                        if (OPatchEnv.getOpatchExitCode() == 0)
                        {
                            OLogger.error("OUI-67008");
                        }
                    }
                        
                    ts = new StringBuffer("Finishing PrereqSession at ");
                    OLogger.logTime(ts);
                    OPatchACL.invokeOLogger(OPatchSession.HELP, "enableConsoleOutput", null);                
                }
            }
            else
            {
                // Reached only by a parsed session that matches no branch above; it prints a fixed
                // message and returns normally.
                System.out.println("This version of OPatch only supports Version, Query, Util, Prereq, LsInventory, Apply and Rollback.");
                return;
            }
        }
        catch (Throwable t) 
        {
            // Every Throwable from dispatch, cleanup included, is rethrown as is to the caller of
            // main.
            throw t;
        }        
    }
    
    /**
     * Prints help through the singleton matching the parsed session. The OMS apply, rollback and
     * prerequisite sessions are tested with separate if statements, so a session matching one of
     * them and a later test could print two help texts. The apply and rollback families choose by
     * environment: FMW help selects the deploy singleton, product family "gc" the OMS one,
     * anything else the plain one.
     */
    public static void displaySessionHelp(OPatchSession session)
    {
        if (session instanceof OMSApplySession)
        {
            if (OMS_APPLY instanceof Help && OMS_APPLY.helpPresent())
            {
                OMS_APPLY.displayHelp();
            }
        }
        
        if (session instanceof OMSApplyPrerequisiteSession)
        {
            if (OMS_APPLY_PREREQ instanceof Help && OMS_APPLY_PREREQ.helpPresent())
            {
                OMS_APPLY_PREREQ.displayHelp();
            }
        }

        if (session instanceof OMSRollbackSession)
        {
            if (OMS_ROLLBACK instanceof Help && OMS_ROLLBACK.helpPresent())
            {
                OMS_ROLLBACK.displayHelp();
            }
        }
        
        if (session instanceof OMSRollbackPrerequisiteSession)
        {
            if (OMS_ROLLBACK_PREREQ instanceof Help && OMS_ROLLBACK_PREREQ.helpPresent())
            {
                OMS_ROLLBACK_PREREQ.displayHelp();
            }
        }
        
        // ApplyDeploySession is tested before ApplySession, and RollbackSession before
        // RollbackDeploySession; each pair uses the same three-way choice.
        if (session instanceof ApplyDeploySession)
        {
            if (OPatchEnv.isFmwHelp())
            {
                if (APPLYDEPLOY instanceof Help && APPLYDEPLOY.helpPresent())
                {
                    APPLYDEPLOY.displayHelp();
                }
            }
            else if (OPatchEnv.getProductFamily().equals("gc"))
            {
                if (OMS_APPLY instanceof Help && OMS_APPLY.helpPresent())
                {
                    OMS_APPLY.displayHelp();
                }
            }
            else
            {
                if (APPLY instanceof Help && APPLY.helpPresent())
                {
                    APPLY.displayHelp();
                }                        
            }
        }
        else if (session instanceof ApplySession)
        {
            if (OPatchEnv.isFmwHelp())
            {
                if (APPLYDEPLOY instanceof Help && APPLYDEPLOY.helpPresent())
                {
                    APPLYDEPLOY.displayHelp();
                }
            }
            else if (OPatchEnv.getProductFamily().equals("gc"))
            {
                if (OMS_APPLY instanceof Help && OMS_APPLY.helpPresent())
                {
                    OMS_APPLY.displayHelp();
                }
            }
            else
            {
                if (APPLY instanceof Help && APPLY.helpPresent())
                {
                    APPLY.displayHelp();
                }                        
            }                
        }
        else if (session instanceof RollbackSession)
        {
            if (OPatchEnv.isFmwHelp())
            {
                if (ROLLBACKDEPLOY instanceof Help && ROLLBACKDEPLOY.helpPresent())
                {
                    ROLLBACKDEPLOY.displayHelp();
                }
            }
            else if (OPatchEnv.getProductFamily().equals("gc"))
            {
                if (OMS_ROLLBACK instanceof Help && OMS_ROLLBACK.helpPresent())
                {
                    OMS_ROLLBACK.displayHelp();
                }
            }
            else
            {
                if (ROLLBACK instanceof Help && ROLLBACK.helpPresent())
                {
                   ROLLBACK.displayHelp();
                }                        
            }                
        }        
        else if (session instanceof RollbackDeploySession)
        {
            if (OPatchEnv.isFmwHelp())
            {
                if (ROLLBACKDEPLOY instanceof Help && ROLLBACKDEPLOY.helpPresent())
                {
                    ROLLBACKDEPLOY.displayHelp();
                }
            }
            else if (OPatchEnv.getProductFamily().equals("gc"))
            {
                if (OMS_ROLLBACK instanceof Help && OMS_ROLLBACK.helpPresent())
                {
                    OMS_ROLLBACK.displayHelp();
                }
            }
            else
            {
                if (ROLLBACK instanceof Help && ROLLBACK.helpPresent())
                {
                    ROLLBACK.displayHelp();
                }                        
            }                
        }        
        else if (session instanceof VersionSession)
        {
            if (VERSION instanceof Help && VERSION.helpPresent())
            {
               VERSION.displayHelp();
            }
        }
        else if (session instanceof OMSCommitApplyAutomationSession)
        {
            if (COMMIT instanceof Help && COMMIT.helpPresent())
            {
               COMMIT.displayHelp();
            }
        }        
        else if (session instanceof LsInventorySession)
        {
            if (LSINVENTORY instanceof Help && LSINVENTORY.helpPresent())
            {
               LSINVENTORY.displayHelp();
            }
        }   
        else if (session instanceof LsPatchesSession)
        {
            if (LSPATCHES instanceof Help && LSPATCHES.helpPresent())
            {
               LSPATCHES.displayHelp();
            }
        }                        
        else if (session instanceof QuerySession)
        {
            if (QUERY instanceof Help && QUERY.helpPresent())
            {
               QUERY.displayHelp();
            }
        }
        else if (session instanceof UtilSession)
        {
            if (UTIL instanceof Help && UTIL.helpPresent())
            {
               UTIL.displayHelp();
            }
        }
        else if (session instanceof PrereqSession)
        {
            if (PREREQ instanceof Help && PREREQ.helpPresent())
            {
               PREREQ.displayHelp();
            }
        }
        else if (session instanceof FmwHelp)
        {
            if (FMW instanceof Help && FMW.helpPresent())
            {
                FMW.displayHelp();
            }
        }
    }    
    
    
    /**this function will validate to see connectStrings
     * @param localNode
     * @param remoteNodes
     */
    public static void validateConnectStringNodes(String localNode, String[] remoteNodes)
    {
//        check1, see if RAC is detected or not
        boolean noRac = false;
        // RAC is treated as absent when the local node is null or empty and no remote nodes are
        // given.
        if((localNode == null || localNode.equals("")) &&
          (remoteNodes == null || remoteNodes.length == 0))
        {
            noRac = true;
        }
        // Without RAC any non-empty node name from getDBNodes is rejected after an explanation is
        // printed; with RAC each non-empty name must match the local node or one remote node
        // exactly, and an empty or null list passes.
        String[] dbNodes = OPatchEnv.getDBNodes();
        if(noRac)
        {                   
            // try to catch the condition
            // that local node is empty while
            // value for the connectString option
            // has node information. 
            if(dbNodes != null && dbNodes.length != 0)
            {
                for(int i=0; i<dbNodes.length; i++)
                {
                    if(dbNodes[i] != null && !dbNodes[i].equals(""))
                    {
                        StringBuffer buff = new StringBuffer("This is not a RAC setup.");
                        buff.append(" OPatch cannot determine the local node name,");
                        buff.append("\nbut the value to \"connectString\" option has the node name.");
                        buff.append("\nPlease remove the node name if only local node is being patched.");
                        buff.append("\nSee help file for more details about \"connectString\" option.\n");
                        OLogger.println(buff.toString());
                        RuntimeException re = new RuntimeException("Invalid values specified.");
                        throw re;   
                    }
                }
            }
            return;
        }
        else
        {
            if(dbNodes == null || dbNodes.length == 0) 
                return;
            // For local "n1", remote {"n2"} and node names {"n1", "", "n3"}, "n1" matches, the
            // empty entry is skipped and "n3" prints the explanation and throws "Invalid values
            // specified.".
            for(int i=0; i<dbNodes.length; i++)
            {
                if(dbNodes[i] != null && !dbNodes[i].equals(""))
                {
                    boolean found = false;
                    if(localNode.equals(dbNodes[i]))
                        found = true;
                    else
                    {
                        for(int j=0; j<remoteNodes.length; j++)
                        {
                            if(remoteNodes[j].equals(dbNodes[i]))
                            {
                                found = true;
                                break; 
                            }
                        }
                    }
                    if(!found)
                    {
                        StringBuffer buff = new StringBuffer("This is RAC setup.");
                        buff.append(" The node name given in the \"connectString\" option");
                        buff.append("\nis neither the local node nor the remote node.");
                        buff.append("\nPlease provide the correct node name in the value.");
                        buff.append("\nSee help file for more details about \"connectString\" option.\n");
                        OLogger.println(buff.toString());
                        RuntimeException re = new RuntimeException("Invalid values specified.");
                        throw re;
                    }
                }
            }
        }
    }
    

    /**
     * Status callback for make commands: printStdout formats the command, return code, stdout and
     * stderr of a SystemCall.ExecReturn into one multi-line text and logs it at SEVERE, whatever
     * the return code.
     */
    public static class MakeStatus implements StdoutStatus
    {
        public MakeStatus() 
        {
        }

        public void printStdout(SystemCall.ExecReturn ret) 
        {
            String cmd = ret.getCommand();
            int retCode = ret.getReturnCode();
            String stdoutMsg = ret.getNormalMessage();
            String stderrMsg = ret.getErrorMessage();
            
            StringBuffer tmp = new StringBuffer("\nMake result:\n");
            tmp.append("  Command: ");
            tmp.append(cmd);
            tmp.append("\n");
            tmp.append("  Returned code: ");
            tmp.append(retCode);
            tmp.append("\n");
            tmp.append("  Stdout output:\n");
            tmp.append(stdoutMsg);
            tmp.append("\n");
            tmp.append("  Stderr output:\n");
            tmp.append(stderrMsg);
            tmp.append("\n");       
            
            OLogger.log(OLogger.SEVERE, tmp.toString());
        }
    }
}
