package oracle.opatch.fmwclient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;

/**
 * The client that patches and runs the life cycle of a middleware domain's artifacts (SOA
 * composites, BI Publisher reports, LDIF data, applications, servers and clusters) for a patch.
 * Its settings come through the setters and the configuration properties, whose keys are the
 * constants below. It works on the domain through its admin server's management API over JMX
 * (the domain credentials: admin URL, user, password, node manager user and password) and on the
 * directory server through the JDK's LDAP support (the LDAP credentials: host, port, bind DN,
 * password, SSL mode).
 */
public class FMWClient
{
    /**
     * Keys read from the configuration properties here are PATCH_ID, ORACLE_HOME and
     * STOP_ANY_SERVER; SERVER, CLUSTER, CONTAINER and APPLICATION are target types.
     */
    public static final String APPLICATION = "APPLICATION";
    public static final String CLUSTER = "CLUSTER";
    public static final String COMMON_HOME_GUID = "COMMON_HOME_GUID";
    public static final String CONTAINER = "CONTAINER";
    public static final String LOG_FILE_LOCATION = "LOG_FILE_LOCATION";
    public static final String ORACLE_HOME = "ORACLE_HOME";
    public static final String PATCH_ID = "PATCH_ID";
    public static final String PATCH_LOCATION = "PATCH_LOCATION";
    public static final String SERVER = "SERVER";
    public static final String STOP_ANY_SERVER = "STOP_ANY_SERVER";
    public static final String TEMP_LOCATION = "TEMP_LOCATION";
    /**
     * May be null; messages are then dropped silently.
     */
    private LoggerWrapper logger;
    private String actionType;
    private boolean compositeDeployWithMultipleSteps;
    private Map configProperties;
    /**
     * Index 0 is the admin URL, 1 the user and 2 the password; only these three are read here.
     */
    private String[] domain;
    private Properties interviewProperties;
    /**
     * Index 5 is the host, 6 the port, 7 the bind DN, 8 the password, and 9 "true" for ldaps; the
     * array needs at least ten entries.
     */
    private String[] lDAPCredentials;
    private boolean noneConfigPlan;
    private boolean preAction;
    private String[] revisionToUndoDeployComposite;
    /**
     * The client holds one composite; each addSOAComposite replaces the one before.
     */
    private oracle.opatch.opatchfafmw.SOAComposite sOAComposite;
    private String sOAHost;
    private String sOAPort;
    private String sOAOpResult;

    private String targetType;
    private Set targets;
    /**
     * Each entry is {fileName, path}; only the path is loaded.
     */
    private List<String[]> lDIFFiles = new ArrayList<String[]>();
    /**
     * Each entry is {fileName, path, relativePath, home}, the order addBIP builds.
     */
    private List<String[]> bIPFiles = new ArrayList<String[]>();
    /**
     * Set by done(); deploy, undeploy, prereq and composite start/stop throw until then.
     */
    private boolean done;
    private boolean ignorePreSteps;
    private JMXConnector connector;
    /**
     * Non-null means connected; connect() then returns at once, and close() clears it.
     */
    private MBeanServerConnection connection;
    private String adminServerName;
    /**
     * The servers last resolved; they are reused only once ignorePreSteps is set.
     */
    private Set<String> servers;

    public FMWClient(LoggerWrapper logger)
    {
        this.logger = logger;
    }

    /**
     * A BI Publisher report the client puts in place.
     *
     * @param fileName the report file's name
     * @param path the report file
     * @param relativePath where it goes under the home
     * @param home the BI home
     */
    public void addBIP(String fileName, String path, String relativePath, String home)
    {
        bIPFiles.add(new String[] { fileName, path, relativePath, home });
    }

    /**
     * LDIF data the client loads into the directory server.
     *
     * @param fileName the LDIF file's name
     * @param path the LDIF file
     */
    public void addLDIF(String fileName, String path)
    {
        lDIFFiles.add(new String[] { fileName, path });
    }

    /**
     * A deployed composite the client starts or stops.
     */
    public void addSOAComposite(String compositeName, String revision)
    {
        // With a null path, the composite can be started or stopped, but deploy and undeploy skip
        // it.
        sOAComposite = new oracle.opatch.opatchfafmw.SOAComposite(compositeName, null, revision);
    }

