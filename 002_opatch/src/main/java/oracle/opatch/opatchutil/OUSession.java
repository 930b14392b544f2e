/*
 * Runs OPatch's utility commands. Each public static method named after a command does one
 * operation on an Oracle Home path, and each method named after an option takes the option's
 * argument and stores it. checkMethod finds these methods through reflection, matching names
 * without regard to case. Static state holds the -phbasedir and -phbasefile options.
 * parseBaseDirListFile turns them into an ordered list of patch directories: it extracts zip
 * archives, narrows the list to the -id patch IDs and caches the result until resetPHBaseDir
 * clears it. Most command methods print a notice and return on a standalone home, then hand the
 * work to a session class and pass its runtime exceptions on.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import model.SystemInstance;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.ESysPatchMetadataCommit;
import oracle.opatch.ESysPatchSDKHandler;
import oracle.opatch.ExitOPatchException;
import oracle.opatch.FMWHandler;
import oracle.opatch.GenericInventory;
import oracle.opatch.MergedPatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEncrypt;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchException;
import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.PostScriptAction;
import oracle.opatch.SCM;
import oracle.opatch.StringResource;
import oracle.opatch.UtilSession;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.ZipUtilities;
import oracle.opatch.nodeframework.OracleHomePatchMapUtil;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.oplan.OplanFacade;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.osysmodel.driver.jmx.oms.GCDomainJMXProductDriver;

/**
 * Has only static members. The private constructor is still used inside the class: a new instance
 * is passed as the caller argument to the OPatchACL calls.
 */
public class OUSession

{

    /**
     * Directory or zip path given with -phbasedir. When it names a zip, parseBaseDirListFile
     * replaces it with the directory the zip was extracted to.
     */
    private static String patchBaseDir;
    /**
     * Path given with -phbasefile. Only phbasefile sets it, and only after checking that the file
     * exists and can be read.
     */
    private static String patchBaseFile;
    /**
     * Set by phbasedir or setPatchBaseDirProvided. When it is true, parseBaseDirListFile uses the
     * base directory and does not look at phBaseFile.
     */
    private static boolean baseDir = false;
    /**
     * Set to true once -phbasefile is accepted. No method in this class clears it, resetPHBaseDir
     * included.
     */
    private static boolean phBaseFile = false;

    private OUSession() // Prevent object creation.
    {
    }

    /**
     * Resets the patch base directory state and the cached patch locations.
     */
    public static void resetPHBaseDir()
    {
        // The cache must be cleared here. parseBaseDirListFile returns cachePatchLocs without
        // reading the options again while it is non-null, so a new base directory would otherwise
        // be ignored.
        patchBaseDir = "";
        baseDir = false;
        cachePatchLocs = null;
    }

    public static boolean isPatchBaseDirProvided()
    {
        return baseDir;
    }

    /**
     * checkminimumopatchversion calls this together with setPatchBaseDir so that a composite patch
     * location is parsed as a base directory.
     */
    public static void setPatchBaseDirProvided()
    {
        baseDir = true;
    }

    public static String getPatchBaseDir()
    {
        return patchBaseDir;
    }

    protected static void setPatchBaseDir(String patchLocation)
    {
        patchBaseDir = patchLocation;
    }

    public static boolean isPatchBaseFileProvided()
    {
        return phBaseFile;
    }

    protected static String getPatchBaseFile()
    {
        return patchBaseFile;
    }

    /**
     * This method is used to find which patch location is going to be used
     * between patchloc, phBaseDir and phBaseFile.
     */
    public static String getPatchLocation()
    {
        String patchLoc = null;
        // The order of precedence is -ph, then -phbasedir, then -phbasefile. For example, with an
        // empty patchloc and both base options set, the base directory is returned. When no branch
        // matches, the result stays null.
        if (!"".equals(OPatchEnv.getPatchloc())) {
            patchLoc = OPatchEnv.getPatchloc();
        }
        else if (isPatchBaseDirProvided()) {
            patchLoc = getPatchBaseDir();
        }
        else if (isPatchBaseFileProvided()) {
            patchLoc = getPatchBaseFile();
        }
        return patchLoc;
    }

