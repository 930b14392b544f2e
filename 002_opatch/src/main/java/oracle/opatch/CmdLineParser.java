/*
 * Turns a command line into one of the OPatchSession constants, or null on error, and records each
 * recognized option as state in the static OPatchEnv. parse registers the option definitions with
 * an OPatchCmdLineParser and checks the first argument against the accepted command words or a
 * util method name. It then adds the runtime options that initRuntimeOptions reads by reflection
 * from the util and prereq option classes, and parses. Each option that was given is validated and
 * copied into OPatchEnv; most failures set a syntax or argument error there and return null, while
 * a few paths throw RuntimeException. The leftover arguments go through processOPatchProperties,
 * which moves NAME=VALUE pairs into the OPatch properties, and the first remaining word plus its
 * operands picks the session; later blocks read flags set by earlier ones, so their order matters.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OUSession;

/**
 * Holds only static members; the instances made with new CmdLineParser() serve as the caller
 * object for OPatchACL.invokeOLogger and as the anchor for loading the command list resource.
 */
public class CmdLineParser
{
    /**
     * Gets the Oracle Home path from the given command line arguments.
     * Currently always returns an empty string.
     * @return String Value of the Oracle Home path.
     * @param args command line arguments
     */
    public static String getOracleHomePath(String[] args) {
        String value = "";
        return value;
    }

    /**
     * Registers the runtime options of the util session and then those of the prereq session.
     * SecurityException, ClassNotFoundException and ParseException are logged and swallowed, so
     * parse goes on with whatever options were registered before the failure. A failure in the
     * util step skips the prereq step entirely.
     */
    private static void initRuntimeOptions(OPatchCmdLineParser parser)
    {
        try {
            // The StringResource option tables are filled in place by the overload below. The same
            // arrays are later handed to CmdLineHelper.processRuntimeOptions, so this registration
            // has to run before that processing.
            initRuntimeOptions("oracle.opatch.opatchutil.OUSession",
                               parser,
                               StringResource.UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME,
                               StringResource.UTIL_OPTIONS,
                               StringResource.UTIL_LITERAL_OPTIONS);

            initRuntimeOptions("oracle.opatch.opatchprereq.PQSession",
                               parser,
                               StringResource.PREREQ_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME,
                               StringResource.PREREQ_OPTIONS,
                               StringResource.PREREQ_LITERAL_OPTIONS);
        } catch (SecurityException e) {
            OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, SecurityException: ");
            OLogger.println(e.getMessage());
        } catch (ClassNotFoundException e) {
            OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, ClassNotFoundException: ");
            OLogger.println(e.getMessage());
        } catch (ParseException e) {
            OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, ParseException: ");
            OLogger.println(e.getMessage());
        }
    }

