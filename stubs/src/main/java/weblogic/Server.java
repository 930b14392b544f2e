/* Stand-in for the application server's admin server (weblogic.Server) of a management server
   domain: serves, over the JDK's RMI JMX connector on the listen address of its domain file
   (127.0.0.1 unless the file says otherwise), the MBeans this program calls: the domain runtime
   service with the domain configuration (its servers) and each server's life cycle state, and the
   credential store (com.oracle.jps:type=JpsCredentialStore) with the repository details. A login
   other than the domain file's user and password is refused.
   Run: java -cp "target/opatch.jar:target/lib/*" weblogic.Server <domain file>
   The domain file (properties): domainName, adminServerName, listenAddress, listenPort, user,
   password, servers (comma list of managed servers), server.<name>.listenAddress|listenPort|notes|state,
   repository.user, repository.password, repository.connectDescriptor.
   For a middleware domain it also keeps: clusters (comma list), cluster.<name>.servers,
   applications (comma list), application.<name>.targets (servers or clusters), and the SOA
   composites (SOAInfraConfig, oracle.soa.config:name=soa-infra,type=SOAInfraConfig): composites
   (comma list of name!revision), composite.<name>!<revision>.state (on|off) and .archive,
   composite.<name>.default (the default revision). Starting or shutting down a server and
   deploying, undeploying, starting or stopping a composite change these and write the domain file. */
package weblogic;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

import weblogic.management.configuration.AppDeploymentMBean;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;
import weblogic.management.runtime.DomainRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;

/**
 * Builds one in-process MBean server from the domain properties file named by its first argument,
 * then serves it on the listen port and blocks forever. It registers a configuration MBean for
 * each server, cluster and application, a life cycle MBean for each server, the domain and its
 * runtime, the credential store and the SOA composites. All of these MBeans read and write one
 * shared Properties object, and each change is written back to the file through the synchronized
 * save. That file is the only state that outlasts a restart. Unlike the real weblogic.Server,
 * which boots from a domain directory's own configuration, it runs no managed servers or
 * applications.
 */
public class Server
{
    /** The credential store's management interface, with the one operation this program calls. */
    public interface CredentialStore
    {
        HashMap<String, Object> getGenericCredential(String map, String key);
    }

    /** The SOA infrastructure's composites: name!revision entries, their state and default revision. */
    public interface SOAInfraConfig
    {
        String[] listComposites();

        String getCompositeState(String name, String revision);

        String getDefaultRevision(String name);

        void setDefaultRevision(String name, String revision);

        void deployComposite(String name, String revision, String archive, boolean makeDefault);

        void undeployComposite(String name, String revision);

        void startComposite(String name, String revision);

        void stopComposite(String name, String revision);
    }

