/*
 * Gathers the fixed text that the patching tool shares: command and option words, system property
 * and environment variable keys, file, directory and script names, XML element and attribute
 * names, SQL and shell fragments, and user messages. Nearly every member is a public static final
 * constant. Host-dependent paths are fixed once, at class initialization, through File.separator,
 * while getLiteralOracleHome, getEnvScriptString and getEnvScriptName ask OPatchEnv.isWindows on
 * every call. The util and prereq option tables are two-level arrays filled from non-final static
 * fields during class initialization, so their slots and those fields are separate references
 * afterwards. getEnvScriptString also writes its result into a private static field.
 */
package oracle.opatch;

import java.io.File;

/**
 * The class contains all the constants used byt the main OPatch code.
 */

public class StringResource {
    //OPatch name
    public static final String OPATCH_NAME = "OPatch";
    /**
     * Used as a prefix for the tool's log names. OPATCHAUTO_LOG_FILE_PREFIX starts with these same
     * six characters, so a startsWith test on this value is also true for "opatch_oms"; to tell
     * the two apart, test the longer prefix first.
     */
    public static final String LOG_FILE_PREFIX = "opatch";
    public static final String OPATCHAUTO_LOG_FILE_PREFIX = "opatch_oms";

    /**
     * The minimum version is held as a dotted string. String.compareTo orders by characters, so
     * "10.2" sorts before "9.2"; a numeric comparison has to split on the dots and compare the
     * parts as numbers.
     */
    public static final String OUI_REQUIRED_VERSION = "10.2";
    /**
     * Holds a key name, not a version number, and so does the line after it; changing either
     * changes what is looked up, not which version is required.
     */
    public static final String OUI_VERSION_BUNDLE_KEY = "OUIVersion";
    public static final String OUI_VERSION_INIT_KEY = "INSTALLER_VERSION";

    /**
     * LOG_TAG is six characters long. The "OUI-" part followed by the five digits of LOG_TAG_START
     * gives "OUI-67000", which is exactly LOG_TAG_LENGTH (9) characters, so the three values stay
     * consistent only if they are changed together.
     */
    public static final String LOG_TAG = "OUI-67";
    public static final int LOG_TAG_LENGTH = 9;
    public static final int LOG_TAG_START = 67000;

    //commands, options
    public static final String OPERATION = "Operation";

    /**
     * APPLY_MODE, POST_APPLY, PRE_APPLY, INIT_APPLY and SQL_APPLY_ATTR all hold the same text
     * "apply", so string equality alone cannot tell which of these roles a value came from.
     */
    public static final String APPLY = "apply";
    /**
     * The OMS_* command words are separate literals that spell "oms" in front of a base word, for
     * example "omsnapply" for NAPPLY. They are not built from the base constants, so renaming
     * NAPPLY leaves OMS_NAPPLY unchanged.
     */
    public static final String OMS_APPLY = "omsapply";
    public static final String OMS_ROLLBACK = "omsrollback";
    public static final String OMS_APPLY_PREREQ = "omsapplyprereq";
    public static final String OMS_ROLLBACK_PREREQ = "omsrollbackprereq";
    public static final String OMS_DEPLOY = "omsdeploy";
    public static final String OMS_NAPPLY = "omsnapply";
    public static final String OMS_NROLLBACK = "omsnrollback";

    /**
     * The same scheme with the "agent" prefix: AGENT_NROLLBACK is the literal "agentnrollback" and
     * does not depend on NROLLBACK.
     */
    public static final String AGENT_APPLY = "agentapply";
    public static final String AGENT_NAPPLY = "agentnapply";
    public static final String AGENT_NROLLBACK = "agentnrollback";
    public static final String AGENT_ROLLBACK = "agentrollback";
    public static final String ROLLBACK = "rollback";

    /**
     * Long and short spellings of the inventory listing command. LSOUTPUT_DIR also holds "lsinv",
     * so a match on the text alone does not show whether a command or a directory was meant.
     */
    public static final String LSINVENTORY = "lsinventory";
    public static final String LSINV = "lsinv";
    public static final String LSPATCHES = "lspatches";
    /**
     * Unlike the MINUS_* entries nearby, these command words carry no leading dash.
     */
    public static final String QUERY ="query";
    public static final String UTIL ="util";
    /**
     * HELP and CMD_OPTION_HELP both hold "help", MINUS_HELP adds the dash, and MINUS_HELP_SHORT is
     * the one-letter dashed form. A check that accepts every help spelling therefore needs "help",
     * "-help" and "-h".
     */
    public static final String HELP = "help";
    public static final String VERSION ="version";
    public static final String MINUS_HELP = "-help";
    /**
     * Differs only by its leading dash from FMW, CMD_OPTION_FMW and PRODUCT_FAMILY_FMW, and those
     * three hold the identical text "fmw".
     */
    public static final String MINUS_FMW = "-fmw";
    public static final String MINUS_HELP_SHORT = "-h";
    /**
     * Holds the same text as XML_TAG_PREREQ, further down among the XML tags.
     */
    public static final String PREREQ = "prereq";
    public static final String CLEANUP = "cleanup";
    public static final String NAPPLY = "napply";
    public static final String NROLLBACK = "nrollback";
    public static final String FMW = "fmw";
    /**
     * These plain command words have no "oms" or "agent" prefix; the prefixed forms above are
     * independent literals.
     */
    public static final String COMMIT = "commit";
    /**
     * Compound words made of a command plus "prereq". They follow the pattern of OMS_APPLY_PREREQ
     * and OMS_ROLLBACK_PREREQ without the "oms" prefix.
     */
    public static final String APPLY_PREREQ = "applyprereq";
    public static final String ROLLBACK_PREREQ = "rollbackprereq";

    //JLIBS taht needs to be present in OH
    public static final String[] REQUIRED_JLIBS = {
              "OraInstaller.jar",
              "srvm.jar",
              "share.jar",
              "xmlparserv2.jar" };

    /**
     * Fixed message text for input that matches none of the command or option words.
     */
    public static final String UNKNOWN_OPTION = "Unrecognized Command or Option";

    //starting utilities, prereq session at this level
    public static final String UTIL_PACKAGE_CLASS_ENTRY_POINT ="oracle.opatch.opatchutil.OUSession";

    // This is the list of classes in oracle.opatch.opatchutil.CmdLineOptions class
    public static final String[] UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME = {
                "oracle.opatch.opatchutil.CmdLineOptions$StringArguments",
                "oracle.opatch.opatchutil.CmdLineOptions$BooleanArguments",
                "oracle.opatch.opatchutil.CmdLineOptions$IntegerArguments",
                "oracle.opatch.opatchutil.CmdLineOptions$StringtegerArguments",
                "oracle.opatch.opatchutil.CmdLineOptions$DoubleArguments",
                "oracle.opatch.opatchutil.CmdLineOptions$RawStringArguments" };

    /**
     * Holders for the util session's option lists, one per argument kind. They have no initializer
     * and are not final, so each one is null when the class initializes.
     */
    protected static OPatchCmdLineParser.Option[] utilRuntimeStringOptions;
    protected static OPatchCmdLineParser.Option[] utiqRuntimeBooleanOptions;
    protected static OPatchCmdLineParser.Option[] utiqRuntimeIntegerOptions;
    protected static OPatchCmdLineParser.Option[] utiqRuntimeStringtegerOptions;
    protected static OPatchCmdLineParser.Option[] utiqRuntimeDoubleOptions;
    protected static OPatchCmdLineParser.Option[] utilRuntimeRawStringOptions;

    /**
     * Six slots, in the same kind order as UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME: String,
     * Boolean, Integer, Stringteger, Double, RawString. The initializer copies each field's
     * reference as it stands at class initialization, which is null, so a later assignment to
     * utilRuntimeStringOptions does not reach UTIL_OPTIONS[0], and a store into UTIL_OPTIONS[0]
     * does not change the field. final fixes only the outer array, not its slots.
     */
    public static final OPatchCmdLineParser.Option[][] UTIL_OPTIONS = {
              utilRuntimeStringOptions,
              utiqRuntimeBooleanOptions,
              utiqRuntimeIntegerOptions,
              utiqRuntimeStringtegerOptions,
              utiqRuntimeDoubleOptions,
              utilRuntimeRawStringOptions };

    /**
     * String lists for the util session, one per argument kind. They are not final and have no
     * initializer, so each is null until assigned.
     */
    protected static String[] UTIL_SESSION_STRING_ARGUMENT;
    protected static String[] UTIL_SESSION_BOOLEAN_ARGUMENT;
    protected static String[] UTIL_SESSION_INTEGER_ARGUMENT;
    protected static String[] UTIL_SESSION_STRINGTEGER_ARGUMENT;
    protected static String[] UTIL_SESSION_DOUBLE_ARGUMENT;
    protected static String[] UTIL_SESSION_RAWSTRING_ARGUMENT;

    /**
     * Built the same way and in the same kind order as UTIL_OPTIONS, so UTIL_LITERAL_OPTIONS[i]
     * and UTIL_OPTIONS[i] share a kind by position. Reordering one of the arrays without the other
     * breaks that positional match, and each slot starts null, independent of the field it was
     * copied from.
     */
    public static final String[][] UTIL_LITERAL_OPTIONS ={
              UTIL_SESSION_STRING_ARGUMENT,
              UTIL_SESSION_BOOLEAN_ARGUMENT,
              UTIL_SESSION_INTEGER_ARGUMENT,
              UTIL_SESSION_STRINGTEGER_ARGUMENT,
              UTIL_SESSION_DOUBLE_ARGUMENT,
              UTIL_SESSION_RAWSTRING_ARGUMENT };

    /**
     * The fully qualified class name is kept as text, so renaming or moving that class is not
     * caught by the compiler; only a lookup of the name at run time would fail.
     */
    public static final String PREREQ_PACKAGE_CLASS_ENTRY_POINT = "oracle.opatch.opatchprereq.PQSession";

    // This is the list of classes in oracle.opatch.opatchprereq.CmdLineOptions class
    public static final String[] PREREQ_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME = {
                "oracle.opatch.opatchprereq.CmdLineOptions$StringArguments",
                "oracle.opatch.opatchprereq.CmdLineOptions$BooleanArguments",
                "oracle.opatch.opatchprereq.CmdLineOptions$IntegerArguments",
                "oracle.opatch.opatchprereq.CmdLineOptions$StringtegerArguments",
                "oracle.opatch.opatchprereq.CmdLineOptions$DoubleArguments" };

    /**
     * The prereq counterparts of the util option holders. Like those, they are null until
     * assigned.
     */
    protected static OPatchCmdLineParser.Option[] prereqRuntimeStringOptions;
    protected static OPatchCmdLineParser.Option[] prereqRuntimeBooleanOptions;
    protected static OPatchCmdLineParser.Option[] prereqRuntimeIntegerOptions;
    protected static OPatchCmdLineParser.Option[] prereqRuntimeStringtegerOptions;
    protected static OPatchCmdLineParser.Option[] prereqRuntimeDoubleOptions;

    /**
     * Five slots, not six, because the prereq side has no RawString kind, matching the five names
     * in PREREQ_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME. Index 5 exists only in UTIL_OPTIONS;
     * reading PREREQ_OPTIONS[5] throws ArrayIndexOutOfBoundsException, so a loop over both tables
     * has to use each table's own length.
     */
    public static final OPatchCmdLineParser.Option[][] PREREQ_OPTIONS = {
              prereqRuntimeStringOptions,
              prereqRuntimeBooleanOptions,
              prereqRuntimeIntegerOptions,
              prereqRuntimeStringtegerOptions,
              prereqRuntimeDoubleOptions };
    /**
     * String lists for the prereq session, one per kind. Each is null until assigned.
     */
    protected static String[] PREREQ_SESSION_STRING_ARGUMENT;
    protected static String[] PREREQ_SESSION_BOOLEAN_ARGUMENT;
    protected static String[] PREREQ_SESSION_INTEGER_ARGUMENT;
    protected static String[] PREREQ_SESSION_STRINGTEGER_ARGUMENT;
    protected static String[] PREREQ_SESSION_DOUBLE_ARGUMENT;

    /**
     * Uses the same five-kind order as PREREQ_OPTIONS. Its slots copy the null field values at
     * class initialization and do not follow later assignments to those fields.
     */
    public static final String[][] PREREQ_LITERAL_OPTIONS ={
              PREREQ_SESSION_STRING_ARGUMENT,
              PREREQ_SESSION_BOOLEAN_ARGUMENT,
              PREREQ_SESSION_INTEGER_ARGUMENT,
              PREREQ_SESSION_STRINGTEGER_ARGUMENT,
              PREREQ_SESSION_DOUBLE_ARGUMENT };

    /**
     * The util and prereq handler names hold identical text but are separate constants, so
     * changing one side leaves the other untouched. PREREQ_DEFAULT_OPTION_HANDLER is the only
     * public one; the other three are visible only in this package and to subclasses.
     */
    protected static final String UTIL_DEFAULT_OPTION_HANDLER ="defaultOption";
    protected static final String UTIL_DEFAULT_ARGUMENT_HANDLER = "defaultArgument";

    public static final String PREREQ_DEFAULT_OPTION_HANDLER = "defaultOption";
    protected static final String PREREQ_DEFAULT_ARGUMENT_HANDLER = "defaultArgument";

    /**
     * Equals what String.class.getName() returns, so it can be compared with a type name obtained
     * at run time.
     */
    public static final String JAVA_LANG_STRING = "java.lang.String";


    /**
     * Mode words. "apply" and "rollback" repeat the command words APPLY and ROLLBACK, and
     * "auto-rollback" is the only one with a hyphen.
     */
    public static final String APPLY_MODE = "apply";
    public static final String ROLLBACK_MODE = "rollback";
    public static final String AUTO_ROLLBACK_MODE = "auto-rollback";