    /**
     * For each class name, loads the class, takes its public fields and writes their names, in the
     * order reflection returns them, into row i of literalOptions, while row i of options is only
     * allocated to the same length. Both tables, the parser and the entry-point class name then go
     * to CmdLineHelper.loadRuntimeOption in one call after all classes are scanned. The tables
     * need at least as many rows as classNames has entries. Example: a class with public fields a
     * and b gives literalOptions[i] = {"a","b"} and options[i] = {null,null}.
     */
    private static void initRuntimeOptions(String classEntryPoint,
                                           OPatchCmdLineParser parser,
                                           String[] classNames,
                                           OPatchCmdLineParser.Option[][] options,
                                           String[][] literalOptions)
        throws SecurityException, ClassNotFoundException, ParseException
    {
        Class runtimeClass;
        Field[] fields;
        int i;
        int j;
        int len;
        StringBuffer buff;
        String className;

        buff = new StringBuffer("CmdLineParser::initRuntimeOptions()");
        OLogger.debug(buff);

        try {
            OPatchCmdLineParser.Option[] runtimeStringOptions = new OPatchCmdLineParser.Option[0];

            for (i=0; i<classNames.length; i++) {
                className = classNames[i];

                buff = new StringBuffer(" Checking on class ");
                buff.append(className);
                OLogger.debug(buff);

                // Class.forName throws ClassNotFoundException for an unknown name. It propagates
                // without filling the remaining rows and without calling loadRuntimeOption, so
                // none of this group's options are registered.
                runtimeClass = Class.forName(className);

                buff = new StringBuffer(" Get list of fields defined in the class ");
                buff.append(className);
                OLogger.debug(buff);

                // Class.getFields returns the public fields including inherited ones, and the
                // platform does not promise any order, so the column a given name lands in may
                // differ between runs.
                fields = (runtimeClass != null) ? runtimeClass.getFields() : new Field[0];
                len = (fields != null) ? fields.length : 0;

                buff = new StringBuffer(" There are ");
                buff.append(len);
                buff.append(" fields defined in this class.");
                OLogger.debug(buff);

                runtimeStringOptions = new OPatchCmdLineParser.Option[len];

                options[i] = new OPatchCmdLineParser.Option[len];
                literalOptions[i] = new String[len];

                for (j=0; j<len; j++) {
                    Field field = fields[j];
                    String name = field.getName();

                    // The field name itself is the literal stored for column j, so renaming a
                    // public field in one of these classes changes the literal passed on.
                    literalOptions[i][j] = name;

                    buff = new StringBuffer("   adding option \"");
                    buff.append(name);
                    buff.append("\"");
                    OLogger.debug(buff);
                }
            }

            CmdLineHelper.loadRuntimeOption(classEntryPoint, parser, literalOptions, options);

        } catch (SecurityException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (ParseException e) {
            throw e;
        }
    }

    /**
     * For a given commandline arguments, this method determines which options it contains.
     * @param args Commandline Arguments, usually passed to main(args[] in Java.
     * @see oracle.opatch.OPatchSession
     * @return OPatchSession
     * @throws RuntimeException
     */
    public static OPatchSession parse(String args[]) throws RuntimeException {
        // Builds one debug line listing each argument in quotes followed by a comma. The argument
        // right after -ptlpassword or -connectstring, matched ignoring case, is written as "****";
        // for example {"util","-connectstring","db1:sys:pw"} logs "util","-connectstring","****",.
        // A null element is logged as (null) and resets the masking.
        StringBuffer dbuff = new StringBuffer("OPatchSession::parse() on ");

        if (args != null) {
            // values of password-bearing options are not written to the log
            boolean maskNext = false;
            for (int i=0; i<args.length; i++) {
                if (args[i] != null) {
                    if (maskNext) {
                        dbuff.append("\"****\",");
                    }
                    else {
                        dbuff.append('"').append(args[i]).append("\",");
                    }
                    maskNext = args[i].equalsIgnoreCase("-ptlpassword")
                               || args[i].equalsIgnoreCase("-connectstring");
                }
                else {
                    dbuff.append("(null),");
                    maskNext = false;
                }
            }
            dbuff.append("\n");
        }

        OLogger.debug(dbuff);

        // switchToUtil and fromOpatchAutoScript are read again near the end, when the util runtime
        // options are processed and when the apply, rollback and prereq sessions are chosen.
        boolean switchToUtil = false;
        boolean fromOpatchAutoScript = false;

        // Clears the syntax error left by any earlier call; every syntax failure below sets it
        // again before returning null. Argument errors are not reset here.
        OPatchEnv.setSyntaxError(false, "");
        // All options of every command are registered on one parser. Each add call returns a
        // handle that is later passed to getOptionValue; boolean options are only tested for
        // presence, string options are read back as String and integer options as Integer.
        OPatchCmdLineParser parser = new OPatchCmdLineParser();

        OPatchCmdLineParser.Option help = parser.addBooleanOption("help");
        OPatchCmdLineParser.Option helpShort = parser.addBooleanOption("h");
        OPatchCmdLineParser.Option fmwHelpOption = parser.addBooleanOption("fmw");
        OPatchCmdLineParser.Option oracleHome = parser.addStringOption("oh");
        OPatchCmdLineParser.Option jreLoc = parser.addStringOption("jre");
        OPatchCmdLineParser.Option jdkLoc = parser.addStringOption("jdk");
        OPatchCmdLineParser.Option sysmod = parser.addBooleanOption("no_sysmod");
        OPatchCmdLineParser.Option invmod = parser.addBooleanOption("no_inventory");
        OPatchCmdLineParser.Option verbose = parser.addBooleanOption("verbose");
        OPatchCmdLineParser.Option silent = parser.addBooleanOption("silent");
        OPatchCmdLineParser.Option invPtrLoc = parser.addStringOption("invptrloc");
        OPatchCmdLineParser.Option delay = parser.addIntegerOption("delay");
        OPatchCmdLineParser.Option retry = parser.addIntegerOption("retry");
        OPatchCmdLineParser.Option isPatchsetUpdate = parser.addBooleanOption("is_patchset_update");
        OPatchCmdLineParser.Option isUpdateComponents = parser.addBooleanOption("get_update_components");
        OPatchCmdLineParser.Option maxLockingWait = parser.addIntegerOption("maxwait");
        OPatchCmdLineParser.Option force = parser.addBooleanOption("force");
        OPatchCmdLineParser.Option forceConflict = parser.addBooleanOption("force_conflict");
        OPatchCmdLineParser.Option local = parser.addBooleanOption("local");
        OPatchCmdLineParser.Option minimize_downtime = parser.addBooleanOption("minimize_downtime");
        OPatchCmdLineParser.Option all_node = parser.addBooleanOption("all_nodes");
        OPatchCmdLineParser.Option nolink = parser.addBooleanOption("no_relink");
        OPatchCmdLineParser.Option noPostScriptOpt = parser.addBooleanOption("no_post_script");
        OPatchCmdLineParser.Option noPreScriptOpt = parser.addBooleanOption("no_pre_script");
        OPatchCmdLineParser.Option preopt          = parser.addStringOption("pre");
        OPatchCmdLineParser.Option postopt         = parser.addStringOption("post");
        // Registered without keeping a handle, so the parser accepts pre_only and post_only while
        // this method reads no value for them.
        parser.addBooleanOption("pre_only");
        parser.addBooleanOption("post_only");
        OPatchCmdLineParser.Option initopt = parser.addStringOption("init");
        OPatchCmdLineParser.Option initoptend = parser.addBooleanOption("opatch_init_end");
        OPatchCmdLineParser.Option preoptend  = parser.addBooleanOption("opatch_pre_end");
        OPatchCmdLineParser.Option postoptend = parser.addBooleanOption("opatch_post_end");
        OPatchCmdLineParser.Option cfgFile = parser.addStringOption("configFile");
        OPatchCmdLineParser.Option patchid = parser.addStringOption("id");
        OPatchCmdLineParser.Option patchloc = parser.addStringOption("ph");
        // The name all is also registered for version, query and lspatches further down, each time
        // with its own handle. Each handle is read separately below, feeding the lsinventory,
        // version, query and lspatches flags respectively.
        OPatchCmdLineParser.Option lsinv_all = parser.addBooleanOption("all");
        OPatchCmdLineParser.Option version_all = parser.addBooleanOption("all");
        OPatchCmdLineParser.Option version_v2c = parser.addStringOption("v2c");
        OPatchCmdLineParser.Option version_ohs = parser.addRawStringOption("ohs");
        OPatchCmdLineParser.Option util_all = parser.addBooleanOption("allhomes");
        OPatchCmdLineParser.Option query_all = parser.addBooleanOption("all");
        OPatchCmdLineParser.Option lsinv_detail = parser.addBooleanOption("detail");
        OPatchCmdLineParser.Option lsinv_details = parser.addBooleanOption("details");
        OPatchCmdLineParser.Option trans_patch = parser.addBooleanOption("translation_patch");
        OPatchCmdLineParser.Option lsinv_patch = parser.addStringOption("patch");
        OPatchCmdLineParser.Option lsinv_patch_id = parser.addStringOption("patch_id");
        OPatchCmdLineParser.Option lsinv_inactive = parser.addBooleanOption("inactive");
        // xml is registered a second time for lspatches as xml_output. The value read through this
        // handle is checked as a new output file, while the other handle's value is stored as
        // given.
        OPatchCmdLineParser.Option lsinv_xml = parser.addStringOption("xml");
        OPatchCmdLineParser.Option lsinv_match = parser.addBooleanOption("match");
        OPatchCmdLineParser.Option report = parser.addBooleanOption("report");
        OPatchCmdLineParser.Option analyze = parser.addBooleanOption("analyze");
        // The loglevel value is read back as a String and later parsed into one or two levels.
        OPatchCmdLineParser.Option logLevel = parser.addStringTegerOption("loglevel");
        // version is registered twice, here and again as the update version; the two handles feed
        // setUserInputVersion and setUpdateVersion.
        OPatchCmdLineParser.Option version = parser.addStringOption("version");
        OPatchCmdLineParser.Option customLogDir = parser.addStringOption("customLogDir");
        OPatchCmdLineParser.Option isAuto = parser.addBooleanOption("auto");
        OPatchCmdLineParser.Option mw_home = parser.addStringOption("mw_home");
        OPatchCmdLineParser.Option profile_mask = parser.addStringOption("profile_mask");
        OPatchCmdLineParser.Option targetList = parser.addRawStringOption("targets");
        OPatchCmdLineParser.Option cmdTargetType = parser.addStringOption("target_type");
        OPatchCmdLineParser.Option compositeName = parser.addStringOption("name");
        OPatchCmdLineParser.Option compositeRev = parser.addStringOption("revision");
        OPatchCmdLineParser.Option domainname = parser.addStringOption("domain");
        OPatchCmdLineParser.Option domainDir = parser.addStringOption("domaindir");
        OPatchCmdLineParser.Option baseconfigPlan = parser.addBooleanOption("base_config_plan");
        OPatchCmdLineParser.Option embedded = parser.addStringOption("embedded");
        parser.addBooleanOption("error_on_conflict");
        OPatchCmdLineParser.Option ignoreConflict = parser.addBooleanOption("emsc");
        OPatchCmdLineParser.Option noSuperset = parser.addBooleanOption("no_bug_superset");
        OPatchCmdLineParser.Option skipSubset = parser.addBooleanOption("skip_subset");
        OPatchCmdLineParser.Option skipDuplicate = parser.addBooleanOption("skip_duplicate");
        OPatchCmdLineParser.Option ignoreMissingComp = parser.addBooleanOption("emsm");
        OPatchCmdLineParser.Option groupByDate = parser.addBooleanOption("group_by_date");
        OPatchCmdLineParser.Option localNode = parser.addStringOption("local_node");
        OPatchCmdLineParser.Option remoteNodes = parser.addStringOption("remote_nodes");
        OPatchCmdLineParser.Option cfs = parser.addBooleanOption("cfs");
        OPatchCmdLineParser.Option createRacFile = parser.addBooleanOption("createracFile");
        OPatchCmdLineParser.Option patchChecksum = parser.addBooleanOption("patch_checksum");
        OPatchCmdLineParser.Option ocmrf = parser.addStringOption("ocmrf");
        OPatchCmdLineParser.Option propertyFile = parser.addStringOption("property_file");
        OPatchCmdLineParser.Option idFile = parser.addStringOption("idfile");
        OPatchCmdLineParser.Option connStr = parser.addStringOption("connectstring");
        OPatchCmdLineParser.Option runSql = parser.addBooleanOption("runsql");
        OPatchCmdLineParser.Option sortByBugsFixed = parser.addStringOption("bugs_fixed");
        OPatchCmdLineParser.Option sqlScript = parser.addStringOption("sqlscript");
        OPatchCmdLineParser.Option ptlSchema = parser.addStringOption("ptlschema");
        OPatchCmdLineParser.Option ptlPassword = parser.addStringOption("ptlpassword");
        OPatchCmdLineParser.Option ptlConnect = parser.addStringOption("ptlconnect");
        OPatchCmdLineParser.Option sid = parser.addStringOption("sid");
        OPatchCmdLineParser.Option isRollingPatch = parser.addBooleanOption("is_rolling_patch");
        OPatchCmdLineParser.Option isPortalPatch = parser.addBooleanOption("is_portal_patch");
        OPatchCmdLineParser.Option isSqlAction = parser.addBooleanOption("has_sql");
        OPatchCmdLineParser.Option isOnlinePatch = parser.addBooleanOption("is_online_patch");
        OPatchCmdLineParser.Option isAutoPatch = parser.addBooleanOption("is_auto_patch");
        OPatchCmdLineParser.Option isTranslatablePatch = parser.addBooleanOption("is_translatable_patch");
        OPatchCmdLineParser.Option isProductFamily = parser.addBooleanOption("get_product_family");
        OPatchCmdLineParser.Option isPatchModel = parser.addBooleanOption("get_patching_model");
        OPatchCmdLineParser.Option isPatchLanguage = parser.addBooleanOption("get_patch_language");
        OPatchCmdLineParser.Option isBaseBug = parser.addBooleanOption("get_base_bug");
        OPatchCmdLineParser.Option isDate = parser.addBooleanOption("get_date");
        OPatchCmdLineParser.Option isComponent = parser.addBooleanOption("get_component");
        OPatchCmdLineParser.Option isOs = parser.addBooleanOption("get_os");
        OPatchCmdLineParser.Option isPatchType = parser.addBooleanOption("get_patch_type");
        OPatchCmdLineParser.Option isSqlPatch = parser.addBooleanOption("is_sql_patch");
        OPatchCmdLineParser.Option isEngSystemPatch = parser.addBooleanOption("is_system_patch");
        parser.addStringOption("oui_loc");
        OPatchCmdLineParser.Option updateComponent = parser.addStringOption("component");
        OPatchCmdLineParser.Option updateVersion = parser.addStringOption("version");
        OPatchCmdLineParser.Option opatchAutoScript = parser.addBooleanOption("opatchautoscript");
        OPatchCmdLineParser.Option standby = parser.addBooleanOption("standby");
        /* Options for command lspatches */
        OPatchCmdLineParser.Option lsp_bugs = parser.addBooleanOption("bugs");
        OPatchCmdLineParser.Option lsp_verify = parser.addBooleanOption("verify");
        OPatchCmdLineParser.Option lsp_required = parser.addBooleanOption("required");
        OPatchCmdLineParser.Option lsp_qfile = parser.addStringOption("qfile");
        OPatchCmdLineParser.Option lsp_all   = parser.addBooleanOption("all");
        OPatchCmdLineParser.Option xml_output = parser.addStringOption("xml");
        OPatchCmdLineParser.Option non_rolling = parser.addBooleanOption("nonrolling");
        OPatchCmdLineParser.Option bit_only = parser.addBooleanOption("bitonly");
        String ohJavaPropertyOption = "OPatch.ORACLE_HOME";
        // System properties are consulted below for OPatch.DEBUG, OPatch.MW_HOME and
        // OPatch.WL_HOME.
        Properties sysProps = System.getProperties();
        sysProps.getProperty(ohJavaPropertyOption);
        // parse needs a non-null array with at least one element. The first element must be a
        // command word, a help flag or a util method name.
        String arg = args[0];

        dbuff = new StringBuffer("Argument is \"");
        dbuff.append(arg).append("\"");
        OLogger.debug(dbuff);

        // A first argument that OUSession.checkMethod accepts is treated as a util method.
        // switchToUtil then routes the session to util and lets the argument pass the command
        // check even when it is not a listed word.
        if (OUSession.checkMethod(arg)) {
            switchToUtil = true;
        }
            // usage holds the lines of the bundled command list and is used only to build error
            // messages. OPatchCmds holds the words actually accepted, taken from
            // OPatchVersionSpecific.AVAILABLE_MAIN_CMDS plus the three help flags.
            Vector usage = new Vector();
            Vector OPatchCmds = new Vector();
            // The resource name has no leading slash, so Class.getResourceAsStream looks it up in
            // the package of CmdLineParser.
            InputStream is = new CmdLineParser().getClass().getResourceAsStream("support_opatch_cmds.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine = "";

            // Any exception while reading is ignored. If readLine fails, the loop that adds
            // AVAILABLE_MAIN_CMDS never runs, leaving OPatchCmds empty, so that only util method
            // names pass the check below.
            try {
                OLogger.debug(new StringBuffer(" Add commands for Help"));
                while ((thisLine = br.readLine()) != null) {
                    usage.add(thisLine);
                    OLogger.debug(new StringBuffer(" add command \"" + thisLine + "\""));
                }

                OLogger.debug(new StringBuffer(" Add supported commands for validation"));

                for (int k = 0; k < OPatchVersionSpecific.AVAILABLE_MAIN_CMDS.length; k++) {
                    OPatchCmds.add(OPatchVersionSpecific.AVAILABLE_MAIN_CMDS[k]);

                    OLogger.debug(new StringBuffer(" add command \"" + OPatchVersionSpecific.AVAILABLE_MAIN_CMDS[k] + "\""));
                }

                // the help options are accepted as first argument too
                OPatchCmds.add("-help");
                OPatchCmds.add("-h");
                OPatchCmds.add("-fmw");
            }
            catch (Exception ex) {
                // just ignore this error
            }

            boolean notUtil = !switchToUtil;
            boolean notSupportedCommand = !OPatchCmds.contains(arg);

            if (notUtil) {
                dbuff = new StringBuffer(" Not a command that can be mapped to Util Session.");
                OLogger.debug(dbuff);
            }

            if (notSupportedCommand) {
                dbuff = new StringBuffer(" This command is not supported.");
                OLogger.debug(dbuff);
            }

            // The first argument is rejected only when it is neither a util method nor an accepted
            // word. For example foo yields the error text followed by one indented line per entry
            // of the command list, and parse returns null before any option is parsed.
            if ( notUtil && notSupportedCommand ) {
                StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");

                errMsg.append(" (").append(arg).append(")");

                errMsg.append(": 1st argument must be one of the following:\n");

                Enumeration eOPatchCmds = usage.elements();
                while (eOPatchCmds.hasMoreElements()) {
                    errMsg.append("   ").append((String) eOPatchCmds.nextElement()).append("\n");
                }

                OPatchEnv.setSyntaxError(true, errMsg.toString());

                return null;
            }

            // Sets a first session type from the first argument: -fmw gives fmw, -help or -h gives
            // help, a util method gives util, anything else the word itself. The type is set again
            // once the remaining arguments are known, and the fmw value is read when the fmw
            // option is checked.
            if (arg.equals("-fmw"))
                OPatchEnv.setSessionType("fmw");
            else if (arg.equals("-help") || arg.equals("-h"))
                OPatchEnv.setSessionType("help");
            else if (switchToUtil) {
                OPatchEnv.setSessionType("util");
            }
            else {
                OPatchEnv.setSessionType(arg);
            }

            // Runtime options are added only after the first argument has passed, so that the
            // parse below knows the util and prereq options; a failure there is only logged.
            initRuntimeOptions(parser);

            try {
                // An OptionException from an unknown or malformed option becomes a syntax error
                // holding the exception message in quotes, and parse returns null.
                parser.parse(args);
            } catch (OPatchCmdLineParser.OptionException e) {
                StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");

                errMsg.append(": failed to parse arguments \"");
                errMsg.append(e.getMessage());
                errMsg.append("\"");

                OPatchEnv.setSyntaxError(true, errMsg.toString());

                return null;
            }

            // When the OPatch.DEBUG system property equals true, ignoring case, the verbose, auto
            // and loglevel options leave the logger levels untouched; any other value, or no
            // value, lets them apply.
            String debugStr = sysProps.getProperty("OPatch.DEBUG");

            // From here on, each block tests whether an option was given through a non-null
            // getOptionValue and copies it into OPatchEnv.
            if ( parser.getOptionValue(opatchAutoScript) != null) {
                fromOpatchAutoScript = true;
                OPatchEnv.setFromOPatchAutoScript(true);
            }

            if ( parser.getOptionValue(standby) != null) {
                OPatchEnv.setStandBy(true);
            }

            // Each get_ or is_ query option selects one attribute and clears queryAll, so asking
            // for a single attribute turns off the full listing.
            if ( parser.getOptionValue(isPatchsetUpdate) != null) {
                OPatchEnv.setPatchsetUpdate(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isUpdateComponents) != null) {
                OPatchEnv.setUpdateComponent(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isRollingPatch) != null ) {
                OPatchEnv.showRollingPatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isPortalPatch) != null ) {
                OPatchEnv.showPortalPatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isOnlinePatch) != null) {
                OPatchEnv.showOnlinePatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isComponent) != null) {
                OPatchEnv.showComponent(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isBaseBug) != null ) {
                OPatchEnv.showBaseBug(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isAutoPatch) != null) {
                OPatchEnv.setAutoPatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isPatchModel) != null) {
                OPatchEnv.setPatchModel(true);
                OPatchEnv.queryAll(false);
            }

            if (parser.getOptionValue(isTranslatablePatch) != null) {
                OPatchEnv.setTranslatablePatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isPatchLanguage) != null) {
                OPatchEnv.setPatchLanguage(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isOs) != null) {
                OPatchEnv.showOS(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isSqlPatch) != null) {
                OPatchEnv.showSqlPatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isPatchType) != null) {
                OPatchEnv.showPatchType(true);
                OPatchEnv.queryAll(false);
            }


            if ( parser.getOptionValue(isEngSystemPatch) != null) {
                OPatchEnv.showEngSystemPatch(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isProductFamily) != null) {
                OPatchEnv.showProductFamily(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isDate) != null) {
                OPatchEnv.showDate(true);
                OPatchEnv.queryAll(false);
            }

            if ( parser.getOptionValue(isSqlAction) != null) {
                OPatchEnv.showSqlPresence(true);
                OPatchEnv.queryAll(false);
            }

            // all is checked after every single-attribute option, so it switches queryAll back on
            // wherever it appears on the command line. For example is_rolling_patch together with
            // all ends with both showRollingPatch and queryAll true.
            if ( parser.getOptionValue(query_all) != null) {
                OPatchEnv.queryAll(true);
            }

            if ( parser.getOptionValue(patchChecksum) != null) {
                OPatchEnv.setPatchChecksum(true);
            }

            // The bugs_fixed value is kept as the sort order for the bug listing and also turns
            // that sorting on.
            if ( parser.getOptionValue(sortByBugsFixed) != null) {
                String sortOption = (String) parser.getOptionValue(sortByBugsFixed);

                OPatchEnv.setSortByBugsFixed(true);
                OPatchEnv.setLsinv_bug_order(sortOption);
            }

            if ( parser.getOptionValue(help) != null ) {
                OPatchEnv.setHelp(true);
            }

            if ( parser.getOptionValue(helpShort) != null ) {
                OPatchEnv.setHelp(true);
            }

            if ( parser.getOptionValue(trans_patch) != null ) {
                OPatchEnv.setTransPatch(true);
            }
            // fmw is accepted as an option only together with help or h, unless the session type
            // is already fmw. For example help with fmw sets FmwHelp, while apply with fmw sets an
            // argument error and returns null.
            if ( parser.getOptionValue(fmwHelpOption) != null ) {
                if (!OPatchEnv.getSessionType().equals("fmw")) { // Normal Usage : opatch.bat -help
                    if ((parser.getOptionValue(help) == null) && (parser.getOptionValue(helpShort) == null)) {
                        OPatchEnv.setArgumentError(true, "'fmw' option can be given only with 'help' (or) 'h' option.");
                        return null;
                    }
                    OPatchEnv.setFmwHelp(true);
                }
                else {
                    //case will get executed if arg is "fmw", so no need for help option.
                    //Ex: opatch.bat fmw.
                    OPatchEnv.setFmwHelp(true);
                }
            }

            // no_sysmod and no_inventory clear their flags, the reverse sense of the option names.
            if ( parser.getOptionValue(sysmod) != null ) {
                OPatchEnv.setSysmod(false);
            }

            if ( parser.getOptionValue(invmod) != null ) {
                OPatchEnv.setInvmod(false);
            }

            // Verbose sets both the console and the file level to FINE through
            // OPatchACL.invokeOLogger, with a fresh CmdLineParser as the caller. An
            // IllegalAccessException is rethrown as a RuntimeException holding only its message.
            if ( debugStr == null || 0 != debugStr.compareToIgnoreCase("true") ) {
                if ( parser.getOptionValue(verbose) != null ) {
                    OPatchEnv.setVerbose(true);

                    try {
                        OPatchACL.invokeOLogger(new CmdLineParser(),
                                                "setLogLevel",
                                                new Object[] { OLogger.FINE });
                        OPatchACL.invokeOLogger(new CmdLineParser(),
                                                "setLogFileLevel",
                                                new Object[] { OLogger.FINE });
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }

            if ( parser.getOptionValue(updateComponent) != null ) {
                // sub-option, should be verified together with opatchAuto
                OPatchEnv.setUpdateComponent((String) parser.getOptionValue(updateComponent));
            }

            if ( parser.getOptionValue(updateVersion) != null ) {
                // sub-option, should be verified together with opatchAuto
                OPatchEnv.setUpdateVersion((String) parser.getOptionValue(updateVersion));
            }

            // auto lowers logging to CONFIG only when neither debug mode nor verbose is on. The
            // verbose block runs first, so verbose with auto keeps FINE. setAutoMode is called
            // whenever auto is given, whatever the logging outcome.
            if ( parser.getOptionValue(isAuto) != null ) {
                if ( ( debugStr == null || 0 != debugStr.compareToIgnoreCase("true") )
                     && OPatchEnv.isVerbose() == false ) {
                    try {
                        OPatchACL.invokeOLogger(new CmdLineParser(),
                                                "setLogLevel",
                                                new Object[] { OLogger.CONFIG });
                        OPatchACL.invokeOLogger(new CmdLineParser(),
                                                "setLogFileLevel",
                                                new Object[] { OLogger.CONFIG });
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e.getMessage());
                    }
                }
                OPatchEnv.setAutoMode();
            }

            // Stores the text given for version as the user input version.
            if ( parser.getOptionValue(version) != null ) {
                String uVersion = (String) parser.getOptionValue(version);
                OPatchEnv.setUserInputVersion(uVersion);
            }

            // domaindir must name an existing directory. Its canonical path is stored; if
            // resolving it throws, the path as typed is stored instead.
            if ( parser.getOptionValue(domainDir) != null ) {
                String correctDomainDir = (String) parser.getOptionValue(domainDir);
                String copyOfDomainDir;
                File f = new File(correctDomainDir);
                if (!f.exists() || !f.isDirectory()) {
                    OPatchEnv.setArgumentError(true, "Please specify a valid domain directory. " +
                                               "The given directory \"" + correctDomainDir + "\" is invalid.");
                    return null;
                }
                try {
                    copyOfDomainDir = f.getCanonicalPath();
                    correctDomainDir = copyOfDomainDir;
                }
                catch (IOException ioe) {
                    dbuff = new StringBuffer("Exception while getting canonical Domain dir ");
                    OLogger.debug(dbuff.append(ioe));
                    // fall back to the user specified path.
                    correctDomainDir = (String) parser.getOptionValue(domainDir);
                }
                OPatchEnv.setFMWDomainDir(correctDomainDir);
            }

            // customLogDir must be an existing directory and is stored as an absolute path, which,
            // unlike the canonical form used for other options, keeps symbolic links and dot
            // segments.
            if ( parser.getOptionValue(customLogDir) != null ) {
                String custLogDirVal = (String) parser.getOptionValue(customLogDir);

                File f = new File(custLogDirVal);
                if ((! f.exists()) || (! f.isDirectory())) {
                    OPatchEnv.setArgumentError(true, "Please Specify a valid custom log directory. " +
                                               "The given directory \"" + custLogDirVal + "\" is invalid.");
                    return null;
                }
                OPatchEnv.setCustomLogDir(f.getAbsolutePath());
            }

            // Option for FMW
            if ( parser.getOptionValue(baseconfigPlan) != null ) {
                OPatchEnv.setBaseConfigPlan(true);
            }
            // Option for FMW
            if ( parser.getOptionValue(mw_home) != null ) {
                String mwHome = (String) parser.getOptionValue(mw_home);
                OPatchEnv.setCmdMiddlewareHome(mwHome);
                OPatchEnv.setBeaHome(true);
            }
            else {
                String mwHome = OUIReplacer.getEnv("MW_HOME");
                if (mwHome != null && !mwHome.equals("")) {
                    OPatchEnv.setEnvMiddlewareHome(mwHome);
                }

                // check to see if a property is defined
                if ((mwHome == null) || (mwHome.equals(""))) {
                    mwHome = sysProps.getProperty("OPatch.MW_HOME");
                }

                if ((mwHome != null) && (!mwHome.equals(""))) {
                    OPatchEnv.setBeaHome(true);
                }
            }
            // this WL_HOME will be used only if the MW_HOME is used
            if (OPatchEnv.isBeaHome()) {
                String wlsHome  = sysProps.getProperty("OPatch.WL_HOME");
                // setting the WL_HOME
                if (wlsHome == null) {
                    wlsHome = "";
                }
                OPatchEnv.setWlsHome(wlsHome);
            }
            // Option for FMW
            if ( parser.getOptionValue(profile_mask) != null ) {
                OPatchEnv.setProfileMask((String) parser.getOptionValue(profile_mask));
            }
            // Option for FMW
            if ( parser.getOptionValue(targetList) != null ) {
                String tl = (String) parser.getOptionValue(targetList);
                StringTokenizer tk=new StringTokenizer(tl,",");
                HashSet mstargets = new HashSet();
                int i=0;
                while(tk.hasMoreTokens())
                {
                    String target_elem = tk.nextToken();
                    mstargets.add(target_elem);
                    i++;
                }
                OPatchEnv.setFMWTargetList(mstargets);
            }

            //Option for target_type
            if ( parser.getOptionValue(cmdTargetType) != null ) {
                String targetType = (String) parser.getOptionValue(cmdTargetType);
                if(!targetType.equalsIgnoreCase("fmwServer")) {
                    StringBuffer ebuff=new StringBuffer("\nThe value \"" + targetType + "\" specified for the \"target_type\" option is not valid. "+
                                                        "Please check the command help for a list of valid values.\n");
                    OPatchEnv.setArgumentError(true, ebuff.toString());
                    return null;
                }
                OPatchEnv.setFMWCmdTargetType(targetType);
            }
            else {
                OPatchEnv.setFMWCmdTargetType("fmwServer");
            }

            // Option for name of SOA Composite Application
            if ( parser.getOptionValue(compositeName) != null ) {
                OPatchEnv.setFMWCompositeName((String) parser.getOptionValue(compositeName));
            }

            // Option for Revision of SOA Composite Application
            if ( parser.getOptionValue(compositeRev) != null ) {
                OPatchEnv.setFMWCompositeRevision((String) parser.getOptionValue(compositeRev));
            }

            // Option for FMW
            if ( parser.getOptionValue(domainname) != null ) {
                OPatchEnv.setFMWDomainName((String) parser.getOptionValue(domainname));
            }

            // Option for FMW Config File
            if ( parser.getOptionValue(cfgFile) != null ) {
                OPatchEnv.setConfigFile((String) parser.getOptionValue(cfgFile));
            }

            // Option for Id File usage, to rollback Patches - utility to parse
            // the given contents
            if ( parser.getOptionValue(idFile) != null ) {
                String idFileLoc = (String) parser.getOptionValue(idFile);

                String copyIdFileAbsLoc = idFileLoc;
                File idFileObj = new File(idFileLoc);

                if (idFileObj == null) {
                    StringBuffer buff = new StringBuffer("\nThe file location of option \"" + idFile +
                                                         "\"  is invalid.\n");
                    OPatchEnv.setArgumentError(true, buff.toString());
                    return null;
                }

                if ( (! idFileObj.exists()) || (! idFileObj.canRead()) ) {
                    StringBuffer buff = new StringBuffer("\nThe file location of option \"" + idFile +
                                                         "\"  does not exist or is not readable.\n");
                    OPatchEnv.setArgumentError(true, buff.toString());
                    return null;
                }

                // For the time being, just support a file.
                // so if given a directory, raise BE
                if (idFileObj.isDirectory()) {
                    StringBuffer buff = new StringBuffer("\nThe input location of option \"" + idFile +
                                                         "\" is a directory. Please specify a file with\n");
                    buff.append("absolute path\n");
                    OPatchEnv.setArgumentError(true, buff.toString());
                    return null;
                }
                // The canonical path is preferred; if it cannot be computed, the path as typed is
                // read.
                try {
                    idFileLoc = idFileObj.getCanonicalPath();
                } catch (Exception e) {
                    // either absolute or user specified.
                    idFileLoc = copyIdFileAbsLoc;
                }
                try {
                    String idFileContent = OPatchSessionHelper.readTextFile(idFileLoc);
                    String[] rollbackIds = idFileContent.split("[\\s|,]");
                    String pIDs[] = null;
                    ArrayList patchIds = new ArrayList();
                    for (int i=0; i < rollbackIds.length; i++ ) {
                        String id = rollbackIds[i].trim();
                        if (id != null && !(id.equals("")))
                        {
                            id = id.replaceAll("/", "_");
                            if (!patchIds.contains(id))
                                patchIds.add(id);
                        }
                    }
                    pIDs = new String[patchIds.size()];
                    patchIds.toArray(pIDs);
                    OPatchEnv.setUserSuppliedPatchIDs(pIDs);
                } catch (RuntimeException e) {
                    StringBuffer buff = new StringBuffer("\nUnable to parse file \"" + idFileLoc + "\"" +
                                                         " for rollback ids.\n");
                    OPatchEnv.setArgumentError(true, buff.toString());
                    return null;
                }
            }

            // Option for PTL
            if ( parser.getOptionValue(ptlSchema) != null ) {
                OPatchEnv.setPtlSchema((String) parser.getOptionValue(ptlSchema));
            }

            // Option for PTL
            if ( parser.getOptionValue(ptlPassword) != null ) {
                OPatchEnv.setPtlPassword((String) parser.getOptionValue(ptlPassword));
            }

            // Option for Ptl Connect
            if ( parser.getOptionValue(ptlConnect) != null ) {
                OPatchEnv.setPtlConnect((String) parser.getOptionValue(ptlConnect));
            }

            if ( parser.getOptionValue(silent) != null ) {
                OPatchEnv.setSilent(true);
            }

            if ( parser.getOptionValue(force) != null ) {
                OPatchEnv.setForce(true);
            }

            if ( parser.getOptionValue(forceConflict) != null ) {
                OPatchEnv.setForceConflict(true);
            }

            // local, minimize_downtime and all_nodes take effect only when the home is not a
            // stand-alone home; otherwise the option is logged at FINE and ignored.
            if ( parser.getOptionValue(local) != null ) {
                // In case of the Stand Alone OH,
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + local + "'is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setLocal(true);
                }
            }

            if ( parser.getOptionValue(minimize_downtime) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + minimize_downtime + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setMinDowntime(true);
                }
            }

            if ( parser.getOptionValue(all_node) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + all_node + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setAllNode(true);
                }
            }
            if  ( parser.getOptionValue(nolink) != null ) {
                OPatchEnv.setNolink(true);
            }

            if ( parser.getOptionValue(version_all) != null ){
                OPatchEnv.setVersionAll(true);
            }

            // v2c must have at most five dot-separated parts, each parsable by Integer.parseInt.
            // String.split drops trailing empty parts, so "12.2." passes as {"12","2"}, while
            // "12..1" fails on its empty middle part and "1.2.3.4.5.6" fails on the count.
            if ( parser.getOptionValue(version_v2c) != null ){
                String v2cStr = (String) parser.getOptionValue(version_v2c);
                String[] v2cNumberStrs = new String[0];
                v2cNumberStrs = v2cStr.split("\\.");
                if (v2cNumberStrs.length > 5) {
                    OPatchEnv.setArgumentError(true, "Please specify a valid version. The given version " + v2cStr + " is invalid.");
                    return null;
                }
                int i = 0;
                while (i < v2cNumberStrs.length) {
                    try {
                        Integer.parseInt(v2cNumberStrs[i]);
                    } catch (NumberFormatException e) {
                        OPatchEnv.setArgumentError(true, "Please specify a valid version. The given version " + v2cStr + " is invalid.");
                        return null;
                    }
                    i++;
                }
                OPatchEnv.setVersionV2c(v2cStr);
            }
            // ohs is split on commas and each entry trimmed. split keeps inner empty entries, so
            // "a, ,b" gives {"a","","b"}.
            if ( parser.getOptionValue(version_ohs) != null ){
                String ohsStr = (String) parser.getOptionValue(version_ohs);
                String[] oracleHomeStrs = new String[0];
                oracleHomeStrs = ohsStr.split(",");
                String[] trimHomes = new String[oracleHomeStrs.length];
                for (int i = 0; i < oracleHomeStrs.length; i++) {
                    trimHomes[i] = oracleHomeStrs[i].trim();
                }
                OPatchEnv.setVersionOhs(trimHomes);
            }

            // all cannot be combined with detail or details. Message OUI-67222 receives "all" and
            // the conflicting names; for example all with details passes {"all","details"}.
            if ( parser.getOptionValue(lsinv_all) != null ) {
                // if the "all" option is specified, the sub-options "detail(s)" should not be specified
                if ( parser.getOptionValue(lsinv_detail) != null ||
                     parser.getOptionValue(lsinv_details) != null
                     ) {
                    String varMsg = "";
                    if(parser.getOptionValue(lsinv_detail) != null && parser.getOptionValue(lsinv_details) != null) {
                        varMsg = "detail details";
                    } else if ( parser.getOptionValue(lsinv_detail) != null ) {
                        varMsg = "detail";
                    } else if(parser.getOptionValue(lsinv_details) != null) {
                        varMsg = "details";
                    }

                    String errorMsg = OLogger.getString("OUI-67222", new Object[]{"all", varMsg});
                    OPatchEnv.setSyntaxError(true, errorMsg);
                    return null;
                }
                OPatchEnv.setLsinv_all(true);
            }

            if ( parser.getOptionValue(util_all) != null ) {
                OPatchEnv.setUtil_all(true);
            }

            // detail and details set the same flag, but giving both is a syntax error.
            if ( parser.getOptionValue(lsinv_detail) != null
                 || parser.getOptionValue(lsinv_details) != null
                 ) {
                if(parser.getOptionValue(lsinv_detail) != null && parser.getOptionValue(lsinv_details) != null) {
                    String errorMsg = OLogger.getString("OUI-67222", new Object[]{"detail", "details"});
                    OPatchEnv.setSyntaxError(true, errorMsg);
                    return null;
                }
                OPatchEnv.setLsinv_detail(true);
            }

            // The xml target must not be an existing directory, and an existing file is accepted
            // only with force, in which case a notice says it will be overwritten. force was read
            // in an earlier block, so its position on the command line does not matter. A path
            // that does not exist is accepted without checking its parent.
            if ( parser.getOptionValue(lsinv_xml) != null ) {

                String fileLoc = (String)parser.getOptionValue(lsinv_xml);
                File file = new File(fileLoc);

                if ( file.exists() && !file.isDirectory() ) {
                    if ( !OPatchEnv.isForce() ) {
                        StringBuffer buff = new StringBuffer("Cannot use file \"");
                        buff.append(fileLoc);
                        buff.append("\" to generate XML output.\n");
                        buff.append("Specify path/filename ");
                        buff.append("and make sure filename doesn't exist.");

                        OPatchEnv.setArgumentError(true, buff.toString());
                        return null;
                    }
                    else {
                        StringBuffer buff = new StringBuffer("File \"");
                        buff.append(fileLoc);
                        buff.append("\" exists.  OPatch will over-write existing content.");
                        OLogger.println(buff.toString());
                    }
                }

                else if ( file.exists() && file.isDirectory() ) {
                    StringBuffer buff = new StringBuffer("Cannot use directory \"");
                    buff.append(fileLoc);
                    buff.append("\" to generate XML output.\n");
                    buff.append("Specify both path/filename and ");
                    buff.append("make sure filename doesn't exist.");

                    OPatchEnv.setArgumentError(true, buff.toString());
                    return null;
                }

                OPatchEnv.setLsinv_xml(true);
                OPatchEnv.setLsinv_xml_loc(fileLoc);

            }

            // patch and patch_id carry a sort order string, stored alongside the flag that enables
            // each listing.
            if ( parser.getOptionValue(lsinv_patch) != null ) {
                OPatchEnv.setLsinv_patch(true);
                String patchSortOption = (String) parser.getOptionValue(lsinv_patch);
                OPatchEnv.setLsinv_patch_order(patchSortOption);
            }

            if ( parser.getOptionValue(lsinv_patch_id) != null ) {
                OPatchEnv.setLsinv_patch_id(true);
                String patchSortOption = (String) parser.getOptionValue(lsinv_patch_id);
                OPatchEnv.setLsinv_patch_id_order(patchSortOption);
            }

            if ( parser.getOptionValue(lsinv_inactive) != null ) {
                OPatchEnv.setLsinv_inactive(true);
            }

            if (parser.getOptionValue(lsinv_match) != null) {
                OPatchEnv.setLsinv_match(true);
            }

            if( parser.getOptionValue(groupByDate) != null) {
                OPatchEnv.setGroupByDate(true);
            }

            // report turns report on and createRacFile off; analyze turns only report on.
            // createracFile is read afterwards, so report with createracFile ends with
            // createRacFile true.
            if ( parser.getOptionValue(report) != null){
                OPatchEnv.setReport(true);
                OPatchEnv.setCreateRacFile(false);
            }

            if ( parser.getOptionValue(analyze) != null ){
                OPatchEnv.setReport(true);
            }

            if ( parser.getOptionValue(createRacFile) != null ){
                OPatchEnv.setCreateRacFile(true);
            }

            if ( parser.getOptionValue(noSuperset) != null ){
                OPatchEnv.setNoBugSuperset(true);
            }
            if ( parser.getOptionValue(skipSubset) != null ){
                OPatchEnv.setSkipSubset(true);
            }
            if ( parser.getOptionValue(skipDuplicate) != null ){
                OPatchEnv.setSkipDuplicate(true);
            }
            if ( parser.getOptionValue(ignoreConflict) != null ){
                OPatchEnv.setIgnoreConflict(true);
            }

            if ( parser.getOptionValue(ignoreMissingComp) != null ){
                OPatchEnv.setIgnoreMissingComponent(true);
            }

            if ( parser.getOptionValue(preoptend) != null ) {
                // ignore this, since preoptend are records, not functional options
            }

            if ( parser.getOptionValue(postoptend) != null ) {
                // ignore this, since postoptend are records, not functional options
            }

            if ( parser.getOptionValue(initoptend) != null ) {
                // ignore this, since initoptend are records, not functional options
            }

            // The home given by oh wins; otherwise ORACLE_HOME from the environment is stored
            // whenever it is not null, even if empty. The jre, jdk and qfile defaults below read
            // OPatchEnv.getOracleHome() and run after this block.
            if (parser.getOptionValue(oracleHome) != null) {
                OPatchEnv.setCmdOracleHome((String) parser.getOptionValue(oracleHome));
            }
            else {
                String oh = OUIReplacer.getEnv("ORACLE_HOME");
                if (oh != null) {
                    OPatchEnv.setEnvOracleHome(oh);
                }
            }

            // ocmrfSet records that an ocmrf file was given; both the EMDROOT check and the
            // embedded check below clear the EmOcm flag again when it is true.
            boolean ocmrfSet = false;

            // check if ocm.rsp file is specified
            if (parser.getOptionValue(ocmrf) != null) {
                ocmrfSet = true;
                String ocmResp = (String) parser.getOptionValue(ocmrf);

                File f = new File(ocmResp);

                // if the string is not recognized as a file, raise BE
                if (f == null) {
                    OPatchEnv.setArgumentError(true, "Given 'ocmrf' string is not recognised as a file.");
                    return null;
                }

                String absRespFile = null;
                try {
                    absRespFile = f.getCanonicalPath();
                }
                catch (IOException e) {
                    StringBuffer errorMessage = new StringBuffer("Unable to get canonical path for the 'ocmrf' file\n");
                    errorMessage.append(e.getMessage());
                    OPatchEnv.setArgumentError(true, errorMessage.toString());
                    return null;
                }

                f = new File(absRespFile);

                if (! f.exists()) {
                    OPatchEnv.setArgumentError(true, "Given 'ocmrf' file does not exists.");
                    return null;
                }

                // if you are given a directory, raise BE
                if (f.isDirectory()) {
                    OPatchEnv.setArgumentError(true, "Given 'ocmrf' file is a directory and not a file.");
                    return null;
                }

                // set the canonical path as the ocmrf loc
                OPatchEnv.setOCMResponseFileLoc(absRespFile);
            }

            // The EMDROOT check is skipped for a Stand Alone OH.
            if (! OPatchEnv.isStandAloneHome() ) {
                // EMDROOT is read through OUIReplacer.getEnv, except on Windows when
                // OUIVersion.isOUIGoodForErrEnvVar returns false; then cmd echoes the variable
                // instead. Any non-empty value sets the EmOcm flag, which an ocmrf option clears
                // again.
                String emdRoot = "";

                boolean isOUIOkForEmdRoot = OUIVersion.isOUIGoodForErrEnvVar("10.2.0.4.0");

                if (OPatchEnv.isWindows() && (! isOUIOkForEmdRoot)) { // if the version of OUI is bad, fall back
                    OLogger.debug(new StringBuffer("Falling back to checking EMDROOT without OUI help..."));
                    SystemCall.ExecReturn ret = SystemCall.runtimeExec("cmd /C \"echo %EMDROOT%\"");

                    String retMsg = ret.getNormalMessage();
                    retMsg = retMsg.trim();

                    // an unset variable is echoed back literally
                    if (retMsg.equalsIgnoreCase("%EMDROOT%")) {
                        emdRoot = "";
                    }
                    else {
                        emdRoot = retMsg;
                    }
                }
                else {
                    OLogger.debug(new StringBuffer("Checking EMDROOT using OUI's API..."));
                    emdRoot = OUIReplacer.getEnv("EMDROOT");
                }

                // if the emd root is specified, the caller of the opatch has to be OCM.
                if (emdRoot != null && !emdRoot.equals("")) {
                    OPatchEnv.setEmOcmFlag(true);

                    // an ocm response file given on the command line
                    // unsets the flag again
                    if (ocmrfSet) {
                        OPatchEnv.setEmOcmFlag(false);
                    }
                }

            } // non-standalone

            // Now check to see if the "-embedded" argument is set aptly
            if (parser.getOptionValue(embedded) != null) {
                String eCaller = (String)parser.getOptionValue(embedded);

                if (eCaller.equalsIgnoreCase("installer")) {
                    OLogger.println("Embedded caller is installer");
                    OPatchEnv.setEmOcmFlag(true);
                }

                else if (eCaller.equalsIgnoreCase("em")) {
                    OLogger.println("Embedded caller is em");
                    OPatchEnv.setEmOcmFlag(true);
                }

                // an ocm response file given on the command line
                // unsets the flag again
                if (ocmrfSet) {
                    OPatchEnv.setEmOcmFlag(false);
                }
            }

            // Stores the property file path, then merges OPatchProperty.getUserProperty() with the
            // bundled properties and stores the result as the OPatch properties. Any exception
            // from these steps becomes an argument error carrying its message.
            if ( parser.getOptionValue(propertyFile) != null ) {
                try {
                    OPatchEnv.setPropertyFile((String)parser.getOptionValue(propertyFile));
                    OPatchProperty dummy = new OPatchProperty();
                    Properties userProp = oracle.opatch.OPatchProperty.getUserProperty();
                    Properties bundledProp = dummy.getBundledProperty();
                    Properties mergedProp = oracle.opatch.OPatchProperty.mergeProperties(userProp, bundledProp);
                    OPatchEnv.setOPatchProperties(mergedProp);
                } catch (Exception e) {
                    OPatchEnv.setArgumentError(true, e.getMessage());
                    return null;
                }
            }

            // for connect options - specified as one argument in
            // "sid1:sysuser1:syspass1,sid2:sysuser2:syspass2" format
            // if any one of sid is left empty with or without username and password,
            // set argument error
            if ( parser.getOptionValue(connStr) != null ) {
                String s = (String) parser.getOptionValue(connStr);

                StringTokenizer tk=new StringTokenizer(s," ,");
                int manyConnectionsGiven = tk.countTokens();

                // A string of only spaces and commas has no tokens and is rejected.
                if (manyConnectionsGiven <= 0) { // no connection given
                    OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                    return null;
                }

                // now split the string by token
                tk.countTokens();
                ArrayList connStrs = new ArrayList();
                int i=0;
                while(tk.hasMoreTokens()) {
                    String pID = tk.nextToken();
                    if(!connStrs.contains(pID))
                    {
                        connStrs.add(pID);
                    }
                    i++;
                }

                String[] sids = new String[connStrs.size()];
                String[] dbUserNames = new String[connStrs.size()];
                String[] dbPasswords = new String[connStrs.size()];
                String[] dbNodes = new String[connStrs.size()];

                for (int cIter = 0; cIter < connStrs.size(); cIter++) {
                    String conn = (String) connStrs.get(cIter);
                    // String.split drops trailing empty parts: "db1:sys:" has two parts and so
                    // reaches the password rule as a user without a password, ":::" splits to no
                    // parts at all, and ":sys" has an empty SID.
                    String[] splittedStr = conn.split(":");

                    if (splittedStr.length == 0) {
                        OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                        return null;
                    }

                    else if (splittedStr.length == 1) { // SID part only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = "";
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 2) { // SID and DB username parts only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 3) { // SID, DB Username and DB password parts only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = splittedStr[2];
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 4) {
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = splittedStr[2];
                        dbNodes[cIter] = splittedStr[3];
                    }

                    // A user name requires a password, so "db1:sys" is rejected while "db1" alone,
                    // with no user, is accepted.
                    if (! dbUserNames[cIter].equals("")) {
                        if (dbPasswords[cIter].equals("")) {
                            OPatchEnv.setArgumentError(true, "Empty password cannot be part of 'connectString' option since username is not empty.");
                            return null;
                        }
                    }
                }


                OPatchEnv.setDBSids(sids);
                OPatchEnv.setDBUsers(dbUserNames);
                OPatchEnv.setDBPasswds(dbPasswords);
                OPatchEnv.setDBNodes(dbNodes);
            }

            // now accept the "-jdk" and "-jre" options
            if ( parser.getOptionValue(jreLoc) != null ) {
                OPatchEnv.setJreLoc((String) parser.getOptionValue(jreLoc));
            }
            else { // set the default under ORACLE_HOME
                StringBuffer tmpB = new StringBuffer(OPatchEnv.getOracleHome());
                tmpB.append(File.separator);
                tmpB.append(StringResource.JRE_DIRECTORY);
                OPatchEnv.setJreLoc(tmpB.toString());
            }

            // A given jdk must pass OPatchEnv.isJarCommandAvailable, or message OUI-67118 with the
            // path becomes an argument error. Without the option, a middleware home takes
            // JAVA_HOME from the environment, and any other home uses its jdk subdirectory.
            if ( parser.getOptionValue(jdkLoc) != null ) {
                String loc = (String) parser.getOptionValue(jdkLoc);

                if ( !OPatchEnv.isJarCommandAvailable(loc) ) {
                    String msg = OLogger.getString("OUI-67118", new Object[] {loc});

                    OPatchEnv.setArgumentError(true, msg);
                    return null;
                }
                OPatchEnv.setJdkLoc(loc);
            }
            else {

                if ( OPatchEnv.isBeaHome() ) { // fmw case
                    String javaHome = OUIReplacer.getEnv("JAVA_HOME");
                    OPatchEnv.setJdkLoc(javaHome);
                }
                else { // generic case. Set the default, $ORACLE_HOME/jdk
                    StringBuffer tmpB = new StringBuffer(OPatchEnv.getOracleHome());
                    tmpB.append(File.separator);
                    tmpB.append("jdk");
                    OPatchEnv.setJdkLoc(tmpB.toString());
                }

            }

            // accept the "-invPtrLoc" option
            if ( parser.getOptionValue(invPtrLoc) != null ) {
                // In case of the Stand Alone OH,
                // OraInvent.ptr does not need to be checked.
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + invPtrLoc + "' is supressed in Stand Alone Home.");
                else {
                    // Stores the pointer file location and marks it as user-specified; the
                    // lspatches check later resolves this same value through getCentralInvLoc.
                    OPatchEnv.setInvPtrLoc((String) parser.getOptionValue(invPtrLoc));
                    OPatchEnv.setInvPtrLocSpecified();
                }
            }
            // check if pre post scripts are being asked for not to be run
            if ( parser.getOptionValue(noPostScriptOpt) != null ) {
                OPatchEnv.setNoPostScriptOpt(true);
            }

            if ( parser.getOptionValue(noPreScriptOpt) != null ) {
                OPatchEnv.setNoPreScriptOpt(true);
            }

             // A product family is looked up from the home only when none is set yet, and the
             // result found is discarded unless fromOpatchAutoScript is true.
             if( (null == OPatchEnv.getProductFamily()) || OPatchEnv.getProductFamily().equals("") ) {
                 String ohProductFamily = OPatchSessionHelper.getOHProductFamily(OPatchEnv.getOracleHome());

                 if(null != ohProductFamily) {
                     // only when called from the opatchauto script
                     if(fromOpatchAutoScript)
                         OPatchEnv.setProductFamily(ohProductFamily);
                 }
             }

            // find out opatch_pre and opatch_post commands and
            // set the flags
            if ( parser.getOptionValue(preopt) != null ) {
                OPatchEnv.setPreopt((String)parser.getOptionValue(preopt));
            }

            if ( parser.getOptionValue(postopt) != null ) {
                OPatchEnv.setPostopt((String)parser.getOptionValue(postopt));
            }

            if ( parser.getOptionValue(initopt) != null ) {
                OPatchEnv.setInitopt((String)parser.getOptionValue(initopt));
            }

            // Patch ids must match digits optionally followed by '/' and letter groups joined by
            // '_', such as 12345, 12345/ab or 12345/ab_cd; 12345/ab1 fails. Ids starting with '-',
            // and any id in SDK mode, skip the check. '/' is then replaced by '_', so 12345/ab_cd
            // becomes 12345_ab_cd.
            if ( parser.getOptionValue(patchid) != null ) {
                Pattern pattern = Pattern.compile("[0-9]+(/[a-zA-Z]+(_[a-zA-Z]+)*)?");
                String s = (String) parser.getOptionValue(patchid);

                StringTokenizer tk=new StringTokenizer(s," ,");
                int manyPatchesGiven = tk.countTokens();
                if (manyPatchesGiven >= 1) {
                    // A single id becomes both the rollback id and the only user-supplied id. The
                    // pattern is matched against the whole option text, so separators around the
                    // id make it fail.
                    if (manyPatchesGiven == 1) {
                        if (! OPatchEnv.isOPatchSDKMode()) {
                            Matcher matcher = pattern.matcher(s);
                            if (! s.startsWith("-") && ! matcher.matches()) {
                                OPatchEnv.setArgumentError(true,"The pattern of the specified patch(es) are not allowed. Please enter valid patch(es).");
                                return null;
                            }
                        }
                        s = s.replaceAll("/","_");
                        OPatchEnv.setRollbackPatchid(s);
                        String pIDs[] = new String[1];
                        pIDs[0] = s;
                        OPatchEnv.setUserSuppliedPatchIDs(pIDs);
                    }else {
                        // lspatches accepts only one id
                        if(arg.equals("lspatches")) {
                            OPatchEnv.setArgumentError(true,"Please provide valid id for command 'lspatches'.");
                            return null;
                        }
                        tk.countTokens();
                        ArrayList patchIds = new ArrayList();
                        int i=0;
                        while(tk.hasMoreTokens()) {
                            String pID = tk.nextToken();
                            if (! OPatchEnv.isOPatchSDKMode()) {
                                Matcher matcher = pattern.matcher(pID);
                                if (! pID.startsWith("-") && ! matcher.matches()) {
                                    OPatchEnv.setArgumentError(true,"The pattern of the specified Patch(es) are not allowed. Please enter valid patch(es).");
                                    return null;
                                }
                            }
                            pID = pID.replaceAll("/","_");
                            if(!patchIds.contains(pID))
                            {
                                patchIds.add(pID);
                            }
                            i++;
                        }

                        String pIDs[] = new String[patchIds.size()];
                        patchIds.toArray(pIDs);

                        OPatchEnv.setUserSuppliedPatchIDs(pIDs);
                    }
                }else {
                    s = s.replaceAll("/","_");
                    OPatchEnv.setRollbackPatchid(s);
                }
            }

            // sid is split on commas into a set, dropping repeats and order.
            if ( parser.getOptionValue(sid) != null ) {
                String s = (String) parser.getOptionValue(sid);

                StringTokenizer tk=new StringTokenizer(s,",");
                HashSet sidSet = new HashSet();
                int i=0;
                while(tk.hasMoreTokens()) {
                    String sidElement = tk.nextToken();
                    sidSet.add(sidElement);
                    i++;
                }
                OPatchEnv.setSidInformation(sidSet);
            }

            // ph must exist; error message 50 is printed before the argument error is set. The
            // canonical path is stored, or the absolute path if canonicalizing throws.
            if ( parser.getOptionValue(patchloc) != null ) {
                try {
                    File tmpF = new File((String) parser.getOptionValue(patchloc));
                    if(! tmpF.exists()) {
                        ZOPErrorMessage.printErrorMessage(50);
                        OPatchEnv.setArgumentError(true,"Patch Location not valid");
                        return null;

                    }
                    String tmpStr = tmpF.getCanonicalPath();
                    OPatchEnv.setPatchloc(tmpStr);
                } catch (IOException e) {
                    File tmpF = new File((String) parser.getOptionValue(patchloc));
                    String tmpStr = tmpF.getAbsolutePath();
                    OPatchEnv.setPatchloc(tmpStr);
                }
            }

            // delay, retry and maxwait arrive as Integer values, and like cfs they are ignored,
            // with a FINE log, in a stand-alone home.
            if ( parser.getOptionValue(delay) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + delay + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setDelay( ( (Integer) parser.getOptionValue(delay)).intValue() );
                }
            }

            if ( parser.getOptionValue(retry) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + retry + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setRetry(((Integer) parser.getOptionValue(retry)).intValue() );
                }
            }

            if ( parser.getOptionValue(maxLockingWait) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + maxLockingWait + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setMaxLockingWait( ( (Integer) parser.getOptionValue(maxLockingWait)).intValue() );
                }
            }

            if ( parser.getOptionValue(cfs) != null ) {
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + cfs + "' is supressed in Stand Alone Home.");
                else {
                    OPatchEnv.setUserSuppliedCFS(true);
                }
            }

            if ( parser.getOptionValue(localNode) != null )
            {
                // In case of the Stand Alone OH,
                // Remote Node can not be checked.
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + localNode + "' is supressed in Stand Alone Home.");
                else {
                    String s = (String) parser.getOptionValue(localNode);
                    OPatchEnv.setUserSuppliedLocalNode(s);
                }
            }
            // remote_nodes is split on spaces and commas into an array that keeps order and
            // repeats, unlike the set built for sid.
            if ( parser.getOptionValue(remoteNodes) != null )
            {
                // In case of the Stand Alone OH,
                // Remote Node can not be checked.
                if ( OPatchEnv.isStandAloneHome() )
                    OLogger.log(OLogger.FINE, "The option '" + remoteNodes + "' is supressed in Stand Alone Home.");
                else {
                    String s = (String) parser.getOptionValue(remoteNodes);

                    StringTokenizer tk=new StringTokenizer(s," ,");
                    int size = tk.countTokens();
                    String[] nodes = new String[size];

                    int i=0;
                    while(tk.hasMoreTokens())
                    {
                        String pID = tk.nextToken();
                        nodes[i++] = pID;
                    }

                    OPatchEnv.setUserSuppliedRemoteNodes(nodes);
                }
            }

            // for connect options - specified as one argument in
            // "sid1:sysuser1:syspass1,sid2:sysuser2:syspass2" format
            if ( parser.getOptionValue(connStr) != null ) {
                String s = (String) parser.getOptionValue(connStr);

                StringTokenizer tk=new StringTokenizer(s," ,");
                int manyConnectionsGiven = tk.countTokens();

                if (manyConnectionsGiven <= 0) { // no connection given
                    OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                    return null;
                }

                // now split the string by token
                tk.countTokens();
                ArrayList connStrs = new ArrayList();
                int i=0;
                while(tk.hasMoreTokens()) {
                    String pID = tk.nextToken();
                    if(!connStrs.contains(pID))
                    {
                        connStrs.add(pID);
                    }
                    i++;
                }

                String[] sids = new String[connStrs.size()];
                String[] dbUserNames = new String[connStrs.size()];
                String[] dbPasswords = new String[connStrs.size()];
                String[] dbNodes = new String[connStrs.size()];

                for (int cIter = 0; cIter < connStrs.size(); cIter++) {
                    String conn = (String) connStrs.get(cIter);
                    String[] splittedStr = conn.split(":");

                    if (splittedStr.length == 0) {
                        OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                        return null;
                    }

                    else if (splittedStr.length == 1) { // SID part only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = "";
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 2) { // SID and DB username parts only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 3) { // SID, DB Username and DB password parts only
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = splittedStr[2];
                        dbNodes[cIter] = "";
                    }

                    else if (splittedStr.length == 4) {
                        if ("".equals(splittedStr[0])) {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return null;
                        }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = splittedStr[2];
                        dbNodes[cIter] = splittedStr[3];
                    }

                }

                OPatchEnv.setDBSids(sids);
                OPatchEnv.setDBUsers(dbUserNames);
                OPatchEnv.setDBPasswds(dbPasswords);
                OPatchEnv.setDBNodes(dbNodes);
            }

            if ( parser.getOptionValue(runSql) != null) {
                OPatchEnv.setRunSql(true);
            }

            // for sql script option
            if (parser.getOptionValue(sqlScript) != null) {
                String s = (String) parser.getOptionValue(sqlScript);

                File f = new File(s);

                // if the string is not recognized as a file, raise BE
                if (f == null) {
                    OPatchEnv.setArgumentError(true, "Given 'sqlScript' string is not recognised as a file.");
                    return null;
                }

                String absSqlScriptFile = null;
                try {
                    absSqlScriptFile = f.getCanonicalPath();
                }
                catch (IOException e) {
                    StringBuffer errorMessage = new StringBuffer("Unable to get canonical path for the 'sqlScript' file\n");
                    errorMessage.append(e.getMessage());
                    OPatchEnv.setArgumentError(true, errorMessage.toString());
                    return null;
                }

                f = new File(absSqlScriptFile);

                if (! f.exists() || !f.canRead()) {
                    OPatchEnv.setArgumentError(true, "Given 'sqlScript' file does not exists or is not readable.");
                    return null;
                }

                if (f.isDirectory()) {
                    OPatchEnv.setArgumentError(true, "Given 'sqlScript' file is a directory and not a file.");
                    return null;
                }

                OPatchEnv.setSqlScriptFilePath(absSqlScriptFile);
                OPatchEnv.setSqlScriptPresence(true);
            }

            /* OPTIONS FOR LSP SESSION STARTS HERE */

            if (parser.getOptionValue(lsp_bugs) != null) {
                OPatchEnv.setLsp_bugs(true);
            }

            if (parser.getOptionValue(lsp_required) != null) {
                OPatchEnv.setLsp_Required(true);
            }

            if(parser.getOptionValue(lsp_verify) != null ) {
                OPatchEnv.setLsp_Verified(true);
            }

            if (parser.getOptionValue(non_rolling) != null) {
                OPatchEnv.setNonRolling(true);
            }

            if (parser.getOptionValue(bit_only) != null) {
                OPatchEnv.setBitOnly(true);
            }

            if (parser.getOptionValue(lsp_all) != null) {
                OPatchEnv.setLsp_all(true);
            }

            // qfile must be relative and is resolved against the home path, so sub/q.txt means
            // that file under the home. It must exist, be readable and not be a directory; the
            // canonical path is stored, or the absolute path if an IOException occurs.
            if (parser.getOptionValue(lsp_qfile) != null) {
                String qfile = (String)parser.getOptionValue(lsp_qfile);

                File queryFile = new File(qfile);

                try {
                    if (queryFile.isAbsolute()) {
                        OPatchEnv.setArgumentError(true,"Please provide a path that is relative to Oracle Home.");
                        return null;
                    }

                    queryFile = new File(OPatchEnv.getOracleHome() + File.separator + qfile);

                    if (! queryFile.exists() || ! queryFile.canRead()) {
                        OPatchEnv.setArgumentError(true,"Given queried file does not exist or is not readable.");
                        return null;
                    }

                    if (queryFile.isDirectory()) {
                        OPatchEnv.setArgumentError(true,"Given queried file is a directory and not a file.");
                        return null;
                    }

                    OPatchEnv.setLsp_queryfile(queryFile.getCanonicalPath());
                } catch (IOException e) {
                    OPatchEnv.setLsp_queryfile(queryFile.getAbsolutePath());
                }
            }

            if (parser.getOptionValue(xml_output) != null) {
                OPatchEnv.setXmlOutputFilePath((String)parser.getOptionValue(xml_output));
            }

            /* OPTIONS FOR LSP SESSION ENDS HERE */

            if ( debugStr == null || 0 != debugStr.compareToIgnoreCase("true") ) {
                if (parser.getOptionValue(logLevel) != null) {
                    String levelString = (String)parser.getOptionValue(logLevel);

                    int val = -1;
                    String logLevelOption = "";
                    int consoleLogLevel = -1;
                    int fileLogLevel = -1;

                    String[] levels = new String[0];
                    levels = levelString.split(",");


                    // alog is not reset between the two values, so an unrecognized second value
                    // repeats the first: "Fine,bogus" gives FINE for both, and the file level is
                    // then also stored in OPatchEnv. A number above SEVERE likewise keeps the
                    // previous result.
                    int alog=-1;
                    if (levels.length > 2) {
                        OPatchEnv.setArgumentError(true,"Given logLevel option contains too many levels.");
                        return null;
                    }
                    else {
                        for (int i=0; i<levels.length; i++)  {
                            try {
                                val = Integer.parseInt(levels[i]);
                            } catch (NumberFormatException e){
                                // not a number, treat it as a level name
                                logLevelOption = levels[i];
                                val = -1;
                            }

                            if (val != -1) {
                                if (val <= OLogger.FINEST) { alog = OLogger.FINEST;
                                } else if (val <= OLogger.FINER) { alog = OLogger.FINER;
                                } else if (val <= OLogger.FINE) { alog = OLogger.FINE;
                                } else if (val <= OLogger.CONFIG) { alog = OLogger.CONFIG;
                                } else if (val <= OLogger.INFO) { alog = OLogger.INFO;
                                } else if (val <= OLogger.WARNING) { alog = OLogger.WARNING;
                                } else if (val <= OLogger.SEVERE) { alog = OLogger.SEVERE;
                                }
                            }
                            else if( !(logLevelOption.equals("")) ) {
                                if (logLevelOption.equalsIgnoreCase("Finest"))
                                    alog = OLogger.FINEST;
                                else if (logLevelOption.equalsIgnoreCase("Finer"))
                                    alog = OLogger.FINER;
                                else if (logLevelOption.equalsIgnoreCase("Fine"))
                                    alog = OLogger.FINE;
                                else if (logLevelOption.equalsIgnoreCase("Config"))
                                    alog = OLogger.CONFIG;
                                else if (logLevelOption.equalsIgnoreCase("Info"))
                                    alog = OLogger.INFO;
                                else if (logLevelOption.equalsIgnoreCase("Warning"))
                                    alog = OLogger.WARNING;
                                else if (logLevelOption.equalsIgnoreCase("Severe"))
                                    alog = OLogger.SEVERE;
                            }
                            // Console value first - file value second
                            if (i == 0) {
                                consoleLogLevel = alog;
                            } else {
                                fileLogLevel = alog;
                            }
                        }

                        if (consoleLogLevel == -1) {
                            consoleLogLevel = OLogger.INFO;
                        } else{
                            OPatchEnv.setConsoleLogLevel(consoleLogLevel);
                        }

                        if (fileLogLevel == -1) {
                            fileLogLevel = consoleLogLevel;
                        } else{
                            OPatchEnv.setFileLogLevel(fileLogLevel);
                        }

                        try {
                            OPatchACL.invokeOLogger(new CmdLineParser(), "setLogLevel", new Object[] {consoleLogLevel} );
                            OPatchACL.invokeOLogger(new CmdLineParser(), "setLogFileLevel", new Object[] {fileLogLevel} );
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    }
                }
            }

            // The arguments the parser did not take as options remain here; with none left, parse
            // returns null without setting an error.
            String[] otherArgs = parser.getRemainingArgs();
            if ( otherArgs.length != 0 ) {
                // check whether the -XXX=YYY options existed
                // and processing the options
                otherArgs = processOPatchProperties(otherArgs);
            }
            else { // no options left for OPatchSession
                return null;
            }

            // From here on the command word is the first remaining argument, not the original
            // first argument.
            arg = otherArgs[0];

            // util, napply and nrollback process the util runtime options, prereq processes the
            // prereq ones, and any other word does so only when the first argument was a util
            // method. A RuntimeException is printed and rethrown on the util paths and rethrown
            // unchanged for prereq.
            if (arg.equals("util") ||
                arg.equals("napply")  ||
                arg.equals("nrollback") )  {
                try {
                    CmdLineHelper.processRuntimeOptions("oracle.opatch.opatchutil.OUSession",
                                                        parser,
                                                        StringResource.UTIL_LITERAL_OPTIONS,
                                                        StringResource.UTIL_OPTIONS,
                                                        "defaultArgument");
                }
                catch (RuntimeException e) {
                    OLogger.println(e.getMessage());
                    e.printStackTrace();
                    throw e;
                }
            }
            else if (arg.equals("prereq")) {
                try {
                    CmdLineHelper.processRuntimeOptions("oracle.opatch.opatchprereq.PQSession",
                                                        parser,
                                                        StringResource.PREREQ_LITERAL_OPTIONS,
                                                        StringResource.PREREQ_OPTIONS,
                                                        "defaultArgument");
                }
                catch (RuntimeException e) {
                    throw e;
                }
            }
            else {
                if (switchToUtil) {
                    try {
                        CmdLineHelper.processRuntimeOptions("oracle.opatch.opatchutil.OUSession",
                                                            parser,
                                                            StringResource.UTIL_LITERAL_OPTIONS,
                                                            StringResource.UTIL_OPTIONS,
                                                            "defaultArgument");
                    }
                    catch (RuntimeException e) {
                        OLogger.println(e.getMessage());
                        e.printStackTrace();
                        throw e;
                    }
                }
            }

            // The remaining command word is checked again against the accepted words, giving the
            // same kind of error as the first check.
            if(!switchToUtil && !OPatchCmds.contains(arg)) {
                StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");

                errMsg.append(" (").append(arg).append(")");

                errMsg.append(": first argument must be one of the following:\n");

                errMsg.append("   ");

                Enumeration eOPatchCmds = usage.elements();
                while (eOPatchCmds.hasMoreElements()) {
                    errMsg.append("   ").append((String) eOPatchCmds.nextElement()).append("\n");
                }

                OPatchEnv.setSyntaxError(true, errMsg.toString());

                return null;
            } //if-else (!switchToUtil && !OPatchCmds.contains(arg))

            String utilOption = "";
            // napply first looks for a composite patch at its operand. If the composite file
            // exists there, the composite is validated, and the call must be exactly napply with
            // that one location and none of id, skip_subset, skip_duplicate or idfile, else
            // message OUI-67931 becomes a syntax error. On success the location becomes the napply
            // base directory and the util session is returned at once.
            if (arg.equals("napply")) {
                String topPatchLocation = "";
                String compositeFilePath = "";
                if (otherArgs.length >= 2) {
                    compositeFilePath = otherArgs[1];
                    topPatchLocation = otherArgs[1];
                }

                String compositeXmlLocation = CompositePatchObject.getCompositeFilePath(compositeFilePath);
                File compositeFile = new File(compositeXmlLocation);

                if (compositeFile.exists()) {
                    // this is a composite patch edge case.
                    // only the composite location itself may be given, without patch ids

                    try {
                        compositeXmlLocation = CompositePatchObject.validateComposite(compositeFilePath);
                    } catch (RuntimeException e) {
                        OPatchEnv.setArgumentError(true, e.getMessage());
                        return null;
                    }
                    if (otherArgs.length != 2 ||
                        parser.getOptionValue(patchid) != null ||
                        parser.getOptionValue(skipSubset) != null ||
                        parser.getOptionValue(skipDuplicate) != null ||
                        parser.getOptionValue(idFile) != null) {
                        OPatchEnv.setSyntaxError(true, OLogger.getString("OUI-67931"));
                        return null;
                    } else {
                        // OUSession.phbasedir and OPatchEnv.setNApplyBaseDir both receive the
                        // location, here as typed rather than canonical.
                        OUSession.phbasedir(compositeFilePath);
                        OPatchEnv.setNApplyBaseDir(compositeFilePath);
                        OPatchEnv.setSessionType("util");
                        OPatchEnv.setUtilOption("napply");
                        return OPatchSession.UTIL;
                    }
                }

                arg = "util";
                utilOption = "napply";
                boolean patchLocSpecified = false;

                // the first existing directory among the arguments is used
                for (int i = 0; otherArgs != null && i < otherArgs.length; i++) {
                    String each = otherArgs[i];
                    if (each == null) continue;
                    File f = new File(each);
                    if ((! f.exists()) || (! f.isDirectory())) continue;
                    else {
                        // its a directory, that exists
                        String cPath = "";
                        try {
                            cPath = f.getCanonicalPath();
                        }
                        catch (IOException e) {
                            cPath = each;
                        }
                        topPatchLocation = cPath;
                        String[] subDirs = f.list();
                        boolean hasEtc = false;
                        boolean hasFile = false;
                        for(int j=0; subDirs != null && j<subDirs.length ; j++) {
                            String entry = subDirs[j];

                            if (entry.indexOf("etc") != -1) hasEtc = true;
                            else if (entry.indexOf("files") != -1) hasFile = true;
                        }

                        if (hasEtc && hasFile) {
                            // we are going to take this as a patch location and not fixPlan
                            OPatchEnv.setPatchloc(cPath);
                            patchLocSpecified = true;
                        }
                        else {
                            //Supports both staged and unstaged bundle
                            OUSession.phbasedir(cPath);
                            OPatchEnv.setNApplyBaseDir(cPath);
                            patchLocSpecified = true;
                        }
                        break;
                    }
                }
                // When no directory operand was found and no base file or directory was given as
                // an option, the current directory is used in the same way, with the composite
                // case held to the same argument rules as the explicit one.
                boolean isPhBaseFileSpecified = OUSession.isPatchBaseFileProvided();
                boolean isPhBaseDirSpecified = OUSession.isPatchBaseDirProvided();
                String actualCompositeXmlLocation;
                File actualCompositeFile;
                // If the patchLoc is not given by the user, then use the cwd and check,
                // if that is a patch dir. If not, then use it as a bundle dir
                if (!patchLocSpecified && !isPhBaseFileSpecified && !isPhBaseDirSpecified) {
                    try {
                        File tmpF = new File (".");
                        String cPath = tmpF.getCanonicalPath();
                        topPatchLocation = cPath;
                        compositeXmlLocation = CompositePatchObject.getCompositeFilePath(cPath);
                        compositeFile = new File(compositeXmlLocation);
                        //if the composite xml does not exist, then check the if the curent dir has etc and files, else use it as the bundle loc
                        if (!compositeFile.exists()) {
                            String[] subDirs = tmpF.list();
                            boolean hasEtc = false;
                            boolean hasFile = false;
                            for(int j=0; subDirs != null && j<subDirs.length ; j++) {
                                String entry = subDirs[j];

                                if (entry.indexOf("etc") != -1) hasEtc = true;
                                else if (entry.indexOf("files") != -1) hasFile = true;
                            }

                            if (hasEtc && hasFile) {
                                OPatchEnv.setPatchloc(cPath);
                            } else {
                                //Supports both staged and unstaged bundle
                                OUSession.phbasedir(cPath);
                                OPatchEnv.setNApplyBaseDir(cPath);
                            }
                        }else{
                            try {
                                compositeXmlLocation = CompositePatchObject.validateComposite(cPath);
                            } catch (RuntimeException e) {
                                OPatchEnv.setArgumentError(true, e.getMessage());
                                return null;
                            }
                            actualCompositeXmlLocation = CompositePatchObject.getCompositeFilePath(compositeFilePath);
                            actualCompositeFile = new File(actualCompositeXmlLocation);
                            //if composite xml exists
                            //if only bundle base directory is given by user, treat it as a composite top level directory
                            //else throw an error
                            if (!actualCompositeFile.exists() ||
                                otherArgs.length != 2 ||
                                parser.getOptionValue(patchid) != null ||
                                parser.getOptionValue(skipSubset) != null ||
                                parser.getOptionValue(skipDuplicate) != null ||
                                parser.getOptionValue(idFile) != null) {
                                OPatchEnv.setSyntaxError(true, OLogger.getString("OUI-67931"));
                                return null;
                            }
                            else {
                                OUSession.phbasedir(cPath);
                                OPatchEnv.setNApplyBaseDir(cPath);
                                OPatchEnv.setSessionType("util");
                                OPatchEnv.setUtilOption("napply");
                                return OPatchSession.UTIL;
                            }
                        }//end-if
                    } catch (IOException e) {
                        File tmpF = new File(".");
                        String cPath = tmpF.getAbsolutePath();
                        OUSession.phbasedir(cPath);
                        OPatchEnv.setNApplyBaseDir(cPath);
                    }//end-try
                }//end if

            } else if (arg.equals("nrollback")) {
                arg = "util";
                utilOption = "nrollback";
            } else if (switchToUtil) {
                utilOption = arg;
                arg = "util";
            }

            // The session type is replaced by the final command word, which is util for napply,
            // nrollback and util method names.
            OPatchEnv.setSessionType(arg);
            boolean combinationError = false;
            // lspatches with required or verify needs either an id or exactly one location
            // operand; otherwise the combination check below fails.
            if (arg.equals("lspatches") && (OPatchEnv.isLsp_Required() || OPatchEnv.isLsp_Verified())) {
                if ( (parser.getOptionValue(patchid) == null) && otherArgs.length != 2) {
                    combinationError = true;
                }
            }

            // parser.validateTheOptions judges the option combination; its failure and the
            // lspatches rule give the same syntax error.
            if (! parser.validateTheOptions() || combinationError) {
                StringBuffer eMsg = new StringBuffer("Invalid combination of options specified.\n");

                OPatchEnv.setSyntaxError(true, eMsg.toString());
                return null;
            }

            String sType = OPatchEnv.getSessionType();
            boolean isHelp = OPatchEnv.isHelp();

            boolean isUtilReadOnly = false; // make safe for others
            boolean omsdeploy = false;
            // Operand checks per command run only for non-util sessions and are skipped when help
            // was asked for.
            if (!sType.equals("util") && !switchToUtil) {
                // prereq takes at most one operand, which must be a check accepted by
                // PrereqSession.isPrereqOptionValid; with no operand no prereq option is set.
                if (sType.equals("prereq") && !isHelp) {
                    if (otherArgs.length > 1) {
                        String opt = otherArgs[1];
                        OLogger.println("PREREQ session");
                        if (! PrereqSession.isPrereqOptionValid(opt)) {
                            StringBuffer eMsg = new StringBuffer("Unrecognized prereq check.\n");

                            OPatchEnv.setSyntaxError(true, eMsg.toString());
                            return null;
                        }
                        OPatchEnv.setPrereqOption(opt);

                        if (otherArgs.length > 2) {
                            StringBuffer eMsg = new StringBuffer("Unrecognized Option for prereq.\n");

                            OPatchEnv.setSyntaxError(true, eMsg.toString());
                            return null;
                        }
                    }
                }
                else if ((sType.equals("lsinventory") || sType.equals("lsinv")) && !isHelp) {
                    if (otherArgs.length > 1) {
                        // a trailing argument is only accepted as the expression for "match"
                        if (! OPatchEnv.isLsinv_match()) {
                            StringBuffer eMsg = new StringBuffer("Unrecognized Option for lsinventory.\n");

                            OPatchEnv.setSyntaxError(true, eMsg.toString());
                            return null;
                        }
                        String regExp = otherArgs[1];
                        OPatchEnv.setLsInvRegExpression(regExp);
                    }
                }
                else if (sType.equals("lspatches") && !isHelp) {
                    if (null != parser.getOptionValue(invPtrLoc)) {
                        String invPtrLocPath = (String) parser.getOptionValue(invPtrLoc);
                        String centralInvLoc = OPatchEnv.getCentralInvLoc(invPtrLocPath);
                        if (centralInvLoc.equals("n/a")) {
                            OPatchEnv.setArgumentError(true, "Oracle Home's central inventory pointer Location \"" +
                                                       invPtrLocPath + "\" is not valid.");
                            return null;
                        }
                    }

                    if (otherArgs.length != 1) {
                        if (otherArgs.length != 2) {
                            OPatchEnv.setSyntaxError(true, "Unrecognized Option for lspatches");
                            return null;
                        }

                        if (parser.getOptionValue(patchid) != null || OPatchEnv.isLsp_all()) {
                            StringBuffer eMsg = new StringBuffer("Invalid combination of options specified.\n");

                            OPatchEnv.setSyntaxError(true, eMsg.toString());
                            return null;
                        }

                        File tmpF = new File(otherArgs[1]);
                        if (! tmpF.exists() || ! tmpF.canRead()) {
                            OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + otherArgs[1] +
                                                       "\" does not exist or not readable.");
                            return null;
                        }

                        String tmpPatchLoc = "";
                        // A non-directory must end in .zip, compared case-sensitively, so a name
                        // ending .ZIP is refused. It is unpacked into
                        // OPatchEnv.getPatchUnzipLocation(), the directory name returned by
                        // ZipUtilities.unzip must exist there, and a failed unpack throws
                        // RuntimeException instead of setting an error.
                        if (! tmpF.isDirectory()) {
                            // a staged patch may also be given as a zip file
                            String fileName = "";
                            try {
                                fileName = tmpF.getCanonicalPath();
                            } catch (IOException e) {
                                fileName = tmpF.getAbsolutePath();
                            }

                            if (! fileName.endsWith(".zip")) {
                                OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + fileName + "\" is not valid");
                                return null;
                            }

                            String extractLoc = OPatchEnv.getPatchUnzipLocation();
                            String topLevelDir;
                            try {
                                topLevelDir = ZipUtilities.unzip(fileName, extractLoc);
                            } catch (RuntimeException re) {
                                throw re;
                            }

                            String fullPath = extractLoc + File.separator + topLevelDir;
                            File patchDir = new File(fullPath);
                            if (! patchDir.exists() || ! patchDir.isDirectory()) {
                                RuntimeException re = new RuntimeException("Could not extract the given zip file \"" +
                                                                           fileName + "\"");
                                throw re;
                            }

                            try {
                                tmpPatchLoc = patchDir.getCanonicalPath();
                            } catch (IOException e) {
                                tmpPatchLoc = patchDir.getAbsolutePath();
                            }
                        }
                        else {
                            try {
                                tmpPatchLoc = tmpF.getCanonicalPath();
                            } catch (IOException e) {
                                tmpPatchLoc = tmpF.getAbsolutePath();
                            }
                        }

                        // The staged location is classified by its entries: etc and files make a
                        // plain patch; bundle.xml gives format 4 for a system patch and 3
                        // otherwise; else an existing composite file from validateComposite gives
                        // format 1; else a subdirectory holding etc and files gives format 2;
                        // anything else is an argument error. Example: a directory with only
                        // p1/etc and p1/files and no composite file gets format 2, provided
                        // validateComposite does not throw.
                        File tmpPatchLocation = new File(tmpPatchLoc);
                        String[] subDirs = tmpPatchLocation.list();
                        boolean hasEtc = false;
                        boolean hasFile = false;
                        boolean hasBundle = false;
                        for(int j=0; subDirs != null && j<subDirs.length ; j++) {
                            String entry = subDirs[j];

                            if (entry.indexOf("etc") != -1) hasEtc = true;
                            else if (entry.indexOf("files") != -1) hasFile = true;
                            else if (entry.indexOf("bundle.xml") != -1) hasBundle = true;
                        }

                        if (hasEtc && hasFile) {
                            OPatchEnv.setPatchloc(tmpPatchLoc);
                        }
                        else if (hasBundle) {
                            OPatchEnv.setPatchloc(tmpPatchLoc);
                            if (ESysPatchSDKHandler.isSystemPatch(OPatchEnv.getPatchloc())) {
                                OPatchEnv.setPatchFormat(4);
                            } else {
                                OPatchEnv.setPatchFormat(3);
                            }
                        }
                        else {
                            String compositeXML = "";
                            try {
                                compositeXML = CompositePatchObject.validateComposite(tmpPatchLoc);
                            } catch (RuntimeException e) {
                                OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + tmpPatchLoc + "\" is not valid");
                                return null;
                            }

                            File compositeFile = new File(compositeXML);
                            OPatchEnv.getOracleHome();
                            if (! compositeFile.exists()) {
                                // a sub-directory holding etc and files makes it an napply bundle
                                boolean mayBeNapplyBundle = false;
                                File[] subFiles = tmpPatchLocation.listFiles();
                                for (int i = 0; i < subFiles.length; i++) {
                                    if (subFiles[i].isDirectory()) {
                                        String[] grandDirs = subFiles[i].list();
                                        hasEtc = false;
                                        hasFile = false;
                                        for(int j=0; grandDirs != null && j<grandDirs.length ; j++) {
                                            String entry = grandDirs[j];

                                            if (entry.indexOf("etc") != -1) hasEtc = true;
                                            else if (entry.indexOf("files") != -1) hasFile = true;
                                        }
                                        if (hasEtc && hasFile) {
                                            mayBeNapplyBundle = true;
                                            break;
                                        }
                                    }
                                }

                                if (! mayBeNapplyBundle) {
                                    OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + tmpPatchLoc + "\" is not valid");
                                    return null;
                                }
                                OPatchEnv.setPatchloc(tmpPatchLoc);
                                OPatchEnv.setPatchFormat(2);
                            }
                            else {
                                OPatchEnv.setPatchloc(tmpPatchLoc);
                                OPatchEnv.setPatchFormat(1);
                                OPatchEnv.setCompositeXMLPath(compositeXML);
                            }
                        }
                    }
                }
                else if (sType.equals("query") && !isHelp) {
                    if (otherArgs.length > 1) {
                        File tmpF = new File(otherArgs[1]);
                        if (! tmpF.exists()) {
                            OPatchEnv.setArgumentError(true, "Patch Location not valid");
                            return null;
                        }
                        OPatchEnv.setPatchloc(otherArgs[1]);
                    }
                    else {
                        try {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getCanonicalPath();
                            OPatchEnv.setPatchloc(tmpStr);
                        } catch (IOException e) {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getAbsolutePath();
                            OPatchEnv.setPatchloc(tmpStr);
                        }
                    }
                }
                else if (sType.equals("query") && !isHelp) {
                    if (otherArgs.length > 1) {
                        File tmpF = new File(otherArgs[1]);
                        if (! tmpF.exists()) {
                            ZOPErrorMessage.printErrorMessage(50);
                            OPatchEnv.setArgumentError(true, "Patch Location not valid");
                            return null;
                        }
                        OPatchEnv.setPatchloc(otherArgs[1]);
                    }
                    else {
                        try {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getCanonicalPath();
                            OPatchEnv.setPatchloc(tmpStr);
                        } catch (IOException e) {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getAbsolutePath();
                            OPatchEnv.setPatchloc(tmpStr);
                        }
                    }
                }
                else if (sType.equals("apply") && !isHelp) {
                    OPatchEnv.getOracleHome();
                    if (otherArgs.length != 1) {
                        if (otherArgs.length != 2) {
                            OPatchEnv.setSyntaxError(true, "Unrecognized Option for Apply");
                            return null;
                        }

                        File tmpF = new File(otherArgs[1]);
                        if (! tmpF.exists()) {
                            ZOPErrorMessage.printErrorMessage(50);
                            OPatchEnv.setArgumentError(true, "Patch Location not valid");
                            return null;
                        }

                        try {
                            String tmpStr = tmpF.getCanonicalPath();
                            String compositeXmlLocation = "";
                            try {
                                compositeXmlLocation = CompositePatchObject.validateComposite(tmpStr);
                            } catch (RuntimeException e) {
                                OPatchEnv.setArgumentError(true, e.getMessage());
                                return null;
                            }

                            // a composite patch is applied through the napply path
                            File compositeFile = new File(compositeXmlLocation);
                            if (compositeFile.exists()) {
                                OUSession.phbasedir(tmpStr);
                                OPatchEnv.setNApplyBaseDir(tmpStr);
                                OPatchEnv.setSessionType("util");
                                OPatchEnv.setUtilOption("napply");
                                return OPatchSession.UTIL;
                            }
                            OPatchEnv.setPatchloc(tmpF.getCanonicalPath());
                        } catch (IOException e) {
                            OPatchEnv.setPatchloc(otherArgs[1]);
                        }
                    }
                    else {
                        try {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getCanonicalPath();
                            String compositeXmlLocation = "";
                            try {
                                compositeXmlLocation = CompositePatchObject.validateComposite(tmpStr);
                            } catch (RuntimeException e) {
                                OPatchEnv.setArgumentError(true, e.getMessage());
                                return null;
                            }

                            File compositeFile = new File(compositeXmlLocation);
                            if (compositeFile.exists()) {
                                OUSession.phbasedir(tmpStr);
                                OPatchEnv.setNApplyBaseDir(tmpStr);
                                OPatchEnv.setSessionType("util");
                                OPatchEnv.setUtilOption("napply");
                                return OPatchSession.UTIL;
                            }
                            OPatchEnv.setPatchloc(tmpStr);
                        } catch (IOException e) {
                            File tmpF = new File(".");
                            String tmpStr = tmpF.getAbsolutePath();
                            OPatchEnv.setPatchloc(tmpStr);
                        }
                    }

                    // system patches are only applied through opatchauto
                    if (!fromOpatchAutoScript && ESysPatchSDKHandler.isSystemPatch(OPatchEnv.getPatchloc())) {
                        OLogger.println(OLogger.getString("OUI-68015"));
                        OPatchEnv.setOpatchExitCode(21);
                        throw new RuntimeException(OLogger.getString("OUI-68015"));
                    }
                }
                else if (OPatchEnv.getSessionType().equals("rollback") && !isHelp) {
                    if (otherArgs.length > 1) {
                        OPatchEnv.setSyntaxError(true, "Unrecognized Option for Rollback");
                        return null;
                    }

                    String s = (String) parser.getOptionValue(patchid);
                    if (s == null) {
                        if ((!fromOpatchAutoScript || OPatchEnv.getUserSuppliedPatchIDs() == null
                             || OPatchEnv.getUserSuppliedPatchIDs().length < 1)
                            && OPatchEnv.getESysPatchIDList().isEmpty()) {
                            OPatchEnv.setSyntaxError(true, "Please provide valid Patch ID for rollback using 'id' option.");
                            return null;
                        }
                    }
                    else {
                        // With exactly one id and inventory updates on, the patch location comes
                        // from the home's file map for the rollback id set while reading id. When
                        // that lookup finds something and the id has at least two '_'-separated
                        // parts, such as 12345_ab, it is looked up again as a possible language
                        // patch, and that lookup also replaces the rollback id. Without inventory
                        // updates the ph location or the current directory is used.
                        StringTokenizer tk = new StringTokenizer(s, " ,");
                        int manyPatchesGiven = tk.countTokens();
                        if (manyPatchesGiven == 1) {
                            try {
                                String oracleHomePath = OPatchEnv.getOracleHome();
                                String rbPatchID = OPatchEnv.getRollbackPatchid();
                                String tmpStr;
                                if (OPatchEnv.isInvmod()) {
                                    if (rbPatchID == null || rbPatchID.equals("")) {
                                        OPatchEnv.setSyntaxError(true, "Please provide valid Patch ID for rollback using 'id' option.");
                                        return null;
                                    }
                                    tmpStr = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, rbPatchID);

                                    // an id with a "_" suffix may denote a language patch
                                    boolean maybeLang = false;
                                    if (tmpStr != null) {
                                        StringTokenizer tk2 = new StringTokenizer(rbPatchID, "_");
                                        if (tk2 != null) {
                                            int noTokens = tk2.countTokens();
                                            if (noTokens >= 2) {
                                                maybeLang = true;
                                            }
                                        }
                                    }
                                    if (maybeLang) {
                                        String[] inputs = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, rbPatchID, true);
                                        tmpStr = inputs[0];
                                        OPatchEnv.setRollbackPatchid(inputs[1]);
                                    }
                                }
                                else if (! OPatchEnv.getPatchloc().equals("")) {
                                    tmpStr = OPatchEnv.getPatchloc();
                                }
                                else {
                                    tmpStr = ".";
                                }

                                // The location is stored in canonical form unless the product
                                // family is gc outside SDK mode; any exception in this block
                                // becomes the patch-not-present argument error.
                                File tmpF = new File(tmpStr);
                                tmpF = tmpF.getCanonicalFile();
                                if (OPatchEnv.isOPatchSDKMode() || ! OPatchEnv.getProductFamily().equals("gc")) {
                                    OPatchEnv.setPatchloc(tmpF.toString());
                                }

                                // a composite patch is rolled back through nrollback
                                if (CompositePatchObject.getActiveField(oracleHomePath, rbPatchID) != null) {
                                    String activeConstituent = CompositePatchObject.getActiveConstituent(oracleHomePath, rbPatchID);
                                    if (rbPatchID.equals(activeConstituent)) {
                                        String[] constituentsToRollback = CompositePatchObject.getConstituentsToRollback(oracleHomePath, rbPatchID);
                                        OPatchEnv.setUserSuppliedPatchIDs(constituentsToRollback);
                                        OPatchEnv.setSessionType("util");
                                        OPatchEnv.setUtilOption("nrollback");
                                        OPatchEnv.setCompositeRollback(true);
                                        OPatchEnv.setCompositeActiveID(activeConstituent);
                                        return OPatchSession.UTIL;
                                    }
                                    OPatchEnv.setArgumentError(true,
                                                               "ERROR: OPatch would not rollback a sub-patch that is not active. The patch id "
                                                               + rbPatchID + " is a sub-patch of the active composite "
                                                               + activeConstituent + ". OPatch will not rollback patch(es) "
                                                               + rbPatchID + " until you have rolled back " + activeConstituent + ".");
                                    return null;
                                }
                            } catch (Exception e) {
                                OPatchEnv.setArgumentError(true, "Patch not present in the Oracle Home, Rollback cannot proceed");
                                return null;
                            }
                        }
                        else if (!fromOpatchAutoScript || OPatchEnv.isOPatchSDKMode()) {
                            StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");
                            errMsg.append("Please specify only one patch ID for rollback operation.\n");
                            errMsg.append("Your option is ").append(s).append("   \n");
                            OPatchEnv.setSyntaxError(true, errMsg.toString());
                            return null;
                        }
                    }
                }
            }
            else if (otherArgs.length > 1 || !(utilOption.equals("")) ) {
                String opt = null;
                if (!(utilOption.equals(""))) {
                    opt = utilOption;
                } else {
                    opt = otherArgs[1];
                }
                if (! UtilSession.isUtilOptionValid(opt) ) {
                    StringBuffer eMsg = new StringBuffer("Unrecognized util command.\n");

                    OPatchEnv.setSyntaxError(true, eMsg.toString());
                    return null;
                }

                OPatchEnv.setUtilOption(opt);

                // Util session with SOA composite target type.
                if ("stopComposite".equalsIgnoreCase(opt) || "startComposite".equalsIgnoreCase(opt)
                    || "listComposites".equalsIgnoreCase(opt)) {
                    OPatchEnv.setFMWCmdTargetType("soaComposite");
                }

                if (otherArgs.length > 2) {
                    StringBuffer eMsg = new StringBuffer("Unrecognized Option for util.\n");

                    OPatchEnv.setSyntaxError(true, eMsg.toString());
                    return null;
                }

                // whether it read-only command: something like loadJars etc.
                if (OUSession.isReadOnly(opt)) {
                    isUtilReadOnly = true;
                }

                String[] idDefn = OPatchEnv.getUserSuppliedPatchIDs();
                // With no ids supplied, a location is resolved for "deploy" and "undeploy" when no
                // patch location (-ph) is set yet. It defaults to the current directory, or to an
                // existing operand.
                if ((idDefn == null || idDefn.length == 0) &&
                    ((OPatchEnv.getPatchloc() == null || OPatchEnv.getPatchloc().equals("")) && (opt.equals("deploy") ||
                     opt.equals("undeploy")))) {
                    String patchlocation = "";
                    if (otherArgs.length == 1) {
                        patchlocation = (new File(".")).getAbsolutePath();
                    } else if (otherArgs.length == 2) {
                        File temp = new File(otherArgs[1]);
                        if (!temp.exists()) {
                            ZOPErrorMessage.printErrorMessage(50);
                            OPatchEnv.setArgumentError(true, "Patch location not valid");
                            return null;
                        }
                        try {
                            patchlocation = temp.getCanonicalPath();
                        } catch (IOException e) {
                            patchlocation = otherArgs[1];
                        }
                    }
                    OPatchEnv.setPatchloc(patchlocation);
                }
            }


            // apply and rollback each pick among three sessions: the OMS variant for product
            // family gc outside SDK mode, refusing force and force_conflict when called from the
            // opatchauto script; the deploy variant for auto with a middleware home outside SDK
            // mode; else the plain one.
            if (sType.equals("apply")) {
                //opatchauto with gc option
                if(OPatchEnv.getProductFamily().equals("gc") && !OPatchEnv.isOPatchSDKMode())
                {
                    if (OPatchEnv.isFromOPatchAutoScript() && (OPatchEnv.isForce() || OPatchEnv.isForceConflict())) {
                        StringBuffer errMsg = new StringBuffer("'opatchauto' for OMS does not support 'force' or 'force_conflict' options.\n");
                        OPatchEnv.setSyntaxError(true, errMsg.toString());
                        return null;
                    }
                    return OPatchSession.OMS_APPLY;
                } else if (OPatchEnv.getisAuto() && OPatchEnv.isBeaHome() && !OPatchEnv.isOPatchSDKMode()) { //opatch auto
                    return OPatchSession.APPLYDEPLOY;
                }
                else {
                    return OPatchSession.APPLY;
                }
            } else if (sType.equals("rollback")) {
                //opatchauto with gc option
                if(OPatchEnv.getProductFamily().equals("gc")&& !OPatchEnv.isOPatchSDKMode())
                {
                    if (OPatchEnv.isFromOPatchAutoScript() && (OPatchEnv.isForce() || OPatchEnv.isForceConflict())) {
                        StringBuffer errMsg = new StringBuffer("'opatchauto' for OMS does not support 'force' or 'force_conflict' options.\n");
                        OPatchEnv.setSyntaxError(true, errMsg.toString());
                        return null;
                    }
                    return OPatchSession.OMS_ROLLBACK;
                } else if (OPatchEnv.getisAuto() && OPatchEnv.isBeaHome() && !OPatchEnv.isOPatchSDKMode()) { //opatch auto
                    return OPatchSession.ROLLBACKDEPLOY;
                }
                else {
                    return OPatchSession.ROLLBACK;
                }
            } else if (sType.equals("version")) {
                return OPatchSession.VERSION;
            } else if (sType.equals("lsinventory") || arg.equals("lsinv")) {
                return OPatchSession.LSINVENTORY;
            } else if (sType.equals("lspatches")) {
                return OPatchSession.LSPATCHES;
            } else if (sType.equals("query")) {
                return OPatchSession.QUERY;
            } else if (sType.equals("fmw")) {
                return OPatchSession.FMW;
            } else if (sType.equals("version")) {
                return null;
            } else if (sType.equals("commit")) {
                //opatchauto with gc option
                if(OPatchEnv.getProductFamily().equals("gc") &&
                   OPatchEnv.isFromOPatchAutoScript()) {
                    return OPatchSession.COMMIT;
                }
            } else if (sType.equals("util")) {
                // setReadOnly is called on the shared UTIL constant, and nothing in this method
                // sets it back to false.
                if(isUtilReadOnly) {
                    OPatchSession.UTIL.setReadOnly(true);
                }
                if (omsdeploy) {
                    OPatchEnv.setDeployOnly(true);
                    return OPatchSession.OMSDEPLOY;
                }
                return OPatchSession.UTIL;
            } else if (sType.equals("prereq")) {
                    //opatchauto with gc option
                     if (fromOpatchAutoScript && OPatchEnv.getProductFamily().equals("gc")) {
                        if (parser.getOptionValue(patchid) != null && parser.getOptionValue(patchloc) == null) {
                             return OPatchSession.OMS_ROLLBACK_PREREQ;
                         } else {
                            return OPatchSession.OMS_APPLY_PREREQ;
                         }
                    }
                 return OPatchSession.PREREQ;
            } else {
                return null;
            }

            return null;
    }


    /**
     * Splits each remaining argument on '='; one with at least two non-empty pieces becomes a
     * property named by the first piece, with the rest joined back with '='. Example: k=a=b sets k
     * to a=b. StringTokenizer skips empty pieces, so A==b sets A to b, while A= and =b stay
     * ordinary arguments. The other arguments are returned in their order.
     */
    private static String[] processOPatchProperties(String[] otherArgs) {
        OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() begins"));

        String nonPropArgs[] = new String[0];
        if (otherArgs == null || otherArgs.length == 0) {
            OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));
            return nonPropArgs;
        }

        ArrayList nonPropList = new ArrayList();
        // The properties from OPatchEnv are changed with setProperty and stored back, so a later
        // NAME=VALUE replaces an earlier one of the same name.
        Properties cmdProp = OPatchEnv.getOPatchProperties();
        for (int i=0; i < otherArgs.length; i++) {
            String s = otherArgs[i];
        StringTokenizer tk = new StringTokenizer(s,"=");

        int size = tk.countTokens();
        String[] propertyPair = new String[2];
        propertyPair[1] = "";
        propertyPair[0] = "";

        int j = 0;
        while(tk.hasMoreTokens()) {
            if (j <= 1) {
                propertyPair[j] = tk.nextToken();
            }
            else { // for some extreme cases like -XX:IGNORE_MISSING_DEPENDENCY="true=123"
                StringBuffer tempBuff = new StringBuffer(propertyPair[1]);
                tempBuff.append("=");
                tempBuff.append(tk.nextToken());
                propertyPair[1] = tempBuff.toString();
            }
            j++;
        }

        // a property pair
        if (size >= 2) {
            StringBuffer buff = new StringBuffer("CmdLineParser detects (<Property>, <Value>) pair: (\"");
            buff.append(propertyPair[0]);
            buff.append("\", \"");
            buff.append(propertyPair[1]);
            buff.append("\")");

            OLogger.verbose(null, buff);
            cmdProp.setProperty(propertyPair[0], propertyPair[1]);
        }
        // not a property pair, keep it as a regular argument
        else {
            nonPropList.add(otherArgs[i]);
        }
        }
        OPatchEnv.setOPatchProperties(cmdProp);

        // An array is allocated only when something is left; otherwise the empty array made at the
        // start is returned.
        if (nonPropList.size() > 0)
        {
            nonPropArgs = new String[nonPropList.size()];
            nonPropList.toArray(nonPropArgs);
        }

        OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));

        return nonPropArgs;
    }

    /* Runs the parser on the given command-line arguments, for testing. */
    public static void main(String[] args)
    {
        new CmdLineParser();
        // The session returned is discarded; only the logging and the OPatchEnv state remain.
        parse(args);
    }

} //class CmdLineParser
