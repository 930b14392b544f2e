/*
 * Holds one planner per thread and drives the oplan command. getInstance gives each thread its own
 * OPlan, whose settings, log directories, driver-discovered configuration, graph and helpers are
 * made lazily on first use and dropped when the driver or configuration is replaced. run parses
 * the command line, fills the settings and sets up logging. It then either compares two
 * configurations, saves the discovered one, or makes execution plans for apply, rollback or both
 * and writes their readmes and golden steps. main turns the failures it catches into a printed
 * message and exit status 1.
 */
package oracle.opatch.oplan.oplan;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.xml.bind.JAXBException;

import model.SystemInstance;

import oracle.opatch.oplan.OPlanException;
import oracle.opatch.oplan.automationselection.AutomationSelection;
import oracle.opatch.oplan.cmdtranslator.BuiltinCommandFactory;
import oracle.opatch.oplan.cmdtranslator.CommandFactory;
import oracle.opatch.oplan.cookies.MakeCloneHome;
import oracle.opatch.oplan.engine.SequencingEngine;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.readme.HtmlReadmeGenerator;
import oracle.opatch.oplan.readme.ReadmeFactory;
import oracle.opatch.oplan.readme.TextReadmeGenerator;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

/**
 * The planner: one instance per thread holds the run's settings, logs, product driver and the
 * configuration it plans for. main is the oplan command.
 */
public class OPlan
{
    /**
     * Kept per thread, so planners on different threads have separate settings and configurations;
     * another thread calling getInstance gets a different planner unless restoreThreadContext is
     * called on it.
     */
    private static final ThreadLocal<OPlan> instances = new ThreadLocal<OPlan>();

    private final OPlanEnv env = new OPlanEnv();
    private final ProductDriverFactory productDriverFactory = new ProductDriverFactory();
    private final ReadmeFactory readmeFactory = new ReadmeFactory();
    /**
     * The driver, configuration, graph and clone-home helper form a chain in which each is made
     * from the ones before it, so setProductDriver clears the three that follow the driver.
     */
    private ProductDriver productDriver;
    private boolean runningStandalone;
    private SystemInstance systemInstance;
    private boolean upLogs;
    private LogInfo logInfo;
    private ConfigGraph configGraph;
    private CommandFactory commandFactory;
    private MakeCloneHome makeCloneHome;

    /**
     * Forgets this thread's planner, so the next getInstance starts a fresh one.
     */
    public void cleanupThreadContext()
    {
        instances.remove();
    }

    /**
     * Makes this planner the current thread's one again.
     */
    public void restoreThreadContext()
    {
        // Can be called on a thread other than the one that made this planner, so that thread's
        // getInstance returns this planner.
        instances.set(this);
    }

    /**
     * The current thread's planner, made on first use.
     */
    public static OPlan getInstance()
    {
        OPlan oplan = instances.get();
        if (oplan == null)
        {
            oplan = new OPlan();
            instances.set(oplan);
        }
        return oplan;
    }

    public CommandFactory getCommandFactory()
    {
        if (this.commandFactory == null)
        {
            this.commandFactory = new BuiltinCommandFactory();
        }
        return this.commandFactory;
    }

    /**
     * The graph of the configuration the planner works on, made once.
     */
    public ConfigGraph getConfigGraph()
    {
        if (this.configGraph == null)
        {
            // getSystemInstance may first run discovery through the product driver; with neither a
            // configuration nor a driver, ConfigGraph throws for the null configuration.
            this.configGraph = new ConfigGraph(getSystemInstance());
        }
        return this.configGraph;
    }

    /**
     * The graph of the given configuration; the planner's own one when it is that configuration.
     */
    public ConfigGraph getConfigGraph(SystemInstance systemInstance)
    {
        // Compares by identity, not equality: an equal but separate configuration gets a new
        // graph, and such graphs are built again on every call rather than cached.
        if (systemInstance == getSystemInstance())
        {
            return getConfigGraph();
        }
        return new ConfigGraph(systemInstance);
    }

    /**
     * The run's log directories under the logDir setting (else the home's cfgtoollogs/oplan, else
     * java.io.tmpdir/oplan), made on first use; with logs set up,
     * the planner's log also goes to log.txt there.
     */
    public LogInfo getLogInfo()
    {
        if (this.logInfo == null)
        {
            String oracleHome = this.env.getProperty("OracleHome");
            // Precedence is logDir, then OracleHome, then the temp directory; for example, with
            // only OracleHome set to H, logs go to H/cfgtoollogs/oplan. These settings are read
            // only once, so they must be in place before the first call.
            File logDir = this.env.getProperty("logDir") != null ? new File(this.env.getProperty("logDir"))
                    : oracleHome != null ? new File(oracleHome, "cfgtoollogs" + File.separator + "oplan")
                    : new File(System.getProperty("java.io.tmpdir"), "oplan");
            logDir.mkdirs();
            this.logInfo = new LogInfo(logDir);
            // The JVM's root logger is redirected only when upLogs is set, which run does. Every
            // existing root handler is removed and the file handler installed, so records stop
            // going to earlier handlers such as the console. Because logInfo is cached, setUpLogs
            // must be called before the first getLogInfo to take effect.
            if (this.upLogs)
            {
                try
                {
                    FileHandler handler = new FileHandler(this.logInfo.getLogFile().getAbsolutePath());
                    handler.setFormatter(new SimpleFormatter());
                    handler.setLevel(Level.ALL);
                    Logger root = Logger.getLogger("");
                    for (Handler h : root.getHandlers())
                    {
                        root.removeHandler(h);
                    }
                    // Root level CONFIG lets through only CONFIG and higher, even though the
                    // handler itself accepts every level.
                    root.setLevel(Level.CONFIG);
                    root.addHandler(handler);
                }
                catch (IOException e)
                {
                    throw new OPlanInternalException(e.getMessage(), e);
                }
            }
        }
        return this.logInfo;
    }