    /**
     * All five words are lowercase, so a case-sensitive search misses "ERROR". "fatal error"
     * contains both "fatal" and "error", and "failed" contains "fail", so one line of text can
     * match several entries; a scan that counts hits per entry counts such a line more than once.
     */
    public static final String[]  ERROR_STRINGS =      {"error","failed","fatal","fail","fatal error"};
    /**
     * Key names in the dotted installer namespace. Each one holds the name of a setting, not a
     * location or a flag value.
     */
    public static final String    SYSTEM_PROPERTY_OUI_LOC =     "oracle.installer.oui_loc";
    public static final String    SYSTEM_PROPERTY_INV_PTR_LOC = "oracle.installer.invPtrLoc";
    public static final String    SYSTEM_PROPERTY_STARTUP_LOC = "oracle.installer.startup_location";
    public static final String    SYSTEM_PROPERTY_CLUSTER_ABLE = "oracle.installer.clusterEnabled";
    /**
     * Keys in the dotted "OPatch." form. OPATCH_PLATFORM_ID and OPATCH_NO_FUSER further down spell
     * the same words in upper case with underscores, and those are different keys.
     */
    public static final String    SYSTEM_PROPERTY_JAVA_OH = "OPatch.ORACLE_HOME";
    public static final String    SYSTEM_PROPERTY_PLATFORM_ID = "OPatch.PLATFORM_ID";
    /**
     * "os.name" is the standard JVM system property that reports the name of the operating system.
     */
    public static final String    SYSTEM_PROPERTY_OS_NAME = "os.name";
    public static final String    SYSTEM_PROPERTY_OPATCH_DEBUG = "OPatch.DEBUG";
    public static final String    SYSTEM_PROPERTY_LIB_LOC = "oracle.installer.library_loc";
    /**
     * Two tracing keys with no "OPatch." prefix; the level key is separate from the enable key.
     */
    public static final String    SYSTEM_PROPERTY_SRVM_TRACING_ENABLED = "TRACING.ENABLED";
    public static final String    SYSTEM_PROPERTY_SRVM_TRACING_LEVEL   = "TRACING.LEVEL";
    public static final String    SYSTEM_PROPERTY_OPATCH_NO_FUSER = "OPatch.NO_FUSER";
    /**
     * Unlike most keys here it is upper case with no dot, the usual shape of an environment
     * variable name.
     */
    public static final String    SYSTEM_PROPERTY_OPATCH_DIRECT_SRVM = "OPATCH_DIRECT_SRVM";
    /**
     * Not to be confused with OPATCH_PATH further down, which holds plain "PATH".
     */
    public static final String    OPATCH_PATH_PROPERTY          = "OPatch.PATH";
    public static final String    SYSTEM_PROPERTY_OPATCH_SKIP_VERIFY = "OPatch.SKIP_VERIFY";
    public static final String    SYSTEM_PROPERTY_SA_HOME       = "OPatch.SA_HOME";
    public static final String    SYSTEM_PROPERTY_OPATCH_SKIP_PLATFORM = "OPatch.SKIP_VERIFY_PLATFORM";
    public static final String    SYSTEM_PROPERTY_OPATCH_LOCALE = "OPatch.LOCALE";
    public static final String    SYSTEM_PROPERTY_OPATCH_SKIP_VERIFY_SPACE = "OPatch.SKIP_VERIFY_SPACE";
    /**
     * Has the same undotted, upper-case shape as OPATCH_DIRECT_SRVM.
     */
    public static final String    OPATCH_OUI_PREREQ_DEBUG= "OPATCH_OUI_PREREQ_DEBUG";
    public static final String    SYSTEM_PROPERTY_JAVA_MW_HOME   = "OPatch.MW_HOME";
    public static final String    SYSTEM_PROPERTY_JAVA_WL_HOME   = "OPatch.WL_HOME";
    public static final String    SYSTEM_PROPERTY_JDK_HOME   = "OPatch.JDK_HOME";
    public static final String    SYSTEM_PROPERTY_JAVA_COMMON_COMPONENTS_HOME = "OPatch.COMMON_COMPONENTS_HOME";
    public static final String    SYSTEM_PROPERTY_JAVA_FMW_COMPONENT_HOME = "OPatch.FMW_COMPONENT_HOME";
    public static final String    SYSTEM_PROPERTY_JAVA_WEBLOGIC_CLASSPATH = "OPatch.WEBLOGIC_CLASSPATH";
    public static final String    SYSTEM_PROPERTY_JAVA_CLASSPATH = "OPatch.OPATCH_CLASSPATH";
    /**
     * "PATH" is the standard environment variable that lists the search directories for
     * executables.
     */
    public static final String    OPATCH_PATH           = "PATH";
    /**
     * The upper-case counterpart of SYSTEM_PROPERTY_PLATFORM_ID ("OPatch.PLATFORM_ID"). The two
     * strings differ, so a lookup under one never finds a value stored under the other.
     */
    public static final String  OPATCH_PLATFORM_ID    = "OPATCH_PLATFORM_ID";
    /**
     * The upper-case counterpart of SYSTEM_PROPERTY_OPATCH_NO_FUSER, and again a different key
     * from it.
     */
    public static final String    OPATCH_NO_FUSER = "OPATCH_NO_FUSER";
    /**
     * A file name only, with no directory part.
     */
    public static final String    OPATCH_OUI_APPLICABLE_VERSION_XML = "opatch_oui_applicable_version.xml";

    // VARIBLES
    public static final String HOME_DIRECTORY_NAME = "%ORACLE_HOME%";
    /**
     * The bare variable name. HOME_DIRECTORY_NAME above is its Windows %...% form, and
     * DOLLAR_SIGN_ORACLE_HOME is its Unix $ form.
     */
    public static final String ORACLE_HOME = "ORACLE_HOME";
    public static final String PATCH_LOCATION = "PATCH_LOCATION";
    /**
     * Holds the same text as the private LITERAL_ORACLE_HOME_UNIX. Callers outside the class get
     * the platform choice only through getLiteralOracleHome.
     */
    public static final String DOLLAR_SIGN_ORACLE_HOME = "$ORACLE_HOME";

    /**
     * Private. Outside the class, the choice between these two comes from getLiteralOracleHome,
     * although HOME_DIRECTORY_NAME and DOLLAR_SIGN_ORACLE_HOME carry the same texts publicly.
     */
    private static final String LITERAL_ORACLE_HOME_UNIX = "$ORACLE_HOME";
    private static final String LITERAL_ORACLE_HOME_WINDOWS = "%ORACLE_HOME%";

    /**
     * Short forms. The Windows one wraps the name in percent signs and the Unix one puts a dollar
     * sign in front, matching the two long forms.
     */
    public static final String LITERAL_SHORT_OH_WINDOWS = "%OH%";
    public static final String LITERAL_SHORT_OH_UNIX = "$OH";

    /**
     * Returns the home variable syntax of the running platform: "%ORACLE_HOME%" when
     * OPatchEnv.isWindows() is true, "$ORACLE_HOME" otherwise.
     */
    public static final String getLiteralOracleHome(){
        // The platform is asked on every call and nothing is cached, so the result follows
        // whatever isWindows reports at that moment.
        if (OPatchEnv.isWindows()){
            return LITERAL_ORACLE_HOME_WINDOWS;
        } else {
            return LITERAL_ORACLE_HOME_UNIX;
        }
    }

    // FILES, FLDERS
    public static final String ONE_OFFS ="oneoffs";
    /**
     * Directory and file names relative to a home or inventory. None carries a separator, so
     * callers add one when joining them.
     */
    public static final String CONTENTS_XML = "ContentsXML";
    public static final String INVENTORY = "inventory";
    public static final String SAINVENTORY = "sainventory";
    public static final String COMPS_XML = "comps.xml";
    public static final String PRODUCT_XML = "product.xml";
    /**
     * Built with File.separator when the class initializes: "jre/1.4.2" on Unix and "jre\1.4.2" on
     * Windows.
     */
    public static final String JRE_DIRECTORY = "jre" + File.separator + "1.4.2";
    public static final String JDK_DIRECTORY = "jdk";

    /**
     * Includes a leading separator, so it can be appended directly to a directory that has no
     * trailing separator: JDK_DIRECTORY plus this value gives "jdk/bin/jar" on Unix.
     */
    public static final String JDK_BIN_JAR_CMD_UNIX = File.separator + "bin" + File.separator + "jar" ;
    /**
     * The Windows form with ".exe". On Windows File.separator is a backslash, which gives
     * "\bin\jar.exe".
     */
    public static final String JDK_BIN_JAR_CMD_WINDOWS = File.separator + "bin" + File.separator + "jar.exe" ;

    // Commands, flags
    public static final String JAR_EXTRACT_OPTION = " -xf ";
    /**
     * These option texts carry spaces on both sides, so they concatenate into one command line
     * without extra padding; for example "jar" + JAR_EXTRACT_OPTION + "a.jar" gives "jar -xf
     * a.jar". A caller that needs separate arguments has to split the line on whitespace.
     */
    public static final String JAR_UPDATE_OPTION = " -uf ";
    /**
     * For the jar tool, -C names a directory to change to before it handles the file that follows.
     */
    public static final String JAR_C_OPTION = " -C ";
    public static final String CURRENT_DIRECTORY = ".";

    // DIRECTORIES
    public static final String CENTRAL_LOG_DIR = "cfgtoollogs" + File.separator + "opatch";
    /**
     * Relative to a home: "cfgtoollogs/opatchauto" on Unix. The sibling CENTRAL_LOG_DIR ends in
     * "opatch" instead.
     */
    public static final String CENTRAL_OPATCHAUTO_LOG_DIR = "cfgtoollogs" + File.separator + "opatchauto";
    public static final String LSOUTPUT_DIR = "lsinv";
    /**
     * Subdirectory names of a home, written without separators.
     */
    public static final String OUI_DIR = "oui";
    public static final String LIB_DIR = "lib";
    public static final String JLIB_DIR = "jlib";

    /**
     * Static fields initialize in text order, so this is evaluated after JDK_DIRECTORY and
     * JDK_BIN_JAR_CMD_UNIX already hold their values. The result is "jdk/bin/jar" on Unix and
     * "jdk\bin\jar" on Windows.
     */
    public static final String JDK_JAR_CMD_UNIX = JDK_DIRECTORY + JDK_BIN_JAR_CMD_UNIX;
    /**
     * Gives "jdk\bin\jar.exe" on Windows, joining the two constants it is built from.
     */
    public static final String JDK_JAR_CMD_WINDOWS = JDK_DIRECTORY + JDK_BIN_JAR_CMD_WINDOWS;


    /*** Executables section ***/

    //generic
    public static final String AR_CMD = "ar";
    /**
     * Generic tool names. The platform-specific names below are separate keys and are not derived
     * from these.
     */
    public static final String MAKE_CMD = "make";

    //platform specific
    public static final String UNIX_AR_CMD = "unix_ar";
    /**
     * Platform names written as literal "<os>_<tool>" words. Renaming AR_CMD or MAKE_CMD does not
     * change them.
     */
    public static final String LINUX_AR_CMD = "linux_ar";
    public static final String UNIX_MAKE_CMD = "unix_make";
    public static final String LINUX_MAKE_CMD = "linux_make";

    /**
     * The fuser command reports which processes are using a file.
     */
    public static final String FUSER_CMD = "fuser";
    /**
     * Bare executable names without any path; compare the path forms JDK_JAR_CMD_UNIX and
     * JDK_JAR_CMD_WINDOWS.
     */
    public static final String JAR_CMD_WINDOWS= "jar.exe";
    public static final String JAR_CMD_UNIX = "jar";

    /**
     * Executable names only, so they resolve through whatever search path applies when run.
     */
    public static final String MKPATCH_CMD = "mkpatch";

    public static final String SQLPLUS_CMD = "sqlplus";
    public static final String PTLPATCH_CMD = "ptlpatch";

    /**
     * The environment variable name, not its value; ORACLE_BINARY just above is a file name.
     */
    public static final String ORACLE_BINARY = "oracle";
    public static final String ORACLE_SID = "ORACLE_SID";
    public static final String USR_BIN_PATH = File.separator + "usr" + File.separator + "bin";
    /**
     * Gives "/usr/ccs/bin" on Unix, built the same way as USR_BIN_PATH.
     */
    public static final String USR_CCS_BIN = File.separator + "usr" + File.separator + "ccs" + File.separator + "bin";

    // file extentions
    public static final String DEFAULT_LOG_NAME = "default_log";
    /**
     * The suffixes include their leading dot, so a name needs no separator before them: "opatch" +
     * LOG_FILE_EXTENTION gives "opatch.log".
     */
    public static final String LOG_FILE_EXTENTION = ".log";
    public static final String OUTPUT_FILE_EXTENTION = ".txt";
    public static final String OUTPUT_FILE_EXTENTION_XML = ".xml";

    public static final String LOG_FILE_SEPARATOR = "-";
    /**
     * A literal forward slash that stays "/" on Windows, unlike the values built with
     * File.separator.
     */
    public static final String XML_FILE_SEPARATOR = "/";
    // cmd options
    public static final String CMD_OPTION_PATCH_CHECKSUM = "patch_checksum";
    /**
     * Option names are stored without a dash. The dashed help forms are MINUS_HELP and
     * MINUS_HELP_SHORT.
     */
    public static final String CMD_OPTION_HELP = "help";
    public static final String CMD_OPTION_HELP_SHORT = "h";
    /**
     * Short option names; each value is the option text without any prefix character.
     */
    public static final String CMD_OPTION_OH = "oh";
    public static final String CMD_OPTION_JRE = "jre";
    public static final String CMD_OPTION_JDK = "jdk";
    public static final String CMD_OPTION_NO_SYSMOD = "no_sysmod";
    public static final String CMD_OPTION_NO_INVENTORY = "no_inventory";
    public static final String CMD_OPTION_VERBOSE = "verbose";
    public static final String CMD_OPTION_SILENT = "silent";
    public static final String CMD_OPTION_INVPTRLOC = "invptrloc";
    /**
     * Option names only; the values given with these options are parsed elsewhere from the command
     * line.
     */
    public static final String CMD_OPTION_DELAY = "delay";
    public static final String CMD_OPTION_RETRY = "retry";
    public static final String CMD_OPTION_FORCE = "force";
    public static final String CMD_OPTION_LOCAL = "local";
    public static final String CMD_OPTION_MINIMIZE_DOWNTIME = "minimize_downtime";
    public static final String CMD_OPTION_ALL_NODE = "all_nodes";
    public static final String CMD_OPTION_NOLINK = "no_relink";
    public static final String CMD_OPTION_NO_PRE_SCRIPT = "no_pre_script";
    public static final String CMD_OPTION_NO_POST_SCRIPT = "no_post_script";
    public static final String CMD_OPTION_PRE = "pre"; //option for running pre_script
    public static final String CMD_OPTION_POST = "post";
    public static final String CMD_OPTION_PRE_ONLY = "pre_only"; //option for running pre_script only
    public static final String CMD_OPTION_POST_ONLY = "post_only";

    /**
     * Both values end with CMD_OPTION_COMMON_END ("_end"), as does CMD_OPTION_INIT_END, so
     * "opatch_pre_end".endsWith(CMD_OPTION_COMMON_END) is true. These literals are not built from
     * that suffix, so changing the suffix does not update them.
     */
    public static final String CMD_OPTION_PRE_END = "opatch_pre_end";
    public static final String CMD_OPTION_POST_END = "opatch_post_end";
    public static final String CMD_OPTION_COMMON_END = "_end";

    /**
     * Several option words here repeat texts used elsewhere, so a parsed word maps to a constant
     * only through its context.
     */
    public static final String CMD_OPTION_ID = "id";
    public static final String CMD_OPTION_PH = "ph"; //patchhistory
    public static final String CMD_OPTION_ALL = "all";
    public static final String CMD_OPTION_ALL_HOMES = "allhomes";
    public static final String CMD_OPTION_V2C = "v2c"; //verbose to customized
    public static final String CMD_OPTION_OHS = "ohs";
    public static final String CMD_OPTION_DETAIL = "detail";
    public static final String CMD_OPTION_DETAILS = "details";
    public static final String CMD_OPTION_GROUP_BY_DATE = "group_by_date";
    public static final String CMD_OPTION_SORT_BY_BUGS_FIXED = "bugs_fixed";
    public static final String CMD_OPTION_TRANSLATION_PATCH = "translation_patch";
    public static final String CMD_OPTION_PATCH = "patch";
    public static final String CMD_OPTION_PATCH_ID = "patch_id";
    public static final String CMD_OPTION_VERSION = "version";
    public static final String CMD_OPTION_INACTIVE = "inactive";
    public static final String CMD_OPTION_FORCE_CONFLICT = "force_conflict";
    /**
     * CMD_OPTION_PATCH_ASC and CMD_OPTION_BUG_ASC are both "asc", and the two DESC constants are
     * both "desc". The text alone does not say which list is being ordered.
     */
    public static final String CMD_OPTION_PATCH_ASC = "asc";
    public static final String CMD_OPTION_PATCH_DESC = "desc";
    public static final String CMD_OPTION_BUG_ASC = "asc";
    public static final String CMD_OPTION_BUG_DESC = "desc";

    //  xml output option
    public static final String CMD_OPTION_XML = "xml";
    /**
     * The LSP_* option names. CMD_OPTION_LSP_ALL equals CMD_OPTION_ALL ("all").
     */
    public static final String CMD_OPTION_LSP_BUGS = "bugs";
    public static final String CMD_OPTION_LSP_VERIFY = "verify";
    public static final String CMD_OPTION_LSP_REQUIRED = "required";
    public static final String CMD_OPTION_LSP_QFILE = "qfile";
    public static final String CMD_OPTION_LSP_ALL = "all";
    public static final String CMD_OPTION_CONFIG_FILE = "configFile";
    public static final String CMD_OPTION_MATCH = "match";
    public static final String CMD_OPTION_REPORT = "report";
    public static final String CMD_OPTION_LOGLEVEL = "loglevel";
    public static final String CMD_OPTION_MAX_LOCKING_WAIT = "maxwait";
    public static final String CMD_OPTION_NO_BUG_SUPERSET = "no_bug_superset";
    public static final String CMD_OPTION_SKIP_SUBSET = "skip_subset";
    public static final String CMD_OPTION_SKIP_DUPLICATE = "skip_duplicate";
    public static final String CMD_OPTION_ERROR_ON_CONFLICT = "error_on_conflict";
    public static final String CMD_OPTION_SKIP_CONFLICT = "emsc";
    public static final String CMD_OPTION_SKIP_MISSING_COMP = "emsm";