    /** Writes the domain file with the changed state. */
    private static synchronized void save(Properties domain, String domainFile)
    {
        try
        {
            java.io.FileOutputStream out = new java.io.FileOutputStream(domainFile);
            domain.store(out, null);
            out.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static java.util.List<String> list(Properties domain, String key)
    {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (String name : domain.getProperty(key, "").split(","))
        {
            if (!name.trim().equals(""))
            {
                names.add(name.trim());
            }
        }
        return names;
    }

    public static void main(String[] args) throws Exception
    {
        final Properties domain = new Properties();
        final String domainFile = args[0];
        FileInputStream in = new FileInputStream(args[0]);
        domain.load(in);
        in.close();
        final String domainName = domain.getProperty("domainName", "GCDomain");
        final String adminServerName = domain.getProperty("adminServerName", "EMGC_ADMINSERVER");
        String address = domain.getProperty("listenAddress", "127.0.0.1");
        int port = Integer.parseInt(domain.getProperty("listenPort"));
        System.setProperty("java.rmi.server.hostname", address);
        final InetAddress bindAddress = InetAddress.getByName(address);

        MBeanServer mbs = MBeanServerFactory.newMBeanServer();
        String servers = adminServerName + "," + domain.getProperty("servers", "");
        final java.util.List<ServerMBean> serverBeans = new java.util.ArrayList<ServerMBean>();
        final Map<String, ServerLifeCycleRuntimeMBean> lifeCycles = new HashMap<String, ServerLifeCycleRuntimeMBean>();
        for (String name : servers.split(","))
        {
            final String serverName = name.trim();
            if (serverName.equals(""))
            {
                continue;
            }
            final String prefix = "server." + serverName + ".";
            final String listenAddress = serverName.equals(adminServerName) ? address : domain.getProperty(prefix + "listenAddress", address);
            final int listenPort = serverName.equals(adminServerName) ? port : Integer.parseInt(domain.getProperty(prefix + "listenPort", "0"));
            ServerMBean server = new ServerMBean()
            {
                public String getName() { return serverName; }
                public String getListenAddress() { return listenAddress; }
                public int getListenPort() { return listenPort; }
                public String getNotes() { return domain.getProperty(prefix + "notes", ""); }
            };
            mbs.registerMBean(new StandardMBean(server, ServerMBean.class, true), new ObjectName("com.bea:Type=Server,Name=" + serverName));
            serverBeans.add(server);
            ServerLifeCycleRuntimeMBean lifeCycle = new ServerLifeCycleRuntimeMBean()
            {
                // Start and shutdown only change the stored state to RUNNING or SHUTDOWN at once
                // and launch or stop no process. The real life cycle runtime works asynchronously
                // through intermediate states such as STARTING or SHUTTING_DOWN. A server with no
                // stored state reads as RUNNING.
                public String getState() { return domain.getProperty(prefix + "state", "RUNNING"); }
                public void start() { domain.setProperty(prefix + "state", "RUNNING"); save(domain, domainFile); }
                public void shutdown() { domain.setProperty(prefix + "state", "SHUTDOWN"); save(domain, domainFile); }
            };
            lifeCycles.put(serverName, lifeCycle);
            mbs.registerMBean(new StandardMBean(lifeCycle, ServerLifeCycleRuntimeMBean.class, true),
                    new ObjectName("com.bea:Type=ServerLifeCycleRuntime,Name=" + serverName));
        }
        final java.util.List<ClusterMBean> clusterBeans = new java.util.ArrayList<ClusterMBean>();
        for (final String clusterName : list(domain, "clusters"))
        {
            final java.util.List<ServerMBean> members = new java.util.ArrayList<ServerMBean>();
            for (ServerMBean server : serverBeans)
            {
                if (list(domain, "cluster." + clusterName + ".servers").contains(server.getName()))
                {
                    members.add(server);
                }
            }
            ClusterMBean cluster = new ClusterMBean()
            {
                public String getName() { return clusterName; }
                public ServerMBean[] getServers() { return members.toArray(new ServerMBean[0]); }
            };
            mbs.registerMBean(new StandardMBean(cluster, ClusterMBean.class, true), new ObjectName("com.bea:Type=Cluster,Name=" + clusterName));
            clusterBeans.add(cluster);
        }
        final java.util.List<AppDeploymentMBean> appBeans = new java.util.ArrayList<AppDeploymentMBean>();
        for (final String appName : list(domain, "applications"))
        {
            AppDeploymentMBean app = new AppDeploymentMBean()
            {
                public String getName() { return appName; }
                public String[] getTargetNames() { return list(domain, "application." + appName + ".targets").toArray(new String[0]); }
            };
            mbs.registerMBean(new StandardMBean(app, AppDeploymentMBean.class, true), new ObjectName("com.bea:Type=AppDeployment,Name=" + appName));
            appBeans.add(app);
        }
        final DomainMBean domainBean = new DomainMBean()
        {
            public String getAdminServerName() { return adminServerName; }
            public String getName() { return domainName; }
            public ServerMBean[] getServers() { return serverBeans.toArray(new ServerMBean[0]); }
            public ClusterMBean[] getClusters() { return clusterBeans.toArray(new ClusterMBean[0]); }
            public AppDeploymentMBean[] getAppDeployments() { return appBeans.toArray(new AppDeploymentMBean[0]); }
        };
        mbs.registerMBean(new StandardMBean(domainBean, DomainMBean.class, true), new ObjectName("com.bea:Type=Domain,Name=" + domainName));
        final DomainRuntimeMBean runtime = new DomainRuntimeMBean()
        {
            public ServerLifeCycleRuntimeMBean lookupServerLifeCycleRuntime(String serverName)
            {
                return lifeCycles.get(serverName);
            }
        };
        mbs.registerMBean(new StandardMBean(runtime, DomainRuntimeMBean.class, true), new ObjectName("com.bea:Type=DomainRuntime,Name=" + domainName));
        DomainRuntimeServiceMBean service = new DomainRuntimeServiceMBean()
        {
            public DomainMBean getDomainConfiguration() { return domainBean; }
            public DomainRuntimeMBean getDomainRuntime() { return runtime; }
        };
        mbs.registerMBean(new StandardMBean(service, DomainRuntimeServiceMBean.class, true), new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
        CredentialStore store = new CredentialStore()
        {
            public HashMap<String, Object> getGenericCredential(String map, String key)
            {
                if (!"EM".equals(map) || !"REPOS_DETAILS".equals(key))
                {
                    return null;
                }
                HashMap<String, Object> credential = new HashMap<String, Object>();
                credential.put("reposUser", domain.getProperty("repository.user"));
                credential.put("reposPwd", domain.getProperty("repository.password", "").toCharArray());
                credential.put("reposConnectDescriptor", domain.getProperty("repository.connectDescriptor"));
                return credential;
            }
        };
        mbs.registerMBean(new StandardMBean(store, CredentialStore.class), new ObjectName("com.oracle.jps:type=JpsCredentialStore"));
        mbs.registerMBean(new StandardMBean(new SOAInfraConfig()
        {
            public String[] listComposites() { return list(domain, "composites").toArray(new String[0]); }
            public String getCompositeState(String name, String revision) { return domain.getProperty(deployed(name, revision) + ".state"); }
            public String getDefaultRevision(String name) { return domain.getProperty("composite." + name + ".default"); }
            public void setDefaultRevision(String name, String revision)
            {
                deployed(name, revision);
                domain.setProperty("composite." + name + ".default", revision);
                save(domain, domainFile);
            }
            public synchronized void deployComposite(String name, String revision, String archive, boolean makeDefault)
            {
                // Deploying only checks that the archive file exists and records its path. Nothing
                // is read from the archive, unlike a real SOA deployment.
                if (!new java.io.File(archive).isFile())
                {
                    throw new IllegalArgumentException("No composite archive " + archive);
                }
                java.util.List<String> composites = list(domain, "composites");
                if (!composites.contains(name + "!" + revision))
                {
                    composites.add(name + "!" + revision);
                }
                domain.setProperty("composites", String.join(",", composites));
                domain.setProperty("composite." + name + "!" + revision + ".state", "on");
                domain.setProperty("composite." + name + "!" + revision + ".archive", archive);
                if (makeDefault || getDefaultRevision(name) == null)
                {
                    domain.setProperty("composite." + name + ".default", revision);
                }
                save(domain, domainFile);
            }
            public synchronized void undeployComposite(String name, String revision)
            {
                java.util.List<String> composites = list(domain, "composites");
                composites.remove(deployed(name, revision).substring("composite.".length()));
                domain.setProperty("composites", String.join(",", composites));
                domain.remove("composite." + name + "!" + revision + ".state");
                domain.remove("composite." + name + "!" + revision + ".archive");
                if (revision.equals(getDefaultRevision(name)))
                {
                    domain.remove("composite." + name + ".default");
                    for (String other : composites)
                    {
                        if (other.startsWith(name + "!"))
                        {
                            domain.setProperty("composite." + name + ".default", other.substring(name.length() + 1));
                        }
                    }
                }
                save(domain, domainFile);
            }
            public void startComposite(String name, String revision)
            {
                domain.setProperty(deployed(name, revision) + ".state", "on");
                save(domain, domainFile);
            }
            public void stopComposite(String name, String revision)
            {
                domain.setProperty(deployed(name, revision) + ".state", "off");
                save(domain, domainFile);
            }
            private String deployed(String name, String revision)
            {
                if (!list(domain, "composites").contains(name + "!" + revision))
                {
                    throw new IllegalArgumentException("Composite " + name + "!" + revision + " is not deployed");
                }
                return "composite." + name + "!" + revision;
            }
        }, SOAInfraConfig.class), new ObjectName("oracle.soa.config:name=soa-infra,type=SOAInfraConfig"));

        RMIServerSocketFactory serverSockets = new RMIServerSocketFactory()
        {
            public ServerSocket createServerSocket(int socketPort) throws IOException
            {
                return new ServerSocket(socketPort, 50, bindAddress);
            }

            public boolean equals(Object other)
            {
                return other != null && other.getClass() == getClass();
            }

            public int hashCode()
            {
                return getClass().hashCode();
            }
        };
        LocateRegistry.createRegistry(port, null, serverSockets);
        final String user = domain.getProperty("user");
        final String password = domain.getProperty("password");
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, serverSockets);
        env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator()
        {
            public Subject authenticate(Object credentials)
            {
                String[] login = credentials instanceof String[] ? (String[])credentials : new String[2];
                // Only the single user and password of the domain file are accepted. There is no
                // security realm or roles as in the real admin server, so any login that passes
                // has full access to every MBean registered here.
                if (login.length != 2 || !user.equals(login[0]) || !password.equals(login[1]))
                {
                    throw new SecurityException("Authentication for user " + login[0] + " denied");
                }
                return new Subject(true, java.util.Collections.singleton(new JMXPrincipal(login[0])),
                        java.util.Collections.emptySet(), java.util.Collections.emptySet());
            }
        });
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + address + ":" + port
                + "/weblogic.management.mbeanservers.domainruntime");
        JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs).start();
        System.out.println("Admin server " + adminServerName + " of domain " + domainName + " is RUNNING at t3://" + address + ":" + port);
        System.out.flush();
        Thread.currentThread().join();
    }
}