    /**
     * A composite archive the client deploys.
     *
     * @param compositeName the composite's name
     * @param path the composite archive
     * @param revision the revision it is deployed as
     * @param designChanges whether the revision changes the composite's design
     * @param resourceBundle whether the archive is a SOA resource bundle
     */
    public void addSOAComposite(String compositeName, String path, String revision, boolean designChanges, boolean resourceBundle)
    {
        addSOAComposite(compositeName, path, revision, designChanges, resourceBundle, false);
    }

    public void addSOAComposite(String compositeName, String path, String revision, boolean designChanges, boolean resourceBundle,
                                boolean baseCompositeDeployment)
    {
        // Replaces any composite added before; the flags only reach the log line.
        sOAComposite = new oracle.opatch.opatchfafmw.SOAComposite(compositeName, path, revision);
        info(new StringBuffer("[FMW] Composite [").append(compositeName).append("] revision [").append(revision)
             .append("] design changes [").append(designChanges).append("] resource bundle [").append(resourceBundle)
             .append("] base composite [").append(baseCompositeDeployment).append("]").toString());
    }

    /**
     * Whether the client puts BI Publisher reports in place.
     */
    public boolean bipOperation()
    {
        return !bIPFiles.isEmpty();
    }

    /**
     * Ends the connection to the admin server.
     */
    public void close()
    {
        try
        {
            if (connector != null)
            {
                connector.close();
            }
        }
        catch (IOException e)
        {
            info("[FMW] " + e.getMessage());
        }
        // Cleared even when close fails, so the next call reconnects.
        connector = null;
        connection = null;
    }

    /**
     * The client's steps after the home has been patched (apply) or rolled back: the life cycle
     * action on its targets, then the deploy (apply) or undeploy of its artifacts.
     */
    public void configure(boolean apply)
    {
        if (lifeCycleOperation())
        {
            // Any action other than "start" or "stop", null included, stops and then starts the
            // targets.
            if (!"start".equalsIgnoreCase(actionType))
            {
                stop();
            }
            if (!"stop".equalsIgnoreCase(actionType))
            {
                start();
            }
        }
        // The artifacts follow the life cycle step, so they deploy or undeploy on servers that
        // were just restarted.
        if (apply)
        {
            deploy();
        }
        else
        {
            undeploy();
        }
    }

