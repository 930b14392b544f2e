/*
 * Builds the system model of a management server domain from two sources. fetchOMSHome reads the
 * central inventory named by the home's oraInst.loc and finds the core home and the plug-in homes
 * beside it. constructConfigGraph then logs in to the admin server over JMX and reads the domain's
 * servers and the repository descriptor from its credential store. From these it creates one OMS,
 * host, server, platform and console per managed server, all tied to that single core home and to
 * one repository DB. Every failure is turned into one of the package's RuntimeException
 * subclasses, and the JMX connection is closed whether the read succeeds or fails.
 */
package oracle.osysmodel.driver.jmx.oms;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.xml.parsers.DocumentBuilderFactory;

import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.DB;
import model.fafmw.J2EEApplication;
import model.fafmw.WLServer;
import model.oms.EMConsole;
import model.oms.EMPlatform;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.oplan.patch.ApplicabilityTarget.OPlanRecognizedApplicabilityTarget;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;

/**
 * Reads the configuration of a management server's domain from its admin server over JMX and
 * builds the system model of it (the domain, its servers and the homes they run from).
 */
public class GCDomainJMXProductDriver extends oracle.osysmodel.driver.crs.productdriver.ProductDriver
{
    /**
     * With the five-argument constructor this stays null, and constructConfigGraph then connects
     * with "t3".
     */
    private String protocol;
    private String host;
    private int port;
    private String adminUserName;
    private String adminPassword;
    private String oracleHome;

    /**
     * Delegates with a null protocol, so the connection URL falls back to "t3".
     */
    public GCDomainJMXProductDriver(String host, int port, String adminUserName, String adminPassword, String oracleHome)
    {
        this(null, host, port, adminUserName, adminPassword, oracleHome);
    }

    public GCDomainJMXProductDriver(String protocol, String host, int port, String adminUserName, String adminPassword, String oracleHome)
    {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.adminUserName = adminUserName;
        this.adminPassword = adminPassword;
        this.oracleHome = oracleHome;
    }

