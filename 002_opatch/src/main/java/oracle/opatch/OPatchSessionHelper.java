package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import oracle.opatch.opatchlogger.OLogger;

public class OPatchSessionHelper
{
    private static final String[] RAC_LIB_CLASSES = {"oracle.opatch.Rac", "oracle.opatch.RacProcessor"};
    private static final String[] FMW_LIB_CLASSES = {"oracle.opatch.fmwclient.FMWClient",
                                                     "weblogic.management.jmx.MBeanServerInvocationHandler"};

    /**
     * Fails when a patch names a minimum OPatch version (minimum_opatch_version) later than this
     * OPatch's.
     */
    public static void checkMinOPatchVersions(oracle.opatch.PatchObject[] patchObjects)
    {
        oracle.sysman.oii.oiii.OiiiVersion opatchVersion = new oracle.sysman.oii.oiii.OiiiVersion(OPatchSession.getVersion());
        for (int i = 0; i < patchObjects.length; i++)
        {
            String minVersion = patchObjects[i].getPatchInventory().getMinOPatchVersion();
            // A null minimum means no requirement. laterThan is strict, so a patch asking for
            // exactly this version passes.
            if (minVersion != null && new oracle.sysman.oii.oiii.OiiiVersion(minVersion).laterThan(opatchVersion))
            {
                StringBuffer buff = new StringBuffer("Patch ");
                buff.append(patchObjects[i].getPatchID()).append(" needs OPatch version ").append(minVersion);
                buff.append(" or later; this OPatch is version ").append(OPatchSession.getVersion()).append(".");
                throw new PrereqFailedException(buff.toString() + OLogger.getString("OUI-67731"));
            }
        }
    }

    /**
     * Removes the area where this run unzipped patches (OPatchEnv.getPatchUnzipLocation()), if
     * the run made one.
     */
    public static void cleanupPatchUnzipArea()
    {
        String unzipArea = OPatchEnv.getPatchUnzipLocation();
        // A null or empty location means this run set no unzip area, so there is nothing to
        // remove.
        if (unzipArea == null || unzipArea.equals(""))
        {
            return;
        }
        if (new File(unzipArea).exists())
        {
            deleteRecurse(unzipArea);
        }
    }