    /**
     * The second of three constants that hold "xml", with CMD_OPTION_XML above and
     * CMD_OPTION_XML_OUTPUT below; all three compare equal.
     */
    public static final String CMD_OPTION_LSINV_TO_XML = "xml";
    public static final String CMD_OPTION_REMOTE_NODES = "remote_nodes";
    public static final String CMD_OPTION_LOCAL_NODE = "local_node";
    public static final String CMD_OPTION_CFS = "cfs";

    //  options for racsetup util cmd
    public static final String CMD_OPTION_CREATE_RAC_FILE = "createracFile";

    // cmd option to check popertyFile exist
    public static final String CMD_OPTION_PROPERTY_FILE = "property_file";

    // command to connect to db
    public static final String CMD_CONNECT_STRING = "connectstring";

    //command to query db
    public static final String CMD_RUN_SQL = "runsql";
    /**
     * Holds "fmw", the same text as FMW and PRODUCT_FAMILY_FMW.
     */
    public static final String CMD_OPTION_FMW = "fmw";
    public static final String CMD_SQL_SCRIPT = "sqlscript";
    public static final String CMD_PTL_SCHEMA = "ptlschema";
    public static final String CMD_PTL_PASSWORD = "ptlpassword";
    public static final String CMD_PTL_CONNECT = "ptlconnect";
    /**
     * Lower-case "sid", while SID further down holds "SID"; a case-sensitive comparison treats
     * them as different.
     */
    public static final String CMD_SID = "sid";

    /**
     * Query names grouped by the prefixes get_, is_ and has_. Each is a separate literal and is
     * matched as a whole word.
     */
    public static final String CMD_BASE_BUG = "get_base_bug";
    public static final String CMD_COMPONENT = "get_component";
    public static final String CMD_DATE = "get_date";
    public static final String CMD_OS = "get_os";
    public static final String CMD_PATCH_TYPE = "get_patch_type";

    public static final String CMD_IS_SQL_PATCH = "is_sql_patch";
    /**
     * The constant name and its text differ: the value is "is_system_patch", and the text is what
     * any comparison sees.
     */
    public static final String CMD_IS_ENGSYSTEM_PATCH = "is_system_patch";
    public static final String CMD_IS_ROLLING_PATCH = "is_rolling_patch";
    public static final String CMD_IS_ONLINE_PATCH = "is_online_patch";
    public static final String CMD_IS_AUTO_PATCH = "is_auto_patch";
    public static final String CMD_IS_TRANSLATABLE_PATCH = "is_translatable_patch";
    public static final String CMD_PRODUCT_FAMILY = "get_product_family";
    public static final String CMD_PATCHING_MODEL = "get_patching_model";
    public static final String CMD_PATCH_LANGUAGE = "get_patch_language";
    public static final String CMD_IS_PORTAL_PATCH = "is_portal_patch";
    public static final String CMD_HAS_SQL = "has_sql";


    // cmd to check whether init files exists inside the patch
    public static final String CMD_OPTION_INIT = "init";
    /**
     * Ends with "_end", like the pre and post end markers.
     */
    public static final String CMD_OPTION_INIT_END = "opatch_init_end"; //option for running init_script

    /**
     * The trailing comments name the use of each option; the stored values are plain words.
     */
    public static final String CMD_OPTION_IDFILE = "idfile"; //option for running list of patches to query
    public static final String CMD_OPTION_EMBEDDED = "embedded"; //option for embedded patch
    public static final String CMD_OPTION_UPDATE_COMPONENT = "component";
    /**
     * Holds "version", the same text as CMD_OPTION_VERSION and several XML tags.
     */
    public static final String CMD_OPTION_UPDATE_VERSION = "version";
    public static final String CMD_OPTION_IS_PATCHSET_UPDATE = "is_patchset_update";
    /**
     * Starts with the same get_ prefix as the CMD_* query names.
     */
    public static final String CMD_OPTION_UPDATE_COMPONENTS = "get_update_components";
    public static final String CMD_OPTION_CUST_LOG_DIR = "customLogDir";
    public static final String CMD_OPTION_AUTO = "auto";
    public static final String CMD_OPTION_NON_ROLLING = "nonrolling";
    public static final String CMD_OPTION_BIT_ONLY = "bitonly";
    /**
     * Environment variable names, not paths.
     */
    public static final String MW_HOME = "MW_HOME";
    public static final String JAVA_HOME = "JAVA_HOME";
    /**
     * A lower-case option name, distinct from the upper-case MW_HOME variable name.
     */
    public static final String CMD_OPTION_MW_HOME = "mw_home";
    public static final String CMD_OPTION_PROFILE_MASK = "profile_mask";
    public static final String CMD_OPTION_FMW_TARGETS = "targets";
    public static final String CMD_OPTION_FMW_CMD_TARGETTYPE = "target_type";
    /**
     * Values for the target_type option. Each one is a camel-case word with the "fmw" prefix.
     */
    public static final String CMD_OPTION_FMW_APP_TARGETTYPE = "fmwApplication";
    public static final String CMD_OPTION_FMW_SVR_TARGETTYPE = "fmwServer";
    public static final String CMD_OPTION_FMW_CLUS_TARGETTYPE = "fmwCluster";
    public static final String CMD_OPTION_FMW_CONT_TARGETTYPE = "fmwContainer";
    public static final String CMD_OPTION_FMW_DOMAIN = "domain";
    public static final String CMD_OPTION_DOMAINDIR = "domaindir";
    public static final String CMD_OPTION_FMW_ALLDOMAINS = "alldomains";
    public static final String CMD_OPTION_FMW_COMP_NAME = "name";
    public static final String CMD_OPTION_FMW_COMP_REV = "revision";
    public static final String CMD_OPTION_BASE_CONFIG_PLAN = "base_config_plan";
    public static final String CMD_OPTION_XML_OUTPUT = "xml" ;
    public static final String CMD_OPTION_OPATCHAUTO_SCRIPT = "opatchautoscript";
    public static final String CMD_OPTION_STANDBY = "standby";

    //automated deployment commands
    public static final String APPLYDEPLOY = "applydeploy";
    public static final String ROLLBACKDEPLOY = "rollbackdeploy";
    /**
     * Key names only; none of them holds a credential value.
     */
    public static final String FMW_ADMINUSER = "AdminUser";
    public static final String FMW_ADMINPASSWORD = "AdminPassword";
    public static final String FMW_ADMINURL = "AdminServerURL";
    public static final String FMW_DOMAINNAME = "DomainName";
    public static final String FMW_DOMAINHOME = "DomainHome";
    public static final String FMW_APPLICATIONSDIR = "ApplicationsDir";
    public static final String FMW_COMMON_COMPONENTS_GUID = "CommonHomeGuid";
    public static final String FMW_ROLLINGINSTALLATION = "RollingInstall";
    public static final String FMW_USER_CONFIG_FILE = "userConfigFile";
    public static final String FMW_USER_KEY_FILE = "userKeyFile";
    /**
     * Key names for node manager settings. The aligned spaces in the source are outside the quotes
     * and not part of the values.
     */
    public static final String FMW_NODE_MANAGER_USERNAME   = "NodeManagerUsername";
    public static final String FMW_NODE_MANAGER_PASSWORD   = "NodeManagerPassword";
    public static final String FMW_NODE_MANAGER_CONFIG_FILE   = "NodeManagerConfigFile";
    public static final String FMW_NODE_MANAGER_KEY_FILE    = "NodeManagerKeyFile";

    // FMW deployment
    public static final String HELP_STOP_FILE = "stop_help.txt";
    /**
     * Help file names without a directory part; the util and fmw help names further down carry
     * their subdirectory.
     */
    public static final String HELP_START_FILE = "start_help.txt";
    public static final String HELP_FMW_FILE = "fmw_help.txt";
    public static final String HELP_DEPLOY_FILE = "deploy_help.txt";

    //automated deployment help files
    public static final String HELP_APPLYDEPLOY_FILE = "applydeploy_help.txt";
    /**
     * Pairs with HELP_APPLYDEPLOY_FILE. Both follow the "<command>_help.txt" pattern.
     */
    public static final String HELP_ROLLBACKDEPLOY_FILE = "rollbackdeploy_help.txt";

    // OMS patching helpfiles
    public static final String HELP_OMS_APPLY_FILE= "oms_apply_help.txt";
    /**
     * Follows the "oms_<command>_help.txt" pattern.
     */
    public static final String HELP_OMS_ROLLBACK_FILE= "oms_rollback_help.txt";
    public static final String HELP_OMS_COMMIT_FILE = "oms_commit_help.txt";

    //AGENT Patching helpfiles
    public static final String HELP_AGENT_APPLY_FILE = "agent_apply_help.txt";
    /**
     * Follows the "agent_<command>_help.txt" pattern, matching HELP_AGENT_APPLY_FILE.
     */
    public static final String HELP_AGENT_ROLLBACK_FILE = "agent_rollback_help.txt";

    /**
     * A bare subdirectory name with no separator.
     */
    public static final String FMW_SCRIPTS_SUBDIR = "fmw";
    /**
     * Begins with a separator so it can be appended to a home path: "/common/bin/wlst.sh" on Unix.
     * The Windows sibling gives "\common\bin\wlst.cmd".
     */
    public static final String WLST_CMD_UNIX = File.separator +"common" +File.separator + "bin" + File.separator + "wlst.sh";
    public static final String WLST_CMD_WIN = File.separator + "common" + File.separator + "bin" + File.separator + "wlst.cmd";
    /**
     * Embedded-kind words compared as plain text.
     */
    public static final String EMBEDDED_INSTALLER = "installer";
    public static final String EMBEDDED_EM = "em";
    //------------------------------- Constants For OPatch ---------------------
    //separators, separatorsd
    public static final String header = "--------------------------------------------------------------------------------";
    /**
     * A longer separator line than header. Both are fixed text, so their width does not adapt to
     * the output.
     */
    public static final String header2 = "------------------------------------------------------------------------------------------------------";   //Report
    /**
     * Upper-case "HEADER" is a word value, unrelated to the dash lines in header and header2.
     */
    public static final String HEADER = "HEADER";
    /**
     * Each level adds three spaces: INDENT_1 has 3, INDENT_2 has 6, and so on up to 18 in
     * INDENT_6. Prefixing a line with INDENT_n indents it n levels.
     */
    public static final String INDENT_1 = "   ";
    public static final String INDENT_2 = "      ";
    public static final String INDENT_3 = "         ";
    public static final String INDENT_4 = "            ";
    public static final String INDENT_5 = "               ";
    public static final String INDENT_6 = "                  ";
    /**
     * A fixed "\n", not the platform line separator, so text built with it ends lines with a bare
     * line feed on Windows as well.
     */
    public static final String NEW_LINE = "\n";

    //patch_dir
    public static final String PATCH_PATH = "%patch_path%" ;


    // Patch area Files
    public static final String MANUAL_ROLLBACK_FILE_WINDOWS = "rollback.bat";
    /**
     * The Unix script name ends in .sh and the Windows one in .bat.
     */
    public static final String MANUAL_ROLLBACK_FILE_UNIX = "rollback.sh";

    // Restore areaFiles
    public static final String MANUAL_RESTORE_FILE_WINDOWS = "restore.bat";
    /**
     * Follows the same .bat and .sh split as the rollback scripts.
     */
    public static final String MANUAL_RESTORE_FILE_UNIX = "restore.sh";

    // opatch directory files
    public static final String OPATCH_VERSION_FILE = "version.txt";
    /**
     * File names in the tool's own directory, with no path part.
     */
    public static final String OSYS_BUILD_FILE = "generated_on";
    public static final String OPATCH_RECOMMEND_ACTION_FILE = "opatch_recommend_action.txt";

    // Help Files
    public static final String HELP_APPLY_FILE = "apply_help.txt";
    /**
     * Names with "_sa" before "_help.txt" are the SA variants of the names without it.
     */
    public static final String HELP_APPLY_SA_FILE = "apply_sa_help.txt";
    public static final String HELP_ROLLBACK_SA_FILE = "rollback_sa_help.txt";
    public static final String HELP_ROLLBACK_FILE = "rollback_help.txt";
    public static final String HELP_LSINV_SA_FILE = "lsinv_sa_help.txt";
    public static final String HELP_LSINV_FILE = "lsinv_help.txt";
    /**
     * Each help name is the command word followed by "_help.txt".
     */
    public static final String HELP_LSPATCHES_FILE = "lspatches_help.txt";
    public static final String HELP_VERSION_FILE = "version_help.txt";
    public static final String HELP_QUERY_FILE = "query_help.txt";

    /**
     * These names carry a forward-slash subdirectory inside the literal rather than
     * File.separator, so the separator stays "/" on every platform.
     */
    public static final String HELP_UTIL_FILE = "opatchutil/util_help.txt";
    public static final String HELP_UTIL_SA_FILE = "opatchutil/util_sa_help.txt";
    public static final String HELP_PREREQ_SA_FILE = "opatchprereq/prereq_sa_help.txt";
    public static final String HELP_PREREQ_FILE = "opatchprereq/prereq_help.txt";

    /**
     * The directory prefixes end with "/", so a file name can be appended directly.
     */
    public static final String HELP_UTIL_DIR = "opatchutil/";
    public static final String HELP_FMW_DIR = "opatchfafmw/";

    /**
     * Pieces for building util help names: HELP_UTIL_DIR + "util" + HELP_UTIL_COMMON gives
     * "opatchutil/util_help.txt", equal to HELP_UTIL_FILE. Inserting HELP_UTIL_SA before the
     * suffix gives "opatchutil/util_sa_help.txt", equal to HELP_UTIL_SA_FILE.
     */
    public static final String HELP_UTIL_COMMON = "_help.txt";
    /**
     * The infix goes between the base name and HELP_UTIL_COMMON, not after the suffix.
     */
    public static final String HELP_UTIL_SA = "_sa";

    /**
     * The top-level help name, with no subdirectory.
     */
    public static final String HELP_OPATCH_FILE = "opatch_help.txt";
    /**
     * The opatchauto help names all share the "opatchauto_" prefix and the "_help.txt" suffix.
     */
    public static final String HELP_OPATCHAUTO_OMS_FILE = "opatchauto_oms_help.txt";
    public static final String HELP_OPATCHAUTO_FMW_FILE = "opatchauto_fmw_help.txt";
    public static final String HELP_OPATCHAUTO_APPLY_FILE = "opatchauto_apply_help.txt";
    public static final String HELP_OPATCHAUTO_ROLLBACK_FILE = "opatchauto_rollback_help.txt";
    public static final String HELP_OPATCHAUTO_LSPATCHES_FILE = "opatchauto_lspatches_help.txt";
    public static final String HELP_OPATCHAUTO_PREREQ_FILE = "opatchauto_prereq_help.txt";
    public static final String HELP_OPATCHAUTO_QUERY_FILE = "opatchauto_query_help.txt";
    /**
     * Joined with the ":" delimiter below, the tag reads "OPATCH_VERSION:". XML_TAG_OPATCH_VERSION
     * holds the same "OPATCH_VERSION" text.
     */
    public static final String OPATCH_VERSION_TAG = "OPATCH_VERSION";
    /**
     * The same ":" as UNIX_CLASSPATH_SEPARATOR and COLON_SEPARATOR, though each is a separate
     * constant.
     */
    public static final String OPATCH_VERSION_FILE_DELIM = ":";


