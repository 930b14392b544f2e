/*
 * Turns the oplan process arguments into an action, an optional help or version flag, a property
 * set and one or more file locations, and also holds console helpers for help, version, the
 * license prompt and log permission changes. parseCommandLine does the parsing once. It builds
 * Commons CLI options, parses them with GnuParser and copies option values into planProps. It then
 * reads the positional words to pick the action and its file arguments. Each getter runs the parse
 * on first use, so callers may read results in any order. A failed parse throws OPlanException and
 * leaves the object unparsed, so the next getter call parses again.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.opatch.oplan.OPlanException;
import oracle.opatch.oplan.resource.OPlanBundle;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CommandLineParsing
{
    Logger logger;
    private String[] args;
    private CommandLine cmdline;
    private OplanActions commandline_action;
    private OplanOptions commandline_options;
    private Options options;
    private Options shown_options;
    private Properties planProps;

    /**
     * Stays null until a parse finishes without error; volatile so the unsynchronized null checks
     * in the getters see the value written inside the synchronized parse.
     */
    private volatile String commandlineParsed;
    private String patchloc;
    private String save_configXML_location;
    private String configCompare_firstXML;
    private String configCompare_secondXML;

    /**
     * Maps the first positional word, matched exactly and case-sensitively, to its action;
     * parseCommandLine rejects any other word.
     */
    private static Map<String, OplanActions> cmdToOplanAction;

    static {
      cmdToOplanAction = null;
      cmdToOplanAction = new HashMap<String, OplanActions>();
      cmdToOplanAction.put("generateApplySteps", OplanActions.APPLY);
      cmdToOplanAction.put("generateRollbackSteps", OplanActions.ROLLBACK);
      cmdToOplanAction.put("generateSteps", OplanActions.ALL_OPERATIONS);
      cmdToOplanAction.put("configurationCompare", OplanActions.CONFIGDIFF);
      cmdToOplanAction.put("saveConfigurationSnapshot", OplanActions.SAVE_CONFIG);
    }

    public enum OplanActions
    {
        ALL_OPERATIONS,
        APPLY,
        ROLLBACK,
        CONFIGDIFF,
        SAVE_CONFIG
    }

    /**
     * Of these values, parseCommandLine sets only HELP or VERSION; for every other command line
     * the field stays null.
     */
    public enum OplanOptions
    {
        HELP,
        VERSION,
        X,
        RACPATCHES,
        GIPATCHES
    }


    public CommandLineParsing( String[] args )
    {
        this.logger  = Logger.getLogger(CommandLineParsing.class.getName());
        this.cmdline = null;
        this.commandline_action = null;
        this.commandline_options = null;
        this.options         = new Options();
        this.shown_options   = new Options();
        this.planProps    = new Properties();
        this.args = args;
    }


    // This method will parse command line and check for conflicting or incorrect options
    public synchronized void parseCommandLine()
    {
        // Parsing the commandline should be thread safe.
        if(commandlineParsed != null)
        {
            return;
        }

        // Options are rebuilt on every call that gets past the guard, so a retry after a failed
        // parse builds them again; adding an option with a name already present replaces the
        // earlier entry in Options.
        Option help = new Option("h","help",false, "Prints help message.");
        Option version = new Option("v","version",false, "Prints OPlan's version information.");

        OptionBuilder.withArgName("property=value");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Override a property read from the response file.");
        Option x = OptionBuilder.create("X");

        OptionBuilder.withArgName("racpatches");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Comma separated list of patches to be applied to Database Homes");
        Option racPatches = OptionBuilder.create("RACPatches");


        OptionBuilder.withArgName("gipatches");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Comma separated list of patches to be applied to Grid Infrastructure Homes");
        Option giPatches = OptionBuilder.create("GIPatches");

        OptionBuilder.withArgName("NodeNumberPerReadme");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Node Number for each readme file for a execution plan");
        Option nodeNumberPerReadme = OptionBuilder.create("NodeNumberPerReadme");

        OptionBuilder.withArgName("logDir");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Directory for logging and output");
        Option logDir = OptionBuilder.create("logDir");

        OptionBuilder.withArgName("MoveConfigToOH");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Database Home to migrate the config");
        Option moveConfigToOH = OptionBuilder.create("MoveConfigToOH");

        // options decides what the parser accepts, while shown_options only feeds printHelp, so -X
        // is accepted but never listed in the help text.
        options.addOption(help).addOption(version).addOption(x).addOption(racPatches).addOption(giPatches)
        .addOption(nodeNumberPerReadme).addOption(moveConfigToOH).addOption(logDir);
        shown_options.addOption(help).addOption(version).addOption(racPatches).addOption(giPatches)
        .addOption(nodeNumberPerReadme).addOption(moveConfigToOH).addOption(logDir);

        OptionBuilder.withArgName("adminserverurl");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("URL of the AdminServer of the GCDomain");
        Option adminServerURL = OptionBuilder.create("AdminServerURL");

        OptionBuilder.withArgName("adminserveruser");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Username of the AdminServer of the GCDomain");
        Option adminServerUser = OptionBuilder.create("AdminServerUser");

        OptionBuilder.withArgName("adminserverpassword");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("Password of the AdminServer of the GCDomain");
        Option adminServerPassword = OptionBuilder.create("AdminServerPassword");

        // The AdminServer options join the accepted set here but not shown_options, so they parse
        // but stay out of the help text.
        options.addOption(help).addOption(version).addOption(x).addOption(racPatches).addOption(giPatches).addOption(adminServerURL).addOption(adminServerUser).addOption(adminServerPassword);
        shown_options.addOption(help).addOption(version).addOption(racPatches).addOption(giPatches);

        CommandLineParser parser = new GnuParser();

        try
        {
            // Words that are neither options nor option values are left as positional arguments in
            // getArgs and getArgList, which the checks below rely on.
            cmdline = parser.parse(options, args);

            // Help is checked first and returns before any argument count check, so 'oplan -h'
            // alone is valid, -h wins when -v is also given, and nothing is stored in planProps.
            if(cmdline.hasOption('h'))
            {
                this.commandline_options = OplanOptions.HELP;
                this.commandlineParsed = "True";
                return;
            }

            // AdminServer values are stored before the version check, so with -v they are kept
            // while every later option is skipped.
            if(cmdline.hasOption("AdminServerURL"))
            {
                String adminServerURLStr = cmdline.getOptionValue("AdminServerURL");
                this.planProps.put("AdminServerURL", adminServerURLStr);
            }

            if(cmdline.hasOption("AdminServerUser"))
            {
              String adminServerUserStr = cmdline.getOptionValue("AdminServerUser");
              this.planProps.put("AdminServerUser", adminServerUserStr);
            }

            if(cmdline.hasOption("AdminServerPassword"))
            {
              String adminServerPasswordStr = cmdline.getOptionValue("AdminServerPassword");
              this.planProps.put("AdminServerPassword", adminServerPasswordStr);
            }

            // -v returns before positional arguments are read, so no action or patch location is
            // set.
            if(cmdline.hasOption('v'))
            {
                this.commandline_options = OplanOptions.VERSION;
                this.commandlineParsed = "True";
                return;
            }

            // Patch lists are stored under RACPatchLocations and GIPatchLocations rather than the
            // option names, each comma-separated list kept as one string.
            if (cmdline.hasOption("RACPatches")) {
                String rac_patches = cmdline.getOptionValue("RACPatches");
                this.planProps.put("RACPatchLocations", rac_patches);
            }

            if (cmdline.hasOption("GIPatches")) {
                String gi_patches = cmdline.getOptionValue("GIPatches");
                this.planProps.put("GIPatchLocations", gi_patches);
            }

            if (cmdline.hasOption("NodeNumberPerReadme")) {
                String nodeNubmerPerReadme = cmdline.getOptionValue("NodeNumberPerReadme");
                this.planProps.put("NodeNumberPerReadme", nodeNubmerPerReadme);
            }

            if (cmdline.hasOption("logDir")) {
                this.planProps.put("logDir", cmdline.getOptionValue("logDir"));
            }
            if (cmdline.hasOption("MoveConfigToOH")) {
                String cloneRACOH = cmdline.getOptionValue("MoveConfigToOH");
                this.planProps.put("MoveConfigToOH", cloneRACOH);
            }

            // -X values are merged last with putAll, so they overwrite keys set above; for example
            // '-logDir /a -X logDir=/b' leaves logDir=/b.
            if(cmdline.hasOption("X"))
            {
                Properties cmdProps = getOptionProperties(cmdline, "X");
                this.planProps.putAll(cmdProps);
            }

            // Every action needs the command word plus one or two more words, so 2 or 3 in total;
            // only configurationCompare accepts the third word, and the other actions reject it
            // below.
            if (cmdline.getArgList().size() < 2 || cmdline.getArgList().size() > 3)
            {
                throw new OPlanException("Expected two arguments for generating steps. Or, expected two or three arguments for comparing two system configuration in oplan command.");
            }

            String action = cmdline.getArgs()[0];
            if(!cmdToOplanAction.containsKey(action))
            {
                throw new OPlanException("Unrecognized command " + action);
            }

            this.commandline_action = cmdToOplanAction.get(action);

            // Compare paths are kept as given, not made absolute; 'configurationCompare a.xml'
            // sets the first XML to a.xml and leaves the second null.
            if (commandline_action.equals(OplanActions.CONFIGDIFF))
            {
              if (cmdline.getArgList().size() != 2 && cmdline.getArgList().size() != 3)
              {
                throw new OPlanException(action + " expects one or two configuration XMLs as argument.");
              }

              configCompare_firstXML = cmdline.getArgs()[1];

              if (cmdline.getArgList().size() == 3)
              {
                configCompare_secondXML = cmdline.getArgs()[2];
              }

              this.commandlineParsed = "True";
              return;
            }

            if (commandline_action.equals(OplanActions.SAVE_CONFIG))
            {
              if(cmdline.getArgList().size() != 2)
              {
                throw new OPlanException(action + " expects a file location argument to save configuration to XML file.");
              }

              // Rejects a path that already exists when parsing runs; an accepted path is stored
              // exactly as typed, relative or not.
              if (new File(cmdline.getArgList().get(1).toString()).exists())
              {
                throw new OPlanException("File location given to save configuration to XML already exists: " +
                                         cmdline.getArgList().get(1).toString());
              }

              save_configXML_location = cmdline.getArgs()[1];
              this.commandlineParsed = "True";
              return;
            }

            // Only the generate actions reach this point, and they take exactly one patch
            // location.
            if(cmdline.getArgList().size() != 2)
            {
                throw new OPlanException("Generation of steps expects only patch location as the argument");
            }

            String patchLocation = cmdline.getArgs()[1];
            File patchLocationFile = new File(patchLocation);
            // Resolved against the working directory without an existence check; for example
            // 'patches/123' run from /u01 becomes /u01/patches/123.
            this.patchloc=patchLocationFile.getAbsolutePath();
            this.commandlineParsed = "True";
            return;

        }
        catch(ParseException exp)
        {
            // Commons CLI errors, such as an unknown option or a missing option value, are
            // rethrown as OPlanException with the same message.
            throw new OPlanException(exp.getMessage(),exp);
        }
    }


    /**
     * Splits each value on '=': 'a=b' gives a→b, a bare 'flag' gives flag→true, and 'a=b=c' keeps
     * only b because later parts are dropped. A repeated key keeps its last value. Called only
     * after hasOption, because the loop needs a non-null value array.
     */
    public static Properties getOptionProperties(CommandLine cmdline, String option)
    {
        Properties props = new Properties();
        String[] values = cmdline.getOptionValues(option);
        for (String str : values)
        {
            String[] mapKeyVal = str.split("=");
            String key = mapKeyVal[0];
            String val;
            if (mapKeyVal.length < 2)
            {
                val = "true";
            }
            else
            {
                val = mapKeyVal[1];
            }
            props.put(key, val);
        }
        return props;
    }


    /**
     * Prints usage from shown_options only, then the localized action descriptions and examples,
     * each wrapped to the formatter's default width with continuation lines indented 4 columns.
     */
    public void printHelp()
    {
        System.out.println();
        HelpFormatter formatter = new HelpFormatter( );
        System.out.println();
        formatter.printHelp( OPlanBundle.getMessage(OPlan.class, "USAGE"), shown_options, false );

        // The PrintWriter autoflushes, so wrapped text stays in order with the direct
        // System.out.println calls between it.
        PrintWriter out = new PrintWriter(System.out, true);
        int width = formatter.defaultWidth;
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"GENERATESTEPS"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"GENERATEAPPLY"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"GENERATEROLLBACK"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"SAVE_CONFIG"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"CONFIG_COMPARE"));
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"EXAMPLES"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"NOTE_SETOH_TO_GI"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"EXPORT_OH", "export ORACLE_HOME"));
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"OPLAN_GENERATE_EX"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"OPLAN_COMMAND_EX",
                "oplan generateSteps"));
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class, "SAVE_CONFIG_CMD_MESSAGE"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class, "SAVE_CONFIG_CMD"));
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class, "CONFIGDIFF_XML_CURRENT_CONFIG"));
        formatter.printWrapped(out, width, 4, "oplan configurationCompare <configuration.xml>");
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class, "CONFIGDIFF_TWO_XMLS"));
        formatter.printWrapped(out, width, 4, "oplan configurationCompare <configuration1.xml> <configuration2.xml>");
        System.out.println();
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"RAC_GI_ONE_OFF_PATCHES"));
        formatter.printWrapped(out, width, 4, OPlanBundle.getMessage(OPlan.class,"APPLY_WITH_RAC_GI_ONE_OFF_PATCHES_CMD"));
    }


    /**
     * Copies the bundled text resource to stdout; System.out stays open because writeStream does
     * not close it.
     */
    static void printVersionInfo()
    {
        InputStream is = OPlan.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/oplan/versioninfo.txt");
        try{
            IOUtils.copyStream(is, System.out);
        }
        catch(IOException e){
            throw new OPlanInternalException(e.getMessage(), e);
        }
    }


    /**
     * Makes the log tree read-only in two passes, directories to 550 and then files to 440, each
     * through find -exec chmod. A nonzero exit only logs a warning. Any exception is logged and
     * not rethrown, and if the directory pass throws, the file pass does not run.
     */
    public void setFilePermissions(File logDir) {
        // change file permissions recursively

        int statusDir = -1;
        int statusFile = -1;

        try {

            Process pdir = new ProcessBuilder("find", logDir.getAbsolutePath(), "-type", "d", "-exec", "chmod", "550",
                    "{}", ";").redirectErrorStream(true).start();
            // Reading the merged output before waitFor keeps find from blocking on a full pipe,
            // and echoes its messages to stdout.
            IOUtils.writeStream(pdir.getInputStream(), System.out);
            statusDir = pdir.waitFor();
            if (statusDir != 0) {
                logger.log(Level.WARNING, "Directory Permissions Not Modified");
            }

            Process pfile = new ProcessBuilder("find", logDir.getAbsolutePath(), "-type", "f", "-exec", "chmod", "440",
                    "{}", ";").redirectErrorStream(true).start();
            IOUtils.writeStream(pfile.getInputStream(), System.out);
            statusFile = pfile.waitFor();

            if (statusFile != 0) {
                logger.log(Level.WARNING, "File Permissions Not Modified");
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Changing file permissions of the log files to read only failed", e);
        }
    }


    /**
     * Shows the license only while the /tmp marker file is absent; once the marker exists, later
     * runs return at once. The answer must start with lowercase 'y', so 'Yes' is refused with
     * OPlanUserException, and the marker is written only after acceptance.
     */
    static void printLicense()
    {
        File markerFile = new File("/tmp/.oplanlicenseaccepted");
        if(markerFile.exists()){
            return;
        }

        InputStream is = OPlan.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/oplan/LICENSE.txt");
        try{
            IOUtils.writeStream(is, System.out);
        }
        catch(IOException e){
            throw new OPlanInternalException(e.getMessage(), e);
        }

        System.out.println();
        System.out.println("Do you agree to the license terms? ([y]es/[n]o):");

        Scanner in = new Scanner(System.in);
        String response = in.nextLine();
        if(!response.startsWith("y")){
            throw new OPlanUserException("LICENSE_REQUIRED");
        }
        try{
            markerFile.createNewFile();
        }catch(IOException e){
            throw new OPlanException(e.getMessage(), e);
        }
    }


    /**
     * Null after -h or -v, since those return before the action word is read.
     */
    public OplanActions getCommandLineAction()
    {
        if(commandlineParsed == null){
            parseCommandLine();
        }
        return this.commandline_action;
    }


    public OplanOptions getCommandLineOptions()
    {
        if(commandlineParsed == null){
            parseCommandLine();
        }
        return this.commandline_options;
    }


    /**
     * Returns the field itself rather than a copy, so changes made by a caller are seen by later
     * calls.
     */
    public Properties getPlanProps()
    {
        if(commandlineParsed == null){
            parseCommandLine();
        }
        return this.planProps;
    }


    /**
     * Null for configurationCompare, saveConfigurationSnapshot, -h and -v, which never set the
     * patch location.
     */
    public String getBundlePatchLocation()
    {
        if(commandlineParsed == null){
            parseCommandLine();
        }
        return this.patchloc;
    }

    /**
     * Get the configuration XML in which,
     * the configuration of the system, on which the command is being run,
     * will be saved.
     * @return the location of the configuration XML
     */
    public String getSaveConfigurationXML()
    {
      if (commandlineParsed == null) parseCommandLine();
      return save_configXML_location;
    }

    /**
     * Returns the location of the first XML containing configuration
     * against which the comparison of configuration is done.
     * If only one configuration is specified in the command,
     * then configuration of the system will be compared
     * to the returned configuration XML location.
     * @return the location of first configuration XML
     */
    public String getConfigCompareFirstXML()
    {
      if (commandlineParsed == null) parseCommandLine();
      return configCompare_firstXML;
    }

    /**
     * The second configuration XML against which the comparison of configuration is done (if it exists).
     * Returns null if only one configuration XML was given in the command.
     * @return the location of second configuration XML
     */
    public String getConfigCompareSecondXML()
    {
      if (commandlineParsed == null) parseCommandLine();
      return configCompare_secondXML;
    }


}