    /**
     * Removes what "util cleanup" removes (restore.sh, make.txt, rac, scratch, backup) from the
     * patch storage of the session's timestamped patch, without logging each file.
     */
    public static void cleanupWithoutLog(String oracleHomePath)
    {
        String storage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath,
                oracle.opatch.opatchutil.UtilEnv.getTimeStampedPatchID());
        String[] names = {"restore.sh", StringResource.MANUAL_MAKE_FILE, "rac", "scratch", "backup"};
        for (int i = 0; i < names.length; i++)
        {
            // A name that is not in the storage is skipped by deleteRecurse without a log entry.
            deleteRecurse(storage + File.separator + names[i]);
        }
    }

    /**
     * Writes the checksums of a patch's files into the checksum.xml at the given place, with
     * their paths relative to the home.
     */
    public static void commitChecksumXML(String checksumFilePath, Object checksumList, String oracleHomePath)
    {
        // A checksumList that is not a ChecksumEntity[] fails here with ClassCastException.
        ChecksumEntity[] checksums = (ChecksumEntity[])checksumList;
        StringBuffer buff = new StringBuffer("<").append(StringResource.XML_CHECKSUM_TAG).append(">\n");
        // A null list writes just the opening and closing tags.
        for (int i = 0; checksums != null && i < checksums.length; i++)
        {
            buff.append("  <").append(StringResource.XML_CHECKSUM_FILE).append(" ");
            buff.append(StringResource.XML_CHECKSUM_PATH_ATTRIBUTE).append("=\"").append(checksums[i].getPath()).append("\" ");
            buff.append(StringResource.XML_CHECKSUM_ATTRIBUTE).append("=\"").append(checksums[i].getChecksum()).append("\"/>\n");
        }
        buff.append("</").append(StringResource.XML_CHECKSUM_TAG).append(">\n");
        try
        {
            // UTF-8 is fixed, so the file does not depend on the platform's default charset.
            Files.write(new File(checksumFilePath).toPath(), buff.toString().getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            // Wrapping in RuntimeException lets callers without a throws clause use this. The
            // message names the home.
            throw new RuntimeException("Cannot write \"" + checksumFilePath + "\" for " + oracleHomePath + ": " + e.getMessage(), e);
        }
    }

    /**
     * The checksum of a file as checksum.xml records it: its SHA-256 digest in hex.
     */
    public static String computeChecksum(String filePath) throws IOException
    {
        try
        {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(
                    Files.readAllBytes(new File(filePath).toPath()));
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
            {
                // "& 0xff" turns the signed byte into 0..255, so byte -1 gives "ff" rather than a
                // sign-extended value. "%02x" pads, so 10 gives "0a", and the result is always 64
                // hex characters.
                buff.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
            }
            return buff.toString();
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            // SHA-256 is required on every Java platform. This only turns the checked exception
            // into the method's IOException.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. What cannot be deleted is left and
     * noted in the log.
     */
    public static void deleteRecurse(String path)
    {
        File f = new File(path);
        File[] children = f.listFiles();
        // listFiles() follows a symbolic link to a directory and returns the target's children.
        // Skipping links keeps the recursion out of what a link points to, so only the link itself
        // is deleted below. A plain file gives null and is just deleted.
        if (children != null && !Files.isSymbolicLink(f.toPath()))
        {
            for (int i = 0; i < children.length; i++)
            {
                deleteRecurse(children[i].getPath());
            }
        }
        // The exists() test keeps an already absent path from being logged as a failure.
        if (f.exists() && !f.delete())
        {
            StringBuffer buff = new StringBuffer("OPatchSessionHelper::deleteRecurse() cannot delete ");
            buff.append(path);
            OLogger.debug(buff);
        }
    }

    /**
     * The cooked (time-stamped) ID of a patch installed in the home, as its patch storage is named.
     */
    public static String getCookedPatchID(String oracleHomePath, String patchID)
    {
        return PatchObjectUtil.loadPatch(oracleHomePath, patchID).getCookedPatchID();
    }

    /**
     * The homes the central inventory lists that are not the cluster's (CRS) home.
     */
    public static String[] getDBHomes(String crsHomePath)
    {
        org.w3c.dom.Element[] homes = OracleHomeInventory.getCentralInventoryHomes();
        ArrayList dbHomes = new ArrayList();
        for (int i = 0; i < homes.length; i++)
        {
            // Only homes whose type attribute equals TRUE, in any case, are left out. DOM
            // getAttribute returns "" for a missing attribute, so a home without it counts as a
            // database home.
            if (!StringResource.TRUE.equalsIgnoreCase(homes[i].getAttribute(StringResource.XML_HOME_TYPE)))
            {
                dbHomes.add(homes[i].getAttribute(StringResource.XML_HOME_PATH));
            }
        }
        return (String[])dbHomes.toArray(new String[dbHomes.size()]);
    }

    /**
     * The user that owns a file or directory.
     */
    public static String getFileOwner(String filePath)
    {
        try
        {
            // Files.getOwner follows a symbolic link and gives the owner of its target.
            return Files.getOwner(new File(filePath).toPath()).getName();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read the owner of \"" + filePath + "\": " + e.getMessage(), e);
        }
    }

    /**
     * The make actions of the patches' components, each make file and target once, in the order
     * the patches list them.
     */
    public static oracle.opatch.MakeAction[] getIncludedMakeActions(String oracleHomePath, oracle.opatch.PatchObject[] patchObjects)
    {
        ArrayList makes = new ArrayList();
        java.util.HashSet seen = new java.util.HashSet();
        for (int i = 0; i < patchObjects.length; i++)
        {
            PatchAction[] actions = patchObjects[i].getAllActions();
            for (int j = 0; j < actions.length; j++)
            {
                if (actions[j] instanceof MakeAction)
                {
                    MakeAction make = (MakeAction)actions[j];
                    // The key joins the make file path and the target with a space. The first
                    // action with a given pair is kept, which keeps the patches' order. Two
                    // patches naming the same make file and target give one action.
                    if (seen.add(make.getParentFilePath(oracleHomePath) + " " + make.getMakeTarget()))
                    {
                        makes.add(make);
                    }
                }
            }
        }
        return (MakeAction[])makes.toArray(new MakeAction[makes.size()]);
    }

    /**
     * The product family of a home, found from what the home holds: "gc" for a management server
     * home (it has the control script bin/emctl), null when not known.
     */
    public static String getOHProductFamily(String oracleHomePath)
    {
        if (oracleHomePath == null)
        {
            return null;
        }
        String emctl = OPatchEnv.isWindows() ? StringResource.OMS_EMCTL_WINDOWS : StringResource.OMS_EMCTL_LINUX;
        // isFile() keeps a directory named like the script from counting.
        File emctlFile = new File(oracleHomePath + File.separator + "bin" + File.separator + emctl);
        if (emctlFile.isFile())
        {
            return StringResource.OMS_PRODUCT_FAMILY;
        }
        return null;
    }

    /**
     * The online patches enabled on the database instances, as the online property file of the
     * home records them (each SID with its patch IDs, comma separated); empty when there is no file.
     */
    public static Properties getOnlinePropertyFromFile(String oracleHomePath)
    {
        File file = new File(OPatchEnv.getOnlinePropertyFilePath(oracleHomePath));
        // With no file this returns an empty Properties, while getSqlPropertyFromFile returns
        // null, so callers test the two differently.
        return file.isFile() ? loadProperties(file) : new Properties();
    }

    /**
     * The arguments the post script of a patch gets when it is run for a deploy: those given with
     * -post, none when there are none.
     */
    public static String getPostScriptActionArgumentForDeploy(String patchID)
    {
        String arguments = OPatchEnv.getPostopt();
        OLogger.debug(new StringBuffer("Post script arguments for patch ").append(patchID).append(": ").append(arguments));
        // Null becomes "", so callers can append the result without a check.
        return arguments == null ? "" : arguments;
    }

    /**
     * The SQL properties (RUNSQL …) a session recorded in the patch storage of the patch, or null
     * when it recorded none.
     */
    public static Properties getSqlPropertyFromFile(String oracleHomePath, String cookedPatchID)
    {
        File file = new File(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID),
                             StringResource.SQL_PROPERTIES_FILE);
        return file.isFile() ? loadProperties(file) : null;
    }

    private static Properties loadProperties(File file)
    {
        Properties properties = new Properties();
        try
        {
            java.io.FileInputStream in = new java.io.FileInputStream(file);
            properties.load(in);
            in.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot read \"" + file.getPath() + "\": " + e.getMessage(), e);
        }
        return properties;
    }

    /**
     * Compares two dotted file versions part by part as numbers: 1 when the first is greater,
     * -1 when it is smaller, 0 when they are equal (an empty version is the smallest).
     */
    public static int isGreaterDecimal(String version, String otherVersion)
    {
        oracle.sysman.oii.oiii.OiiiVersion first = new oracle.sysman.oii.oiii.OiiiVersion(version);
        oracle.sysman.oii.oiii.OiiiVersion second = new oracle.sysman.oii.oiii.OiiiVersion(otherVersion);
        if (first.laterThan(second))
        {
            return 1;
        }
        return second.laterThan(first) ? -1 : 0;
    }

    /**
     * The automation of a system patch: automation/apply_automation.xml (or
     * rollback_automation.xml) under the patch top. Without a patch top (a rollback by ID) it is
     * one with only the variables of the admin server interview (URL, user, password).
     */
    public static oracle.opatch.system.automation.jaxb.Automation loadAutomation(String patchTop, boolean isApply)
    {
        try
        {
            if (patchTop == null)
            {
                return oracle.opatch.system.automation.AutomationHelper.getInstance().readAutomation(
                        ADMIN_INTERVIEW_AUTOMATION, true);
            }
            File automationFile = new File(patchTop + File.separator + "automation", isApply ? StringResource.APPLY_AUTOMATION_XML
                    : StringResource.ROLLBACK_AUTOMATION_XML);
            return oracle.opatch.system.automation.AutomationHelper.getInstance().readAutomation(automationFile, true);
        }
        catch (oracle.opatch.system.automation.AutomationXMLValidationException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static final String ADMIN_INTERVIEW_AUTOMATION =
        "<automation xmlns=\"http://oracle.com/schema/opatch/Automation\"><automation-variables>"
        + "<variable name=\"AdminServerURL\" required=\"true\"><prompt-user>Please enter primary OMS weblogic admin server URL</prompt-user></variable>"
        + "<variable name=\"AdminConfigFile\" required=\"true\"><prompt-user>Please enter primary OMS weblogic admin server username</prompt-user></variable>"
        + "<variable name=\"AdminKeyFile\" secured=\"true\" required=\"true\"><prompt-user>Please enter weblogic admin server password</prompt-user></variable>"
        + "</automation-variables></automation>";

    /**
     * Loads the classes of the middleware library (the client of the application server's
     * management API) up front, so one consistent set is used for the whole run.
     */
    public static void loadFMWRelatedLibFile()
    {
        loadLibClasses(FMW_LIB_CLASSES);
    }

    /**
     * Loads the classes of the cluster (RAC) library up front, so one consistent set is used for
     * the whole run.
     */
    public static void loadRACRelatedLibFile()
    {
        loadLibClasses(RAC_LIB_CLASSES);
    }

    // Loads (without initializing) each class; one that is missing is noted in the log.
    private static void loadLibClasses(String[] classNames)
    {
        ClassLoader loader = OPatchSessionHelper.class.getClassLoader();
        for (int i = 0; i < classNames.length; i++)
        {
            StringBuffer buff = new StringBuffer("OPatchSessionHelper: ");
            try
            {
                // Passing false loads the class without running its static initializer. This only
                // checks that the class is found through this class loader.
                Class.forName(classNames[i], false, loader);
                buff.append("loaded ");
            }
            catch (ClassNotFoundException e)
            {
                buff.append("cannot load ");
            }
            buff.append(classNames[i]);
            OLogger.debug(buff);
        }
    }

    /**
     * Protocol, host and port of an admin server URL such as t3://host:7001; a URL that lacks one
     * throws RuntimeException with the message of the missing part.
     */
    public static String[] parseServerURL(String url)
    {
        return oracle.opatch.executionframework.oms.AdminServerStatusPrerequisites.parseServerURL(url);
    }

    /**
     * Installs the configuration manager in the home: unpacks OPatch's ocm/ocm.zip into the home
     * (its top folder is "ccr") and runs its setup script ccr/bin/setupCCR, with -R and the
     * response file given with -ocmrf. A home where it is configured already (ccr/bin/emCCR) is
     * left as it is.
     */
    public static void processOCM(oracle.opatch.GenericInventory genericInventory, String oracleHomePath)
    {
        File ccrBin = new File(oracleHomePath + File.separator + StringResource.OCM_TOP_LEVEL_DIR, StringResource.OCM_BIN);
        // Checking for emCCR before unpacking keeps a configured home from being overwritten.
        if (new File(ccrBin, StringResource.OCM_CONFIGURED_FILE).isFile())
        {
            OLogger.println("The configuration manager is installed in the Oracle Home already.");
            return;
        }
        File kit = SCM.getOCMKit(System.getProperty("OPatch.RUNNING_DIR"), genericInventory.getOracleHomePath());
        OLogger.println("Unpacking \"" + kit.getPath() + "\" into the Oracle Home...");
        try
        {
            java.util.zip.ZipFile zip = new java.util.zip.ZipFile(kit);
            java.util.Enumeration entries = zip.entries();
            while (entries.hasMoreElements())
            {
                java.util.zip.ZipEntry entry = (java.util.zip.ZipEntry)entries.nextElement();
                File target = new File(oracleHomePath, entry.getName());
                // The target's canonical path must start with the home's canonical path plus a
                // separator. An entry whose name climbs out with ".." throws before anything is
                // written. The separator keeps a sibling such as /u01/home2 from passing as being
                // inside /u01/home.
                if (!target.getCanonicalPath().startsWith(new File(oracleHomePath).getCanonicalPath() + File.separator))
                {
                    throw new IOException("entry \"" + entry.getName() + "\" is outside the Oracle Home");
                }
                if (entry.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                // The parent is created here because a zip may list a file before its directory
                // entry, or have no directory entries at all.
                target.getParentFile().mkdirs();
                java.io.InputStream in = zip.getInputStream(entry);
                // Existing files are overwritten, so unpacking again over files left by an earlier
                // attempt works.
                Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                in.close();
                // Only files directly in ccr/bin are made executable, so that the setup script run
                // below can start. Files deeper in the kit keep the mode the copy gives them.
                if (target.getParentFile().equals(ccrBin))
                {
                    target.setExecutable(true);
                }
            }
            zip.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot unpack \"" + kit.getPath() + "\": " + e.getMessage(), e);
        }
        String setup = new File(ccrBin, StringResource.OCM_SETUP_FILE).getPath();
        String[] command = OPatchEnv.isOCMResponseFile() ? new String[] {setup, "-R", OPatchEnv.getOCMResponseFileLoc()}
                                                          : new String[] {setup};
        // The setup script sees only ORACLE_HOME and PATH, none of the caller's other variables.
        String[] environment = {"ORACLE_HOME=" + oracleHomePath, "PATH=" + System.getenv("PATH")};
        SystemCall.ExecReturn ret = SystemCall.runtimeExec(command, environment, new File(oracleHomePath), null, true);
        // On failure the unpacked files stay in the home. Without ccr/bin/emCCR, a later run
        // unpacks again over them.
        if (!ret.isOK())
        {
            throw new RuntimeException("\"" + ret.getCommand() + "\" failed with exit code " + ret.getReturnCode() + ".");
        }
        OLogger.println("The configuration manager is installed in the Oracle Home.");
    }

    /**
     * Returns the whole content of a text file; a file that cannot be read throws
     * RuntimeException.
     */
    public static String readTextFile(String fileName)
    {
        try
        {
            // The bytes are decoded with the platform's default charset.
            return new String(Files.readAllBytes(new File(fileName).toPath()));
        }
        catch (IOException e)
        {
            StringBuffer buff = new StringBuffer("Cannot read the file ");
            buff.append(fileName);
            buff.append(": ");
            buff.append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }

    /**
     * Puts back the home's product.xml (ContentsXML) from the backup of the patch session, when
     * the session backed one up.
     */
    public static void restoreProductXML(String oracleHomePath, String cookedPatchID)
    {
        // The same relative path, the inventory directory's last name plus
        // ContentsXML/product.xml, is used under the backup and under the home. The copy lands on
        // the inventory's product.xml only when the inventory sits directly in the home.
        String relative = new File(OPatchEnv.getOracleHomeInventoryLoc(oracleHomePath)).getName() + File.separator
                + StringResource.CONTENTS_XML + File.separator + StringResource.PRODUCT_XML;
        File backup = new File(OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID), relative);
        if (backup.isFile())
        {
            SystemCall.copyFile(backup, new File(oracleHomePath, relative));
        }
    }

    /**
     * Runs a SQL script on the database instance of each SID of this node given with
     * -connectString (or -sid; ORACLE_SID when none is given), as the script's statements one by
     * one: a statement ends with ';' at the end of a line, a PL/SQL block with a line "/"; the
     * SQL*Plus commands of the script (SET, SPOOL, PROMPT, WHENEVER, EXIT, REM ...) are skipped.
     *
     * @param sqlFilePath the SQL script
     * @param continueOnError true to go on with the next statement after one fails (each failure
     *            is printed), false to stop at the first failure with a RuntimeException
     */
    public static void runSqlScript(String sqlFilePath, boolean continueOnError)
    {
        String[] sids = OPatchEnv.getDBSids();
        String[] users = OPatchEnv.getDBUsers();
        String[] passwords = OPatchEnv.getDBPasswds();
        String[] nodes = OPatchEnv.getDBNodes();
        if (sids == null || sids.length == 0)
        {
            String sid = System.getenv("ORACLE_SID");
            if (sid == null || sid.equals(""))
            {
                throw new RuntimeException("No database instance is given to run \"" + sqlFilePath
                        + "\" on: please use -connectString <SID>[:<user>:<password>[:<node>]].");
            }
            sids = new String[] { sid };
            users = null;
            passwords = null;
            nodes = null;
        }
        String[] statements = readSqlStatements(sqlFilePath);
        for (int i = 0; i < sids.length; i++)
        {
            // An instance with a node that is not this node is skipped, and an empty node means
            // this node. In the ORACLE_SID fallback, nodes is null, so that instance always runs.
            // The arrays are indexed by the SID's position.
            if (nodes != null && !nodes[i].equals("") && !nodes[i].equals(OPatchEnv.getLocalNode()))
            {
                continue;
            }
            OLogger.println("Running SQL script \"" + sqlFilePath + "\" on database instance " + sids[i] + "...");
            try
            {
                // With the ORACLE_SID fallback, users and passwords are null, and empty strings
                // are passed for both.
                java.sql.Connection connection = SQLUtilities.openSession(sids[i], users == null ? "" : users[i],
                                                                          passwords == null ? "" : passwords[i]);
                for (int j = 0; j < statements.length; j++)
                {
                    // Each statement gets its own Statement, closed in finally, so a failing one
                    // does not carry over to the next.
                    java.sql.Statement statement = connection.createStatement();
                    try
                    {
                        statement.execute(statements[j]);
                    }
                    catch (java.sql.SQLException e)
                    {
                        StringBuffer buff = new StringBuffer("SQL statement failed on ").append(sids[i]).append(": ");
                        buff.append(statements[j]).append("\n").append(e.getMessage());
                        if (!continueOnError)
                        {
                            // This RuntimeException is not caught by the SQLException handler
                            // below. It ends the whole run, so later statements and instances are
                            // not run.
                            throw new RuntimeException(buff.toString(), e);
                        }
                        OLogger.println(buff.toString());
                    }
                    finally
                    {
                        statement.close();
                    }
                }
            }
            catch (java.sql.SQLException e)
            {
                throw new RuntimeException("Cannot connect to database instance " + sids[i] + ": " + e.getMessage(), e);
            }
        }
    }

    // The statements of a SQL*Plus script, without its SQL*Plus commands.
    private static String[] readSqlStatements(String sqlFilePath)
    {
        // Splitting on "\r?\n" reads scripts with Windows line ends too. Trailing empty lines
        // vanish in the split.
        String[] lines = readTextFile(sqlFilePath).split("\r?\n");
        ArrayList statements = new ArrayList();
        StringBuffer current = new StringBuffer();
        boolean block = false;
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i].trim();
            String upper = line.toUpperCase();
            if (current.length() == 0)
            {
                if (line.equals("") || line.startsWith("--") || upper.matches(
                        "(REM|REMARK|PROMPT|SET|SPOOL|WHENEVER|EXIT|QUIT|SHOW|CONNECT|CONN)(\\s.*|;?)"))
                {
                    continue;
                }
                // Whether a statement is a PL/SQL block is decided from its first line only. A
                // block ends only at a "/" line, so the ';' inside it does not split it. For
                // example, "CREATE OR REPLACE PROCEDURE p AS" starts a block, and "SELECT 1 FROM
                // dual;" does not.
                block = upper.matches("(DECLARE|BEGIN|CREATE\\s+(OR\\s+REPLACE\\s+)?(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE))\\b.*");
            }
            // A "/" line ends any statement, block or not. When the buffer is empty, as for a "/"
            // after a statement that already ended with ';', nothing is added, so that statement
            // runs once, not twice.
            if (line.equals("/"))
            {
                if (current.length() > 0)
                {
                    statements.add(current.toString().trim());
                }
                current = new StringBuffer();
                continue;
            }
            if (!block && line.endsWith(";"))
            {
                // Only the trailing ';' is dropped, because the statement goes to JDBC without its
                // terminator. This last line is taken trimmed, while earlier lines keep their own
                // spacing.
                current.append(line, 0, line.length() - 1);
                statements.add(current.toString().trim());
                current = new StringBuffer();
                continue;
            }
            current.append(lines[i]).append("\n");
        }
        // Text at the end of the script without ';' or "/" is still run as a statement.
        if (current.toString().trim().length() > 0)
        {
            statements.add(current.toString().trim());
        }
        return (String[])statements.toArray(new String[statements.size()]);
    }

    /**
     * Snowball patches in the order to apply them: the oldest (by creation date) first, since a
     * later one includes what the earlier ones fix.
     */
    public static oracle.opatch.PatchObject[] sortForApplySnowballs(oracle.opatch.PatchObject[] patchObjects)
    {
        // The English locale lets month abbreviations parse whatever the default locale is. A new
        // format per call keeps the non-thread-safe SimpleDateFormat unshared.
        final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("d MMM yyyy, HH:mm:ss 'hrs'", java.util.Locale.ENGLISH);
        // The caller's array is left in its order. Arrays.sort on objects is stable, so patches
        // with equal dates keep their given order.
        PatchObject[] sorted = (PatchObject[])patchObjects.clone();
        java.util.Arrays.sort(sorted, new java.util.Comparator()
        {
            public int compare(Object a, Object b)
            {
                return Long.compare(created((PatchObject)a), created((PatchObject)b));
            }

            private long created(PatchObject patchObject)
            {
                try
                {
                    return format.parse(patchObject.getPatchInventory().getFormatCreationDate()).getTime();
                }
                catch (Exception e)
                {
                    // A creation date that does not parse counts as 0, so that patch sorts before
                    // every dated one.
                    return 0;
                }
            }
        });
        return sorted;
    }

    /**
     * Appends the date, the home and the command of this run to
     * <home>/cfgtoollogs/opatch/opatch_history.txt, creating the directories. OPatchSession adds
     * the run's log file to the same entry later. A history file that cannot be written throws
     * RuntimeException.
     */
    public static void updateHistoryFile(String oracleHomePath, String[] args)
    {
        StringBuffer historyDir = new StringBuffer(oracleHomePath);
        historyDir.append(File.separator);
        historyDir.append(StringResource.CENTRAL_LOG_DIR);
        File dir = new File(historyDir.toString());
        File historyFile = new File(dir, StringResource.OPATCH_HISTORY_FILENAME);

        StringBuffer command = new StringBuffer();
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                // Each argument is followed by one space, so the command line ends with a space.
                command.append(args[i]).append(" ");
            }
        }
        StringBuffer entry = new StringBuffer();
        entry.append("Date & Time : ").append(new Date().toString()).append("\n");
        entry.append("Oracle Home : ").append(oracleHomePath).append("\n");
        entry.append("Command     : ").append(command.toString()).append("\n");

        try
        {
            // The isDirectory test comes first because mkdirs() returns false for a directory that
            // already exists.
            if (!dir.isDirectory() && !dir.mkdirs())
            {
                throw new IOException("cannot create the directory " + dir.getPath());
            }
            // Append mode: each run adds its entry after those of earlier runs.
            FileWriter writer = new FileWriter(historyFile, true);
            writer.write(entry.toString());
            writer.close();
        }
        catch (IOException e)
        {
            StringBuffer buff = new StringBuffer("OPatch could not create/open history file ");
            buff.append(historyFile.getPath());
            buff.append(": ");
            buff.append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }

    /**
     * The configuration manager kit must be there to install (ocm/ocm.zip of OPatch), and a
     * response file given with -ocmrf must be a readable file.
     */
    public static void validateOCMOption(String oracleHomePath, oracle.opatch.GenericInventory genericInventory)
    {
        File kit = SCM.getOCMKit(System.getProperty("OPatch.RUNNING_DIR"), genericInventory.getOracleHomePath());
        if (!kit.isFile())
        {
            throw new RuntimeException("The configuration manager kit \"" + kit.getPath() + "\" is not there.");
        }
        if (OPatchEnv.isOCMResponseFile())
        {
            File responseFile = new File(OPatchEnv.getOCMResponseFileLoc());
            // Both tests are needed: a directory is not a file, and an existing file may still be
            // unreadable.
            if (!responseFile.isFile() || !responseFile.canRead())
            {
                throw new RuntimeException("The response file \"" + responseFile.getPath() + "\" given with -"
                                           + StringResource.CMD_OPTION_OCM_RF + " is not a readable file.");
            }
        }
        OLogger.debug(new StringBuffer("OCM kit ").append(kit.getPath()).append(" for ").append(oracleHomePath));
    }

    /**
     * Checks that the patch's actions are in the home: each copied file is the same as the patch's
     * file, each jar holds the patch's class, each archive and make file exists. What fails is
     * logged; true when all pass.
     */
    public static boolean verifyPatchAction(String oracleHomePath, String patchLocation, ArrayList copyActions,
                                            ArrayList jarActions, ArrayList archiveActions, ArrayList pluginActions,
                                            ArrayList makeActions, GenericInventory genericInventory)
    {
        boolean ok = true;
        String filesDir = patchLocation + File.separator + StringResource.PATCH_FILE_DIR + File.separator;
        for (int i = 0; i < copyActions.size(); i++)
        {
            CopyAction copy = (CopyAction)copyActions.get(i);
            File installed = new File(copy.getParentFilePath(oracleHomePath));
            try
            {
                // isFile() is tested first, so a missing installed file is reported without
                // hashing. The patch's copy is read from <patch>/files/<filename>.
                if (!installed.isFile()
                    || !computeChecksum(installed.getPath()).equals(computeChecksum(filesDir + copy.getFilename())))
                {
                    OLogger.log(OLogger.INFO, "File \"" + installed.getPath() + "\" differs from the patch's copy.");
                    ok = false;
                }
            }
            catch (IOException e)
            {
                OLogger.log(OLogger.INFO, "Cannot compare \"" + installed.getPath() + "\": " + e.getMessage());
                ok = false;
            }
        }
        for (int i = 0; i < jarActions.size(); i++)
        {
            JarAction jar = (JarAction)jarActions.get(i);
            try
            {
                java.util.jar.JarFile jarFile = new java.util.jar.JarFile(jar.getParentFilePath(oracleHomePath));
                ok &= jarFile.getEntry(jar.getClassName()) != null;
                jarFile.close();
            }
            catch (IOException e)
            {
                OLogger.log(OLogger.INFO, "Cannot read jar of " + jar.getClassName() + ": " + e.getMessage());
                ok = false;
            }
        }
        // A new list, so addAll does not change the caller's archiveActions.
        ArrayList others = new ArrayList(archiveActions);
        others.addAll(makeActions);
        for (int i = 0; i < others.size(); i++)
        {
            String path = ((PatchAction)others.get(i)).getParentFilePath(oracleHomePath);
            if (!new File(path).isFile())
            {
                OLogger.log(OLogger.INFO, "File \"" + path + "\" is missing.");
                ok = false;
            }
        }
        return ok;
    }
}