    /**
     * A label text with a space in it.
     */
    public static final String LOCAL_SYSTEM = "local system";


    /**
     * MANUAL_AUTORB_MAKE_FILE, just below, ends with an underscore and has no extension, so it
     * reads as a prefix for a longer name.
     */
    public static final String MANUAL_MAKE_FILE = "make.txt";
    public static final String MANUAL_AUTORB_MAKE_FILE = "make_autorb_";

    //RAC area
    public static final String RAC_DIR = "rac";
    /**
     * Subdirectory names, written without separators.
     */
    public static final String SCRATCH_DIR = "scratch";

    //Java Runtime Exec On Unix: Blocking on "make"
    public static final String UNIX_COMMAND_CHDIR = "cd";
    /**
     * Shell pieces. With ";" the next command runs whatever the first one returns, unlike "||" in
     * UNIX_COMMAND_ECHO, which runs the next command only after a non-zero exit.
     */
    public static final String UNIX_COMMAND_SEPARATOR = ";";
    public static final String UNIX_SHELL_ERROR_CODE = "";
    /**
     * ">&2" sends the preceding command's standard output to standard error.
     */
    public static final String UNIX_SHELL_STDERR_REDIRECTION = ">&2";
    public static final String UNIX_COMMAND_ECHO = " || echo";
    /**
     * The tag ends with "::", so any text that follows it on the same line can be split off at
     * that marker.
     */
    public static final String UNIX_MAKE_COMMAND_ERROR_TAG = "REMOTE_MAKE_FAILED::";

    /**
     * ":" on Unix and ";" on Windows, the values File.pathSeparator has on those systems.
     */
    public static final String UNIX_CLASSPATH_SEPARATOR = ":";
    public static final String WINDOWS_CLASSPATH_SEPARATOR = ";";
    /**
     * The standard JVM property that lists class path entries, joined by the platform's path
     * separator.
     */
    public static final String JAVA_CLASS_PATH = "java.class.path";
    /**
     * Also one of the entries in REQUIRED_JLIBS.
     */
    public static final String SRVM_JAR = "srvm.jar";

    /**
     * Spelled out as one literal, yet equal to UNIX_COMMAND_ECHO + " " +
     * UNIX_MAKE_COMMAND_ERROR_TAG + UNIX_SHELL_STDERR_REDIRECTION, that is " || echo" + " " +
     * "REMOTE_MAKE_FAILED::" + ">&2". Appended to "make x", the shell runs the echo only if make
     * exits non-zero, and the tag goes to standard error. Changing one of the pieces does not
     * change this value.
     */
    public static final String UNIX_MAKE_COMMAND_POSTFIX = " || echo REMOTE_MAKE_FAILED::>&2";

    //custom script Location
    private static final String PATCH_CUSTOM_SCRIPT_LOC = File.separator + "custom" + File.separator + "scripts";

    // patch custom scripts
    public static final String PATCH_CUSTOM_WINDOWS_PRE = PATCH_CUSTOM_SCRIPT_LOC + File.separator + "pre.bat";
    /**
     * Relative to a patch directory and starting with a separator: on Unix this gives
     * "/custom/scripts/pre". The Windows entries add ".bat" and the Unix ones have no extension.
     */
    public static final String PATCH_CUSTOM_UNIX_PRE = PATCH_CUSTOM_SCRIPT_LOC + File.separator + "pre";
    public static final String PATCH_CUSTOM_WINDOWS_POST = PATCH_CUSTOM_SCRIPT_LOC + File.separator + "post.bat";
    public static final String PATCH_CUSTOM_UNIX_POST = PATCH_CUSTOM_SCRIPT_LOC + File.separator + "post";

    /**
     * The init scripts sit in the same custom scripts directory as pre and post.
     */
    public static final String PATCH_CUSTOM_UNIX_INIT =  PATCH_CUSTOM_SCRIPT_LOC + File.separator + "init";
    public static final String PATCH_CUSTOM_WINDOWS_INIT = PATCH_CUSTOM_SCRIPT_LOC + File.separator + "init.bat";

    //custom  read me location
    private static final String PATCH_CUSTOM_README_LOC = File.separator + "custom";

    // patch custom readme
    public static final String PATCH_CUSTOM_README_PRE = PATCH_CUSTOM_README_LOC + File.separator + "pre.txt";
    /**
     * Gives "/custom/post.txt" on Unix, one level above the scripts directory.
     */
    public static final String PATCH_CUSTOM_README_POST = PATCH_CUSTOM_README_LOC + File.separator + "post.txt";
    public static final String PATCH_CUSTOM_README_INIT = PATCH_CUSTOM_README_LOC + File.separator + "init.txt";

    //post_apply
    public static final String POST_MINUS_APPLY = "-apply";
    /**
     * The three MINUS forms are the identical text "-apply", and the three plain forms are the
     * identical "apply". Only the constant name says which script kind is meant.
     */
    public static final String PRE_MINUS_APPLY = "-apply";
    public static final String INIT_MINUS_APPLY = "-apply";
    public static final String POST_APPLY = "apply";
    public static final String PRE_APPLY = "apply";
    public static final String INIT_APPLY = "apply";

    //post_roll
    public static final String POST_MINUS_ROLLBACK = "-rollback";
    /**
     * Likewise, three identical "-rollback" and three identical "rollback" values. Only POST has a
     * deploy form, "deploy" and "-deploy".
     */
    public static final String PRE_MINUS_ROLLBACK = "-rollback";
    public static final String INIT_MINUS_ROLLBACK = "-rollback";
    public static final String POST_DEPLOY = "deploy";
    public static final String POST_MINUS_DEPLOY = "-deploy";
    public static final String POST_ROLLBACK = "rollback";
    public static final String PRE_ROLLBACK = "rollback";
    public static final String INIT_ROLLBACK = "rollback";

    /**
     * Upper-case key names. OPATCH_USER_DIR uses the dotted "OPatch." form instead.
     */
    public static final String OPATCH_TOPLEVEL_OPERATION_TAG = "OPATCH_OPERATION";
    public static final String OPATCH_TOPLEVEL_PATCHID_TAG = "OPATCH_PATCHID";
    public static final String OPATCH_USER_DIR = "OPatch.RUNNING_DIR";
    public static final String ETC = "etc";
    public static final String CONFIG = "config";

    // patch metadata files
    public static final String OMS_APPLY_DATA_FILENAME = "artifact_apply.xml";
    /**
     * Metadata file names inside a patch, with no directory part.
     */
    public static final String OMS_ROLLBACK_DATA_FILENAME = "artifact_rollback.xml";
    public static final String ACTIONS_FILENAME = "actions.xml";
    public static final String COMPOSITE_FILENAME = "composite.xml";
    /**
     * File names compared as exact text, including the ".xml" suffix.
     */
    public static final String INVENTORY_FILENAME = "inventory.xml";
    public static final String DEPLOY_FILENAME = "deploy.xml";
    public static final String AUTOMATION_XML = "automation.xml";
    public static final String MESSAGES_PROPERTIES_FILENAME = "messages.properties";
    public static final String BUNDLE_XML = "bundle.xml";
    public static final String ENTITY_ELEMENT = "entity";
    public static final String PATCH_FILE_DIR = "files";
    public static final String ORAINST_LOC = "oraInst.loc";
    /**
     * Absolute Unix paths written with a literal "/" rather than File.separator.
     */
    public static final String ORAINST_LOC_LINUX = "/etc/oraInst.loc";
    public static final String ORAINST_LOC_DEFAULT = "/var/opt/oracle/oraInst.loc";
    /**
     * Display labels that contain a space and a hyphen respectively.
     */
    public static final String COMPOSITE_PATCH = "Composite Patch";
    public static final String SUB_PATCH = "Sub-Patch";
    public static final String COPY_RIGHT_YEAR = "2013";
    /**
     * A sentence of text, not a key.
     */
    public static final String DO_NOT_MODIFY = "Do not manually modify the content of this file.";
    /**
     * Short error labels with no trailing punctuation.
     */
    public static final String FILE_NOT_FOUND = "File not found";
    public static final String ACCESS_DENIED = "Access denied";
    public static final String IO_EXCEPTION = "IO exception";
    /**
     * Mode words in lower case.
     */
    public static final String NORMAL_MODE = "normal";
    public static final String UPGRADE_MODE = "upgrade";

    // XML tags of actions and inventory files
    public static final String XML_ACTIONS_BEGIN = "<oneoff_actions>";
    /**
     * Each BEGIN and END pair is the plain element name in angle brackets: XML_ACTIONS_BEGIN is
     * "<" + XML_ACTIONS + ">" and the END form adds "/", and the same holds for the inventory
     * trio. The literals are not derived from each other, so renaming an element means editing all
     * three.
     */
    public static final String XML_ACTIONS_END = "</oneoff_actions>";
    public static final String XML_ACTIONS = "oneoff_actions";
    /**
     * One-letter codes "R" and "O". The WLS pair uses the same two letters, so values from either
     * attribute compare equal across both.
     */
    public static final String XML_ACTIONS_COMP_REQUIRED_YES = "R";
    public static final String XML_ACTIONS_COMP_REQUIRED_NO = "O";
    public static final String XML_WLS_REQUIRED = "R";
    public static final String XML_WLS_OPTIONAL = "O";
    /**
     * Has the same begin, end and name structure as the actions trio.
     */
    public static final String XML_INVENTORY_BEGIN = "<oneoff_inventory>";
    public static final String XML_INVENTORY_END = "</oneoff_inventory>";
    public static final String XML_INVENTORY = "oneoff_inventory";
    /**
     * A name and version pair held as text.
     */
    public static final String XML_TRAVERSAL_NAME = "Traversal";
    public static final String XML_TRAVERSAL_VERSION = "2.0";
    /**
     * Two tag names for the patch id, one marked OLD and one marked NEW, so code reading either
     * form has both available.
     */
    public static final String XML_TAG_PATCH_ID_OLD = "reference_id";
    public static final String XML_TAG_PATCH_ID_NEW = "patch_id";
    public static final String XML_TAG_AUTO = "auto";
    public static final String XML_TAG_ABANDONED_PATCH_SET_UPDATE = "PatchSetUpdate";
    /**
     * Tag names in lower case with underscores, the style of the patch metadata tags.
     */
    public static final String XML_TAG_MIN_OPATCH_VERSION = "minimum_opatch_version";
    /**
     * The patch date is split into separate year, month, day, time and zone tags rather than one
     * string.
     */
    public static final String XML_TAG_DATE_OF_PATCH = "date_of_patch";
    public static final String XML_TAG_BASE_BUGS = "base_bugs";
    public static final String XML_TAG_REQUIRED_COMPONENTS = "required_components";
    public static final String XML_TAG_COMPONENTS = "component";
    public static final String XML_TAG_COMPONENT_INTERNAL_NAME = "internal_name";
    public static final String XML_TAG_COMPONENT_VERSION = "version";
    public static final String XML_TAG_COMPONENT_OPT_REQ = "opt_req";
    /**
     * Holds the same "opt_req" text as XML_TAG_COMPONENT_OPT_REQ.
     */
    public static final String XML_TAG_WLS_OPT_REQ = "opt_req";
    public static final String XML_TAG_OS_PLATFORMS = "os_platforms";
    public static final String XML_TAG_EXECUTABLES = "executables";
    public static final String XML_TAG_INSTANCE_SHUTDOWN = "instance_shutdown";
    public static final String XML_TAG_BUNDLE_DESCRIPTION = "bundle_description";
    public static final String XML_TAG_ROLLING_PATCH = "online_rac_installable";
    public static final String XML_TAG_BUG = "bug";
    public static final String XML_TAG_PLATFORM = "platform";
    public static final String XML_TAG_EXECUTABLE = "executable";
    public static final String XML_TAG_EXECUTABLE_PATH = "path";
    /**
     * The constant name differs from its text, which is "deinstallable".
     */
    public static final String XML_TAG_ROLLBACKABLE = "deinstallable";
    public static final String XML_TAG_NAME = "name";
    public static final String XML_TAG_ID = "id";
    public static final String XML_TAG_NUMBER = "number";
    public static final String XML_TAG_DESCRIPTION = "description";
    public static final String XML_TAG_YEAR = "year";
    public static final String XML_TAG_MONTH = "month";
    public static final String XML_TAG_DAY = "day";
    public static final String XML_TAG_TIME = "time";
    public static final String XML_TAG_ZONE = "zone";
    public static final String XML_TAG_TRUE = "true";
    public static final String XML_TAG_FALSE = "false";
    /**
     * "#text" and "#comment" are the node names the DOM API reports for text and comment nodes.
     */
    public static final String XML_TAG_TEXT = "#text";
    public static final String XML_TAG_COMMENT = "#comment";
    public static final String XML_TAG_SQL_MIGRATE = "sql_migrate";
    /**
     * Two platform ids stored as strings, so a match is a string comparison; a numeric id has to
     * be turned into text first.
     */
    public static final String[] GENERIC_PLATFORM_ID = {"0", "2000"};
    public static final String XML_TAG_PATCH_IDENTIFIER = "unique_patch_id";
    public static final String XML_TAG_CANNOT_AUTOROLLBACK = "cannot_autorollback";
    /**
     * Element names for composite patch entries.
     */
    public static final String XML_COMPOSITE_SEQUENCE = "sequence";
    public static final String XML_COMPOSITE_CONSTITUENT = "constituent";
    public static final String XML_COMPOSITE_ACTIVE = "active";
    /**
     * Tag names with underscores; the second one extends the first with more words.
     */
    public static final String XML_SQL_PATCH = "sql_patch";
    public static final String XML_SQL_PATCH_DATABASE_STARTUP_MODE = "sql_patch_database_startup_mode";
    public static final String XML_TAG_UPDATE_COMPS = "update_components";
    public static final String XML_TAG_UPDATE = "update";
    public static final String XML_TAG_FROM_VERSION = "from_version";
    public static final String XML_TAG_TO_VERSION = "to_version";
    /**
     * Deployment tag names, which mix camel case and hyphens.
     */
    public static final String XML_TAG_DEPLOY_DS = "deployDS";
    public static final String XML_TAG_J2EE_DEPLOY = "J2EE-Deploy";
    public static final String XML_TAG_SOA_COMPOSITE_DEPLOY = "SOAComposite-Deploy";
    public static final String XML_TAG_DEPLOY = "deploy";
    public static final String XML_TAG_DEPLOY_NAME = "name";
    public static final String XML_TAG_DEPLOY_PATH = "path";
    public static final String XML_TAG_DEPLOY_APPLICATION_NAME = "application_name";
    public static final String XML_TAG_DEPLOY_COMPOSITE_NAME = "composite_name";
    /**
     * Flag-style tag names.
     */
    public static final String XML_TAG_REDEPLOY = "redeploy";
    public static final String XML_TAG_RESTART = "restart";
    public static final String XML_TAG_DEPLOY_REVISION = "revision";
    public static final String XML_TAG_ACTIVATE = "activate";
    public static final String XML_TAG_DESIGN_CHANGES = "design_changes";
    public static final String XML_TAG_COPYRIGHT = "CopyRight";
    public static final String XML_TAG_OWNER = "Owner";
    public static final String XML_TAG_CREATE_TIME = "Create_Time";
    public static final String XML_TAG_NOTE = "Note";
    /**
     * Container tags ending in "_oneoffs", each paired with a singular element name below it.
     */
    public static final String XML_TAG_PREREQ_ONEOFFS = "prereq_oneoffs";
    public static final String XML_TAG_COREQ_ONEOFFS = "coreq_oneoffs";
    public static final String XML_TAG_OVERLAY_ONEOFFS = "overlay_oneoffs";
    public static final String XML_TAG_PREREQ = "prereq";
    public static final String XML_TAG_COREQ = "coreq";
    public static final String XML_TAG_OVERLAY = "overlay";
    public static final String XML_TAG_ONEOFF_ID = "oneoff_id";
    /**
     * A plural container tag and its singular element.
     */
    public static final String XML_TAG_ESYSPATCH_IDS = "esyspatch_ids";
    public static final String XML_TAG_ESYSPATCH_ID = "esyspatch_id";
    public static final String XML_TAG_AUTO_DONE = "autoDone";
    public static final String XML_TAG_WLS_PREREQ_ONEOFFS = "wls_prereq_oneoffs";
    public static final String XML_TAG_INSTANCE_SHUTDOWN_MESSAGE = "instance_shutdown_message";
    /**
     * Further metadata tag names, all in lower case.
     */
    public static final String XML_TAG_PATCH_TYPE = "patch_type";
    public static final String XML_TAG_SYSTEM_COMPONENT_LIST = "system_component_list";
    public static final String XML_TAG_SYSTEM_COMPONENT = "system_component";
    public static final String XML_TAG_APPLICATION_SHUTDOWN_LIST = "application_shutdown_list";
    public static final String XML_TAG_APPLICATION = "application";
    public static final String XML_TAG_APPLICABLE_PRODUCT = "applicable_product";
    public static final String XML_TAG_PRODUCTS = "products";
    public static final String XML_TAG_PRODUCT_DETAILS = "product";
    public static final String XML_TAG_PRODUCT_FAMILY = "product_family";
    public static final String XML_TAG_VALUE = "value";
    public static final String XML_TAG_VERSION = "version";
    public static final String XML_TAG_SHUTDOWN = "shutdown";
    public static final String XML_TAG_TYPE = "type";
    public static final String XML_TAG_PATCH_LANGUAGE = "patch_language";
    public static final String XML_TAG_PATCH_MODEL = "patching_model";
    public static final String XML_TAG_PATCH_TRANSLATABLE = "translatable";
    public static final String XML_TAG_PATCH_DESCRIPTION = "patch_description";
    public static final String XML_TAG_PATCH_PREREQ_BUGS = "prereq_bugs";
    public static final String XML_TAG_EXIT_IF_PRESCRIPT_ERROR = "exit_if_prescript_error";
    public static final String XML_TAG_PATCH_BUG_ID = "bug_id";
    public static final String XML_TAG_AGENT_METADATA_REFERENCE = "agent_metadata_reference";
    public static final String XML_TAG_AGENT_METADATA_XML_LOC = "xml_location";
    public static final String XML_TAG_TARGET_ENTITY = "target_entity";
    public static final String XML_TAG_TARGET = "target";
    public static final String XML_TAG_OMS_ROLLING_INSTALLABLE = "oms_rolling_installable";
    /**
     * An upper-case group of names, unlike the lower-case patch metadata tags above.
     */
    public static final String XML_INVENTORY_TOP = "INVENTORY";
    public static final String XML_SAINVENTORY_TOP = "SAINVENTORY";
    public static final String XML_IS_STANDALONE = "isStandAlone";
    public static final String XML_HOME = "HOME";
    /**
     * XML_HOME_NAME and XML_HOME_NODE_NAME both hold "NAME"; which one applies depends on the
     * enclosing element, not on the text.
     */
    public static final String XML_HOME_NAME = "NAME";
    public static final String XML_HOME_PATH = "LOC";
    public static final String XML_HOME_TYPE = "CRS";
    public static final String XML_HOME_NODE_LIST = "NODE_LIST";
    public static final String XML_HOME_NODE = "NODE";
    public static final String XML_HOME_LOCAL_NODE = "LOCAL_NODE";
    public static final String XML_HOME_NODE_NAME = "NAME";
    public static final String XML_COMP = "COMP";
    public static final String XML_COMP_INT_NAME = "INT_NAME";
    public static final String XML_COMP_EXT_NAME = "EXT_NAME";
    public static final String XML_COMP_DESC = "DESC";
    public static final String XML_COMP_VERSION = "VERSION";
    public static final String XML_COMP_TOPLEVEL = "TOP_LEVEL";
    /**
     * XML_ONEOFF holds "INTERIM_PATCH", while ONE_OFF further down holds "ONEOFF", so the two are
     * not interchangeable.
     */
    public static final String XML_ONEOFF = "INTERIM_PATCH";
    public static final String XML_ONEOFF_REF_ID = "REF_ID";
    /**
     * The value is "ROLLBACKABLE", whereas the ROLLBACKABLE constant further down holds
     * "ROLLBACK".
     */
    public static final String XML_ONEOFF_ROLLBACKABLE = "ROLLBACKABLE";
    public static final String XML_ONEOFF_APPLIED_TIME = "APPLIED_TIME";
    public static final String XML_ONEOFF_INSTALLTIME = "INSTALL_TIME";
    public static final String XML_TAG_HOST = "HOST";
    public static final String XML_TAG_OPATCH = "OPATCH";
    /**
     * The same text as the ORACLE_HOME variable name constant.
     */
    public static final String XML_TAG_ORACLE_HOME = "ORACLE_HOME";
    public static final String XML_TAG_SA_HOME = "STAND_ALONE_HOME";
    public static final String XML_TAG_CENTRAL_INV = "CENTRAL_INVENTORY";
    /**
     * The same text as OPATCH_VERSION_TAG.
     */
    public static final String XML_TAG_OPATCH_VERSION = "OPATCH_VERSION";
    public static final String XML_TAG_OUI_VERSION = "OUI_VERSION";
    public static final String XML_TAG_OUI_LOCATION = "OUI_LOCATION";
    public static final String XML_TAG_LOG_LOC = "LOG";
    public static final String XML_TAG_ORACLE_HOME_INVENTORY = "ORACLE_HOME_INVENTORY";
    public static final String XML_TAG_COMPS = "COMPS";
    public static final String XML_TAG_ONEOFF_LIST = "ONEOFF_LIST";
    /**
     * "name" and "version" repeat texts used by other tag constants.
     */
    public static final String XML_TAG_PRODUCT = "product";
    public static final String XML_TAG_PRODUCT_XML = "PRODUCT_XML_LOCATION";
    public static final String XML_TAG_PRODUCT_NAME = "name";
    public static final String XML_TAG_PRODUCT_VERSION = "version";
    /**
     * Labels that contain spaces.
     */
    public static final String CONFLICT_DESC = "Conflict Description";
    public static final String CONFLICT_REMEDY = "Conflict Remedy";
    public static final String XML_TAG_AGENT_METADATA_META_VER = "META_VER";
    public static final String XML_TAG_AGENT_METADATA_TYPE = "TYPE";