    public MakeCloneHome getMakeCloneHome()
    {
        if (this.makeCloneHome == null)
        {
            // Built from the current driver and graph; setProductDriver clears it so that it is
            // rebuilt for a new driver.
            this.makeCloneHome = new MakeCloneHome(this.productDriver, getConfigGraph());
        }
        return this.makeCloneHome;
    }

    public OPlanEnv getOPlanEnv()
    {
        return this.env;
    }

    public ProductDriverFactory getProductDriverFactory()
    {
        return this.productDriverFactory;
    }

    public ReadmeFactory getReadmeFactory()
    {
        return this.readmeFactory;
    }

    /**
     * The configuration set on the planner, else the one its product driver discovers.
     */
    public SystemInstance getSystemInstance()
    {
        if (this.systemInstance == null && this.productDriver != null)
        {
            // Discovery runs once per driver, and its result is kept until setProductDriver or
            // setSystemInstance replaces it; with neither a configuration nor a driver set, the
            // result is null.
            this.systemInstance = this.productDriver.constructConfigGraph();
        }
        return this.systemInstance;
    }

    public ProductDriver getProductDriver()
    {
        return this.productDriver;
    }

    /**
     * Returns the planner's version: the first line of the bundled versioninfo.txt, which
     * 'oplan -v' prints whole.
     */
    public static String getVersionInfo()
    {
        // Read from the class path; a missing resource is an internal error rather than an empty
        // version.
        InputStream is = OPlan.class.getClassLoader().getResourceAsStream("oracle/opatch/oplan/oplan/versioninfo.txt");
        if (is == null)
        {
            throw new OPlanInternalException("The version resource versioninfo.txt is missing.");
        }
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String version = br.readLine();
            br.close();
            // An empty resource gives the empty string, and surrounding spaces are trimmed.
            return version == null ? "" : version.trim();
        }
        catch (IOException e)
        {
            throw new OPlanInternalException(e.getMessage(), e);
        }
    }

    /**
     * Sets the driver the configuration comes from; a configuration and graph made from an
     * earlier driver are dropped.
     */
    public void setProductDriver(ProductDriver productDriver)
    {
        this.productDriver = productDriver;
        // Clearing these makes the next getSystemInstance discover again through the new driver,
        // and makes the graph and clone-home helper be rebuilt from that result.
        this.systemInstance = null;
        this.configGraph = null;
        this.makeCloneHome = null;
    }

    public void setRunningStandalone(boolean runningStandalone)
    {
        this.runningStandalone = runningStandalone;
    }

    public void setSystemInstance(SystemInstance systemInstance)
    {
        this.systemInstance = systemInstance;
        // Drops the graph so that it is rebuilt for the new configuration.
        this.configGraph = null;
    }

    public void setUpLogs(boolean upLogs)
    {
        this.upLogs = upLogs;
    }

    /**
     * The oplan command. A failure prints its message and exits with 1.
     */
    public static void main(String[] args)
    {
        int status = 0;
        try
        {
            run(args);
        }
        catch (OPlanUserException e)
        {
            // A user error carries a message key and arguments, formatted through the bundle; the
            // other failures caught here print their message as is.
            System.out.println(OPlanBundle.getMessage(OPlan.class, e.getMessage(), e.getArgs()));
            status = 1;
        }
        catch (OPlanException | OPlanInternalException | ProductDriverException | IOException | JAXBException e)
        {
            System.out.println(e.getMessage());
            status = 1;
        }
        // Reached in every handled case, with status 0 after a run that returned normally.
        System.exit(status);
    }

    /**
     * Parses the command line, asks for the licence and runs the command on this thread's planner.
     */
    static void run(String[] args) throws IOException, JAXBException
    {
        CommandLineParsing clp = new CommandLineParsing(args);
        // Printed before the help and version checks, so the licence text appears for every
        // command.
        CommandLineParsing.printLicense();
        if (clp.getCommandLineOptions() == CommandLineParsing.OplanOptions.HELP)
        {
            clp.printHelp();
            return;
        }
        if (clp.getCommandLineOptions() == CommandLineParsing.OplanOptions.VERSION)
        {
            CommandLineParsing.printVersionInfo();
            return;
        }
        CommandLineParsing.OplanActions action = clp.getCommandLineAction();
        OPlan oplan = getInstance();
        oplan.setRunningStandalone(true);
        oplan.setUpLogs(true);
        OPlanEnv env = oplan.getOPlanEnv();
        String oracleHome = System.getenv("ORACLE_HOME");
        if (oracleHome != null)
        {
            env.setProperty("OracleHome", oracleHome);
        }
        env.setProperty("OPlanVersion", getVersionInfo());
        env.setProperty("ExecutionMode", "STANDALONE");
        env.setProperty("UserInvokingOplan", System.getProperty("user.name"));
        env.setProperty("ConfigureOCM", "false");
        // The plan properties from the command line are added after the defaults, so they can
        // replace any of them, such as ExecutionMode or ConfigureOCM; a bundle location from its
        // own option is set afterwards and replaces a plan property of that name.
        env.setProperties(clp.getPlanProps());
        if (clp.getBundlePatchLocation() != null)
        {
            env.setProperty("BundlePatchLocation", clp.getBundlePatchLocation());
        }
        // Made only at this point, after setUpLogs and the properties, because getLogInfo reads
        // logDir and OracleHome once and installs the log file on that first call.
        LogInfo logInfo = oplan.getLogInfo();

        if (action == CommandLineParsing.OplanActions.CONFIGDIFF)
        {
            SystemInstance first = SystemModelUtils.readSystemInstance(new File(clp.getConfigCompareFirstXML()));
            // Without a second file, the first is compared with the configuration discovered from
            // ORACLE_HOME, which must then be set.
            SystemInstance second = clp.getConfigCompareSecondXML() != null
                    ? SystemModelUtils.readSystemInstance(new File(clp.getConfigCompareSecondXML()))
                    : oplan.discover(oracleHome).getSystemInstance();
            List<String> differences = ConfigurationCompare.compare(first, second);
            if (differences.isEmpty())
            {
                System.out.println(OPlanBundle.getMessage(OPlan.class, "CONFIGDIFF_NONE"));
            }
            else
            {
                System.out.println(OPlanBundle.getMessage(OPlan.class, "CONFIGDIFF_FOUND", differences.size() + ""));
                for (String difference : differences)
                {
                    System.out.println(difference);
                }
            }
            return;
        }
        // Every remaining action needs discovery, so a missing ORACLE_HOME fails here with
        // ORACLE_HOME_NOT_SET.
        SystemInstance si = oplan.discover(oracleHome).getSystemInstance();
        if (action == CommandLineParsing.OplanActions.SAVE_CONFIG)
        {
            si.writeFile(new File(clp.getSaveConfigurationXML()));
            System.out.println(OPlanBundle.getMessage(OPlan.class, "CONFIG_SAVED", clp.getSaveConfigurationXML()));
            return;
        }

        si.writeFile(logInfo.getConfigXml());
        List<ExecutionPlan> allPlans = new ArrayList<ExecutionPlan>();
        List<Operation> operations = new ArrayList<Operation>();
        // APPLY gives only apply, ROLLBACK gives only rollback, and any other action gives both,
        // with apply first.
        if (action != CommandLineParsing.OplanActions.ROLLBACK)
        {
            operations.add(Operation.APPLY);
        }
        if (action != CommandLineParsing.OplanActions.APPLY)
        {
            operations.add(Operation.ROLLBACK);
        }
        for (Operation operation : operations)
        {
            // Set for each pass before automations are selected and plans built, so code that
            // reads the Operation setting during the pass, such as OPlanEnv.getOperation, sees
            // this pass's operation.
            env.setProperty("Operation", operation.value());
            List<ExecutionPlan> plans = new ArrayList<ExecutionPlan>();
            Map<Automation, URL> automations = AutomationSelection.selectAutomation();
            for (Automation automation : automations.keySet())
            {
                // Makes one plan per selected automation, all over the same cached graph.
                plans.add(new SequencingEngine(oplan.getConfigGraph(), automation).getExecutionPlan());
            }
            // Each pass's readmes describe only that pass's plans, since setPlans is called anew;
            // allPlans gathers both passes for the golden steps written after the loop.
            oplan.getReadmeFactory().setPlans(plans);
            new HtmlReadmeGenerator(oplan.getReadmeFactory()).generateReadme();
            new TextReadmeGenerator(oplan.getReadmeFactory()).generateReadme();
            allPlans.addAll(plans);
        }
        oplan.getReadmeFactory().writePlansAsGoldenSteps(logInfo.getExecutionPlan(), allPlans);
        logInfo.printLogSummary();
    }

    /**
     * Sets the driver that discovers the configuration of the product installed at the home
     * (ORACLE_HOME); without a home there is nothing to discover.
     */
    private OPlan discover(String oracleHome)
    {
        if (oracleHome == null)
        {
            // The text is a message key, which main formats through the bundle.
            throw new OPlanUserException("ORACLE_HOME_NOT_SET");
        }
        setProductDriver(new ProductDriver(oracleHome));
        return this;
    }
}