    /**
     * This method will return true if the given loc is a valid patch location.
     * Otherwise, it will return false.
     */
    protected static boolean isValidPatchLoc(String loc)
    {
        // check if SDK approves of the patch location
        if (ESysPatchSDKHandler.isValidPatchLoc(loc)
            && !OPatchEnv.getUtilOption().equals("napply"))
        {
            return true;
        }

        // This point is reached when the SDK rejects loc, or when the util is napply even though
        // the SDK accepts it. From here the directory layout decides.
        boolean hasEtc = false;
        boolean hasFile = false;

        File f = new File(loc);
        // An existing plain file, such as a zip archive, is never accepted as a patch location by
        // this test.
        if (f != null && f.exists() && !f.isDirectory()) {
            return false;
        }

        // Entries are matched by substring, not by exact name. A listing with "etc" and "files"
        // passes, and so would one with "fetch" and "myfiles". Because of the else-if, a single
        // entry whose name contains both words sets only hasEtc.
        String[] entries = f.list();
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];
            if (entry.indexOf("etc") != -1) {
                hasEtc = true;
            }
            else if (entry.indexOf("files") != -1) {
                hasFile = true;
            }
        }
        if (hasEtc && hasFile)
            return true;
        else
            return false;
    }

    // Public method used by OPatchPatch to access parseBaseDirListFile()
    /**
     * Returns the patch locations specified using -phbasedir/-phbasefile
     * options (if applicable).
     */
    public static String[] parsePatchLocs(Object caller)
        throws IllegalAccessException, 
               FileNotFoundException, 
               IOException, 
               RuntimeException

    {
        // Only an OPatchPatch caller gets past this check. Any other caller gets
        // IllegalAccessException before any property or state is touched.
        if (caller instanceof OPatchPatch)
        {

            String oh = System.getenv("ORACLE_HOME");
            // OPatch.ORACLE_HOME is set on every allowed call. It comes from ORACLE_HOME, or from
            // the working directory when that variable is unset or empty, because new File("")
            // resolves against the working directory.
            if(((oh==null)||oh.equals("")))
            {
                // Fall back to the current directory as Oracle Home.
                File curDir = new File("");
                String defaultOH = "";
                try
                {
                    // The canonical path resolves links and relative parts. If resolving it throws
                    // IOException, the absolute path is used instead.
                    defaultOH = curDir.getCanonicalPath();
                }
                catch (IOException e)
                {
                    defaultOH = curDir.getAbsolutePath();
                }
                System.setProperty("OPatch.ORACLE_HOME", defaultOH);
            }
            else
            {
                System.setProperty("OPatch.ORACLE_HOME", oh);
            }
            return parseBaseDirListFile();
        }
        else
        {
            // UnAuthorized access.
            throw new 
                IllegalAccessException("Permission denied. Access is available only for OPatchPatch");
        }
    }


    // Cache of the parsed patch locations, returned on later calls of
    // parseBaseDirListFile()
    static String[] cachePatchLocs = null;

    /**
     * Builds the patch locations from -phbasedir when it is set, and otherwise from the list in
     * the -phbasefile. Unless auto mode is on, it then narrows them to the -id patch IDs and
     * caches the final array. A later call returns that same array even if the options have
     * changed, until resetPHBaseDir clears the cache. Bad locations and failed extractions raise
     * RuntimeException. Reading the base file can raise IOException. An -id value that matches
     * nothing raises FileNotFoundException.
     */
    public static String[] parseBaseDirListFile()
        throws FileNotFoundException, 
               IOException, 
               RuntimeException

    {
        String[] patchLocs = null;
        String[] tmpPatchLocs = null;

        boolean isBaseDirZipFile = false;

        // The cached array already reflects the -id filtering. Filtering therefore runs once per
        // cache lifetime, not on every call.
        if ( cachePatchLocs != null )
        {
            return cachePatchLocs;
        }


        if (isPatchBaseDirProvided())
        {
            String phBaseDir = getPatchBaseDir();
            File patchDir = new File(phBaseDir);
            // A base that is not a directory must end in .zip. For example, "/stage/p.tar" is
            // rejected, while "/stage/p.zip" is extracted into the patch unzip location and its
            // top-level directory becomes the new base.
            if (!patchDir.isDirectory())
            {
                if (!phBaseDir.endsWith(".zip"))
                {
                    OLogger.println("The patch base location should be a directory or a zip file.");
                    RuntimeException re = new RuntimeException("Invalid patch zip file.");
                    throw re;
                }

                // Setting isBaseDirZipFile below makes nested zips extract into this same
                // extraction directory, beside their siblings, rather than into the shared unzip
                // location.
                String extractLoc = OPatchEnv.getPatchUnzipLocation();
         
                // The base location is a zip file; nested zips get extracted
                // into its extracted location.
                isBaseDirZipFile = true;
                String topLevelDir;
                try
                {
                    topLevelDir = ZipUtilities.unzip(phBaseDir, extractLoc);
                }
                catch (RuntimeException re)
                {
                    throw re;
                }
                // ZipUtilities.unzip returns the name of the top-level directory, so the result is
                // extractLoc plus that name. If no directory exists there, extraction is treated
                // as failed.
                String fullPath = extractLoc + File.separator + topLevelDir;
                patchDir = new File(fullPath);
                if (!(patchDir.exists() && patchDir.isDirectory()))
                {
                    RuntimeException re = new RuntimeException("Could not extract the given zip file");
                    throw re;
                }
                // Writing the static patchBaseDir means getPatchBaseDir and getPatchLocation
                // report the extracted directory from now on, not the zip path.
                patchBaseDir = fullPath;
                phBaseDir = fullPath;
            }

            ArrayList al = new ArrayList();

            // If the base is itself a valid patch, it is the only location and its children are
            // not scanned. Otherwise each child is examined in the sorted order set below, and
            // that order carries into the returned list.
            if (OUSession.isValidPatchLoc(phBaseDir))
            {
                tmpPatchLocs = new String[0];
                al.add(phBaseDir);
            }
            else
            {
                tmpPatchLocs = patchDir.list();
                // The sort is by string, not by number. Children "b.zip", "10" and "2" come out as
                // "10", "2", "b.zip", whatever order the file system listed them in.
                Arrays.sort(tmpPatchLocs);
            }

            for (int i = 0; i < tmpPatchLocs.length; i++)
            {
                String pLoc = phBaseDir + File.separator + tmpPatchLocs[i];

                // Each child is sorted into one of four cases. A .zip file is extracted and its
                // directory is used. A directory is used as it is. Any other plain file is skipped
                // with a debug message. Anything that is neither file nor directory stops parsing
                // with an exception.
                File pFile = new File(pLoc);
                // Zip files inside the base location are extracted
                if (!pFile.isDirectory() && pLoc.endsWith(".zip"))
                {
                    String fullPath;
                    try
                    {
                        if (isBaseDirZipFile) // extract all files to the above
                                              // extracted loc
                        {
                            // Extracting into phBaseDir puts the nested patch beside the other
                            // entries. The listing was taken before this, so the new directory is
                            // not visited again in this loop.
                            String topLevelDir = ZipUtilities.unzip(pLoc, phBaseDir);
                            fullPath = phBaseDir + File.separator + topLevelDir;
                        }
                        else
                        // extract to unzip location
                        {
                            // When the base is a real directory, each nested zip goes to the patch
                            // unzip location, and the extracted top-level directory is added in
                            // place of the zip path.
                            String extPath = OPatchEnv.getPatchUnzipLocation();
                            String topLevelDir = ZipUtilities.unzip(pLoc, extPath);
                            fullPath = extPath + File.separator + topLevelDir;
                        }
                    }
                    catch (RuntimeException re)
                    {
                        throw re;
                    }

                    pFile = new File(fullPath);
                    if (!(pFile.exists() && pFile.isDirectory()))
                    {
                        StringBuffer tBuff = new StringBuffer("The location \"");
                        tBuff.append(pLoc);
                        tBuff.append("\" is not a valid patch zip file. Its extraction ");
                        tBuff.append("did not create a directory.");
                        OLogger.println(tBuff.toString());
                        RuntimeException re = new RuntimeException(tBuff.toString());
                        throw re;
                    }
                    al.add(fullPath);
                }
                else if (pFile.isDirectory())
                {
                    al.add(pLoc);
                }
                else if (pFile.isFile())
                {
                    StringBuffer tBuff = new StringBuffer("Ignoring file \"");
                    tBuff.append(pLoc);
                    tBuff.append("\" in the patch directory. ");
                    OLogger.debug(tBuff.toString());
                }
                else
                {
                    StringBuffer tBuff = new StringBuffer("The location \"");
                    tBuff.append(pLoc);
                    tBuff.append("\" is not a directory or a valid patch zip file. ");
                    OLogger.println(tBuff.toString());
                    RuntimeException re = new RuntimeException("Invalid patch location.");
                    throw re;
                }
            }
            // The list keeps the order in which entries were added and can hold duplicates. Only
            // the -phbasefile path below drops repeated lines.
            patchLocs = new String[al.size()];
            al.toArray(patchLocs);
        }
        else
        // it is of the form -phBaseFile option, a file listing patch
        // directories and zip files.
        {
            // In this branch the base file must be a plain text list of paths, one path per line.
            ZipFile zipFile = null;

            try
            {
                // Opening the file as a ZipFile is a probe. If it opens, the file is a zip archive
                // and is rejected. If the constructor throws an IOException, which includes
                // ZipException, the file is read as a text list.
                zipFile = new ZipFile(getPatchBaseFile());
                if (null != zipFile)
                {
                    StringBuffer tBuff = new StringBuffer("The location \"");
                    tBuff.append(getPatchBaseFile());
                    tBuff.append("\" is not a valid patch base file. ");
                    OLogger.println(tBuff.toString());
                    RuntimeException re = new RuntimeException("Invalid patch base location.");
                    throw re;
                }
            }
            catch (IOException ezip)
            {
                // This is okay ... the base file is not a zip file.
            }

            try
            {
                File patchFile = new File(getPatchBaseFile());
                FileReader fr = new FileReader(patchFile);
                BufferedReader br = new BufferedReader(fr);
                ArrayList al = new ArrayList();
                // Blank lines are skipped, and so are lines already in the list. The repeat test
                // compares the line with what has been added, and for zips and parent directories
                // that is a derived path, not the line itself.
                for (String line = br.readLine(); line != null; line = br.readLine())
                {
                    if (!al.contains(line) && !line.equals(""))
                    {
                        File pDir = new File(line);
                        // A line that is not a directory must end in .zip. The zip is extracted
                        // into the patch unzip location and line is replaced by the extracted
                        // directory, so the checks below and the added entry both use that path.
                        if (!pDir.isDirectory())
                        {
                            if (line.endsWith(".zip"))
                            {
                                String extractLoc = OPatchEnv.getPatchUnzipLocation();
                                String topLevelDir;
                                try
                                {
                                    topLevelDir = ZipUtilities.unzip(line, extractLoc);
                                }

                                catch (RuntimeException re)
                                {
                                    throw re;
                                }
                                String fullPath = extractLoc + File.separator + topLevelDir;
                                pDir = new File(fullPath);

                                if (!(pDir.exists() && pDir.isDirectory()))
                                {
                                    StringBuffer tBuff = new StringBuffer("The location \"");
                                    tBuff.append(line);
                                    tBuff.append("\" is not a valid patch zip file. Its extraction ");
                                    tBuff.append("did not create a directory.");
                                    OLogger.println(tBuff.toString());
                                    RuntimeException re = new RuntimeException(tBuff.toString());
                                    throw re;
                                }
                                line = fullPath;
                            }
                            else
                            {
                                StringBuffer tBuff = new StringBuffer("The location \"");
                                tBuff.append(line);
                                tBuff.append("\" is not a directory or a valid patch zip file. ");
                                OLogger.println(tBuff.toString());
                                RuntimeException re = new RuntimeException("Invalid patch location.");
                                throw re;
                            }
                        }
                        // A location is either a patch itself (etc and files
                        // directories) or a directory holding patches
                        String[] subDirs = pDir.list();
                        boolean hasEtc = false;
                        boolean hasFile = false;
                        // This is the same substring test as in isValidPatchLoc. The null guard
                        // covers a directory that cannot be listed, which leaves both flags false.
                        for (int i = 0; subDirs != null && i < subDirs.length; i++)
                        {
                            String entry = subDirs[i];
                            if (entry.indexOf("etc") != -1)
                            {
                                hasEtc = true;
                            }
                            else if (entry.indexOf("files") != -1)
                            {
                                hasFile = true;
                            }
                        }
                        // Each line is tested in this order. A patch directory or a composite
                        // patch is added itself. Next, a location the SDK accepts is added.
                        // Otherwise the line is taken as a parent, and each of its immediate
                        // subdirectories is added while plain files are ignored. For example,
                        // "/stage" holding "111" and "readme.txt" adds only "/stage/111".
                        if ((hasEtc && hasFile) || PQSession.isComposite(pDir.toString()))
                        {
                            al.add(line);
                        }
                        else if (ESysPatchSDKHandler.isValidPatchLoc(line))
                        {
                            al.add(line);
                        }
                        else
                        {
                            String absolutePath = pDir.getAbsolutePath();
                            // Subdirectories are added in File.list order without sorting, unlike
                            // in the -phbasedir branch, and each is prefixed with the parent's
                            // absolute path.
                            for (int i = 0; subDirs != null && i < subDirs.length; i++)
                            {
                                String entry = subDirs[i];
                                String eachSubEntry = absolutePath + File.separator + entry;
                                File eachEntry = new File(eachSubEntry);
                                if (eachEntry.isDirectory())
                                {
                                    al.add(eachSubEntry);
                                }

                            }
                        }
                    }
                }
                patchLocs = new String[al.size()];
                al.toArray(patchLocs);
            }
            catch (IOException e)
            {
                throw e;
            }
        }

        // Now we'll check the ID option
        if (!OPatchEnv.getisAuto())
        {
            try
            {
                // Filtering is skipped in auto mode. Otherwise the result follows the order of the
                // IDs given, not the order of the locations.
                String[] selectedList = OPatchEnv.getUserSuppliedPatchIDs();
                boolean sListOK = false;
                boolean isPatchIDListOk = true;
                StringBuffer consolidateErrorMsg = new StringBuffer("");
                // With no IDs, patchLocs is left as it is. With IDs, every location is loaded as a
                // PatchObject once for each ID. A location that fails to load is logged and can
                // then match only through the SDK system-patch lookup.
                if ((selectedList != null) && (selectedList.length != 0))
                {
                    ArrayList sList = new ArrayList();
                    int count = 0;
                    for (int i = 0; i < selectedList.length; i++)
                    {
                        sListOK = false;
                        StringBuffer fBuff = new StringBuffer("Process only patch IDs ");
                        fBuff.append("given by -id option.");
                        String sid = selectedList[i];
                        OLogger.printlnOnLog(fBuff.toString());
                        for (int j = 0; j < patchLocs.length; j++)
                        {
                            String loc = patchLocs[j];
                            PatchObject po = null;
                            try
                            {
                                po = new PatchObject(loc);
                            }
                            catch (Exception e)
                            {
                                OLogger.printStackTrace(e);
                                po = null;
                            }
                            // A location matches when its patch ID equals sid. Failing that, a
                            // possible translation matches when its patch ID starts with its
                            // original ID, an underscore and its language; for example, original
                            // "111" with language "fr" accepts "111_fr". The SDK lookup runs only
                            // when the object could not be built or is not a possible translation.
                            if (po != null && sid.equals(po.getPatchID()))
                            {
                                // count always equals the list size, so add(count, loc) appends.
                                // One location can be added for several IDs, and one ID can
                                // collect several locations.
                                sList.add(count, loc);
                                count++;
                                sListOK = true;
                            }
                            else if (po != null
                                && po.getPatchInventory().mayBeTranslation())
                            {

                                String id = po.getOriginalPatchID();
                                String lang = po.getPatchInventory()
                                    .getPatchLanguage();
                                String langId = id + "_" + lang;
                                if (po.getPatchID().startsWith(langId))
                                {

                                    sList.add(count, loc);
                                    count++;
                                    sListOK = true;
                                }
                            }
                            else if (ESysPatchSDKHandler.isIdFoundInSystemPatch(sid, loc))
                            {
                                sList.add(count, loc);
                                count++;
                                sListOK = true;
                            }
                        }
                        // Unmatched IDs are gathered into one message before failing. For example,
                        // IDs "111,999" with only 111 present report 999, and a
                        // FileNotFoundException is thrown carrying the whole text.
                        if (!sListOK)
                        {
                            isPatchIDListOk = false;
                            consolidateErrorMsg.append("\nPatch ");
                            consolidateErrorMsg.append("\"" + sid + "\"").append(" is invalid (or)" + " doesn't exist among the given individual patches.");
                        }
                    }
                    if (!isPatchIDListOk)
                    {
                        consolidateErrorMsg.append("\nPlease specify a list of patch IDs ");
                        consolidateErrorMsg.append("separated by commas without spaces.");
                        OLogger.printlnOnLog(consolidateErrorMsg.toString());
                        throw new FileNotFoundException(consolidateErrorMsg.toString());
                    }
                    patchLocs = new String[sList.size()];
                    OLogger.printlnOnLogAndVerbose("The selected list of patches"
                        + " to apply by 'id' option are: "
                        + sList.toString());
                    sList.toArray(patchLocs);
                }
            }
            catch (FileNotFoundException e)
            {
                throw e;
            }
            catch (IOException e)
            {
                throw e;
            }
        }

        // The cache is set only on success. If an exception was thrown, it stays null and the next
        // call parses again.
        cachePatchLocs = patchLocs;

        return patchLocs;
    }

    // All the methods for the opatch util operations
    /**
     * This method checks if a util method with the given name exists and is
     * not disabled.
     */
    public static boolean checkMethod(String methodName)
    {
        boolean foundFlag = false;
        try
        {
            // getMethods lists the public methods of this class, including those inherited from
            // Object. Names are compared without case, so "LsInvRac" finds lsinvrac.
            Class chkClass = Class.forName(OUSession.class.getName());
            Method[] methods = chkClass.getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                if (methods[i].getName().equalsIgnoreCase(methodName))
                {
                    foundFlag = true;
                }
                if (foundFlag)
                {
                    // The first name match ends the search. That name is then looked up in
                    // OPatchVersionSpecific.DISABLED_UTILS, again without case, and a listed name
                    // returns false. Any reflection failure also returns false.
                    for (int di = 0; di < OPatchVersionSpecific.DISABLED_UTILS.length; di++)
                    {
                        if (methodName.equalsIgnoreCase(OPatchVersionSpecific.DISABLED_UTILS[di]))
                        {
                            return false;
                        }
                    }
                    return foundFlag;
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return foundFlag;
    }

    /**
     * This method checks if the utility implemented is a simple read-only
     * function.
     */
    public static boolean isReadOnly(String methodName)
    {
        // The name is only compared, without case, with StringResource.READ_ONLY_UTILS. No method
        // is looked up, so a name that is listed there but has no method still counts as
        // read-only.
        for (int i = 0; i < StringResource.READ_ONLY_UTILS.length; i++)
        {
            if (methodName.equalsIgnoreCase(StringResource.READ_ONLY_UTILS[i]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles an option that has no matching method. It always throws a RuntimeException that
     * names the Oracle Home.
     */
    public static void defaultOption(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer("Unknown option on Oracle Home \"");
        buff.append(oracleHomePath);
        buff.append("\"");
        throw new RuntimeException(buff.toString());
    }

    public static void defaultArgument(String arg)
    {

        // An unrecognised argument is only logged at FINE level and does not stop the run.
        OLogger.log(OLogger.FINE, "OUSession::defaultArgument(), arg = " + arg);
    }

    // Utility Implementations

    /**
     * This method is for installing OCM patch on a home
     */
    public static void installocm(String oracleHomePath) throws RuntimeException
    {

        try
        {
            String curWorkDir = System.getProperty("OPatch.RUNNING_DIR");
            // A mismatch between OPatch's running directory and the home only prints a notice;
            // processing goes on.
            if (!SCM.isPlatformSpecific(curWorkDir, oracleHomePath))
            {
                OLogger.println("\nOPatch is not bundled " + "with OCM install bits.");
            }
            // One inventory object is loaded and used for both steps. The OCM option is validated
            // before processOCM runs.
            GenericInventory gInv = UtilSession.getGenericInventory(oracleHomePath);
            OPatchSessionHelper.validateOCMOption(oracleHomePath, gInv);
            OPatchSessionHelper.processOCM(gInv, oracleHomePath);
        }
        catch (Exception e)
        {
            // An Exception is rethrown as RuntimeException with its message and original stack
            // trace. Other Throwables, such as Errors, keep only their message.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        catch (Throwable t)
        {
            RuntimeException re = new RuntimeException(t.getMessage());
            throw re;
        }
        OLogger.println("\nPlease refer log file for details " + "of this util operation.");
    }

    public static void loadxml(String oracleHomePath) throws RuntimeException
    {
        try
        {
            // XmlValidator is given the Oracle Home path. On success a confirmation is printed; a
            // RuntimeException passes through unchanged.
            XmlValidator.validateXMLFile(oracleHomePath);
            OLogger.println("UtilSession: XML file is OK.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method is used to check if the OPatch version in Oracle Home meets
     * the user's input version.
     */
    public static void checkminimumopatchversion(String oracleHomePath)
    {
        PatchObject po = null;
        String userInputVersion = "";
        boolean isComposite = false;
        PatchObject[] pos = null;
        // On a standalone home, message OUI-67311 is printed and the util returns without checking
        // anything.
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            String patchLocation = OPatchEnv.getPatchloc();
            userInputVersion = OPatchEnv.getUserInputVersion();
            // validateComposite returns a path. The patch counts as composite when a file exists
            // at that path.
            String compositeXmlLoc = CompositePatchObject.validateComposite(patchLocation);

            File compositeXml = new File(compositeXmlLoc);
            if (compositeXml.exists()) {
                isComposite = true;
                // A composite patch is registered as the base directory and parsed, so its
                // sub-patches become the patches to check. This leaves baseDir set and the
                // location cache filled for the rest of the process.
                setPatchBaseDirProvided();
                setPatchBaseDir(patchLocation);
                String[] patchLocs = parseBaseDirListFile();
                pos = new PatchObject[patchLocs.length];
                for (int j = 0; j < pos.length; j++) {
                    pos[j] = new PatchObject(patchLocs[j]);

                    // This check sits inside the loop, so an empty version is caught only when the
                    // composite has at least one sub-patch.
                    if (userInputVersion == null || userInputVersion.equals("")) {
                        throw new RuntimeException("The input version is empty. Please give proper input version.");
                    }

                    if (pos[j] == null) {
                        throw new RuntimeException("OPatch was not able to create a PatchObject from the input location. Please check if it is a valid patch using 'opatch query'");
                    }
                }
            } else {
                po = new PatchObject(patchLocation);
                if (userInputVersion == null || userInputVersion.equals("")) {
                    throw new RuntimeException("The input version is empty. Please give proper input version.");
                }

                if (po == null) {
                    throw new RuntimeException("OPatch was not able to create a PatchObject from the input location. Please check if it is a valid patch using 'opatch query'");
                }
            }


        }
        catch (Throwable t)
        {
            // A failure during setup prints error message 49 and the cause's message, then returns
            // normally, so the caller sees no exception.
            RuntimeException ex = new RuntimeException(t.getMessage());
            ZOPErrorMessage.printErrorMessage(49);
            OLogger.println(t.getMessage());
            return;
        }

        
        //Call the Prereq API
        try {
            PrereqResult resObj = null;

            if (isComposite) {
                resObj = 
                        PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, 
                                                                   pos, 
                                                                   userInputVersion);
            } else {
                resObj = 
                        PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath, 
                                                                   new PatchObject[] { po }, 
                                                                   userInputVersion);
            }
            // PASSED prints true and FAILED prints false. Any other status prints error message 49
            // instead of an answer.
            if (resObj.getResult() == PrereqResult.ExecuteStatus.PASSED) {
                OLogger.println("Is patch compatible with the given user input version? : true");
            } else if (resObj.getResult() == 
                       PrereqResult.ExecuteStatus.FAILED) {
                OLogger.println("Is patch compatible with the given user input version? : false");
            } else {
                ZOPErrorMessage.printErrorMessage(49);
            }
        } catch (Throwable t) {
            RuntimeException ex = new RuntimeException(t.getMessage());
            ZOPErrorMessage.printErrorMessage(49);
            OLogger.println(t.getMessage());
        }
        OLogger.println("UtilSession: checkMinimumOPatchVersion done.");
    }


    // lsinventory for RAC, distinct from the normal lsinventory

    public static void lsinvrac(String oracleHomePath)
    {
        try
        {

            // Delegates to LsSession, then prints the completion line only if no exception was
            // thrown.
            LsSession.lsinvrac(oracleHomePath);
            OLogger.println("UtilSession: lsInvRac done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    public static void encryptvalue(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        
        // In silent mode no value can be read, so the util only prints a notice. Otherwise the
        // value is read through SecurePrompter and the encrypted form is printed.
        if (OPatchEnv.isSilent())
        {
            OLogger.println("This operation cannot be invoked in 'silent' mode.");
        }
        else
        {
            char[] input = SecurePrompter.readResponse("Please enter the value to be encrypted");
            // The char array is turned into a String and passed to OPatchEncrypt.performOperation
            // with ENCRYPT and the Oracle Home.
            String sinput = new String(input);
            try
            {
                String soutput = OPatchEncrypt.performOperation(OPatchEncrypt.ENCRYPT,
                    sinput,
                    oracleHomePath);
                OLogger.println("Encrypted value is :" + soutput);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
        }
    }

    /**
     * This method will update the OPatch component version of the Oracle Home.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void updateopatchversion(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        
        try
        {
            // Returns early on a standalone home. Otherwise the component version update is left
            // entirely to UpdateVersion.
            UpdateVersion.upgradeCompVersion(oracleHomePath);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method is used to apply the sql files.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void applysql(String oracleHomePath) throws RuntimeException, Exception
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        try
        {
            // checkComposite runs first, so a composite patch given through -ph or the base
            // options stops the util before any SQL runs. It may also fill the base-location
            // cache.
            checkComposite();
            ApplyRollbackSql.applySql(oracleHomePath);
            OLogger.println("UtilSession: applySql done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * This method is used to rollback the sql files.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void rollbacksql(String oracleHomePath) throws RuntimeException, Exception
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        try
        {
            // The composite check comes before any SQL rollback, as in applysql.
            checkComposite();
            ApplyRollbackSql.rollbackSql(oracleHomePath);
            OLogger.println("UtilSession: rollbackSql done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * This method will list the files from the patch directory
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void lsfiles(String oracleHomePath)
    {
        try
        {
            // Delegates to LsSession and prints a completion line only if no exception was thrown.
            LsSession.lsfiles(oracleHomePath);
            OLogger.println("UtilSession: lsFiles done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }

    }

    /**
     * This method will list the files recorded in the inventory.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void lsinvfiles(String oracleHomePath)
    {
        try
        {
            LsSession.lsinvfiles(oracleHomePath);
            OLogger.println("UtilSession: lsInvFiles done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }

    }

    /**
     * This method applies a set of patches in one session.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void napply(String oracleHomePath)
    {
        try
        {
            // ExitOPatchException is caught separately from other runtime exceptions, but both are
            // rethrown unchanged. The completion note goes only to the log.
            NApply.process(oracleHomePath);
            OLogger.printlnOnLog("UtilSession: N-Apply done.");
        }
        catch (ExitOPatchException e)
        {
            // Passed on unchanged to the caller.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method rolls back a set of patches in one session.
     * 
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void nrollback(String oracleHomePath)
    {
        try
        {
            // Has the same structure as napply, with NRollback doing the work.
            NRollback.process(oracleHomePath);
            OLogger.printlnOnLog("UtilSession: N-Rollback done.");
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method will run the make file provided by the patch on the local
     * ORACLE_HOME.
     */
    public static void runlocalmake(String oracleHomePath)
    {
        try
        {
            // Delegates to MakeSession. Unlike runremotemake, it does not return early on a
            // standalone home.
            MakeSession.runLocalMake(oracleHomePath);
            OLogger.println("UtilSession: runLocalMake done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method is used to run the post script on an Oracle Home.
     * 
     * @param oracleHomePath -
     *                Oracle Home path.
     */

    public static void runpostscript(String oracleHomePath)
    {
        try
        {
            String patchLoc = OPatchEnv.getPatchloc();
            // -ph is required here. The post script path is derived from it, and a missing script
            // ends the util with an informational log entry rather than an error.
            if (patchLoc == null || patchLoc.equals(""))
            {
                throw new RuntimeException("Please use '-ph' option to point to the" + " patch location.");
            }
            String postScriptLoc = PatchObject.getPostScriptFilePath(patchLoc);
            // The PostScriptAction is created before the file check, but it runs only if the
            // script exists.
            PostScriptAction postScript = new PostScriptAction(postScriptLoc);
            File postScriptFile = new File(postScriptLoc);
            if (!postScriptFile.exists())
            {
                OLogger.printlnOnLog(OLogger.INFO, "OUI-67333");
                return;
            }
            OLogger.println("Executing post script \"" + postScriptLoc + "\"...");
            PatchObject po = PatchObjectUtil.loadPatch(patchLoc);
            String patchID = po.getPatchID();
            // The script runs with the deploy argument that OPatchSessionHelper builds for this
            // patch ID. For example, a return value of 3 is logged as error OUI-67133 with "POST"
            // and "3", and then thrown.
            String arg = OPatchSessionHelper.getPostScriptActionArgumentForDeploy(patchID);
            int postReturnVal = postScript.process(arg, "deploy", patchID);
            if (postReturnVal != 0)
            {
                String postMsg = OLogger.getString("OUI-67133",
                    new Object[]
                    {"POST", Integer.toString(postReturnVal)});
                OLogger.error("OUI-67133",
                    new Object[]
                    {"POST", Integer.toString(postReturnVal)});
                throw new RuntimeException(postMsg);
            }
        }
        catch (Exception e)
        {
            // Every failure, including the non-zero return above, is wrapped again as a
            // RuntimeException that keeps the message and stack trace.
            OLogger.println("UtilSession failed to run post script on ORACLE_HOME. ");

            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /**
     * This method will run the make file provided by the patch on the remote
     * nodes.
     */
    public static void runremotemake(String oracleHomePath)
    {
        // Remote make needs a non-standalone home. On a standalone home, OUI-67311 is printed and
        // the util returns normally.
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            MakeSession.runRemoteMake(oracleHomePath);
            OLogger.println("UtilSession: runRemoteMake done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * This method will run the command given with the cmd option.
     */
    public static void runanycommand(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        
        try
        {
            // The command run here is the one stored earlier by cmd(). This method only guards and
            // delegates.
            MakeSession.runAnyCommand(oracleHomePath);

            OLogger.println("UtilSession: runAnyCommand done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void copylistedfilestest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Delegates to CopyToNodes. On failure it prints a note and rethrows the same
            // exception.
            CopyToNodes.copyListedFilesTest(oracleHomePath);
            OLogger.println("UtilSession: Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy files to remote nodes. ");
            throw e;
        }
    }


    /**
     * This method will copy the listed files to the nodes that are part of
     * the RAC home.
     */
    public static void copylistedfiles(String oracleHomePath) throws RuntimeException
    {

        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The files to copy come from the -fp file recorded in UtilEnv by fp().
            CopyToNodes.copyListedFiles(oracleHomePath);
            OLogger.println("UtilSession: Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy files to remote nodes. ");
            throw e;
        }
    }


    public static void copylisteddirstest(String oracleHomePath) throws RuntimeException
    {

        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            CopyToNodes.copyListedDirsTest(oracleHomePath);
            OLogger.println("UtilSession: Directories copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy dirs to remote nodes. ");
            throw e;
        }

    }

    public static void isshared(String oracleHomePath) throws RuntimeException
    {

        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            IsShared.isShared(oracleHomePath);
            // Messages here go only to the log, unlike the copy and remove utils, which print to
            // the console.
            OLogger.printlnOnLog("UtilSession: IsShared command completed.");
        }
        catch (RuntimeException e)
        {
            OLogger.printlnOnLog("UtilSession could not finish executing IsShared command. ");

            throw e;
        }
    }

    public static void copylisteddirs(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
   
        try
        {
            CopyToNodes.copyListedDirs(oracleHomePath);
            OLogger.println("UtilSession: Directories copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to copy dirs to remote nodes. ");
            throw e;
        }

    }


    public static void removelistedfilestest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            RemoveOnNodes.removeListedFilesTest(oracleHomePath);
            OLogger.println("UtilSession: Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove files on remote nodes. ");
            throw e;
        }
    }


    /**
     * This method will remove the listed files from the nodes that are part
     * of the RAC home.
     */
    public static void removelistedfiles(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // The files to remove come from the -fr value recorded by fr().
            RemoveOnNodes.removeListedFiles(oracleHomePath);
            OLogger.println("UtilSession: Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove files on remote nodes. ");
            throw e;
        }
    }

    public static void removelisteddirstest(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            RemoveOnNodes.removeListedDirsTest(oracleHomePath);
            OLogger.println("UtilSession: Directories removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove dirs on remote nodes. ");
            throw e;
        }
    }

    public static void removelisteddirs(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            RemoveOnNodes.removeListedDirs(oracleHomePath);
            OLogger.println("UtilSession: Directories removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to remove dirs on remote nodes. ");
            throw e;
        }

    }

    /**
     * This method will clean up the backup area of the patch storage: the
     * restore.sh and make.txt files of interim patches and the "rac",
     * "scratch" and "backup" directories of patchsets.
     */

    
    public static void cleanup(String oracleHomePath) throws ExitOPatchException,
        RuntimeException
    {

        String msg = "";
        
        try {
            // Composite patches are refused only when cleanup runs from its own command line.
            if (OPatchEnv.isCleanupCmdLine()) // for cleanup command line,
                                              // dont allow composite
                checkComposite();

            // In report mode an extra notice is printed first, and the size measurement after
            // cleanup is skipped further down.
            if (OPatchEnv.isReport()) {
                String reportMsg = OLogger.getString("OUI-67325");
                OLogger.println(reportMsg);
            }

            // The confirmation prompt is OUI-67057 wrapped around OUI-67323, which names
            // restore.sh,make.txt and rac,scratch,backup, and the default answer is yes. Declining
            // throws ExitOPatchException, which reaches the caller unwrapped.
            msg = OLogger.getString("OUI-67323", 
                                new Object[] { 
                                    "restore.sh,make.txt",
                                    "rac,scratch,backup" });
            String promptMsg = OLogger.getString("OUI-67057",
                                new Object[] { msg, "[y|n]" });
            boolean proceed = false;
            proceed = OPatchEnv.proceedWithOperationDefaultYes(promptMsg);

            if (proceed == false) {
                ExitOPatchException ee =
                    new ExitOPatchException("UtilSession stopped cleaning up on" +
                        " request.");
                throw ee;
            }

            StringBuffer patchStorage;
            String patchStorageString;
            File psDir;
            long sizeBefore, sizeAfter;
            // A timestamped patch ID set by -ps limits cleanup to the storage subdirectory of that
            // one patch, which must exist. Without it, the whole backup area of the home is
            // cleaned.
            String cookedPatchID = UtilEnv.getTimeStampedPatchID();
            if (cookedPatchID != null && !cookedPatchID.equals("")) {
                StringBuffer pStorage = new StringBuffer("");
                pStorage.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
                pStorage.append(File.separator);
                pStorage.append(cookedPatchID);
                patchStorage = pStorage;
                patchStorageString = patchStorage.toString();
                psDir = new File(patchStorageString);
                if (! psDir.exists()) {
                    throw new RuntimeException("No patch storage directory " + 
                                   "\"" + patchStorageString + "\" for given " + 
                                   "Oracle Home.");
                }

                //get the size before cleanup ...
                try {
                    // Sizes are reported on a best-effort basis. If measuring fails, a note is
                    // printed and cleanup goes on.
                    sizeBefore = 
                            PrereqAPI.getDirSize(new File(patchStorageString));
                    OLogger.println("Size of directory \"" + 
                                    patchStorageString + 
                                    "\" before cleanup is " + sizeBefore + 
                                    " bytes.");
                } catch (Exception e) {
                    //we dont want to abort the cleanup if we cannot get this
                    // info.
                    OLogger.println("Unable to get info on total size of \"" + 
                                    patchStorageString + "\" in bytes.");
                }

                // The two-argument call cleans only the given patch storage directory. The
                // one-argument call below leaves the scope to OPatchUtilHelper.
                OPatchUtilHelper.cleanupBackupArea(oracleHomePath, 
                                                   patchStorageString);

                //get the size after cleanup ...
                if (! OPatchEnv.isReport()) {
                    try {
                        sizeAfter = 
                                PrereqAPI.getDirSize(new File(patchStorageString));
                        OLogger.println("Size of directory \"" + 
                                        patchStorageString + 
                                        "\" after cleanup is " + sizeAfter + 
                                        " bytes.");
                    } catch (Exception e) {
                        //we dont want to abort the cleanup if we cannot get
                        // this info.
                        OLogger.println("Unable to get info on total size of" +
                            " \"" + 
                                        patchStorageString + "\" in bytes.");
                    }
                }

            } else {
                OPatchUtilHelper.cleanupBackupArea(oracleHomePath);
            }

            OLogger.println(OLogger.getString("OUI-67324", 
                                      new Object[] { "UtilSession" }));
        } catch (ExitOPatchException e) {
            throw e;
        } catch (Throwable t) {
            // Any other Throwable, including errors, is wrapped in a RuntimeException with the
            // cause attached.
            RuntimeException re = new RuntimeException(t);
            throw re;
        }

    }


    /**
     * This method is used to enable online patching capability on specific
     * instances.
     */
    public static void enableonlinepatch(String oracleHomePath) throws RuntimeException
    {
        String[] patchLocs = null;
        // A one-element array because PrereqAPI.checkInstalledOneOffs takes an array of IDs.
        String[] patchID = new String[1];   // patch ID given with -id
        patchID[0] = OPatchEnv.getRollbackPatchid();
        Vector inPatchIDs = new Vector();
        boolean inSystem = false;
        StringBuffer buff = new StringBuffer("enableonlinepatch() ");
        buff.append("on Oracle Home ").append(oracleHomePath);
        OLogger.debug(buff);

        // Patches come from, in this order: -phbasedir or -phbasefile, the user-supplied ID list,
        // the rollback patch ID, and finally -ph. The two ID-based sources set inSystem, so
        // patches are later loaded from the Oracle Home by ID rather than from a location.
        if (isPatchBaseDirProvided() || isPatchBaseFileProvided())
        {
            buff = new StringBuffer(" baseDir or baseFile provided");
            OLogger.debug(buff);
            try
            {
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Failed to parseBaseDir(): ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        else //use -patchid
        if(OPatchEnv.isUserSuppliedPatchIDs()){
            buff = new StringBuffer(" use supplied patch IDs");
            OLogger.debug(buff);
            Vector notInstalledPatchIDs = new Vector();
            Vector installedPatchIDs = new Vector();
            PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(
                                    oracleHomePath, 
                                    OPatchEnv.getUserSuppliedPatchIDs(),
                                    installedPatchIDs,
                                    notInstalledPatchIDs);
            // If some IDs are missing, the installed ones go ahead and the rest are listed. If
            // none is installed, the util returns normally after a message.
            if(pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) 
            {
                if(installedPatchIDs.size() == 0){ //none of the IDs are installed
                    OLogger.println("None of the given patches are present "+
                                    "in the Oracle Home.");
                    return;
                } else {
                    StringBuffer tbuf = new StringBuffer("Following patches are not "+
                                    "installed and are skipped:\n");
                    tbuf.append(notInstalledPatchIDs.toString());
                    OLogger.println(tbuf.toString());
                }
            }
            
            // patchLocs and inPatchIDs stay parallel: index i in both refers to the same installed
            // patch.
            patchLocs = new String[installedPatchIDs.size()];
            for (int i = 0; i < installedPatchIDs.size(); i++) 
            {
                patchLocs[i] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                                          (String)installedPatchIDs.elementAt(i));
            }
            //pass oracleHomePath and installedPatchIDs to PatchObject()'s 
            // constructor
            inPatchIDs = installedPatchIDs;
            inSystem = true;
        }
        //use -id
        else if (patchID[0] != null && !patchID[0].equals(""))
        {
            Vector notInstalledPatchIDs = new Vector();
            Vector installedPatchIDs = new Vector();
            PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(
                                      oracleHomePath, 
                                      patchID,
                                      installedPatchIDs,
                                      notInstalledPatchIDs);
            // A single ID that is not installed ends the util with a message, not an exception.
            if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) 
            {
                OLogger.println("Patch " + notInstalledPatchIDs.elementAt(0)
                                + " is not present in the Oracle Home.");
                return;
            }
            patchLocs = new String[1];
            patchLocs[0] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                                         (String)installedPatchIDs.elementAt(0));
            inPatchIDs = installedPatchIDs;
            inSystem = true;
        }
        else
        {
            buff = new StringBuffer("  get patchLoc from OPatchEnv.getPatchLoc()");
            OLogger.debug(buff);
            patchLocs = new String[1];
            patchLocs[0] = OPatchEnv.getPatchloc();
        }

        // An empty first location, for example no option given and -ph empty, fails the util with
        // a generic message.
        if (patchLocs[0] == null || patchLocs[0].equals(""))
        {
            buff = new StringBuffer("  patchLocs[0] is null or empty");
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException("Util \"enableOnlinePatch\" " +
                "failed.");
            throw re;
        }

        // Check that the Oracle DB instance is up
        PrereqResult resObj = PrereqAPI.checkDBInstanceUp(oracleHomePath);
        // The database instance must be up. Any status other than PASSED throws with the
        // prerequisite result text before any patch is touched.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED) 
        {
            buff = new StringBuffer(resObj.toString());
            throw new RuntimeException(buff.toString());
        }

        ArrayList filteredSet = new ArrayList();
        for (int i = 0; i < patchLocs.length; i++)
        {
            try
            {
                PatchObject pObj = null;
                if(! inSystem) 
                {
                    pObj = new PatchObject(patchLocs[i]);
                }
                else // pass patch object by using patchID
                { 
                    pObj = new PatchObject(oracleHomePath, 
                                           (String)inPatchIDs.elementAt(i));
                }

                //We should not call enableOnlinePatch twice on the same patch
                String pID = pObj.getPatchID();
                // Locations are deduplicated by patch ID, so two locations holding the same patch
                // are enabled once, the first one listed.
                if (!filteredSet.contains(pID))
                {
                    buff = new StringBuffer("Calling "+
                                            "UpdateRemoteNodes.enableOnlinePatch() "+
                                            "on patch "+pID);
                    OLogger.debug(buff);
                    filteredSet.add(pObj.getPatchID());
                    UpdateRemoteNodes.enableOnlinePatch(oracleHomePath, pObj);
                }
            }
            catch (Exception e)
            {
                // Any failure, whether loading the patch or in UpdateRemoteNodes, ends the loop.
                // Patches enabled earlier in the loop stay enabled.
                OLogger.println("\nUtil \"enableOnlinePatch\" failed.");
                OLogger.println("Unable to create Patch Object. Check if the given" +
                    " patch location is correct.");
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
    }

    /**
     * This method is used to disable the online patching capability on the
     * instances.
     */
    public static void disableonlinepatch(String oracleHomePath) throws RuntimeException
    {
        String[] patchLocs = null;
        String[] patchID = new String[1];   // patch ID given with -id
        patchID[0] = OPatchEnv.getRollbackPatchid();
        Vector inPatchIDs = new Vector();
        boolean inSystem = false;
        StringBuffer buff = new StringBuffer("disableonlinepatch on Oracle Home ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        if (isPatchBaseDirProvided() || isPatchBaseFileProvided())
        {
            buff = new StringBuffer(" baseDir or baseFile provided.");
            OLogger.debug(buff);
            try
            {
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Fail to parseBaseDir(): ");
                buff.append(e.getMessage());
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        else //use -patchid
        if(OPatchEnv.isUserSuppliedPatchIDs())
        {
            Vector notInstalledPatchIDs = new Vector();
            Vector installedPatchIDs = new Vector();
            PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(
                                              oracleHomePath, 
                                              OPatchEnv.getUserSuppliedPatchIDs(),
                                              installedPatchIDs,
                                              notInstalledPatchIDs);
            if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) 
            {
                if (installedPatchIDs.size() == 0) //none of IDs are installed
                {
                    OLogger.println("None of the given patches are present "+
                                    "in the Oracle Home.");
                    return;
                } else {
                    StringBuffer tbuf = new StringBuffer("Following patches " +
                                         "are not installed " +
                                         "and are skipped:\n");
                    tbuf.append(notInstalledPatchIDs.toString());
                    OLogger.println(tbuf.toString());
                }
            }
            patchLocs = new String[installedPatchIDs.size()];
            for (int i = 0; i < installedPatchIDs.size(); i++)
            {
                patchLocs[i] = 
                    OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, 
                        (String)installedPatchIDs.elementAt(i));
            }
            //pass oracleHomePath and installedPatchIDs to PatchObject()'s 
            // constructor
            inPatchIDs = installedPatchIDs;
            inSystem = true;
        }
        //use -id
        else if (patchID[0] != null && !patchID[0].equals(""))
        {
            // use PrereqAPI.checkInstalledOneOffs() to find out the
            // installed ID
            Vector notInstalledPatchIDs = new Vector();
            Vector installedPatchIDs = new Vector();
            PrereqResult pRes = PrereqAPI.checkInstalledOneOffs(
                                      oracleHomePath, 
                                      patchID,
                                      installedPatchIDs,
                                      notInstalledPatchIDs);
            if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED) 
            {
                OLogger.println("Patch " + notInstalledPatchIDs.elementAt(0)
                                + " is not present in the Oracle Home.");
                return;
            }
            patchLocs = new String[1];
            patchLocs[0] = 
                OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, 
                                                 (String)installedPatchIDs
                                                 .elementAt(0));
            inPatchIDs = installedPatchIDs;
            inSystem = true;
        }
        else
        {
            patchLocs = new String[1];
            patchLocs[0] = OPatchEnv.getPatchloc();
        }

        if (patchLocs[0] == null || patchLocs[0].equals(""))
        {
            buff = new StringBuffer("Util \"disableOnlinePatch\" failed: ");
            buff.append("patchLoc is either null or empty");
            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }

        // Check that the Oracle DB instance is up
        PrereqResult resObj = PrereqAPI.checkDBInstanceUp(oracleHomePath);
        if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED) 
        {
            buff = new StringBuffer(resObj.toString());
            throw new RuntimeException(buff.toString());
        }

        // A SID is kept when the entry at the same index in getDBNodes is the local node or empty.
        // For example, SIDs [a,b] on nodes [n1,n2] with local node n1 keep only a.
        HashSet sidInfo = new HashSet();
        String[] dbSids = OPatchEnv.getDBSids();
        String[] dbNodes = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();
        for (int i = 0; i < dbSids.length; i++)
        {
            if (dbNodes[i].equals(localNode) || dbNodes[i].equals(""))
            {
                sidInfo.add(dbSids[i]);
            }
        }

        Properties onlineProp = 
            OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        String onlineFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        // With no local SIDs, the prerequisite is given an empty property set and an empty file
        // path instead of the home's online property file.
        if (sidInfo == null || sidInfo.size() == 0)
        {
            onlineProp = new Properties();
            onlineFilePath = "";
        }

        StringBuffer prereqBuff = new StringBuffer("");
        resObj = null;
        // This is the first of two passes. Every patch is checked and the failures are collected,
        // and nothing is disabled unless all of them pass. The second pass loads the patches again
        // and disables them.
        for (int i = 0; i < patchLocs.length; i++)
        {
            PatchObject pObj = null;
            try
            {
                if(! inSystem) 
                {
                    pObj = new PatchObject(patchLocs[i]);
                }
                else //pass patch object by using patchID
                { 
                    pObj = new PatchObject(oracleHomePath, 
                                  (String)inPatchIDs.elementAt(i));
                }
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Unable to create Patch Object. " +
                    "Check if the given patch location is correct.");
                RuntimeException re = new RuntimeException(buff.toString());
                throw re;
            }
            resObj = PrereqAPI.checkOnlinePatchRollbackSid(pObj, 
                                                           sidInfo, 
                                                           onlineProp, 
                                                           onlineFilePath, 
                                                           oracleHomePath, 
                                                           true, 
                                                           localNode);
            if (resObj.getResult() != PrereqResult.ExecuteStatus.PASSED)
            {
                prereqBuff.append("\nPatch ID: " + pObj.getPatchID() + "\n");
                prereqBuff.append(resObj.toString());
            }
        }

        // The collected text has one "Patch ID:" section for each failing patch, so all failures
        // are reported together.
        if (!prereqBuff.toString().equals(""))
        {
            throw new RuntimeException(prereqBuff.toString());
        }

        ArrayList filteredSet = new ArrayList();
        for (int i = 0; i < patchLocs.length; i++)
        {
            try
            {
                PatchObject pObj = null;

                if(! inSystem) 
                {
                    pObj = new PatchObject(patchLocs[i]);
                }
                else //pass patch object by using patchID
                { 
                    pObj = new PatchObject(oracleHomePath, 
                                           (String)inPatchIDs.elementAt(i));
                }

                //We should not call disableonlinepatch twice on the same patch
                if (!filteredSet.contains(pObj.getPatchID()))
                {
                    // Deduplication by patch ID works as in enableonlinepatch: each patch ID is
                    // disabled once.
                    filteredSet.add(pObj.getPatchID());
                    UpdateRemoteNodes.disableOnlinePatch(oracleHomePath, pObj);
                }
            }
            catch (Exception e)
            {
                
                buff = new StringBuffer("\n Util \"disableOnlinePatch\" failed.");
                buff.append("Unable to create Patch Object." +
                    " Check if the given patch location is correct.");
                RuntimeException re = new RuntimeException(buff.toString());
                throw re;
            }
        }
    }

    /**
     * This method restores the ORACLE_HOME and the inventory from the
     * recorded session properties file.
     */
    public static void restoreoh(String oracleHomePath) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OUSession::restoreOH()");
        OLogger.debug(buff);

        // The session properties file describes the recorded session. Composite patches are
        // refused before it is read, and any failure to read it becomes a RuntimeException.
        String propertiesPath = OPatchEnv.getSessionProperties(oracleHomePath);
        Properties prop = new Properties();
        try {
            checkComposite();   // composite patches are not supported here
            FileInputStream fs = new FileInputStream(propertiesPath);
            prop.load(fs);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        // SessionName selects the branch. SessionID and PatchID, comma-separated for the
        // N-variants, drive the restore, and TriggeredPatchID is optional.
        String sessionName = prop.getProperty("SessionName");
        String sessionID = prop.getProperty("SessionID");
        String patchID = prop.getProperty("PatchID");
        String triggeredPatchID = prop.getProperty("TriggeredPatchID");

        if (sessionName.equals(OPatchSession.APPLY.getSessionName()) ||
        		sessionName.equals(OPatchEnv.getNApplySessionName()))
        {
            String[] patchLocs = null;
            PatchObject[] pObj = null;
            // Apply-type sessions need the patch contents, so locations come from the base options
            // or from -ph, and an empty -ph is an error.
            if (isPatchBaseDirProvided() || isPatchBaseFileProvided())
            {
                try
                {
                    patchLocs = parseBaseDirListFile();
                }
                catch (Exception e)
                {
                    RuntimeException re = new RuntimeException(e);
                    throw re;
                }
            }
            else
            {
                patchLocs = new String[1];
                patchLocs[0] = OPatchEnv.getPatchloc();
                if (patchLocs[0] == null || patchLocs[0].equals(""))
                {
                    RuntimeException re = new RuntimeException("No patch location"
                        + " specified. Restore cannot proceed.");
                    throw re;
                }
            }

            ArrayList pObjsList = new ArrayList();
            ArrayList filteredSet = new ArrayList();
            // A patch is loaded from each location. Duplicates by patch ID keep the first; any
            // load failure stops the restore.
            for (int i = 0; i < patchLocs.length; i++)
            {
                try {
                    PatchObject tmpPObj = new PatchObject(patchLocs[i]);
                    if (!filteredSet.contains(tmpPObj.getPatchID()))
                    {
                        filteredSet.add(tmpPObj.getPatchID());
                        pObjsList.add(tmpPObj);
                    }
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
            pObj = new PatchObject[pObjsList.size()];
            pObjsList.toArray(pObj);

            if (sessionName.equals(OPatchSession.APPLY.getSessionName()))
            {
            	// A single apply must match exactly: one patch, whose timestamped ID equals
            	// SessionID and whose ID equals PatchID.
            	if(pObj.length > 1)
                {
                    RuntimeException re = new RuntimeException("Session is apply, but there are more than one " +
                            "session patches.");
                    throw re;
                }

                if (!sessionID.equals(pObj[0].getCookedPatchID()))
                {
                    RuntimeException re = new RuntimeException("SessionID does not match patchID with timestamp.");
                    throw re;
                }

                if (!patchID.equals(pObj[0].getPatchID()))
                {
                    RuntimeException re = new RuntimeException("PatchID does not match patch in the given" +
                        " location.");
                    throw re;
                }
                // System and inventory are restored before the copy actions recorded for newly
                // added files.
                OPatchSession.restoreSystemAndInventory(oracleHomePath, sessionID, true);
                OPatchSession.restoreNewCopyActions(oracleHomePath, sessionID, pObj[0]);
            }
            else
            {
                // Match each recorded patch ID with the given patch locations
                String[] patchIDs = patchID.split(",");
                // Each recorded ID must be among the loaded patches. Missing IDs are listed, each
                // followed by a space; for example, PatchID "111,222" with only 111 given prints
                // "222 " and throws. Extra patches that were given are not rejected.
                MergedPatchObject mPo = new MergedPatchObject(sessionName, sessionID);
                StringBuffer pBuff = new StringBuffer();
                boolean found;
                for(int i=0; i<patchIDs.length; i++)
                {
                	found = false;
                    for(int j=0; j<pObj.length; j++)
                    {
                        if (patchIDs[i].equals(pObj[j].getPatchID()))
                        {
                            found = true;
                        }
                    }
                    if(!found)
                    {
                    	pBuff.append(patchIDs[i]);
                    	pBuff.append(" ");
                    }
                }
                if(!(pBuff.toString().equals("")))
                {
                	buff = new StringBuffer("Patch location is not specified" +
                            " for the following patches : ");
                    buff.append(pBuff);
                	OLogger.println(buff.toString());
                    RuntimeException re = new RuntimeException("Patch location specified is not complete.");
                    throw re;
                }
                // The merged object takes the loaded patches as its product list and restores
                // system and inventory once for the whole session.
                mPo.setProductsList(new ArrayList(Arrays.asList(pObj)));
                mPo.restoreSystemAndInventory(oracleHomePath, sessionID);
            }
            // call the plugin
            for(int i=0; i<pObj.length; i++)
            {
                // Plugin actions run in two rounds around the make step. The last flag is false
                // before make and true after it, and triggered patches pass true as the fifth
                // flag.
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObj[i], true, false, false);
            }
            
            
            boolean triggered = false;
            String[] tPatchIDs = null;
            PatchObject[]tPobjs = null;
            // Triggered patch IDs are loaded by ID from the home's inventory. An ID that cannot be
            // loaded stops the restore with a RuntimeException naming it.
            if (triggeredPatchID != null && !triggeredPatchID.equals(""))
            {
                tPatchIDs = triggeredPatchID.split(",");
                //throw an exception if didnt get full pObjs
                tPobjs = new PatchObject[tPatchIDs.length];
                for(int i=0; i<tPatchIDs.length; i++)
                {
                    try
                    {
                        tPobjs[i] = new PatchObject(oracleHomePath, tPatchIDs[i]);
                        triggered = true;
                    }
                    catch (Exception e)
                    {
                        RuntimeException re = new RuntimeException("Unable to create the patchobject for patch " + tPatchIDs[i]);
                        throw re;
                    }
                }
            }
            
            if (triggered)
            {
                for (int i=0; i<tPobjs.length; i++)
                {
                    OPatchSession.restorePluginActions(oracleHomePath, sessionID, tPobjs[i], true, true, false);
                }
            }

            // Only do the make if Oracle Home is not on windows platform.
            if (!OPatchEnv.isWindows())
            {
                // Make runs only on platforms other than Windows. It is skipped, with message
                // OUI-67217, when OPatchEnv.isNolink is true.
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    OPatchSession.restoreMake(oracleHomePath, sessionID);
                }
            }

            for(int i=0; i<pObj.length; i++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObj[i], true, false, true);
            }
            
            if (triggered)
            {
                for (int i=0; i<tPobjs.length; i++)
                {
                    OPatchSession.restorePluginActions(oracleHomePath, sessionID, tPobjs[i], true, true, true);
                }
            }

        }
        else if (sessionName.equals(OPatchSession.ROLLBACK.getSessionName())
            || sessionName.equals(OPatchEnv.getNRollbackSessionName()))
        {
            // Rollback sessions restore system and inventory first, then load the patches by ID
            // from the home for the plugin rounds around make.
            if (sessionName.equals(OPatchSession.ROLLBACK.getSessionName()))
            {
                OPatchSession.restoreSystemAndInventory(oracleHomePath, sessionID, true);
            }
            else
            {
                MergedPatchObject mPo = new MergedPatchObject(sessionName, sessionID);
                mPo.restoreSystemAndInventory(oracleHomePath, sessionID);
            }

            String[] patchIDs = patchID.split(",");
            PatchObject[] pObjs = new PatchObject[patchIDs.length];
            int i = 0;
            // i advances only after a successful load, so the exception message names the ID that
            // failed.
            while (i < patchIDs.length)
            {
                try
                {
                    pObjs[i] = new PatchObject(oracleHomePath, patchIDs[i]);
                    i++;
                }
                catch (Exception e)
                {
                    RuntimeException re = new RuntimeException("Unable to create the patchobject " +
                        "for patch " + patchIDs[i]);
                    throw re;
                }
            }
            
            //call plugin 
            for(int j=0; j<pObjs.length; j++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObjs[j], false, true, false);
            }

            // Only do the make if Oracle Home is not on windows platform.
            if (!OPatchEnv.isWindows())
            {
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    OPatchSession.restoreMake(oracleHomePath, sessionID);
                }
            }
            //call the plugin
            for(int j=0; j<pObjs.length; j++)
            {
                OPatchSession.restorePluginActions(oracleHomePath, sessionID, pObjs[j], false, true, true);
            }
            
        }
        else
        {
            // Any other session name throws. Nothing has been restored by this point.
            buff = new StringBuffer("Unknown session name in the properties file.");
            OLogger.debug(buff);

            RuntimeException re = new RuntimeException(buff.toString());
            throw re;
        }
    }

    /**
     * This method will propagate the RAC files to the remote nodes.
     */
    public static void updateremotenodes(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome()) {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }
        
        try
        {
            // Delegates to UpdateRemoteNodes. On failure it prints a note and rethrows.
            UpdateRemoteNodes.process(oracleHomePath);
            OLogger.println("UtilSession: updateRemoteNodes done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println("UtilSession failed to propagate all" +
                " RAC files to remote nodes. ");
            throw e;
        }
    }

    /**
     * This method is used to verify that a patch is present in the Oracle Home
     * through the inventory.
     */
    public static void verify(String oracleHomePath) throws RuntimeException
    {
        try
        {
            OLogger.println("Verifying that patch has been applied to"
                             + " Oracle Home.");
            checkComposite();   // composite patches are not supported here
            // -ph is required. If VerifyPatch.verify returns false, nothing more is printed and
            // the util ends without an exception.
            String patchLoc = OPatchEnv.getPatchloc();
            if (patchLoc == null || patchLoc.equals(""))
            {
                throw new RuntimeException("Please use -ph to point to the"
                    + " patch location.");
            }
            boolean ok = VerifyPatch.verify(oracleHomePath, patchLoc);
            if (ok)
            {
                OLogger.println("Patch has been verified successfully.");
            }
        }
        catch (Exception e)
        {
            OLogger.println("UtilSession failed to verify patch on "
                             + "ORACLE_HOME. ");
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    public static void xmlinput(String arg)
    {
        // Records the argument in UtilEnv for later utils to read.
        UtilEnv.setXML(arg);
    }

    public static void cmd(String arg)
    {

        // Stores the command text in UtilEnv, unchanged.
        String command = arg;
        UtilEnv.setCommand(command);
    }

    /**
     * Has an empty body, so this option is accepted and its argument ignored.
     */
    public static void cmd_end(String arg)
    {

    }


    public static void ps(String arg)
    {
        // cleanup reads the timestamped patch ID set here to pick a single patch storage
        // directory.
        UtilEnv.setTimeStampedPatchID(arg);
    }

    public static void fp(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::fp()"));

        File fpFile = new File(arg);
        // Only an existing, readable file is stored. Otherwise the argument error is registered
        // with OPatchACL, using a new instance as the caller, and a refusal of that call is only
        // logged.
        if (fpFile.exists() && fpFile.canRead())
        {
            UtilEnv.setFilesToPropagate(arg);
        }
        else
        {
            OLogger.println("The file \"" + arg + "\" does not exists or is not readable.\n");
            try {
                OPatchACL.setArgumentError(new OUSession(), "fp file is not valid.");
            }
            catch (IllegalAccessException e) {
                OLogger.debug(new StringBuffer("OUSession::fp()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
    }

    public static void dp(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::dp()"));

        File dpFile = new File(arg);
        // Uses the same checks as fp, applied to the file that lists directories.
        if (dpFile.exists() && dpFile.canRead())
        {
            UtilEnv.setDirectoriesToPropagate(arg);
        }
        else
        {
            OLogger.println("The file \"" + arg + "\" does not exists or is not readable.\n");
            try {
                OPatchACL.setArgumentError(new OUSession(), "dp file is not valid.");
            }
            catch (IllegalAccessException e) {
                OLogger.debug(new StringBuffer("OUSession::dp()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
    }

	public static void fr(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::fr()"));

		// Unlike fp and dp, the value is not checked against the file system; only null or empty
		// is refused.
		if((arg != null)&&(!arg.equals("")))
        {
            UtilEnv.setFilesToRemove(arg);
        }
        else
        {
            OLogger.println("The argument for -fr \"" + arg + "\" is invalid.\n");
            try
            {
                OPatchACL.setArgumentError(new OUSession(), "fr argument is not valid.");
            }
            catch (IllegalAccessException e)
            {
                OLogger.debug(new StringBuffer("OUSession::fr()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));

            }
        }
    }

	public static void dr(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::dr()"));

        if((arg!= null) && (!arg.equals("")))
        {
            UtilEnv.setDirectoriesToRemove(arg);
        }
		else
        {
            OLogger.println("The argument for -dr \"" + arg + "\" is invalid.\n");
            try {
                OPatchACL.setArgumentError(new OUSession(), "-dr argument is not valid.");
            }
            catch (IllegalAccessException e) {
                OLogger.debug(new StringBuffer("OUSession::dr()-  \"IllegalAccessException\" was thrown when calling OPatchACL.setArgumentError()."));
            }
        }
    }

    public static void mp(String arg)
    {
        // Only prints the argument; nothing is stored.
        OLogger.println("OUSession::mp(): " + arg);
    }



    /**
     * -phbasedir option for list of patches to be specified in a base
     * directory.
     */
    public static void phbasedir(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::phBaseDir()"));
        File fDir = new File(arg);
        // Any existing path is accepted, file or directory. parseBaseDirListFile later requires a
        // directory or a .zip file.
        if (fDir.exists())
        {
            patchBaseDir = arg;
            baseDir = true;
        }
        else
        {
            OLogger.println("The argument \"" + arg + "\" does not exists.\n");
            try {
                OPatchACL.setArgumentError(new OUSession(), "Patch base location is not valid.");
            }
            catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * -phbasefile option for list of patches to be specified in a file.
     */
    public static void phbasefile(String arg)
    {
        OLogger.debug(new StringBuffer("OUSession::phBaseFile()"));
        File fFile = new File(arg);
        // Stores the path only if the file exists and can be read. Its contents are checked later,
        // by parseBaseDirListFile.
        if (fFile.exists() && fFile.canRead())
        {
            patchBaseFile = arg;
            phBaseFile = true;
        }
        else
        {
            OLogger.println("The argument \"" + arg + "\" does not exists or is not readable.\n");
            try {
                OPatchACL.setArgumentError(new OUSession(), "Patch base file is not valid.");
            }
            catch (IllegalAccessException e) {
            }
        }
    }

    public static void deploy(String oracleHomePath) throws RuntimeException
    {
        // Two guards run in order. A standalone home prints OUI-67311 and returns normally. A home
        // that isBeaHome rejects is logged with OUI-67332 and throws
        // UnsupportedOperationException.
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            FMWHandler.deploy();
            OLogger.println("OPatch command 'deploy' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void undeploy(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Uses the same two guards as deploy before handing off to FMWHandler.
            FMWHandler.undeploy();
            OLogger.println("OPatch command 'undeploy' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void lsdomains(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // The listing is done by OPatchFmwPointer, not FMWHandler, after the same guards as
            // deploy.
            OPatchFmwPointer.lsdomains();
            OLogger.println("OPatch command 'lsdomains' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void lshomes(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Uses the same guards and hand-off as lsdomains.
            OPatchFmwPointer.lshomes();
            OLogger.println("OPatch command 'lshomes' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void checkapplicable(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome()) {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        // Composite patches are not supported here.
        try {
            // checkComposite can throw checked IO exceptions. They are converted to
            // RuntimeException, keeping only the message.
            checkComposite();
        } catch (FileNotFoundException e1) {
            throw new RuntimeException(e1.getMessage());
        } catch (IOException e1) {
            throw new RuntimeException(e1.getMessage());
        }

        String patchLoc = OPatchEnv.getPatchloc();
        if (patchLoc == null || patchLoc.equals(""))
        {
            throw new RuntimeException("Please use -ph to point" +
                " to the patch location.");
        }

        try
        {
            OPatchFmwPointer.checkApplicable(oracleHomePath);
            OLogger.println("OPatch command 'checkApplicable' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void checkcomponents(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        String[] patchLocs = null;
        // Takes the base options or -ph, in that order, and passes all locations to
        // checkComponents in one call.
        if (isPatchBaseDirProvided() || isPatchBaseFileProvided())
        {
            StringBuffer buff = new StringBuffer(
                " -phBaseDir or -phBaseFile provided");
            OLogger.debug(buff);
            try
            {
                patchLocs = parseBaseDirListFile();
            }
            catch (Exception e)
            {
                buff = new StringBuffer("Failed to phbaseDir/phBaseFile options: ");
                buff.append(e.getMessage());

                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        else
        {
            String patchLoc = OPatchEnv.getPatchloc();
            if (patchLoc == null || patchLoc.equals(""))
            {
                throw new RuntimeException("Please use -ph" 
                                           + " (or) -phbasefile (or)" 
                                           + " -phbasedir to point to the "
                                           + "patch location(s).");
            }
            patchLocs = new String[] { patchLoc };
        }

        try {
            // checkComponents is given the home and the full array, for example a single entry
            // when only -ph was used.
            checkComponents.checkComponents(oracleHomePath, patchLocs);
            OLogger.println("OPatch command 'checkComponents' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void checkinstalledoneoffs(String oracleHomePath)
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        try
        {
            // Requires a non-standalone home but does not check isBeaHome, unlike the domain
            // utils.
            OPatchFmwPointer.checkInstalledOneOffs(oracleHomePath);
            OLogger.println("OPatch command 'checkInstalledOneOffs' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    public static void start(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        HashSet targetList = OPatchFmwEnv.getFmwTargetList();
        String cmdTargetType = OPatchFmwEnv.getCmdTargetType();

        // Targets are checked before the target type, so when both are missing the targets error
        // is the one reported.
        if (targetList == null)
        {
            throw new RuntimeException("Please use -targets" +
                " to provide the list of targets" +
                " of the domain for the 'start' operation.");
        }
        else if (cmdTargetType == null)
        {
            throw new RuntimeException("Please use -target_type" +
                " to provide the target type" +
                " for the 'start' operation.");
        }

        try
        {
            FMWHandler.start();
            OLogger.println("OPatch command 'start' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void stop(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        HashSet targetList = OPatchFmwEnv.getFmwTargetList();
        String cmdTargetType = OPatchFmwEnv.getCmdTargetType();

        // Performs the same two option checks as start, in the same order.
        if (targetList == null)
        {
            throw new RuntimeException("Please use -targets" +
                " to provide the list of targets" +
                " of the domain for the 'stop' operation.");
        }
        else if (cmdTargetType == null)
        {
            throw new RuntimeException("Please use -target_type" +
                " to provide the target type" +
                " for the 'stop' operation.");
        }

        try
        {
            FMWHandler.stop();
            OLogger.println("OPatch command 'stop' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    public static void startcomposite(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        String cmdCompName = OPatchFmwEnv.getCmdCompositeName();
        String cmdCompRev = OPatchFmwEnv.getCmdCompositeRevision();

        // The name is checked before the revision, so only the first missing value is reported.
        if (cmdCompName == null)
        {
            throw new RuntimeException("Please use 'name' option" +
                 " to provide the composite name" +
                 " for the 'startComposite' operation.");
        }
        else if (cmdCompRev == null)
        {
            throw new RuntimeException("Please use 'revision' option to provide the composite revision" +
                " for the 'startComposite' operation.");
        }

        try
        {
            FMWHandler.startComposite();
            OLogger.println("OPatch command 'startComposite' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    public static void stopcomposite(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        String cmdCompName = OPatchFmwEnv.getCmdCompositeName();
        String cmdCompRev = OPatchFmwEnv.getCmdCompositeRevision();

        // Performs the same name-then-revision checks as startcomposite.
        if (cmdCompName == null)
        {
            throw new RuntimeException("Please use -name" +
                " to provide the composite name" +
                " for the 'stopComposite' operation.");
        }
        else if (cmdCompRev == null)
        {
            throw new RuntimeException("Please use -revision"+
                " to provide the composite revision"+
                " for the 'stopComposite' operation.");
        }

        try
        {
            FMWHandler.stopComposite();
            OLogger.println("OPatch command 'stopComposite' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    public static void listcomposites(String oracleHomePath) throws RuntimeException
    {
        if (OPatchEnv.isStandAloneHome())
        {
            String msg = OLogger.getString("OUI-67311");
            OLogger.println(msg);
            return;
        }

        if (!OPatchEnv.isBeaHome())
        {
            String msg = OLogger.getString("OUI-67332");
            OLogger.printlnOnLog(msg);
            throw new UnsupportedOperationException(msg);
        }

        try
        {
            // Performs no option checks beyond the two home guards.
            FMWHandler.listComposites();
            OLogger.println("OPatch command 'listComposites' done.");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }


    /************************
     * Below methods are used for composite patches
     ************************/

    public static String findCompositePatchLocations(String[] patchLocs)
    {

        // A location is composite when the path from validateComposite exists. The result is null
        // when none is composite; otherwise each composite location is preceded by a newline. For
        // example, ["/a","/b"] with only /b composite gives "\n/b".
        ArrayList compositeLocs = new ArrayList();
        for (int i = 0; i < patchLocs.length; i++) {
            String compositeXmlLoc = 
                CompositePatchObject.validateComposite(patchLocs[i]);

            File compositeXml = new File(compositeXmlLoc);
            if (compositeXml.exists()) {
                compositeLocs.add(patchLocs[i]);
            }
        }

        if (compositeLocs.size() == 0) {
            return null;
        } else {
            String patchList = "";
            for (int i = 0; i < compositeLocs.size(); i++) {
                patchList = patchList + "\n" + compositeLocs.get(i);
            }
            return patchList;
        }
    }

    public static boolean isComposite(String patchLocation) {
        // Uses the same test as findCompositePatchLocations, for one location.
        String compositeXmlLoc = 
            CompositePatchObject.validateComposite(patchLocation);

        File compositeXml = new File(compositeXmlLoc);
        if (compositeXml.exists()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * checkComposite - Use this method everywhere to check if the utility is
     * called for a composite patch
     */

    public static void checkComposite() throws FileNotFoundException, 
                                               IOException, 
                                               RuntimeException {
        // With base options, the locations are parsed through parseBaseDirListFile, which also
        // extracts zips and fills the cache. Without them, only -ph is checked, even when it is
        // empty.
        if (isPatchBaseDirProvided() || isPatchBaseFileProvided()) {
            String[] patchLocs = parseBaseDirListFile();
            findCompositeAndErrorOut(patchLocs);
        } else {
            String[] patchLocs = new String[1];
            patchLocs[0] = OPatchEnv.getPatchloc();
            findCompositeAndErrorOut(patchLocs);
        }
    }


    /**
     * findCompositeAndErrorOut - checks if user called the utility for a
     * composite patch, if yes throws an Opatch Exception.
     */

    public static void findCompositeAndErrorOut(String[] patchLocs)
    {
        String compositeLocs = findCompositePatchLocations(patchLocs);

        if (compositeLocs != null) {
            // Throws OPatchException with message S_OPATCH_UTIL_COMPOSITE_ERROR, filled with the
            // newline-separated locations.
            throw new OPatchException(OLogger.getString("S_OPATCH_UTIL_COMPOSITE_ERROR", 
                                                        new Object[] { 
                                                            compositeLocs }));
        }
    }

    /**
     * This method generates the patching steps from the execution plan of the
     * given patch and operation.
     */

    private static void generateExecutionSteps(String oracleHomePath,String patchLocation,Operation op){
        // Admin URL, user name and password are read in that order from interviewUser's result.
        String[] adminInfos = interviewUser();
        String adminURL = adminInfos[0];
        String adminUserName = adminInfos[1];
        String adminPassword = adminInfos[2];
        adminURL = norm(adminURL);
        String protocol = null;
        String host = null;
        int port = -1;
        Pattern p = Pattern.compile("(.*)://(.*):(.*?)(/.*)?");
        Matcher m = p.matcher(adminURL);
        if (m.matches()) {
            protocol = norm(m.group(1));
            if ("".equals(protocol)) {
                OLogger.error("Protocol not specified for admin URL " + adminURL);
            }
            host = norm(m.group(2));
            if ("".equals(host)) {
                OLogger.error("Host not specified for admin URL " + adminURL);
            }
            String portString = norm(m.group(3));
            if ("".equals(portString)) {
                OLogger.error("Port not specified for admin URL " + adminURL);
            } else {
                // A non-numeric port leaves port at -1, so both the format error and the range
                // error are logged.
                try {
                    port = Integer.parseInt(portString);
                } catch (Exception e) {
                    OLogger.error("Port is not in correct form for admin URL " + adminURL);
                }
                if (port <= 0) {
                    OLogger.error("Port is invalid for admin URL " + adminURL);
                }
            }
        } else {
            OLogger.error("Malformed admin URL " + adminURL);
        }
        adminUserName = norm(adminUserName);
        if ("".equals(adminUserName)) {
            OLogger.error("Username not specified for admin URL " + adminURL);
        }
        adminPassword = norm(adminPassword);
        if ("".equals(adminPassword)) {
            OLogger.error("Password not specified for admin URL " + adminURL);
        }

        // The OUI lock on the home is released through OPatchACL before the product driver is
        // created. A failure here ends the util with a RuntimeException.
        try {
            OPatchACL.releaseOUILock(new OUSession(), oracleHomePath);
        } catch (Throwable t) {
            OLogger.debug(new StringBuffer("Failed to release the previous inventory session"));
            throw new RuntimeException(t);
        }

        try {
            // The JMX driver is built from the parsed values, including any that failed the checks
            // above, and returns the configuration graph.
            GCDomainJMXProductDriver pd =
                new GCDomainJMXProductDriver(protocol, host, port, adminUserName, adminPassword,oracleHomePath);

            SystemInstance instance = pd.constructConfigGraph();
            File patch = new File(patchLocation);
            // Console output is turned off while the configuration graph and the plan are built,
            // and turned back on before the steps are printed. If an exception is thrown in
            // between, it is turned back on before the exception is passed on.
            OLogger.disableConsoleOutput();
            // The plan properties carry the home, product family "oms" and the patch location.
            // Operation is set, to "rollback", only for a rollback.
            Properties props = new Properties();
            props.setProperty("OracleHome",oracleHomePath);
            if(op == Operation.ROLLBACK)
               props.setProperty("Operation","rollback");
            props.setProperty("ProductFamily","oms");
            props.setProperty("GCPatchLocation",patchLocation);
            
            OplanFacade oplanFacade =
                new OplanFacade(patch, instance, DeploymentType.IN_PLACE, DeploymentSubType.ROLLING_UPGRADE, op,
                                Strategy.MANUAL, props);
            // The plan takes the automations that apply and rollback plan from: those of a copy
            // merged with the sub-patches' artifact data (a rollback's with the installed
            // sub-patch's), planned in place.
            String[] ids = OPatchEnv.getUserSuppliedPatchIDs();
            // For apply, the temporary merged patch is built from the patch alone. For rollback,
            // the two data XML lists from OracleHomePatchMapUtil for the same IDs are passed as
            // well, one fetched with the flag true and one with false. Its "automation"
            // subdirectory is read next.
            File merged = new File(op == Operation.APPLY
                ? ESysPatchSDKHandler.createTempPatchForOplan(patchLocation, OPatchEnv.getTempMergedPatchPath(oracleHomePath), true)
                : ESysPatchSDKHandler.createTempPatchForOplan(patchLocation, OPatchEnv.getTempMergedPatchPath(oracleHomePath),
                      OracleHomePatchMapUtil.getDataXmlList(ids, oracleHomePath, true),
                      OracleHomePatchMapUtil.getDataXmlList(ids, oracleHomePath, false), false), "automation");
            List<String> autoXmls = new ArrayList<String>();
            // Each file ending in _automation.xml is read whole as UTF-8 text, in listFiles order,
            // and set on the primary patch package before the plan is generated.
            for (File xml : merged.listFiles((dir, name) -> name.endsWith("_automation.xml")))
                autoXmls.add(new String(Files.readAllBytes(xml.toPath()), "UTF-8"));
            OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage().setAutoXmls(autoXmls);
            ExecutionPlan plan = oplanFacade.generateExecutionPlan();
            // Console output is switched back on before the steps are printed. The catch block
            // switches it on too, so a caught exception does not leave it off.
            OLogger.enableConsoleOutput();
            OUSessionHelper.generatePatchingStepsWithExecutionPlan(plan,null,true,false);
        } catch (Exception e) {
            OLogger.enableConsoleOutput();
            throw new RuntimeException(e);
        }
    }

    public static void generateapplysteps(String oracleHomePath) throws RuntimeException
    {
        String patchLocation = OPatchEnv.getPatchloc();
        //Check if this is offline patching patch, like system patch for GC
        boolean omsPatch = ESysPatchSDKHandler.isSystemPatch(patchLocation);
        // Only a patch that the SDK reports as a system patch is accepted. -ph supplies its
        // location.
        if(!omsPatch){
            throw new RuntimeException("OPatch does not support this patch for 'GenerateApplySteps'. Please check the patch.");
        }

        generateExecutionSteps(oracleHomePath,patchLocation,Operation.APPLY);
    }

    
    public static void generaterollbacksteps(String oracleHomePath) throws RuntimeException
    {
        String[] patchids = OPatchEnv.getUserSuppliedPatchIDs();
        // Exactly one user-supplied ID is required. A single ID "111" passes; "111,222" or no ID
        // fails.
        if(patchids == null || patchids.length != 1){
            throw new RuntimeException("Patch id specified is not correct.");
        }
        try {
            OPatchACL.releaseOUILock(new OUSession(), oracleHomePath);
        } catch (Throwable t) {
            OLogger.debug(new StringBuffer("Failed to release the previous inventory session"));
            throw new RuntimeException(t);
        }
        String patchId = patchids[0];
        // The ID must be reported as available in the platform and plugin homes of this home. The
        // location recorded there becomes the patch location for the rollback plan.
        String[] oracleHomePaths = ProductDriverWrapper.getAllPlatformAndPluginHomes(oracleHomePath);
        if(!ESysPatchMetadataCommit.isDesiredPatchAvailableInInventory(oracleHomePaths,patchId)){
            throw new RuntimeException("OPatch does not support this patch for 'GenerateRollbackSteps'. Please check the patch.");
        }

        String patchLocation = ESysPatchMetadataCommit.getValidPatchLocation(oracleHomePaths,patchId);
        generateExecutionSteps(oracleHomePath,patchLocation,Operation.ROLLBACK);
        
        
    }

    /**
     * Returns i spaces. Zero or a negative count gives an empty string.
     */
    private static String indt(int i)
    {
        StringBuilder sb = new StringBuilder();
        for (;i>0;--i)
        {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static void saveconfigurationsnapshot(String oracleHomePath)
    {
        // Must be called from the opatchauto script. Product family "gc" or "emagent" selects the
        // snapshot; any other non-empty family leaves the location empty and still prints both
        // messages.
        if(!OPatchEnv.isFromOPatchAutoScript()){
            throw new RuntimeException("Please run 'opatchauto saveConfigurationSnapshot' instead to save configuration.");
        }
        String configFileLoc = "";
        String productFamily = OPatchSessionHelper.getOHProductFamily(oracleHomePath);
        if (productFamily == null || productFamily.equals(""))
            throw new RuntimeException("OPatch can only save configuration for EM PS2.");
        if (productFamily.equals("gc"))
            configFileLoc = saveGCConfigurationSnapshot(oracleHomePath);
        if (productFamily.equals("emagent"))
            configFileLoc = saveEMAgentConfigurationSnapshot(oracleHomePath);
        OLogger.println("OPatch has saved the configuration at this file location: " + configFileLoc +"\n");         
        OLogger.println("OPatch command 'SaveConfigurationSnapshot' done.");

    }

    protected static String saveEMAgentConfigurationSnapshot(String oracleHomePath) {
        try {
            // The OUI lock is released before the product driver wrapper is initialised for the
            // home.
            OPatchACL.releaseOUILock(new OUSession(), oracleHomePath);
        } catch (Throwable t) {
            OLogger.debug(new StringBuffer("Failed to release the previous inventory session"));
            throw new RuntimeException(t);
        }
        ProductDriverWrapper.init(oracleHomePath);
        SystemInstance instance = ProductDriverWrapper.getSystemInstance();
        OPatchUtilHelper.printEMAgentConfigurationGraph(instance);
        String configFileLoc = OPatchEnv.getConfigFile();
        // When no config file is given, the default is
        // <home>/<CENTRAL_LOG_DIR>/sysconfig/configData.xml.
        if (configFileLoc == null || configFileLoc.equals(""))
            configFileLoc = 
                    oracleHomePath + File.separator + StringResource.CENTRAL_LOG_DIR + 
                    File.separator + "sysconfig" + File.separator + "configData.xml";

        File configurationFile = null;
        try {
            configurationFile = new File(configFileLoc);
            try {
                // If canonical resolution throws, the absolute path is used. An existing file is
                // deleted and missing parent directories are created before the graph is written.
                configurationFile = configurationFile.getCanonicalFile();
            } catch (IOException e) {
                configurationFile = configurationFile.getAbsoluteFile();
            }
            if (configurationFile.exists()) {
                configurationFile.delete();
            }
            if (! configurationFile.getParentFile().exists())
                configurationFile.getParentFile().mkdirs();
            instance.writeFile(configurationFile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return configurationFile.getAbsolutePath();
    }

    protected static String saveGCConfigurationSnapshot(String oracleHomePath) throws RuntimeException {
        // Silent mode without a property file is refused with OUI-68048, before any prompt.
        if (OPatchEnv.isSilent() && ! OPatchEnv.isPropertyFileSpecified()) {
            throw new RuntimeException(OLogger.getString("OUI-68048", null));
        }
        // The URL parsing and checks repeat those in generateExecutionSteps, but the parsed values
        // are not used afterwards; the snapshot comes from ProductDriverWrapper.
        String[] adminInfos = interviewUser();
        String adminURL = adminInfos[0];
        String adminUserName = adminInfos[1];
        String adminPassword = adminInfos[2];
        adminURL = norm(adminURL);
        String protocol = null;
        String host = null;
        String portString = null;
        int port = -1;
        Pattern p = Pattern.compile("(.*)://(.*):(.*?)(/.*)?");
        Matcher m = p.matcher(adminURL);
        if (m.matches()) {
            protocol = norm(m.group(1));
            if ("".equals(protocol)) {
                OLogger.error("Protocol not specified for admin URL " + adminURL);
            }
            host = norm(m.group(2));
            if ("".equals(host)) {
                OLogger.error("Host not specified for admin URL " + adminURL);
            }
            portString = norm(m.group(3));
            if ("".equals(portString)) {
                OLogger.error("Port not specified for admin URL " + adminURL);
            } else {
                try {
                    port = Integer.parseInt(portString);
                } catch (Exception e) {
                    OLogger.error("Port is not in correct form for admin URL " + adminURL);
                }
                if (port <= 0) {
                    OLogger.error("Port is invalid for admin URL " + adminURL);
                }
            }
        } else {
            OLogger.error("Malformed admin URL " + adminURL);
        }
        adminUserName = norm(adminUserName);
        if ("".equals(adminUserName)) {
            OLogger.error("Username not specified for admin URL " + adminURL);
        }
        adminPassword = norm(adminPassword);
        if ("".equals(adminPassword)) {
            OLogger.error("Password not specified for admin URL " + adminURL);
        }
        try {
            OPatchACL.releaseOUILock(new OUSession(), oracleHomePath);
        } catch (Throwable t) {
            OLogger.debug(new StringBuffer("Failed to release the previous inventory session"));
            throw new RuntimeException(t);
        }
        // The wrapper is initialised for the home and then asked for the system instance. The
        // graph is printed before it is saved.
        ProductDriverWrapper.init(oracleHomePath);
        SystemInstance instance = ProductDriverWrapper.getSystemInstance();
        OPatchUtilHelper.printGCDomainConfigurationGraph(instance);
        String configFileLoc = OPatchEnv.getConfigFile();
        if (configFileLoc == null || configFileLoc.equals(""))
            configFileLoc =
                    oracleHomePath + File.separator + StringResource.CENTRAL_LOG_DIR + File.separator +
                    "sysconfig" + File.separator + "configData.xml";

        File configurationFile = null;
        try {
            configurationFile = new File(configFileLoc);
            try {
                configurationFile = configurationFile.getCanonicalFile();
            } catch (IOException e) {
                configurationFile = configurationFile.getAbsoluteFile();
            }
            if (configurationFile.exists()) {
                configurationFile.delete();
            }
            if (! configurationFile.getParentFile().exists())
                configurationFile.getParentFile().mkdirs();
            instance.writeFile(configurationFile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return configurationFile.getAbsolutePath();
    }

    private static String[] interviewUser() {
        // The arrays are parallel: entry i gives the key, prompt, echo flag and default for one
        // answer, and callers read the results in the same order. Only the password prompt is
        // hidden. The default URL from OUSessionHelper is offered only on platforms other than
        // Windows.
        String[] names =
            new String[] { "AdminServerURL", "AdminConfigFile", "AdminKeyFile" };
        String[] desc =
            new String[] { "Please enter primary OMS weblogic admin server URL", 
                           "Please enter primary OMS weblogic admin server username",
                           "Please enter weblogic admin server password" };
        boolean[] visible = new boolean[] { true, true, false };
        String[] defaultValue =
            new String[] { OPatchEnv.isWindows() ? null : OUSessionHelper.getAdminURL("GCDomain"), null,
                           null };
        // Any failure during the interview becomes a RuntimeException.
        String[] results = new String[0];
        try {
            results = 
                    OUSessionHelper.interviewUser(names, desc, visible, defaultValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return results;
    }
    
    private static String norm(String s) {
        return s == null ? "" : s.trim();
    }
}