    /**
     * Deploys the client's composite archive, loads its LDIF data and puts its BI Publisher
     * reports in place.
     */
    public void deploy()
    {
        checkDone();
        if (sOAComposite != null && sOAComposite.getPath() != null)
        {
            String name = sOAComposite.getName();
            String revision = sOAComposite.getRevision();
            // The default revision is read before and after the deploy so the composite records
            // both.
            String before = defaultRevision(name);
            // The last argument is false when multiple steps are asked for; the default revision
            // is then set by the separate call below.
            soa("deployComposite", new Object[] { name, revision, sOAComposite.getPath(), !compositeDeployWithMultipleSteps });
            if (compositeDeployWithMultipleSteps)
            {
                soa("setDefaultRevision", new Object[] { name, revision });
            }
            sOAComposite.setDeployRevisions(before, defaultRevision(name));
            sOAOpResult = "Composite " + name + " revision " + revision + " deployed from " + sOAComposite.getPath();
            print("[FMW] " + sOAOpResult);
        }
        // LDIF files load in the order added; the first failure throws, and the later files and
        // all reports are left undone.
        for (int i = 0; i < lDIFFiles.size(); i++)
        {
            loadLDIF(lDIFFiles.get(i)[1]);
        }
        for (int i = 0; i < bIPFiles.size(); i++)
        {
            String[] bip = bIPFiles.get(i);
            // The target is relativePath resolved under home.
            File target = new File(bip[3], bip[2]);
            try
            {
                target.getParentFile().mkdirs();
                // Skips the copy when source and target resolve to the same file.
                if (!target.getCanonicalFile().equals(new File(bip[1]).getCanonicalFile()))
                {
                    // An existing report at the target is overwritten.
                    Files.copy(new File(bip[1]).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            catch (IOException e)
            {
                throw new RuntimeException("[FMW] BI Publisher report " + bip[1] + " not put in place: " + e.getMessage(), e);
            }
            print("[FMW] BI Publisher report " + bip[0] + " in " + target.getParent());
        }
    }

    /**
     * Marks the client as built: its targets, artifacts, credentials and properties are set.
     */
    public void done()
    {
        // Must run after all setters and adds; the log line shows the state fixed here.
        done = true;
        StringBuffer sb = new StringBuffer("[FMW] Client ready:");
        if (lifeCycleOperation())
        {
            sb.append(" ").append(actionType == null ? "" : actionType).append(" ").append(targetType).append(" ").append(targets);
        }
        if (sOAComposite != null)
        {
            sb.append(" composite ").append(sOAComposite.getName()).append(" [").append(sOAComposite.getRevision()).append("]");
        }
        for (int i = 0; i < lDIFFiles.size(); i++)
        {
            sb.append(" LDIF ").append(lDIFFiles.get(i)[1]);
        }
        if (configProperties != null)
        {
            sb.append(" patch ").append(configProperties.get(PATCH_ID)).append(" home ").append(configProperties.get(ORACLE_HOME));
        }
        info(sb.toString());
    }

    /**
     * A client equals another one with the same life cycle action on the same targets and the
     * same composite.
     */
    public boolean equals(Object other)
    {
        // Only the action, target type, targets and composite key count; credentials, paths, LDIF,
        // reports and properties do not. Set equality ignores the order of the targets.
        if (!(other instanceof FMWClient))
        {
            return false;
        }
        FMWClient client = (FMWClient)other;
        return Objects.equals(actionType, client.actionType) && Objects.equals(targetType, client.targetType)
            && Objects.equals(targets, client.targets) && Objects.equals(compositeKey(), client.compositeKey());
    }

    /**
     * Hashes exactly the fields equals compares, keeping the two consistent.
     */
    public int hashCode()
    {
        return Objects.hash(actionType, targetType, targets, compositeKey());
    }

    public String getActionType()
    {
        return this.actionType;
    }

    public oracle.opatch.opatchfafmw.SOAComposite getSOAComposite()
    {
        return this.sOAComposite;
    }

    public String getSOAHost()
    {
        return this.sOAHost;
    }

    public String getSOAOpResult()
    {
        return this.sOAOpResult;
    }

    public String getSOAPort()
    {
        return this.sOAPort;
    }

    /**
     * Whether the client starts or stops targets of the domain.
     */
    public boolean lifeCycleOperation()
    {
        // A null or empty target set means no servers are started or stopped.
        return targets != null && !targets.isEmpty();
    }

    /**
     * Prints the domain's composites: name, revision, state and whether it is the default revision.
     */
    public void listComposites()
    {
        connect();
        String[] composites = (String[])soa("listComposites", new Object[0]);
        print("[FMW] Composites of the domain: " + composites.length);
        for (int i = 0; i < composites.length; i++)
        {
            // Entries have the form name!revision; the limit of 2 keeps any later '!' in the
            // revision, e.g. "a!1.0" gives "a" and "1.0".
            String[] nameRevision = composites[i].split("!", 2);
            String state = (String)soa("getCompositeState", new Object[] { nameRevision[0], nameRevision[1] });
            boolean isDefault = nameRevision[1].equals(defaultRevision(nameRevision[0]));
            print("  " + nameRevision[0] + " [" + nameRevision[1] + "] state=" + state + (isDefault ? " default" : ""));
        }
    }

    /**
     * Whether the admin server is one of the servers the life cycle action works on.
     */
    public boolean operationOnAdminServer()
    {
        // Connects and resolves the targets if they are not resolved yet.
        return lifeCycleOperation() && resolveServers().contains(adminServerName);
    }

    public void prereq()
    {
        prereq(true);
    }

    /**
     * Checks that the client can do its work: the admin server answers with the given
     * credentials, the targets are in the domain, the composite is deployed (to start or stop it)
     * or its archive is there (to deploy it), the LDIF files are there and the directory server
     * takes the bind. A life cycle action marked as pre-action stops its targets here, before the
     * home is patched.
     */
    public void prereq(boolean apply)
    {
        checkDone();
        if (lifeCycleOperation())
        {
            // Resolving first makes an unknown target fail before any server is stopped.
            info("[FMW] Servers of the targets " + targets + ": " + resolveServers());
            // The pre-action stop runs only once, before patching; after
            // resetAndIgnorePreStepsForLifeCycleOperation it is skipped.
            if (preAction && !ignorePreSteps && !"start".equalsIgnoreCase(actionType))
            {
                stop();
            }
        }
        if (sOAComposite != null)
        {
            connect();
            if (sOAComposite.getPath() == null)
            {
                // Without an archive, the composite must already exist; a failed state query stops
                // the prereq.
                soa("getCompositeState", new Object[] { sOAComposite.getName(), sOAComposite.getRevision() });
            }
            else if (apply && !new File(sOAComposite.getPath()).isFile())
            {
                // The archive is checked only on apply; a rollback does not need it.
                throw new RuntimeException("[FMW] Composite archive " + sOAComposite.getPath() + " not found.");
            }
        }
        // On rollback no LDIF file is checked. On apply, each file gets its own test bind, opened
        // and closed at once.
        for (int i = 0; i < lDIFFiles.size() && apply; i++)
        {
            if (!new File(lDIFFiles.get(i)[1]).isFile())
            {
                throw new RuntimeException("[FMW] LDIF file " + lDIFFiles.get(i)[1] + " not found.");
            }
            try
            {
                directory().close();
            }
            catch (javax.naming.NamingException e)
            {
                throw new RuntimeException("[FMW] Directory server not reached: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Keeps the servers this client found before the home was patched and runs no pre-step
     * again: the client is reused for the start after the patching.
     */
    public void resetAndIgnorePreStepsForLifeCycleOperation()
    {
        // From now on resolveServers returns the cached servers without asking the domain, if they
        // were resolved before.
        preAction = false;
        ignorePreSteps = true;
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    public void setCompositeDeployWithMultipleSteps(boolean compositeDeployWithMultipleSteps)
    {
        this.compositeDeployWithMultipleSteps = compositeDeployWithMultipleSteps;
    }

    public void setConfigProperties(Map configProperties)
    {
        this.configProperties = configProperties;
    }

    public void setDomain(String[] domain)
    {
        this.domain = domain;
    }

    public void setInterviewProperties(Properties interviewProperties)
    {
        this.interviewProperties = interviewProperties;
    }

    public void setLDAPCredentials(String[] ldapCredentials)
    {
        this.lDAPCredentials = ldapCredentials;
    }

    public void setNoneConfigPlan(boolean noneConfigPlan)
    {
        this.noneConfigPlan = noneConfigPlan;
    }

    public void setPreAction(boolean preAction)
    {
        this.preAction = preAction;
    }

    public void setRevisionToUndoDeployComposite(String[] revisionToUndoDeployComposite)
    {
        this.revisionToUndoDeployComposite = revisionToUndoDeployComposite;
    }

    /**
     * The targets of the life cycle operations.
     *
     * @param targetType SERVER, CLUSTER, CONTAINER (the servers hosting the named applications) or
     *                   APPLICATION (the same servers, for the named applications)
     * @param targetList the names of the targets
     */
    public void setTargets(String targetType, Set targetList)
    {
        // The set must hold String names; they are cast when the servers are resolved.
        this.targetType = targetType;
        this.targets = targetList;
    }

    /**
     * Starts the servers of the targets that are not running.
     */
    public void start()
    {
        lifeCycle(true);
    }

    public void startComposite()
    {
        compositeLifeCycle("startComposite");
    }

    /**
     * Stops the running servers of the targets. The admin server, which this client works
     * through, is stopped only when the configuration property STOP_ANY_SERVER is "true".
     */
    public void stop()
    {
        lifeCycle(false);
    }

    public void stopComposite()
    {
        compositeLifeCycle("stopComposite");
    }

    /**
     * Undeploys the client's composite revision; the revision to fall back to (the first of the
     * revisions set to undo a deploy) becomes the default one.
     */
    public void undeploy()
    {
        checkDone();
        if (sOAComposite == null || sOAComposite.getPath() == null)
        {
            return;
        }
        String name = sOAComposite.getName();
        String before = defaultRevision(name);
        soa("undeployComposite", new Object[] { name, sOAComposite.getRevision() });
        if (revisionToUndoDeployComposite != null && revisionToUndoDeployComposite.length > 0
            && revisionToUndoDeployComposite[0] != null && !revisionToUndoDeployComposite[0].equals(""))
        {
            // The fallback revision is set only when its first entry is non-null and non-empty.
            soa("setDefaultRevision", new Object[] { name, revisionToUndoDeployComposite[0] });
        }
        // Records the default revision before and after the undeploy.
        sOAComposite.setUndeployRevisions(before, defaultRevision(name));
        sOAOpResult = "Composite " + name + " revision " + sOAComposite.getRevision() + " undeployed";
        print("[FMW] " + sOAOpResult);
    }

    private void checkDone()
    {
        if (!done)
        {
            throw new IllegalStateException("[FMW] The client is not built yet.");
        }
    }

    private void lifeCycle(boolean start)
    {
        // Only the String "true" matches exactly; "TRUE" or a Boolean value leaves the admin
        // server running.
        boolean stopAny = configProperties != null && "true".equals(configProperties.get(STOP_ANY_SERVER));
        String wanted = start ? "RUNNING" : "SHUTDOWN";
        Iterator it = resolveServers().iterator();
        while (it.hasNext())
        {
            String server = (String)it.next();
            // The admin server is skipped on stop, because this client works through it; starting
            // it is not guarded.
            if (!start && server.equals(adminServerName) && !stopAny)
            {
                print("[FMW] Admin server " + server + " is not stopped.");
                continue;
            }
            ServerLifeCycleRuntimeMBean lifeCycle = service().getDomainRuntime().lookupServerLifeCycleRuntime(server);
            // Only the exact RUNNING or SHUTDOWN state counts as done; any other state leads to a
            // start or shutdown call.
            if (wanted.equals(lifeCycle.getState()))
            {
                print("[FMW] Server " + server + " is already " + wanted + ".");
                continue;
            }
            print("[FMW] " + (start ? "Starting" : "Stopping") + " server " + server + " ...");
            if (start)
            {
                lifeCycle.start();
            }
            else
            {
                lifeCycle.shutdown();
            }
            // The state is read again after the call and printed as it is.
            print("[FMW] Server " + server + " is " + lifeCycle.getState() + ".");
        }
    }

    private String compositeKey()
    {
        // For example, composite a at revision 1.0 gives "a!1.0"; no composite gives null.
        return sOAComposite == null ? null : sOAComposite.getName() + "!" + sOAComposite.getRevision();
    }

    private void compositeLifeCycle(String operation)
    {
        checkDone();
        if (sOAComposite == null)
        {
            return;
        }
        connect();
        soa(operation, new Object[] { sOAComposite.getName(), sOAComposite.getRevision() });
        // The state is queried after the operation so the result shows where the composite ended
        // up.
        sOAOpResult = "Composite " + sOAComposite.getName() + " revision " + sOAComposite.getRevision() + " is "
            + soa("getCompositeState", new Object[] { sOAComposite.getName(), sOAComposite.getRevision() });
        print("[FMW] " + sOAOpResult);
    }

    /**
     * Connects to the admin server of the domain credentials (t3://host:port, user, password).
     */
    private void connect()
    {
        if (connection != null)
        {
            return;
        }
        // Only the URL is checked here; the user and password are taken as given.
        if (domain == null || domain[0] == null)
        {
            throw new RuntimeException("[FMW] No admin server URL is given for the domain.");
        }
        try
        {
            JMXServiceURL url = new JMXServiceURL(domain[0].replaceFirst("^t3://", "service:jmx:t3://")
                                                  + "/jndi/weblogic.management.mbeanservers.domainruntime");
            Hashtable env = new Hashtable();
            env.put(Context.SECURITY_PRINCIPAL, String.valueOf(domain[1]));
            env.put(Context.SECURITY_CREDENTIALS, String.valueOf(domain[2]));
            env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
            connector = JMXConnectorFactory.connect(url, env);
            connection = connector.getMBeanServerConnection();
            // The host and port come from the admin URL, e.g. h and "7001".
            sOAHost = url.getHost();
            sOAPort = String.valueOf(url.getPort());
            // Read on connect so the stop guard in lifeCycle can recognize the admin server.
            adminServerName = service().getDomainConfiguration().getAdminServerName();
            info("[FMW] Connected to admin server " + adminServerName + " at " + domain[0]);
        }
        catch (Exception e)
        {
            // Left null so the next call tries to connect again.
            connection = null;
            throw new RuntimeException("[FMW] Admin server " + domain[0] + " not reached: " + e.getMessage(), e);
        }
    }

    private String defaultRevision(String compositeName)
    {
        return (String)soa("getDefaultRevision", new Object[] { compositeName });
    }

    private DirContext directory() throws javax.naming.NamingException
    {
        String[] ldap = lDAPCredentials;
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ("true".equals(ldap[9]) ? "ldaps://" : "ldap://") + ldap[5] + ":" + ldap[6]);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, ldap[7]);
        env.put(Context.SECURITY_CREDENTIALS, ldap[8]);
        return new InitialDirContext(env);
    }

    private void info(String message)
    {
        if (logger != null)
        {
            logger.printInLogFile(message);
        }
    }

    /**
     * Adds the entries of an LDIF file (dn and attribute lines, "::" for Base64 values, a line
     * starting with a space continuing the one before) to the directory; an entry that is there
     * already gets the file's attribute values.
     */
    private void loadLDIF(String path)
    {
        // Counts entries that were created or had their attributes replaced.
        int count = 0;
        try
        {
            DirContext ctx = directory();
            BufferedReader in = new BufferedReader(new FileReader(path));
            try
            {
                List<String> lines = new ArrayList<String>();
                String line;
                while ((line = in.readLine()) != null)
                {
                    // A line starting with a space continues the kept line before it, without that
                    // space: "cn: ab" then " cd" give "cn: abcd".
                    if (line.startsWith(" ") && !lines.isEmpty())
                    {
                        lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
                    }
                    else if (!line.startsWith("#"))
                    {
                        lines.add(line);
                    }
                }
                // The trailing blank line flushes the last entry when the file does not end with
                // one.
                lines.add("");
                String dn = null;
                BasicAttributes attributes = new BasicAttributes(true);
                for (int i = 0; i < lines.size(); i++)
                {
                    String entryLine = lines.get(i);
                    int colon = entryLine.indexOf(':');
                    // A line without a colon, such as a blank line, ends the current entry; lines
                    // before any dn are dropped.
                    if (colon < 0)
                    {
                        if (dn != null)
                        {
                            try
                            {
                                ctx.createSubcontext(dn, attributes);
                            }
                            catch (NameAlreadyBoundException e)
                            {
                                // An existing entry gets the file's values for these attributes;
                                // attributes the file does not name stay untouched.
                                ctx.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, attributes);
                            }
                            count++;
                        }
                        dn = null;
                        attributes = new BasicAttributes(true);
                        continue;
                    }
                    String name = entryLine.substring(0, colon);
                    String value = entryLine.substring(colon + 1);
                    if (value.startsWith(":"))
                    {
                        // A "::" value is Base64, decoded as UTF-8 before trimming.
                        value = new String(Base64.getDecoder().decode(value.substring(1).trim()), "UTF-8");
                    }
                    value = value.trim();
                    // A dn line names the entry; changetype and version lines are skipped, and all
                    // other lines become attributes.
                    if (name.equalsIgnoreCase("dn"))
                    {
                        dn = value;
                    }
                    else if (!name.equalsIgnoreCase("changetype") && !name.equalsIgnoreCase("version"))
                    {
                        // Attribute names are case-insensitive, and a repeated name adds one more
                        // value.
                        if (attributes.get(name) == null)
                        {
                            attributes.put(name, value);
                        }
                        else
                        {
                            attributes.get(name).add(value);
                        }
                    }
                }
            }
            finally
            {
                in.close();
                ctx.close();
            }
        }
        catch (Exception e)
        {
            // Entries loaded before a failure stay in the directory.
            throw new RuntimeException("[FMW] LDIF file " + path + " not loaded: " + e.getMessage(), e);
        }
        print("[FMW] LDIF file " + path + ": " + count + " entries loaded.");
    }

    private void print(String message)
    {
        if (logger != null)
        {
            logger.printOnConsole(message);
            logger.printInLogFile(message);
        }
    }

    /**
     * The servers of the targets: the servers named, the servers of the clusters named, or the
     * servers (and servers of the clusters) the named applications are targeted to. A name the
     * domain does not have is an error.
     */
    private Set<String> resolveServers()
    {
        // The cache is used only after the pre-steps are switched off; otherwise every call
        // connects and reads the configuration again.
        if (servers != null && ignorePreSteps)
        {
            return servers;
        }
        connect();
        DomainMBean config = service().getDomainConfiguration();
        // Insertion order is kept without duplicates, so a server reached through two targets is
        // started or stopped once.
        Set<String> found = new LinkedHashSet<String>();
        Iterator it = targets.iterator();
        while (it.hasNext())
        {
            String target = (String)it.next();
            boolean known = false;
            if (SERVER.equals(targetType))
            {
                known = addServers(config, target, found, false);
            }
            else if (CLUSTER.equals(targetType))
            {
                known = addServers(config, target, found, true);
            }
            else
            {
                // Every type other than SERVER and CLUSTER is resolved through applications; each
                // application target is tried as a server first, then as a cluster.
                AppDeploymentMBean[] apps = config.getAppDeployments();
                for (int i = 0; i < apps.length; i++)
                {
                    if (apps[i].getName().equals(target))
                    {
                        known = true;
                        String[] appTargets = apps[i].getTargetNames();
                        for (int j = 0; j < appTargets.length; j++)
                        {
                            if (!addServers(config, appTargets[j], found, false))
                            {
                                addServers(config, appTargets[j], found, true);
                            }
                        }
                    }
                }
            }
            // An unknown name throws before any start or stop, since servers are resolved before
            // the loop in lifeCycle.
            if (!known)
            {
                throw new RuntimeException("[FMW] The domain " + config.getName() + " has no " + targetType.toLowerCase()
                                           + " \"" + target + "\".");
            }
        }
        servers = found;
        return found;
    }

    /**
     * Returns true if the name is known. In server mode, the matching server is added. In cluster
     * mode, all members of the first cluster with that name are added.
     */
    private boolean addServers(DomainMBean config, String name, Set<String> found, boolean cluster)
    {
        ServerMBean[] members = config.getServers();
        if (cluster)
        {
            ClusterMBean[] clusters = config.getClusters();
            members = null;
            for (int i = 0; i < clusters.length && members == null; i++)
            {
                if (clusters[i].getName().equals(name))
                {
                    members = clusters[i].getServers();
                }
            }
            if (members == null)
            {
                return false;
            }
        }
        // A cluster that was found counts as known even when it has no servers.
        boolean known = cluster;
        for (int i = 0; i < members.length; i++)
        {
            if (cluster || members[i].getName().equals(name))
            {
                found.add(members[i].getName());
                known = true;
            }
        }
        return known;
    }

    private DomainRuntimeServiceMBean service()
    {
        connect();
        try
        {
            return (DomainRuntimeServiceMBean)MBeanServerInvocationHandler.newProxyInstance(connection,
                new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
        }
        catch (Exception e)
        {
            throw new RuntimeException("[FMW] " + e.getMessage(), e);
        }
    }

    /**
     * Runs an operation of the SOA infrastructure's composite configuration MBean.
     */
    private Object soa(String operation, Object[] params)
    {
        connect();
        String[] signature = new String[params.length];
        for (int i = 0; i < params.length; i++)
        {
            // A Boolean maps to the primitive "boolean" and anything else to String, so every
            // other parameter must be a String.
            signature[i] = params[i] instanceof Boolean ? "boolean" : String.class.getName();
        }
        try
        {
            return connection.invoke(new ObjectName("oracle.soa.config:name=soa-infra,type=SOAInfraConfig"), operation, params,
                                     signature);
        }
        catch (javax.management.MBeanException e)
        {
            // The MBean's own failure is reported by its cause's message.
            throw new RuntimeException("[FMW] " + e.getCause().getMessage(), e);
        }
        catch (javax.management.RuntimeMBeanException e)
        {
            throw new RuntimeException("[FMW] " + e.getCause().getMessage(), e);
        }
        catch (Exception e)
        {
            // Any other failure, such as a lost connection or a missing MBean, is reported as the
            // infrastructure not being reached.
            throw new RuntimeException("[FMW] SOA infrastructure not reached: " + e.getMessage(), e);
        }
    }

    /**
     * Where the client writes its messages; the caller decides how they reach its log.
     */
    public abstract static class LoggerWrapper
    {
        /**
         * info() writes only here; print() also writes to the console.
         */
        public abstract void printInLogFile(String message);

        public abstract void printOnConsole(String message);
    }
}