    /**
     * The management server system: each managed server of the domain is an OMS (a standby one
     * when its notes say "standby") running from this home and its plug-in homes, with the
     * repository that the domain's credential store names. A refused login throws
     * InvalidCredentialException, a repository the store does not name
     * GCDomainRepositoryDownException.
     */
    public SystemInstance constructConfigGraph()
    {
        // The home is read and checked before any connection is opened, so a wrong home fails with
        // PlatformHomeException or OUIInitException without contacting the admin server.
        OMSHome omsHome = fetchOMSHome(oracleHome);
        JMXConnector connector;
        try
        {
            // The URL path points at the domain runtime MBean server, which is the source of
            // getDomainConfiguration and of the credential store bean used below.
            JMXServiceURL serviceURL = new JMXServiceURL(protocol == null ? "t3" : protocol, host, port,
                    "/jndi/weblogic.management.mbeanservers.domainruntime");
            Hashtable<String, Object> env = new Hashtable<String, Object>();
            env.put(Context.SECURITY_PRINCIPAL, adminUserName);
            env.put(Context.SECURITY_CREDENTIALS, adminPassword);
            // Tells JMXConnectorFactory which package holds the connector provider for the t3
            // protocol; without it that protocol is not found.
            env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
            connector = JMXConnectorFactory.connect(serviceURL, env);
        }
        catch (Exception e)
        {
            // Every connect failure ends up here, whether it is refused credentials, an
            // unreachable host or a bad URL, so the exception type does not by itself prove the
            // password was wrong.
            throw new InvalidCredentialException("Cannot log in to the admin server " + host + ":" + port + ": " + e.getMessage());
        }
        try
        {
            MBeanServerConnection connection = connector.getMBeanServerConnection();
            DomainRuntimeServiceMBean service = (DomainRuntimeServiceMBean)MBeanServerInvocationHandler.newProxyInstance(
                    connection, new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
            DomainMBean domain = service.getDomainConfiguration();
            // Calls getGenericCredential("EM", "REPOS_DETAILS") on the credential store bean. The
            // signature array has to list the parameter types in the same order as the arguments,
            // or the call cannot be matched.
            Map<?, ?> repository = (Map<?, ?>)connection.invoke(new ObjectName("com.oracle.jps:type=JpsCredentialStore"),
                    "getGenericCredential", new Object[]{"EM", "REPOS_DETAILS"},
                    new String[]{"java.lang.String", "java.lang.String"});
            // A null map and a map without reposConnectDescriptor are treated the same way,
            // because the descriptor is the only value taken from the map.
            if (repository == null || repository.get("reposConnectDescriptor") == null)
            {
                throw new GCDomainRepositoryDownException("The domain names no OMS repository");
            }
            // One DB object is created per call and shared by every OMS built in the loop.
            DB db = new DB();
            db.setName("Management_Repository");
            db.setConnectionString((String)repository.get("reposConnectDescriptor"));

            SystemInstance instance = new SystemInstance();
            OMSSystem system = new OMSSystem();
            system.setName(domain.getName());
            system.setDisplayName(domain.getName());
            // Both OMS lists and the home's OMS list start empty, so the loop can add to them and
            // the check after the loop can test for an empty list.
            system.setPrimaryOMSs(new ArrayList<OMS>());
            system.setStandByOMSs(new ArrayList<OMS>());
            omsHome.setOMS(new ArrayList<OMS>());
            instance.getEntities().add(system);
            instance.getEntities().add(omsHome);
            // The plug-in homes from fetchOMSHome become entities alongside the core home.
            instance.getEntities().addAll(omsHome.getHomePlugins());
            instance.getEntities().add(db);
            // The admin server is skipped, so only managed servers become OMS entries.
            for (ServerMBean server : domain.getServers())
            {
                if (server.getName().equals(domain.getAdminServerName()))
                {
                    continue;
                }
                WLServer wlServer = new WLServer();
                wlServer.setName(server.getName());
                wlServer.setListenAddress(server.getListenAddress());
                wlServer.setListenPort(String.valueOf(server.getListenPort()));
                Host serverHost = new Host();
                serverHost.setName(server.getListenAddress());
                serverHost.setHostName(server.getListenAddress());
                serverHost.setDisplayName(server.getListenAddress());
                EMPlatform platform = new EMPlatform();
                platform.setName(server.getName() + "_platform");
                platform.setWLServer(wlServer);
                EMConsole console = new EMConsole();
                console.setName(server.getName() + "_console");
                console.setWLServer(wlServer);
                console.setEMPlatform(platform);
                List<J2EEApplication> applications = new ArrayList<J2EEApplication>();
                applications.add(console);
                wlServer.setJ2EEApplications(applications);
                OMS oms = new OMS();
                // Names the OMS by listen address and port; for example, address h1 on port 7301
                // gives "h1:7301_Management_Service".
                oms.setName(server.getListenAddress() + ":" + server.getListenPort() + "_Management_Service");
                oms.setHost(serverHost);
                oms.setOracleHome(omsHome.getPath());
                oms.setRuns_from(omsHome);
                oms.setOMSHome(omsHome);
                oms.setEMplatform(platform);
                oms.setEMConsole(console);
                oms.setDB(db);
                // The match ignores case, so notes of "Standby node" mark the OMS as standby,
                // while null notes leave it primary.
                boolean standBy = server.getNotes() != null && server.getNotes().toLowerCase().contains("standby");
                oms.setIsStandBy(standBy);
                (standBy ? system.getStandByOMSs() : system.getPrimaryOMSs()).add(oms);
                omsHome.getOMS().add(oms);
                // Each managed server's host is added to the core home's host list; fetchOMSHome
                // created that list empty and handed it to every plug-in home.
                omsHome.getHosts().add(serverHost);
                // Each host lists only the core home, wrapped in a fresh mutable list.
                serverHost.setOracleHomes(new ArrayList<OracleHome>(Arrays.asList(omsHome)));
                instance.getEntities().add(serverHost);
                instance.getEntities().add(wlServer);
                instance.getEntities().add(platform);
                instance.getEntities().add(console);
                instance.getEntities().add(oms);
            }
            // Fails when the domain has only its admin server, or when every managed server is
            // marked standby.
            if (system.getPrimaryOMSs().isEmpty())
            {
                throw new PlatformHomeException("The domain " + domain.getName() + " has no OMS server");
            }
            instance.setTop(system);
            return instance;
        }
        catch (RuntimeException e)
        {
            // Rethrows the exceptions this method raised itself (repository and platform-home)
            // unchanged, so the generic catch below cannot rewrap them as repository-down.
            throw e;
        }
        catch (Exception e)
        {
            // Checked JMX failures, such as a failed invoke or a malformed object name, are
            // reported as an unreachable repository.
            throw new GCDomainRepositoryDownException("Cannot read the domain configuration: " + e.getMessage());
        }
        finally
        {
            // Closes the connection on success and on every failure, and ignores any error from
            // close so it cannot hide the real result.
            try
            {
                connector.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * The OMS core home from the central inventory its oraInst.loc names, with the plug-in homes
     * registered there (the homes under the plugins directory beside it), which are on the core
     * home's hosts and have no applicability target of their own (DummyHome). A home without
     * bin/emctl is not a core home (PlatformHomeException); an inventory that cannot be read
     * throws OUIInitException.
     */
    public OMSHome fetchOMSHome(String oracleHome)
    {
        // The path is made absolute so that the File.equals comparisons below compare like paths.
        // File.equals compares path names only and does not resolve symbolic links.
        File core = new File(oracleHome).getAbsoluteFile();
        // bin/emctl must exist as a regular file; a directory or a missing file both reject the
        // home.
        if (!new File(core, "bin" + File.separator + "emctl").isFile())
        {
            throw new PlatformHomeException(oracleHome + " is not an OMS core home");
        }
        String inventory = OPatchEnv.getCentralInvLoc(new File(core, "oraInst.loc").getPath());
        NodeList homes;
        try
        {
            // Reads every HOME element of the inventory's ContentsXML/inventory.xml, at any depth.
            homes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(inventory, "ContentsXML" + File.separator + "inventory.xml")).getElementsByTagName("HOME");
        }
        catch (Exception e)
        {
            throw new OUIInitException("Cannot read the central inventory " + inventory + ": " + e.getMessage());
        }
        OMSHome omsHome = null;
        List<PluginHome> plugins = new ArrayList<PluginHome>();
        // For a core home /app/mw/oms, the plug-in directory is /app/mw/plugins, so an inventory
        // home at /app/mw/plugins/p1 counts as a plug-in; deeper directories do not.
        File pluginDir = new File(core.getParentFile(), "plugins");
        for (int i = 0; i < homes.getLength(); i++)
        {
            Element home = (Element)homes.item(i);
            File location = new File(home.getAttribute("LOC")).getAbsoluteFile();
            // If several HOME entries point at the core path, the last one wins.
            if (location.equals(core))
            {
                omsHome = new OMSHome();
                omsHome.setName(home.getAttribute("NAME"));
                // The core path is stored, not the LOC attribute, so the home keeps the absolute
                // form of the path the caller gave.
                omsHome.setPath(core.getPath());
                omsHome.setHomeType(OPlanRecognizedApplicabilityTarget.oms.name());
                omsHome.setInventoryLocation(inventory);
                omsHome.setOwner(OPatchSessionHelper.getFileOwner(core.getPath()));
                // Starts an empty host list that constructConfigGraph fills with one host per
                // managed server.
                omsHome.setHosts(new ArrayList<Host>());
            }
            else if (pluginDir.equals(location.getParentFile()))
            {
                PluginHome plugin = new PluginHome();
                plugin.setName(home.getAttribute("NAME"));
                plugin.setPath(location.getPath());
                plugins.add(plugin);
            }
        }
        // The core path must appear among the inventory's homes; plug-ins alone are not enough.
        if (omsHome == null)
        {
            throw new PlatformHomeException(oracleHome + " is not registered in the central inventory " + inventory);
        }
        // Plug-ins are linked only after the loop, because the inventory can list them before the
        // core home exists in the loop.
        for (PluginHome plugin : plugins)
        {
            plugin.setHomeOMS(omsHome);
            plugin.setHosts(omsHome.getHosts());
            plugin.setHomeType(OPlanRecognizedApplicabilityTarget.DummyHome.name());
        }
        omsHome.setHomePlugins(plugins);
        return omsHome;
    }
}