    // action elements and attributes
    public static final String COPY_ELEMENT = "copy";
    /**
     * Attribute names such as "name" and "path" repeat across elements, so a constant's text alone
     * does not identify its element.
     */
    public static final String COPY_NAME_ATTR = "name";
    public static final String COPY_PATH_ATTR = "path";
    public static final String COPY_FILENAME_ATTR = "file_name";
    public static final String COPY_UPDATE_TIMESTAMP = "update_timestamp";
    public static final String COPY_FILE_VERSION = "file_version";
    public static final String COPY_DIAGNOSTIC_STRING = "diagnostic_string";
    public static final String COPY_RETAIN_PERMISSION = "retain_permission";
    /**
     * The jar element's attributes, reusing "name" and "path".
     */
    public static final String JAR_ELEMENT = "jar";
    public static final String JAR_NAME_ATTR = "name";
    public static final String JAR_PATH_ATTR = "path";
    public static final String JAR_CLASSNAME_ATTR = "class_name";
    public static final String ARCHIVE_ELEMENT = "archive";
    public static final String ARCHIVE_NAME_ATTR = "name";
    public static final String ARCHIVE_PATH_ATTR = "path";
    public static final String ARCHIVE_OBJECTNAME_ATTR = "object_name";
    /**
     * The make element's attributes, each an underscore word.
     */
    public static final String MAKE_ELEMENT = "make";
    public static final String MAKE_CHANGE_DIR_ATTR = "change_dir";
    public static final String MAKE_FILE_ATTR = "make_file";
    public static final String MAKE_TARGET_ATTR = "make_target";
    /**
     * The hot patch element's attributes.
     */
    public static final String HOT_PATCH_ELEMENT = "hotpatch";
    public static final String HOT_PATCH_MKPATCH_PARAM = "mkpatch_param";
    public static final String HOT_PATCH_NAME = "name";
    public static final String HOT_PATCH_OBJECT_NAME = "object_name";
    public static final String HOT_PATCH_MODIFIED_FUNC = "modified_function";
    public static final String HOT_PATCH_PATH = "path";
    public static final String HOT_PATCH_FILENAME = "filename";
    /**
     * SQL_APPLY_ATTR and SQL_ROLLBACK_ATTR reuse the command words "apply" and "rollback".
     */
    public static final String SQL_ELEMENT = "sql";
    public static final String SQL_NAME_ATTR = "name";
    /**
     * Uses "file_path" here, not the "path" used by copy and jar.
     */
    public static final String SQL_PATH_ATTR = "file_path";
    public static final String SQL_APPLY_ATTR = "apply";
    public static final String SQL_ROLLBACK_ATTR = "rollback";
    public static final String SQLPROC_NAME_ATTR = "name";
    public static final String SQLPROC_PATH_ATTR = "file_path";
    public static final String SQLPROC_PROC_LIST_ATTR = "proc_touched_list";
    /**
     * A single attribute name.
     */
    public static final String PORTAL_PATCH_NAME = "patch_name";
    /**
     * The config file element's attributes.
     */
    public static final String CONFIG_FILE_ELEMENT = "configfile";
    public static final String CONFIG_FILE_FILE_NAME_ATTR = "file_name";
    public static final String CONFIG_FILE_COMPONENT_ATTR = "component_type";
    public static final String CONFIG_FILE_SERVICE_ATTR = "service_name";
    public static final String CONFIG_FILE_DOCUMENT_TYPE_ATTR = "document_type";
    /**
     * The config parameter element's attributes.
     */
    public static final String CONFIG_PARAM_ELEMENT = "configparam";
    public static final String CONFIG_PARAM_TOPO_PATH_ATTR = "topology_path";
    public static final String CONFIG_PARAM_MBEAN_NAME_ATTR = "mbean_name";
    public static final String CONFIG_PARAM_NAME_ATTR = "param_name";
    public static final String CONFIG_PARAM_VALUE_ATTR = "param_value";
    /**
     * Attribute names of the oar element.
     */
    public static final String OAR_ELEMENT = "oar";
    public static final String OAR_FILE_ATTR = "file";
    public static final String OAR_APPLICATION_ATTR = "application";
    public static final String OAR_VERSION_ATTR = "version";
    public static final String OAR_COMPATIBLE_ATTR = "compatible";
    /**
     * Camel-case attribute names, unlike the underscore style of the other elements.
     */
    public static final String SHARED_LIBRARY_ELEMENT = "sharedlibrary";
    public static final String SHARED_LIBRARY_NAME_ATTR = "name";
    public static final String SHARED_LIBRARY_PATH_ATTR = "path";
    public static final String SHARED_LIBRARY_JAR_NAME_ATTR = "jarName";
    public static final String SHARED_LIBRARY_CLASSNAME_ATTR = "className";
    /**
     * The dbpkg element's attributes.
     */
    public static final String DBPKG_ELEMENT = "dbpkg";
    public static final String DBPKG_NAME_ATTR = "name";
    public static final String DBPKG_FILE_ATTR = "file";
    public static final String DBPKG_TYPE_ATTR = "type";
    public static final String DBPKG_FILE_PATH_ATTR = "file_path";
    /**
     * The plugin element name.
     */
    public static final String PLUGIN_ELEMENT = "plugin";
    public static final int THRESH_HOLD_NUMBER_OF_ACTIONS = 0;
    /**
     * Begins with a newline, so the warning starts on a fresh line when appended to existing text.
     */
    public static final String NO_FILE_MAP_INFO = "\n * Warning: no filemap entries available.";
    /**
     * A marker with underscores on both sides, so it can sit inside a longer file name.
     */
    public static final String OPATCH_NEW_FILE = "_opatch_";
    /**
     * Message text, not a key.
     */
    public static final String BACKUP_FOR_RESTORE_FAILURE = "Backup for restore failed. No Actions";
    /**
     * File names with the ".txt" suffix.
     */
    public static final String OPATCH_HISTORY_FILENAME = "opatch_history.txt";
    public static final String INTERIM_INVENTORY_FILENAME = "interim_inventory.txt";
    public static final String INTERIM_RECORD_INV_FILENAME = "record_inventory.txt";

    // restore/rollback script content
    public static final String RESTORE_ROLLBACK_SCRIPTS_COMMON_WINDOWS = "REM # Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\nset OH=%ORACLE_HOME%\n\nREM # Error out if OH is not set\nif NOT \"%OH%\" == \"\"  goto MODIFY_FILES\n    echo Oracle Home is not set.\n    echo Please set env. variable ORACLE_HOME and try again.\n    echo Script failed to proceed.\n    set %ERROR_LEVEL% = 1\n    exit %ERROR_LEVEL%\n\n:MODIFY_FILES\n\necho About to modify Oracle Home( %OH% )\necho Do you want to proceed? [Y/N]\nif \"%1\" == \"-silent\" goto PROCEED\nset /p response= ^>\n\nif \"%response%\" == \"Y\" goto PROCEED\nif \"%response%\" == \"y\" goto PROCEED\necho User responded with : %response%\nexit 0;\n\n:PROCEED\necho User responded with : Y\n\n";
    /**
     * A shell prologue. It copies ORACLE_HOME into OH and exits with status 1 if OH is empty. It
     * then prompts, treating a first argument of "-silent" as the answer "Y"; otherwise it reads a
     * reply and continues only on "y" or "Y", exiting with status 0 on any other reply. For
     * example, running with "-silent" prints "User responded with : Y" and falls through to the
     * end, which is a blank line.
     */
    public static final String RESTORE_ROLLBACK_SCRIPTS_COMMON_LINUX = "# Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\nOH=${ORACLE_HOME}\n\n# Error out if OH is not set\nif [ \"$OH\" = \"\" ]; then\n    echo Oracle Home is not set.\n    echo Please set env. variable ORACLE_HOME and try again.\n    echo Script failed to proceed.\n    exit 1\nfi\n\necho \"About to modify Oracle Home( $OH )\"\necho \"Do you want to proceed? [Y/N]\"\nif [ \"$1\" = \"-silent\" ]; then\n   response=\"Y\"\nelse\n    read response;\nfi\n\nif [ $response = \"y\" ] || [ $response = \"Y\" ]; then\n    echo \"User responded with : Y\"\nelse\n    echo \"User responded with : $response\"\n    exit 0\nfi\n\n";
    /**
     * Each line is an echo command, so the notice prints when the script runs instead of sitting
     * in it as a comment. This Unix list includes the binary re-link item; the Windows version on
     * the next line leaves it out.
     */
    public static final String ROLLBACK_SCRIPT_WARNING_LINUX = "echo This script is going to rollback the changes made to system files on\necho this Oracle Home only. It does not perform any of the following:\necho - Inventory update\necho - Oracle binary re-link\necho - Running init/pre/post scripts\necho - Customized steps performed manually by user\necho Please use this script with supervision from Oracle Technical Support.\necho To rollback a patch, please use \"'opatch rollback'\".\n echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n\n";
    /**
     * The Windows counterpart. Its lines are also echo commands, and it ends with the same JDK
     * note.
     */
    public static final String ROLLBACK_SCRIPT_WARNING_WINDOWS = "echo This script is going to rollback the changes made to system files on\necho this Oracle Home only. It does not perform any of the following:\necho - Inventory update\necho - Running init/pre/post scripts\necho - Customized steps performed manually by user\necho Please use this script with supervision from Oracle Technical Support.\necho To rollback a patch, please use 'opatch rollback'.\n\n echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n\n";
    /**
     * The restore notice. As with the rollback notice, the Unix text names re-linking and the
     * Windows text does not.
     */
    public static final String RESTORE_SCRIPT_WARNING_LINUX = "echo This script is going to restore the Oracle Home to the previous state.\necho It does not perform any of the following:\necho - Running init/pre/post scripts\necho - Oracle binary re-link\necho - Customized steps performed manually by user\necho Please use this script with supervision from Oracle Technical Support.\n\n";
    public static final String RESTORE_SCRIPT_WARNING_WINDOWS = "echo This script is going to restore the Oracle Home to the previous state.\necho It does not perform any of the following:\necho - Running init/pre/post scripts\necho - Customized steps performed manually by user\necho Please use this script with supervision from Oracle Technical Support.\n\n";

    // platform ids
    public static final int SOLARIS_173 = 173;
    /**
     * Platform ids held as ints; each value equals the number in its constant name.
     */
    public static final int SOLARIS_23 = 23;
    public static final int SOLARIS_267 = 267;
    public static final int MAC_293 = 293;
    /**
     * Subdirectory names, written without separators.
     */
    public static final String SCRATCH_WORK = "work";
    public static final String SCRATCH_PATCHED = "patched";

    // action validation messages
    public static final String NULL_COPY_ACTION = "The copy action is null";
    /**
     * Fixed validation messages; each states which part was null.
     */
    public static final String NULL_JAR_ACTION = "The jar action is null";
    public static final String NULL_ARCHIVE_ACTION = "The archive actions is null";
    public static final String NULL_MAKE_ACTION = "The make actions is null";
    public static final String NULL_COPY_NAME = "The copy name is null";
    public static final String NULL_JAR_NAME = "The jar name is null";
    public static final String NULL_ARCHIVE_NAME = "The archive name is null";
    public static final String NULL_MAKE_DIR = "The change directory is null";
    public static final String NULL_MAKE_FILE = "The make file is null";
    public static final String NULL_MAKE_TARGET = "The make target is null";
    public static final String NULL_PATH = "The file path is null";
    public static final String NULL_FILE_NAME = "The file name is null";
    public static final String NULL_HOT_ACTION = "The hot patch action is null";
    public static final String NULL_HOT_NAME = "The hot patch name is null";
    public static final String NULL_HOT_FILENAME = "The hot patch filename is null";
    public static final String NULL_HOT_DST_DIR = "The hot patch destination dir is null";
    public static final String NULL_SQL_ACTION = "The sql action is null";
    public static final String NULL_SQL_NAME = "The sql file name is null";
    /**
     * Messages for the config, oar, shared library and dbpkg actions follow the same "The ... is
     * null" form.
     */
    public static final String NULL_CONFIG_FILE_ACTION = "The config file action is null";
    public static final String NULL_COMPONENT_TYPE = "The component type is null";
    public static final String NULL_SERVICE_NAME = "The service name is null";
    public static final String NULL_DOCUMENT_TYPE = "The document type is null ";
    public static final String NULL_CONFIG_PARAM_ACTION = "The config param action is null";
    public static final String NULL_TOPOLOGY_PATH = "The topology path is null";
    public static final String NULL_MBEAN_NAME = "The mbean name is null";
    public static final String NULL_PARAM_NAME = "The config param name is null";
    public static final String NULL_PARAM_VALUE = "The config param value is null";
    public static final String NULL_SQLPROC_ACTION = "The sql proc action is null";
    public static final String NULL_SQLPROC_PROCEDURE_TEXT = "The sql procedure text file is null";
    public static final String NULL_PORTAL_PATCH_NAME = "The portal patch name is null";
    public static final String NULL_PORTAL_ACTION = "The portal action is null";
    public static final String NULL_OAR_FILE = "The OAR file name value is null";
    public static final String NULL_OAR_APPLICATION = "The OAR application name is null";
    public static final String NULL_OAR_VERSION = "The OAR application version is null";
    public static final String NULL_OAR_COMPATIBLE = "The OAR Compatibility flag is null";
    public static final String NULL_SHARED_LIBRARY_NAME = "The Shared Library name is null";
    public static final String NULL_SHARED_LIBRARY_PATH = "The Shared Library path is null";
    public static final String NULL_SHARED_LIBRARY_JARNAME = "The Shared Library jar file name is null";
    public static final String NULL_SHARED_LIBRARY_CLASS = "The Shared Library class file name is null";
    public static final String NULL_DBPKG_ACTION = "The dbpkg action is null";
    public static final String NULL_DBPKG_NAME = "The dbpkg package name is null";
    public static final String NULL_DBPKG_FILE = "The dbpkg sql file name is null";
    public static final String NULL_DBPKG_TYPE = "The dbpkg package type is null";
    public static final String NULL_DBPKG_FILE_PATH = "The dbpkg file path is null";
    /**
     * A dotted key name, not a flag value.
     */
    public static final String CALLED_FROM_OUI = "oracle.opatch.opatchprereq.calledFromOUI";
    /**
     * The text "n/a".
     */
    public static final String NOT_APPLICABLE = "n/a";
    public static final String BLANK = "";
    /**
     * A prompt suffix that lists the two accepted answers.
     */
    public static final String YES_NO_OPTION = "[y|n]";
    public static final String OPATCH_EXTERNAL_JAR_FILE = "oext.jar";
    /**
     * Element and prefix names for WLST step files.
     */
    public static final String XML_STEP = "step";
    public static final String XML_COMMAND = "wlstcommand";
    public static final String XML_PREFIX = "prefix";
    public static final String XML_ARG = "arg";
    public static final String STEP_WLST_COMMAND_XML_FILE = "WLSTCommandForSOAStep.xml";
    /**
     * An options file name, followed by its attribute names.
     */
    public static final String OPTIONS_XML_FILE = "CmdLineOptions.xml";
    /**
     * "name", "name1" and "name2" are separate attribute names.
     */
    public static final String OPTIONS_NAME = "name";
    public static final String OPTIONS_NAME1 = "name1";
    public static final String OPTIONS_NAME2 = "name2";

    // action names and descriptions
    public static final String ARCHIVEACTION_NAME = "ArchiveAction";
    /**
     * Each action has a NAME text plus description texts. Where both an APPLY_DESC and a
     * ROLLBACK_DESC exist, they word the two directions separately.
     */
    public static final String ARCHIVEACTION_DESC = "Archive an object file into a library.";
    public static final String ARCHIVEACTION_APPLY_DESC = "Replace the object file with patch file.";
    public static final String ARCHIVEACTION_ROLLBACK_DESC = "Replace the object file from the backup.";
    public static final String COPYACTION_NAME = "CopyAction";
    public static final String COPYACTION_DESC = "Copy a file from source to destination.";
    public static final String COPYACTION_APPLY_DESC = "Copy the file to ORACLE_HOME from the patch.";
    public static final String COPYACTION_ROLLBACK_DESC = "Copy the file from backup to ORACLE_HOME.";
    public static final String JARACTION_NAME = "JarAction";
    public static final String JARACTION_DESC = "Jar a file into jar/ear/war.";
    public static final String JARACTION_APPLY_DESC = "Jar the given class file into the jar inside ORACLE_HOME.";
    public static final String JARACTION_ROLLBACK_DESC = "Jar the backup file into the jar inside ORACLE_HOME.";
    /**
     * MAKEACTION_APPLY_DESC repeats MAKEACTION_DESC word for word, and there is no rollback text
     * for make.
     */
    public static final String MAKEACTION_NAME = "MakeAction";
    public static final String MAKEACTION_DESC = "Build the binaries for the given target.";
    public static final String MAKEACTION_APPLY_DESC = "Build the binaries for the given target.";
    /**
     * NAME values mix capitalisation styles, such as "CopyAction" and "onewaycopyAction", so a
     * case-sensitive comparison needs the exact text.
     */
    public static final String ONEWAYCOPYACTION_NAME = "onewaycopyAction";
    public static final String ONEWAYCOPYACTION_DESC = "Copy a file from source to destination.";
    public static final String HOTPATCHACTION_NAME = "hotpatchAction";
    public static final String HOTPATCHACTION_DESC = "Patch the bits in memory dynamically.";
    public static final String HOTPATCHACTION_APPLY_DESC = "The patch will be installed on active database instances.";
    public static final String HOTPATCHACTION_ROLLBACK_DESC = "The patch will be removed from active database instances.";
    /**
     * The sqlAction texts. Its non-apply and non-rollback variants are separate strings.
     */
    public static final String SQLACTION_NAME = "sqlAction";
    public static final String SQLACTION_DESC = "Run the sql sripts and patch the database instance.";
    public static final String SQLACTION_APPLY_DESC = "Copying and Running the apply sql script";
    public static final String SQLACTION_ROLLBACK_DESC = "Running the rollback sql script";
    /**
     * Ends with " :", so a script name reads naturally after it.
     */
    public static final String SQLACTION_NON_APPLY_DESC = "Sql script not marked for apply :";
    public static final String SQLACTION_NON_ROLLBACK_DESC = "Sql script not marked for rollback :";
    /**
     * The sqlProcAction texts.
     */
    public static final String SQLPROCACTION_NAME = "sqlProcAction";
    public static final String SQLPROCACTION_DESC = "Run the sql procedure scripts and patch the database instance.";
    public static final String SQLPROCACTION_APPLY_DESC = "Running the apply sql procedure script";
    public static final String SQLPROCACTION_ROLLBACK_DESC = "Running the rollback sql procedure script corresponding to backed up procedures";
    public static final String PORTAL_ACTION_NAME = "portalAction";
    public static final String PORTAL_ACTION_DESC = "Run the portal patch and patch portal home.";
    public static final String PORTAL_ACTION_APPLY_DESC = "Applying the portal repository patch";
    public static final String PORTAL_ACTION_ROLLBACK_DESC = "Rolling back the portal repository patch";
    /**
     * Config actions have a NAME and one description each.
     */
    public static final String CONFIGFILEACTION_NAME = "configfileAction";
    public static final String CONFIGFILEACTION_DESC = "Update the MAS configuration with the given file.";
    public static final String CONFIGPARAMACTION_NAME = "configparamAction";
    public static final String CONFIGPARAMACTION_DESC = "Update the parameter of MAS configuration.";
    public static final String OARACTION_NAME = "oarAction";
    public static final String OARACTION_DESC = "Deploy an OAR or sparse OAR to MAS.";
    public static final String SHARED_LIBRARY_ACTION_NAME = "sharedlibraryAction";
    public static final String SHARED_LIBRARY_ACTION_DESC = "Patch a given version of the shared library present in the Oracle Home.";
    public static final String DBPKG_ACTION_NAME = "dbpkgAction";
    public static final String DBPKG_ACTION_DESC = "Patch a database package.";
    /**
     * The readme and script actions come in pre, post and init triples.
     */
    public static final String PREREADMEACTION_NAME = "PreReadMeAction";
    public static final String PREREADMEACTION_DESC = "Display the pre readme.";
    public static final String PRESCRIPTACTION_NAME = "PreScriptAction";
    public static final String PRESCRIPTACTION_DESC = "Run the pre script of the patch.";
    public static final String POSTREADMEACTION_NAME = "PostReadMeAction";
    public static final String POSTREADMEACTION_DESC = "Display the post readme.";
    public static final String POSTSCRIPTACTION_NAME = "PostScriptAction";
    public static final String POSTSCRIPTACTION_DESC = "Run the post script of the patch.";
    public static final String INITREADMEACTION_NAME = "InitReadMeAction";
    public static final String INITREADMEACTION_DESC = "Display the init readme.";
    public static final String INITSCRIPTACTION_NAME = "InitScriptAction";
    public static final String INITSCRIPTACTION_DESC = "Run the init script of the patch.";
    /**
     * Single-character separators.
     */
    public static final String COLON_SEPARATOR = ":";
    public static final String COMMA_SEPARATOR = ",";
    /**
     * A SimpleDateFormat pattern: HH is the 24-hour hour, "a" is the AM/PM marker, and "_" is a
     * quoted literal. A time of 14:05:09 renders its time part as "14-05-09PM". The pattern
     * contains no colon or slash, so its output can sit inside a file name.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'_'HH-mm-ssa";
    /**
     * The same text as XML_TAG_ONEOFF_LIST.
     */
    public static final String ONE_OFF_LIST = "ONEOFF_LIST";
    public static final String ONE_OFF = "ONEOFF";
    public static final String REF_ID = "REF_ID";
    /**
     * Holds "ROLLBACK", not the "ROLLBACKABLE" of XML_ONEOFF_ROLLBACKABLE.
     */
    public static final String ROLLBACKABLE = "ROLLBACK";
    public static final String XML_INV_LOC = "XML_INV_LOC";
    public static final String ACT_INST_VER = "ACT_INST_VER";
    public static final String INSTALL_TIME = "INSTALL_TIME";
    public static final String VALUE = "value";
    /**
     * Single-letter "T" and "F" flags, unlike TRUE and FALSE further down, which spell out "true"
     * and "false".
     */
    public static final String ROLLBACK_TRUE = "T";
    public static final String ROLLBACK_FALSE = "F";
    public static final String SA_HOME_NAME = "SAHome";
    /**
     * Patch kind words. PATCH_SA_OUI_TYPE is the other two joined, "sa" + "oui".
     */
    public static final String PATCH_SA_TYPE = "sa";
    public static final String PATCH_OUI_TYPE = "oui";
    public static final String PATCH_SA_OUI_TYPE = "saoui";

    // online patching
    public static final String ORADEBUG_APPLY_FILE = "oradebug_apply.sql";
    /**
     * SQL script names that include the ".sql" suffix.
     */
    public static final String ORADEBUG_ROLLBACK_FILE = "oradebug_rollback.sql";
    public static final String ORADEBUG_VERIFY_FILE = "oradebug_verify.sql";
    /**
     * Upper-case status word compared as exact text.
     */
    public static final String HOTPATCH_ENABLED = "ENABLED";
    public static final String ONLINE_PROPERTIES_FILE = "OnlinePatch.properties";
    public static final String PATCH_ID_KEY = "PATCH_ID";
    /**
     * Begins with an underscore, so it is a suffix joined after another value.
     */
    public static final String ONLINE_SID_VALUE = "_ONLINE_SID";
    public static final String DB_STARTUP_FILE = "db_startup.sql";
    public static final String DB_SHUTDOWN_FILE = "db_shutdown.sql";
    public static final String DB_STATUS_FILE = "db_status.sql";
    public static final String DB_EXIT_FILE = "db_exit.sql";
    public static final String MASTER_FILE = "master.sql";

    /**
     * "ls -l" contains a space, so a runner that takes a single program name needs it split first.
     */
    public static final String CHANGE_MODE = "chmod";
    public static final String LIST_ALL = "ls -l";
    public static final String STAND_ALONE_PREREQ = "checkstandalonehome";
    public static final String CHECK_APPLICABLE_PRODUCT = "checkapplicableproduct";
    public static final String PLATFORM_XML = "platform.xml";
    public static final String PLATFORM_XML_NODE = "platform";
    public static final String ID = "id";
    /**
     * Includes the dot, like SQL_EXTENSION and BAT_EXTENSION.
     */
    public static final String EXE_EXTENSION = ".exe";

    // sql procedure handling
    public static final String SQL_L_OPTION = " -L ";
    /**
     * A sqlplus setting that drops column headings from query output. It ends with ";" so it can
     * stand as its own line of a script.
     */
    public static final String HEADING_OFF = "SET HEADING OFF;";
    /**
     * A query against the data dictionary view USER_SOURCE for the text of a procedure. It ends
     * with "NAME = ", so the caller appends a quoted name such as 'P1'; without the quotes the
     * name would be parsed as an identifier.
     */
    public static final String BACKUP_SQL_ENTRY = "SELECT TEXT FROM USER_SOURCE WHERE TYPE = 'PROCEDURE' AND NAME = ";
    public static final String SQL_EXTENSION = ".sql";
    public static final String DBSCRIPT_DIR = "dbScripts";
    public static final String SCRIPTS_DIR = "scripts";
    /**
     * A prefix ending in an underscore.
     */
    public static final String AR_BR = "AR_BR_";
    public static final String SID = "SID";
    /**
     * The SQL fragments end with a space where a name follows, so "CREATE OR REPLACE PROCEDURE " +
     * "P" gives "CREATE OR REPLACE PROCEDURE P".
     */
    public static final String CREATE_REPLACE = "CREATE OR REPLACE PROCEDURE ";
    public static final String PROCEDURE = "PROCEDURE ";
    public static final String AS = "AS ";
    public static final String OPEN_BRACE = "(";
    public static final String CLOSE_BRACE = ")";
    /**
     * Ends with ";" so it closes a script as a statement.
     */
    public static final String EXIT = "EXIT;";
    public static final String DROP_PROCEDURE = "DROP PROCEDURE ";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String UNKNOWN = "unknown";
    /**
     * The leading underscore marks it as a suffix.
     */
    public static final String RB_STATUS = "_RbStatus";
    public static final String RUNSQL = "RUNSQL";
    /**
     * File names without extensions.
     */
    public static final String SQL_PROPERTIES_FILE = "sqlproperties";
    public static final String BACKUP_SQL_PROPERTIES_FILE = "backup_sqlproperties";
    public static final String APPLY_BACKUP_RESTORE_FILE = "SQLPROC_ApplyBackupRestore";
    public static final String ROLLBACK_FILE = "SQLPROC_Rollback";
    public static final String BACKUP_ROLLBACK_FILE = "SQLPROC_BackupRollback";
    public static final String ROLLBACK_BACKUP_RESTORE_FILE = "SQLPROC_RollbackBackupRestore";
    /**
     * A regex for the row-count footer of a query listing. "3 rows selected." matches with
     * String.matches: the digits consume "3", then one space, "rows", a space, "selected", and the
     * final "." matches the period. Leading and trailing newlines are allowed, and since the count
     * is optional, "rows selected." also matches.
     */
    public static final String ROW_SELECT = "[\n]*[0-9]*[ ]*[r|R]ows [s|S]elected.[\n]*";
    /**
     * Matches "no rows selected" with nothing after "selected" except newlines. "no rows
     * selected." fails String.matches here and matches NO_ROW_SELECT_DOT instead.
     */
    public static final String NO_ROW_SELECT = "[\n]*[n|N]o [r|R]ows [s|S]elected[\n]*";
    /**
     * One character longer than NO_ROW_SELECT: "." accepts any single character after "selected",
     * such as the period.
     */
    public static final String NO_ROW_SELECT_DOT = "[\n]*[n|N]o [r|R]ows [s|S]elected.[\n]*";
    /**
     * The prefix that database error codes carry in tool output, so a contains test on it finds
     * them.
     */
    public static final String ORA_ERROR = "ORA-";
    public static final String PATCH_FILES_LOCATION_TAG = "PATCH_FILES_LOCATION_TAG";

    // session properties
    public static final String SESSION_PROPERTIES_FILENAME = "LatestOPatchSession.properties";
    /**
     * Key names for the session properties file.
     */
    public static final String SESSION_NAME = "SessionName";
    public static final String SESSION_ID = "SessionID";
    public static final String PATCH_ID = "PatchID";
    public static final String TRIGGERED_PATCH_ID = "TriggeredPatchID";
    /**
     * Extensions with their leading dot.
     */
    public static final String CMD_EXTN = ".cmd";
    public static final String CSH_EXTN = ".csh";

    // portal patching
    public static final String PORTAL_PERL_BIN = "PERL_BIN";
    /**
     * Environment variable names. LD_LIBRARY_PATH is the standard Unix variable for shared library
     * search directories.
     */
    public static final String PORTAL_PERL_LIB = "PERL5LIB";
    public static final String PORTAL_LD_LIBRARY_PATH = "LD_LIBRARY_PATH";
    public static final String APACHE = "Apache";
    public static final String PERL = "perl";
    public static final String BIN = "bin";
    /**
     * Dashed flags without padding spaces.
     */
    public static final String SHOW = "-show";
    public static final String SHOW_LOG = "-showlog";
    /**
     * "#!" starts an interpreter line at the top of a script. SH_IDENTIFIER holds the same two
     * characters.
     */
    public static final String CSH_IDENTIFIER = "#!";
    public static final String BUG_NUM_STR = "BugNum";
    public static final String PATCHMD_XML_APPLY_SCRIPT_TAG = "sql_script";
    public static final String PATCHMD_XML_ROLLBACK_SCRIPT_TAG = "sql_rollback_script";
    public static final String PATCHMD_XML_DEFAULT_VALUE = "defaultValue";
    /**
     * File names compared as exact text.
     */
    public static final String PATCHMD_XML = "patchmd.xml";
    public static final String EM_XML_FILE = "em.xml";

    // OCM
    public static final String OCM_OUI_INV_COMP = "oracle.sysman.ccr";
    /**
     * Zip and directory names, written without separators.
     */
    public static final String GENERIC_ZIP = "generic.zip";
    public static final String OCM_ZIP = "ocm.zip";
    public static final String OCM_TOP_LEVEL_DIR = "ccr";
    public static final String OCM_MW_UTILS = "utils";
    public static final String OCM_BIN = "bin";
    public static final String OCM_CONFIGURED_FILE = "emCCR";
    public static final String OCM_SETUP_FILE = "setupCCR";
    public static final String OCM_EMOCMRSP = "emocmrsp";
    /**
     * Ends with "=", so the distribution value is appended with no space.
     */
    public static final String OCM_UPGRADE_OPTION = "update_components -distribution=";
    public static final String OCM_SUB_DIR = "ocm";

    //OCM respfile
    public static final String CMD_OPTION_OCM_RF = "ocmrf";
    //OCM IRM Support
    public static final String UNZIP_COMMAND = "unzip";
    /**
     * Padded with spaces on both sides, like the jar options; for unzip, -d names the extraction
     * directory.
     */
    public static final String D_OPTION = " -d ";
    public static final String OCM_DOC = "doc";
    public static final String OCM_LICENSE = "license.txt";
    public static final String RESPONSE_FILE = "ocmRespFile";
    public static final String OCM_R_OPTION = " -R ";
    public static final String OCM_CAP_S_OPTION = " -S ";
    public static final String OCM_V_OPTION = " -V ";
    /**
     * The same "#!" as CSH_IDENTIFIER.
     */
    public static final String SH_IDENTIFIER = "#!";
    public static final String BAT_EXTENSION = ".bat";

    public static final String CCR_STAGE = "ccr_stage";
    // suppress information about commands given in the patch
    public static final String OPATCH_LOG_PREPOST_ARGS = "OPATCH_LOG_PREPOST_ARGS";
    /**
     * Both messages begin and end with a space, so they can be spliced into a log line without
     * padding.
     */
    public static final String PREPOST_CMDARG_RESTRICTION = " Command and arguments of pre/post scripts is restricted to be viewed in log file ";
    public static final String INIT_CMDARG_RESTRICTION = " Command and arguments of init script is restricted to be viewed in log file ";

    // for getting EMDROOT
    public static final String ECHO_EMDROOT = "echo %EMDROOT%";
    /**
     * The Windows %...% form of the EMDROOT variable, the same text that ECHO_EMDROOT echoes.
     */
    public static final String EMDROOT_WIN_ENV = "%EMDROOT%";
    /**
     * A dotted version string with five parts.
     */
    public static final String MIN_OUI_EMDROOT = "10.2.0.4.0";
    public static final String EMDROOT_ENV_VAR = "EMDROOT";



    // folders, commands
    public static final String WLS_UTILS = "utils";
    public static final String WLS_BSU = "bsu";




    /*******************
     * BSU/UMU section *
     *******************/
    //scripts
    public static final String WLS_BSU_SCRIPT_UNIX = "bsu.sh";
    /**
     * Script names with their extensions.
     */
    public static final String WLS_BSU_SCRIPT_WINDOWS = "bsu.cmd";

    // options
    public static final String WLS_BSU_OPTION_REPORT = "-report";
    /**
     * Ends with "=", so the mask is appended directly: "-profile_mask=" + "x" gives
     * "-profile_mask=x".
     */
    public static final String WLS_BSU_OPTION_PROFILE_MASK = "-profile_mask=";

    // WLS_BSU patchset classes
    public static final String MINI_PATCHSET_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry";

    // WLS_BSU - constants involved with spf detection
    public static final String PATCHSET_UPDATE_NAME = "Patch Set Update";
    /**
     * The same class name text as MINI_PATCHSET_ENTRY_CLASS; the two constants are equal but
     * separate.
     */
    public static final String PATCHSET_UPDATE_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry";
    /**
     * Class and method names held as text, so renaming the named class or method is not caught at
     * compile time.
     */
    public static final String INV_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallInventory";
    public static final String PATCHSET_UPDATE_METHOD = "isComponentInPatchSetUpdate";

    /**
     * A lower-case type word.
     */
    public static final String  PATCHSET_UPDATE_TYPE = "psu";

    public static final String OPATCH_RELEASE_DATE_FILE = "release_date.txt";

    /**
     * Overwritten on each call of getEnvScriptString. No other method in the class writes it, and
     * the write is not synchronized.
     */
    private static String getEnvScript = "";
    /**
     * Gets the env script
     * FOR UNIX
     * printenv
     * FOR WINDOWS
     * set
     * @return String the string which contains the details about the script
     */
    public static String getEnvScriptString(){
        // A fresh StringBuffer on each call, so no text carries over from an earlier call.
        StringBuffer envScript = new StringBuffer();
        // Windows gets "set" with no newline; other systems get "printenv" followed by "\n", nine
        // characters in all.
        if (OPatchEnv.isWindows()){
            envScript.append("set");
        } else {
            envScript.append("printenv");
            envScript.append("\n");
        }
        // Stores the result in the static field before returning it, so the field holds the last
        // string returned.
        getEnvScript = envScript.toString();
        return getEnvScript;
    }

    /**
     * Gets the name of script invoked to get the ENV variables.
     *
     * @return String the name of the script.
     */
    public static String getEnvScriptName(){
        // Uses the same OPatchEnv.isWindows test as getEnvScriptString, so ".bat" pairs with the
        // "set" text and ".sh" with "printenv" whenever both calls get the same answer.
        if (OPatchEnv.isWindows())
            return "getEnv.bat";
        else
            return "getEnv.sh";
    }

    /**
     * Util command names matched by exact, case-sensitive text, so "lshomes" does not match
     * "lsHomes".
     */
    public static final String[] READ_ONLY_UTILS = {"checkApplicable", "lshomes", "lsdomains", "checkInstalledOneOffs"};

     /************************
      * Session Properties   *
      ***********************/
    //interview file name
    public static final String GENERIC_INTERVIEW_FILE_NAME = "generic_sequence.xml";
    /**
     * The generic name adds a "generic_" prefix to INTERVIEW_FILE_NAME.
     */
    public static final String INTERVIEW_FILE_NAME = "sequence.xml";
    public static final String XML_TAG_INTERVIEW_TOP_LEVEL = "Interview";
    public static final String XML_TAG_INTERVIEW_VARIABLE = "variable";

    /**
     * Attribute names for an interview variable. A constant's name and its text can differ:
     * INTERVIEW_VARIABLE_ATTR_DESC is "Prompt" and INTERVIEW_VARIABLE_ATTR_VISIBLE is
     * "HideResponse".
     */
    public static final String INTERVIEW_VARIABLE_ATTR_NAME = "Name";
    public static final String INTERVIEW_VARIABLE_ATTR_DESC = "Prompt";
    public static final String INTERVIEW_VARIABLE_ATTR_REQD = "required";
    public static final String INTERVIEW_VARIABLE_ATTR_VALUE = "value";
    public static final String INTERVIEW_VARIABLE_ATTR_ENV = "env";
    public static final String INTERVIEW_VARIABLE_ATTR_VISIBLE = "HideResponse";

    /**
     * Holds "fmw", like FMW.
     */
    public static final String PRODUCT_FAMILY_FMW="fmw";

    // constant to insure that right opatch is checked for supported cmds
    public static final String OPATCH_SUPPORTED_COMMANDS_TXT = "support_opatch_cmds.txt";


     // constants related to -new switch and MIN_OPATCH_VERSION
    public static final String MIN_OPATCH_MKPATCH_NOT_REQUIRED = "11.2.0.1.1";

     // constants for messaging INITONLY
    public static final String NO_INTERIM_PATCH_FOUND = "No Interim patch found.";
    /**
     * Message texts ending with a period.
     */
    public static final String NO_PATCHES_FOUND = "No patches found.";
    /**
     * A dotted key like the other "OPatch." keys. CMD_OPTION_OUI_LOCATION just below is the short
     * option name.
     */
    public static final String OUI_LOCATION = "OPatch.OUI_LOCATION";

    public static final String CMD_OPTION_OUI_LOCATION = "oui_loc";
     //FA patching
    public static final String SNOWBALL_PATCHING_MODEL_TYPE = "snowball";
    /**
     * Model words and type words differ: the model for a single patch is "one-off", with a hyphen,
     * while its type is "singleton".
     */
    public static final String ONEOFF_PATCHING_MODEL_TYPE = "one-off";
    public static final String SNOWBALL_PATCH_TYPE = "snowball";
    public static final String ONEOFF_PATCH_TYPE = "singleton";
    public static final String BUNDLE_MEMBER_PATCH_TYPE = "bundle_member";
    public static final String SNOWBALL_PATCH_REP = "Fusion Applications";
    public static final String SNOWBALL_PATCH_REP_PATCH = "Fusion Applications patch";
    public static final String OPATCH_PATCH_MODEL = "PATCHING_MODEL";
    public static final String AUTO_ROLLBACK_PATCHES = "autoRollbackPatches";
    /**
     * Product family words in lower case.
     */
    public static final String FAPPS_PRODUCT_FAMILY = "fusionapps";
    public static final String OMS_PRODUCT_FAMILY = "gc";
    public static final String EMAGENT_PRODUCT_FAMILY = "emagent";
    public static final String DB_PRODUCT_FAMILY = "db";
    /**
     * The same text as BUNDLE_MEMBER_PATCH_TYPE.
     */
    public static final String OMS_BUNDLE_MEMBER = "bundle_member";
    /**
     * Holds "oms", the same text as GC_PRODUCT_FAMILY, while OMS_PRODUCT_FAMILY holds "gc".
     */
    public static final String OMS_TARGET_TYPE = "oms";

    // constants for emagent target type and family type

    public static final String EMAGENT_TARGET_TYPE = "emagent";

    //OPATCHAUTO
    public static final String CRS_TARGET_TYPE = "crs";
    /**
     * Short target type words in lower case.
     */
    public static final String RAC_TARGET_TYPE = "rac";
    public static final String SIDB_TARGET_TYPE = "sidb";
    public static final String SIHA_TARGET_TYPE = "siha";

    //FA patching
    public static final String ENGLISH_LANGUAGE = "en";

    //oui integration
    public static final String OUI_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiOneoffInvEntry";
    /**
     * Class and method names held as text; they are matched only when looked up at run time.
     */
    public static final String OUI_INSTALL_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry";
    public static final String OUI_LANG_METHOD = "setLangs";
    public static final String OUI_DESC_METHOD = "setDescription";
    public static final String OUI_UID_METHOD = "setUniqID";
    public static final String OUI_GET_LANG_METHOD = "getLangs";
    public static final String OUI_GET_UNIQ_METHOD = "getUniqID";
    public static final String OUI_SUPERCEDE_METHOD = "setSupersededOneOffsList";

    //SOA composite deployment
    public static final String DEPLOY_CMD = "deploy";
    /**
     * Command words; START_CMD and STOP_CMD share their text with BLACK_OUT_AGENT and STOP_AGENT.
     */
    public static final String UNDEPLOY_CMD = "undeploy";
    public static final String START_CMD = "start";
    public static final String STOP_CMD = "stop";

    // XML elements for Checksum
    public static final String CHECKSUM_XML = "checksum.xml";
    /**
     * XML names for the checksum file: one root tag, one file element and two attributes.
     */
    public static final String XML_CHECKSUM_TAG = "checksum_info";
    public static final String XML_CHECKSUM_FILE = "file";
    public static final String XML_CHECKSUM_PATH_ATTRIBUTE = "path";
    public static final String XML_CHECKSUM_ATTRIBUTE = "checksum";

    /**
     * Camel-case command words.
     */
    public static final String STOP_COMPOSITE = "stopComposite";
    public static final String START_COMPOSITE = "startComposite";
    public static final String LIST_COMPOSITES = "listComposites";
    public static final String SOA_COMPOSITE = "soaComposite";

    //MES
    public static final String LDIF_FILE = "LDIF data";
    //BIP servers
    public static final String BIP_FILE = "BIP";
    /**
     * Five asterisks, a fixed length.
     */
    public static final String CREDENTIAL_MASK = "*****";
    /**
     * Five zero parts. Compared part by part as numbers, it sorts at or before any version made
     * only of non-negative numeric parts.
     */
    public static final String MIN_VERSION = "0.0.0.0.0";

    //BIAPPS
    public static final String CLASSPATH_SOA = "soa";
    /**
     * Class path piece names: directory and jar names without separators.
     */
    public static final String CLASSPATH_MODULES = "modules";
    public static final String CLASSPATH_FABRIC = "oracle.soa.fabric_11.1.1";
    public static final String CLASSPATH_WLSTMAN = "oracle.soa.wlstman.jar";
    public static final String CLASSPATH_LDAP = "oracle.ldap_11.1.1";
    public static final String CLASSPATH_LDIF = "ldifloadtool.jar";
    public static final String CLASSPATH_BIAPPS = "biapps";
    public static final String CLASSPATH_PATCH = "patch";
    public static final String CLASSPATH_BIAPPSPATCH = "biappspatch.jar";

    //Node Manager
    public static final String ACT_ON_HOST = "actOnHost";

    /**
     * File names without any directory part.
     */
    public static final String REGISTRY_FILE_NAME = "registry.dat";
    public static final String OMS_EXECUTION_MAP_FILE = "map.xml";
    public static final String XML_RECORD_TAG = "PatchRecord";
    /**
     * ADMIN_SERVER_URL and FMW_ADMINURL both hold "AdminServerURL".
     */
    public static final String ADMIN_SERVER_URL =  "AdminServerURL";
    public static final String ADMIN_CONFIG_FILE = "AdminConfigFile";
    public static final String ADMIN_KEY_FILE = "AdminKeyFile";
    public static final String REPOS_CONFIG_FILE = "ReposConfigFile";
    public static final String REPOS_KEY_FILE = "ReposKeyFile";
    /**
     * An upper-case state word compared as exact text.
     */
    public static final String RUNNING_STATE = "RUNNING";
    public static final String REPOS_CONNECTION_STRING = "connectionString";
    public static final String REPOS_USERNAME = "username";
    public static final String REPOS_REPOSKEY = "reposkey";
    /**
     * A JDBC URL prefix for the thin driver. The connect descriptor follows the "@", for example
     * "host:1521/svc" after it.
     */
    public static final String JDBC_CONN_STRING = "jdbc:oracle:thin:@";
    /**
     * A query that returns exactly one row from the one-row table dual, enough to show that a
     * connection answers.
     */
    public static final String REPOS_TEST_SQL = "select sysdate from dual";
    public static final String OMS_UPDATE_TYPE = "updateType";
    public static final String MRS_SERVICE = "service";
    public static final String OMS_HOME_TYPE = "homeType";
    public static final String MRS_REGISTER_FILE = "registerFile";
    public static final String MRS_REGISTER_FILE_LIST = "registerFileList";
    public static final String MRS_PLUGIN_ID = "pluginID";
    public static final String MRS_REGISTER_CMD = "register";
    public static final String MRS_DEREGISTER_CMD = "deregister";
    /**
     * A key name. AGENT_CORE_HOME holds the same "coreOracleHomePath".
     */
    public static final String OMS_CORE_HOME = "coreOracleHomePath";
    /**
     * Unix and Windows spellings: the Windows bin directory is upper case, and emctl gains ".bat".
     */
    public static final String OMS_BIN_LINUX = "bin";
    public static final String OMS_BIN_WINDOWS = "BIN";
    public static final String OMS_EMCTL_LINUX = "emctl";
    public static final String OMS_EMCTL_WINDOWS = "emctl.bat";
    /**
     * Argument fragments padded with spaces so they concatenate into one command line: "emctl" +
     * MRS_CMD_OPTION + "x" + OMS_FILE_OPTION + "f" gives "emctl oms metadata -service x -file f".
     */
    public static final String MRS_CMD_OPTION = " oms metadata -service " ;
    public static final String OMS_SYSMAN_OPTION = " -sysman_pwd ";
    public static final String OMS_CORE_OPTION = " -core ";
    public static final String OMS_PLUGIN_ID_OPTION = " -pluginId ";
    public static final String OMS_FILE_OPTION = " -file ";
    public static final String OMS_FILE_LIST_OPTION = " -file_list ";
    /**
     * Command words without padding.
     */
    public static final String OMS_RCU_APPLY_CMD = "applypatch";
    public static final String OMS_RCU_ROLLBACK_CMD = "rollbackpatch";
    public static final String RCU_REFERENCE = "rcuReference";
    public static final String RCU_PLUGIN_HOME = "pluginHome";
    public static final String README_TXT = "README.txt";
    /**
     * Padded with spaces like the other argument fragments.
     */
    public static final String RCU_CMD_OPTION =  " repos -patchHome ";
    public static final String OMS_PLUGIN_HOME_OPTION = " -pluginHome ";
    /**
     * Shell redirection of standard error to /dev/null, padded with spaces; it discards error
     * output on Unix shells.
     */
    public static final String OMS_DEV_NULL = " 2>/dev/null ";
    public static final String OMS_LIFE_CYCLE_TYPE = "lifecycleType";
    public static final String STOP_OMS = "stop";
    public static final String OMS = " oms ";
    /**
     * Lower-case interview keys, unlike INTERVIEW_VARIABLE_ATTR_DESC, which uses "Prompt".
     */
    public static final String INTERVIEW_KEY = "key";
    public static final String INTERVIEW_PROMPT = "prompt";
    public static final String INTERVIEW_SECURED = "secured";
    public static final String INTERVIEW_REQUIRED = "required";
    /**
     * Short mode words.
     */
    public static final String MULTI_OMS = "multi";
    public static final String AUTO_NODE = "auto";
    public static final String EXECUTION_STEP = "ExecutionStep";
    public static final String PRODUCT_FAMILY = "ProductFamily";
    /**
     * Holds "oms" while OMS_PRODUCT_FAMILY holds "gc"; AGENT_PRODUCT_FAMILY "agent" and
     * EMAGENT_PRODUCT_FAMILY "emagent" also differ.
     */
    public static final String GC_PRODUCT_FAMILY ="oms";
    public static final String AGENT_PRODUCT_FAMILY ="agent";
    /**
     * Key names only, with no host, port or credential value.
     */
    public static final String ADMIN_SERVER_HOST = "AdminServerHost";
    public static final String ADMIN_SERVER_PORT = "AdminServerPort";
    public static final String ADMIN_SERVER_USER =  "AdminServerUser";
    public static final String ADMIN_SERVER_PASSWORD =  "AdminServerPassword";
    public static final String GC_PATCH_LOCATION =  "GCPatchLocation";
    public static final String BUNDLE_PATCH_LOCATION =  "BundlePatchLocation";
    /**
     * File names that combine an operation word with AUTOMATION_XML's "automation.xml".
     */
    public static final String APPLY_AUTOMATION_XML = "apply_automation.xml";
    public static final String ROLLBACK_AUTOMATION_XML = "rollback_automation.xml";
    public static final String AUTOMATION_DIR = "automation";
    public static final String ACTION ="action";
    /**
     * Option words. The dashed ones have no padding spaces, unlike the emctl fragments above.
     */
    public static final String OMS_SYSMAN = "sysman";
    public static final String OMS_ADMIN ="admin";
    public static final String OMS_EMDREP = "emdrep";
    public static final String OMS_REPMANAGER = "RepManager";
    public static final String OMS_DLF_SOURCE = "-dlfSources";
    public static final String OMS_REPOS_NAME = "-reposName";
    public static final String OMS_REPOS_PASSWORD = "-reposPassword";
    public static final String OMS_ACTION_OPTION = "-action";
    public static final String CMD_OPTION_ANALYZE = "analyze";

    /**
     * Plan key names and status words.
     */
    public static final String OPLAN_ORACLE_HOME = "OracleHome";
    public static final String SUCCESSFUL = "successful";
    public static final String PATCHING_PHASE = "patchingPhase";

    public static final String CUSTOM = "custom";
    public static final String ACTION_TYPE = "ActionType";
    public static final String CONTENT_TYPE = "ContentType";
    /**
     * Values that contain a space.
     */
    public static final String AGENT_PLUGIN = "Agent Plugin";
    public static final String DISCOVERY_PLUGIN = "Discovery Plugin";
    public static final String LOCAL = "local";


    // plan Constants for OMS and Agents
    //top level state
    public static final String OPATCH_OMS_DEPLOYMENT_PREREQ_STATE = "Run patch(es) deployment prerequisite checks";
    /**
     * Full sentences rather than keys, so a comparison with them needs the exact text.
     */
    public static final String OPATCH_OMS_PATCH_PREREQ_STATE = "Run patch(es) binary prerequisite checks";
    public static final String OPATCH_OMS_AUTO_ROLLBACKABLE_PREREQ_STATE = "auto-rollback validity";

    /**
     * Also state label sentences.
     */
    public static final String OPATCH_OMS_INTERVIEW_STATE = "Get weblogic Admin Server information";
    public static final String OPATCH_OMS_CHECK_ADMIN_SERVER_URL = "Check Weblogic Admin Server URL";
    public static final String OPATCH_OMS_REPOSITORY_CONNECT = "Connect to OMS Repository";

    //prerequisite states

    public static final String OPATCH_OMS_OUI_INVENTORY_READ = "Get Central Inventory Information";


    //execution states

    public static final String OPATCH_OMS_GENERATE_CONFIGURATION_GRAPH_STATE = "Generate configuration context of OMS instance domain";
    /**
     * Execution state labels, also full sentences.
     */
    public static final String OPATCH_OMS_GENERATE_EXECUTION_STEP_STATE = "Generate execution steps to apply and deploy the patch(es)";
    public static final String OPATCH_OMS_PATCH_AND_DEPLOYMENT_STATE = "Patch and deploy patch(es) binaries";



    /**
     * Agent key names with underscores.
     */
    public static final String AGENT_LIFE_CYCLE_TYPE = "agent_lifecycle_type";
    public static final String AGENT_BLACK_OUT_TYPE = "agent_blackout_type";
    /**
     * BLACK_OUT_AGENT holds "start" and STOP_AGENT holds "stop", the same words as START_CMD and
     * STOP_CMD.
     */
    public static final String BLACK_OUT_AGENT = "start";
    public static final String STOP_AGENT = "stop";
    /**
     * The same "emctl" text as OMS_EMCTL_LINUX.
     */
    public static final String EMCTL = "emctl";
    public static final String AGENT = "agent";
    public static final String AGENT_CORE_HOME = "coreOracleHomePath";
    public static final String COMMAND = "command";
    public static final String EXEC_COMMAND = "exec_command";
    public static final String USER = "user";
    public static final String LEAF_NODE = "leafNode";
    public static final String PROCESSED_REMAIN = "processedRemain";
    /**
     * Upper-case key words.
     */
    public static final String ESYSPATCH_ID = "ESYSPATCH_ID";
    public static final String AUTO_ID = "AUTO";

    public static final String OMS_STATUS_CHECK_REQUIRED = "omsStatusChecked";
    /**
     * Display names with spaces and parentheses.
     */
    public static final String OMS_KEY_COMPONENT_NAME = "EM Platform (OMS)";
    public static final String EMAGENT_KEY_COMPONENT_NAME = "EM Platform (Agent)";

    //default OMS automation file
    public static final String OMS_DEFAULT_AUTOMATION_XML = "/oracle/opatch/default_oms_automation.xml";

    //bundle version
    public static final String PS2_VERSION = "12.1.0.2.0";

    //repos SQL
    public static final String GET_ALL_WRITABLE_SWLIB_PLUGIN_STATEMENT =  "select name, java_classname from em_swlib_storage_plugins where is_read_only = 0" ;

    /**
     * A class name in text form, the same form as the java_classname column that
     * GET_ALL_WRITABLE_SWLIB_PLUGIN_STATEMENT selects.
     */
    public static final String OMS_SWLIB_PLUGIN_JAVA_CLASSNAME = "oracle.sysman.swlib.impl.storage.plugin.OMSStoragePluginImpl" ;

    /**
     * Returns only the name column, for rows with status 0 and disabled 0. Both filters are fixed
     * in the text, so there are no bind parameters.
     */
    public static final String GET_OMS_SWLIB_PLUGIN_STATEMENT =  "select name from em_swlib_oms_locations where status = 0 and disabled = 0" ;

    public static final String AGENT_SWLIB_PLUGIN_JAVA_CLASSNAME = "oracle.sysman.swlib.impl.storage.plugin.AGENTStoragePluginImpl" ;

    /**
     * The same shape as the OMS location query, but it filters on is_external = 0 instead of
     * disabled.
     */
    public static final String GET_AGENT_SWLIB_PLUGIN_STATEMENT =  "select name from em_swlib_agt_locations where status = 0 and is_external = 0" ;

    /**
     * Has three "?" placeholders, bound in order for job type, major version and minor version
     * (column minor_version2). The select aliases jobName and jobOwner equal JOB_NAME and
     * JOB_OWNER below. The joins keep only executions whose parent_execution_guid is null, with
     * state_type 0 and a status outside the listed set.
     */
    public static final String GET_ACTIVE_PROCEDURES_STATEMENT = "select job.job_name jobName, job.job_owner jobOwner from mgmt_job job, em_paf_executions pex, mgmt_job_exec_summary js, mgmt_job_type_info jt, em_paf_states eps where jt.job_type = ? and jt.major_version = ? and jt.minor_version2 = ? and jt.job_type_id = js.job_type_id and job.job_id = js.job_id and pex.execution_guid = js.execution_id and pex.parent_execution_guid is null and pex.execution_guid = eps.execution_guid and eps.state_type = 0 and eps.status not in (5, 6, 7, 9)";

    /**
     * Column aliases of GET_ACTIVE_PROCEDURES_STATEMENT. JDBC matches column labels without regard
     * to case, so "jobName" and "JOBNAME" find the same column.
     */
    public static final String JOB_OWNER = "jobOwner";
    public static final String JOB_NAME  = "jobName";
    /**
     * Camel-case key names.
     */
    public static final String JOB_TYPE = "jobType";
    public static final String JOB_MAJOR_VERSION = "majorVersion";
    public static final String JOB_MINOR_VERSION = "minorVersion";
    public static final String OPLAN_VERSION = "OPlanVersion";

    // opatchauto constants
    public static final String OPATCHAUTO = "opatchauto";
    /**
     * Full messages that name the log files to consult; each ends with a period.
     */
    public static final String BINARY_PREREQ_FAILURE = "opatchauto failed to validate some or all of patches binary prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.";
    public static final String DEPLOYMENT_PREREQ_FAILURE = "opatchauto failed to validate configuration/deployment prerequisite checks. Please refer 'opatchauto' log file, 'opatch' log file and individual prerequisite log files for more details.";
    public static final String SYSTEM_PATCH_ERROR = "opatchauto supports only System patch format. Please check patch location input and re-verify that top level directory of System patch with sub-patches has been given as input.";

    /**
     * Single-sentence messages ending with a period.
     */
    public static final String STOPPED_ON_REQUEST = "opatchauto stopped on user request.";
    public static final String INTERVIEW_FAILURE = "opatchauto failed to process the interview inputs. Please refer 'opatchauto' log file for details.";
}
