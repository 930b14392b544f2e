/*
 * Integration tests drive the opatch command line and its SDK against a middleware home whose
 * domain is a properties file served by weblogic.Server on a loopback port, alongside an in-memory
 * LDAP directory. startDomain runs once for the class. It picks a port, writes domain.properties,
 * starts the server thread and waits for the port, then writes AES-encrypted credential files and
 * an answers file that args appends to commands through -property_file. Each test builds its own
 * middleware home with mwHome and its own patches with patch, runs opatch through TestHomes, and
 * checks results by re-reading domain.properties through domain or by querying the directory. The
 * domain and the directory are static and shared, so state changed by one test stays for the tests
 * after it.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import model.common.AbstractBaseTarget;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import oracle.opatch.opatchsdk.OPatchContext;
import oracle.opatch.opatchsdk.OPatchFAClonedConfigInstance;
import oracle.opatch.opatchsdk.OPatchFAConfigInstance;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchsdk.OPatchSOADeployAction;
import oracle.opatch.opatchsdk.OPatchTarget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Middleware homes: a home under a middleware home (-mw_home), its domain served by the stand-in
 * admin server (weblogic.Server, two managed servers in a cluster hosting soa-infra, composite
 * Hello 1.0) and an in-memory directory server, both started here on 127.0.0.1.
 */
public class MiddlewareHomeTest
{
    /**
     * A fresh temporary folder per test holds that test's middleware home and patches, while the
     * domain files live in the class-wide work directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Class-wide directory created once in startDomain; it holds domain.properties, the key file,
     * both encrypted credential files and answers.properties.
     */
    private static File work;
    /**
     * Path handed to weblogic.Server.main and re-read by domain(); tests check keys it did not
     * start with, such as server.soa_server1.state, so values written to it after startup matter.
     */
    private static File domainFile;
    /**
     * Properties given to opatch through -property_file; they name the admin URL, the credential
     * and key files and the LDAP host, port, user and SSL mode, but no LDAP password, so commands
     * that need one must prompt for it.
     */
    private static File answers;
    /**
     * Started in startDomain and shut down in stopDirectory; deploy tests look up the entries that
     * patch LDIF files add to it.
     */
    private static InMemoryDirectoryServer directory;

    @BeforeClass
    public static void startDomain() throws Exception
    {
        work = java.nio.file.Files.createTempDirectory("mwdomain").toFile();
        directory = new InMemoryDirectoryServer(directoryConfig());
        // The base entry dc=example,dc=com must exist before a patch LDIF can add ou=people and
        // uid entries beneath it.
        directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        directory.startListening();
        // Binding port 0 on loopback lets the system pick a free port; the socket is closed at
        // once so the server can bind that same port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        domainFile = new File(work, "domain.properties");
        // Two servers in cluster soa_cluster, soa-infra targeted at the cluster, and composite
        // Hello revision 1.0 switched on and set as the default revision; a key such as Hello!1.0
        // joins name and revision with "!".
        TestHomes.write(domainFile, "domainName=soa_domain\nadminServerName=AdminServer\nlistenAddress=127.0.0.1\nlistenPort=" + port
                + "\nuser=weblogic\npassword=welcome1\nservers=soa_server1,soa_server2\nclusters=soa_cluster\n"
                + "cluster.soa_cluster.servers=soa_server1,soa_server2\napplications=soa-infra\napplication.soa-infra.targets=soa_cluster\n"
                + "composites=Hello!1.0\ncomposite.Hello!1.0.state=on\ncomposite.Hello.default=1.0\n");
        // main runs on a separate thread so this method can go on to poll the port; an exception
        // there is only printed.
        Thread server = new Thread(() ->
        {
            try
            {
                weblogic.Server.main(new String[] { domainFile.getPath() });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        // Daemon, so the server thread does not keep the JVM alive once the tests end.
        server.setDaemon(true);
        server.start();
        // Polls up to 100 times, 100 ms apart (about 10 seconds), and stops at the first
        // successful connect; if none succeeds the loop just ends and setup carries on.
        for (int i = 0; i < 100; i++)
        {
            try (Socket s = new Socket("127.0.0.1", port))
            {
                break;
            }
            catch (java.io.IOException e)
            {
                Thread.sleep(100);
            }
        }
        // A 16-byte key, so the cipher below runs AES-128; the one key file serves both the admin
        // and the node manager config.
        byte[] key = "0123456789abcdef".getBytes("UTF-8");
        File keyFile = new File(work, "key");
        java.nio.file.Files.write(keyFile.toPath(), key);
        // Each config file holds Base64 ciphertext of a user name and password, meant to be read
        // back with the key named by AdminKeyFile or NodeManagerKeyFile.
        TestHomes.write(new File(work, "admin.cfg"), "username=" + encrypt(key, "weblogic") + "\npassword=" + encrypt(key, "welcome1") + "\n");
        TestHomes.write(new File(work, "nm.cfg"), "username=" + encrypt(key, "nm") + "\npassword=" + encrypt(key, "nmpass") + "\n");
        answers = new File(work, "answers.properties");
        TestHomes.write(answers, "AdminServerURL=t3://127.0.0.1:" + port + "\nAdminConfigFile=" + work + "/admin.cfg\nAdminKeyFile="
                + keyFile + "\nNodeManagerConfigFile=" + work + "/nm.cfg\nNodeManagerKeyFile=" + keyFile
                + "\nLDAPHost=127.0.0.1\nLDAPPort=" + directory.getListenPort() + "\nLDAPUserName=cn=Directory Manager\nLDAPSSLMode=false\n");
    }

    @AfterClass
    public static void stopDirectory()
    {
        // true also closes connections still open to the directory.
        directory.shutDown(true);
    }

    private static InMemoryDirectoryServerConfig directoryConfig() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // Bind DN cn=Directory Manager with password secret; tests type "secret" at the LDAP
        // password prompt, matching LDAPUserName in the answers file.
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
        // Plain LDAP on loopback with port 0 for any free port and no StartTLS socket factory, in
        // line with LDAPSSLMode=false.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        return config;
    }

    private static String encrypt(byte[] key, String value) throws Exception
    {
        // The transformation "AES" names no mode or padding, so the provider's defaults apply.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Encrypts the UTF-8 bytes and returns Base64 text so the value fits on one properties
        // line.
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes("UTF-8")));
    }

    private static String domain(String key) throws Exception
    {
        // Loaded afresh on each call so changes written to the file after startup are seen; an
        // absent key gives null.
        Properties domain = new Properties();
        try (FileInputStream in = new FileInputStream(domainFile))
        {
            domain.load(in);
        }
        return domain.getProperty(key);
    }

    /** The middleware home: an installer-managed home "home" and a domain registry. */
    private File mwHome() throws Exception
    {
        // newFolder fails when the name already exists, so a test can call mwHome only once.
        File mw = tmp.newFolder("mw");
        TestHomes.home(mw, true);
        // The registry lists one domain at mw/user_projects/domains/soa_domain, the path lsdomains
        // must print; that directory is not created here.
        TestHomes.write(new File(mw, "domain-registry.xml"), "<domain-registry><domain location=\"" + mw
                + "/user_projects/domains/soa_domain\"/></domain-registry>");
        return mw;
    }

    /** An automatable patch copying the given files, with the given automation elements. */
    private File patch(String id, String automation, String... files) throws Exception
    {
        File patch = TestHomes.patch(tmp.newFolder(id), id);
        File inventory = new File(patch, "etc/config/inventory.xml");
        // Marks the patch automatable by inserting <auto>true</auto> just before the closing
        // oneoff_inventory tag.
        TestHomes.write(inventory, TestHomes.read(inventory).replace("</oneoff_inventory>", "<auto>true</auto></oneoff_inventory>"));
        StringBuffer actions = new StringBuffer("<oneoff_actions><component internal_name=\"oracle.rdbms\" version=\"11.2.0.4.0\" opt_req=\"R\">");
        // Each file adds one copy action; for "soa/sca_Hello.jar" the name is sca_Hello.jar, the
        // path soa, the file_name soa/sca_Hello.jar, and the payload goes to
        // files/soa/sca_Hello.jar in the patch.
        for (int i = 0; i < files.length; i++)
        {
            File file = new File(files[i]);
            actions.append("<copy name=\"").append(file.getName()).append("\" path=\"").append(file.getParent())
                   .append("\" file_name=\"").append(files[i]).append("\"/>");
            // An .ldif payload creates ou=people and user uid=u<id>, e.g. uid=u20001 for patch
            // 20001, which the tests then look up; any other file gets a one-line text.
            TestHomes.write(new File(patch, "files/" + files[i]), files[i].endsWith(".ldif")
                    ? "dn: ou=people,dc=example,dc=com\nobjectClass: top\nobjectClass: organizationalUnit\nou: people\n\n"
                      + "dn: uid=u" + id + ",ou=people,dc=example,dc=com\nobjectClass: inetOrgPerson\nuid: u" + id + "\ncn: User\nsn: "
                      + id + "\n" : "archive\n");
        }
        TestHomes.write(new File(patch, "etc/config/actions.xml"), actions.append("</component></oneoff_actions>").toString());
        // The automation argument is inserted unchanged, so callers supply the DeployActions and
        // LifecycleAction elements themselves.
        TestHomes.write(new File(patch, "etc/config/automation.xml"), "<automation>" + automation + "</automation>");
        return patch;
    }

    private String[] args(File mw, String... command)
    {
        // Command first, then the six fixed options; args(mw, "util", "stop") gives 8 entries
        // ending in -mw_home, mw, -oh, mw/home, -property_file and the answers path.
        String[] all = new String[command.length + 6];
        System.arraycopy(command, 0, all, 0, command.length);
        System.arraycopy(new String[] { "-mw_home", mw.getPath(), "-oh", new File(mw, "home").getPath(), "-property_file",
                answers.getPath() }, 0, all, command.length, 6);
        return all;
    }

    @Test
    public void serversAndCompositesChangeOnTheDomain() throws Exception
    {
        File mw = mwHome();
        TestHomes t = new TestHomes();
        // Stops soa_server1 only; its new state is checked both in the output and in the domain
        // file.
        String out = t.opatch(args(mw, "util", "stop", "-targets", "soa_server1", "-silent"));
        assertTrue(out, out.contains("Server soa_server1 is SHUTDOWN."));
        assertEquals("SHUTDOWN", domain("server.soa_server1.state"));
        out = t.opatch(args(mw, "util", "start", "-targets", "soa_server1", "-silent"));
        assertEquals(out, "RUNNING", domain("server.soa_server1.state"));
        // Stopping composite Hello at revision 1.0 turns composite.Hello!1.0.state from on to off.
        out = t.opatch(args(mw, "util", "stopComposite", "-name", "Hello", "-revision", "1.0", "-silent"));
        assertEquals(out, "off", domain("composite.Hello!1.0.state"));
        out = t.opatch(args(mw, "util", "listComposites", "-silent"));
        assertTrue(out, out.contains("Hello [1.0] state=off"));
        // An unknown target yields a message naming the domain.
        out = t.opatch(args(mw, "util", "stop", "-targets", "nosuch", "-silent"));
        assertTrue(out, out.contains("The domain soa_domain has no server \"nosuch\"."));
    }

    @Test
    public void deployPutsTheArtifactsOfAnAppliedPatchInTheDomain() throws Exception
    {
        File mw = mwHome();
        File patch = patch("20001", "<DeployActions class=\"SOAComposite\" name=\"sca_Hello.jar\" path=\"soa\" composite_name=\"Hello\""
                + " revision=\"1.1\"/><DeployActions class=\"IDM\" name=\"u.ldif\" path=\"idm\"/>", "soa/sca_Hello.jar", "idm/u.ldif");
        TestHomes t = new TestHomes();
        // Without -mw_home and the answers file the deploy is refused as not Fusion Middleware.
        String out = t.opatch("util", "deploy", "-ph", patch.getPath(), "-oh", new File(mw, "home").getPath(), "-silent");
        assertTrue(out, out.contains("This command is supported for Fusion Middleware products only."));
        // The patch is applied to the home before it is deployed.
        t.opatch("apply", patch.getPath(), "-oh", new File(mw, "home").getPath(), "-silent");
        // With -silent nothing is prompted, and the answers file has no LDAPPassword, so the
        // output names that value.
        out = t.opatch(args(mw, "util", "deploy", "-ph", patch.getPath(), "-silent"));
        assertTrue(out, out.contains("LDAPPassword"));
        // Without -silent the command reads the password from this input; secret is the
        // directory's bind password.
        t.input = "secret\n";
        out = t.opatch(args(mw, "util", "deploy", "-ph", patch.getPath()));
        assertTrue(out, out.contains("OPatch command 'deploy' done."));
        // Deploying sca_Hello.jar at revision 1.1 makes 1.1 the default revision of Hello, and the
        // LDIF adds uid=u20001.
        assertEquals("1.1", domain("composite.Hello.default"));
        assertNotNull(directory.getEntry("uid=u20001,ou=people,dc=example,dc=com"));
        // After rollback, undeploy of the SOA composite is refused with a message.
        t.opatch("rollback", "-id", "20001", "-oh", new File(mw, "home").getPath(), "-silent");
        out = t.opatch(args(mw, "util", "undeploy", "-ph", patch.getPath(), "-silent"));
        assertTrue(out, out.contains("OPatch does not support undeploy automation for SOA composite"));
    }

    @Test
    public void applyAndRollbackAutoRestartTheServersAroundThePatching() throws Exception
    {
        File mw = mwHome();
        File patch = patch("20002", "<LifecycleAction type=\"Restart\" preAction=\"true\"><dependency>soa-infra</dependency>"
                + "</LifecycleAction><DeployActions class=\"IDM\" name=\"u.ldif\" path=\"idm\"/>", "idm/u.ldif");
        TestHomes t = new TestHomes();
        // Input lines: the LDAP password, then two y answers to prompts.
        t.input = "secret\ny\ny\n";
        String out = t.opatch(args(mw, "apply", patch.getPath(), "-auto"));
        // Order check by index: soa_server2 shuts down before the apply message and is RUNNING
        // after it; a missing message gives -1 and fails the check.
        int stopped = out.indexOf("Server soa_server2 is SHUTDOWN.");
        int applied = out.indexOf("Patch 20002 successfully applied");
        assertTrue(out, stopped > 0 && applied > stopped && out.indexOf("Server soa_server2 is RUNNING.") > applied);
        assertNotNull(out, directory.getEntry("uid=u20002,ou=people,dc=example,dc=com"));
        // With no input and -silent the rollback needs no answers; soa_server2 must be running
        // again and the copied LDIF gone from the home.
        t.input = null;
        out = t.opatch(args(mw, "rollback", "-id", "20002", "-auto", "-silent"));
        assertTrue(out, out.contains("Patch 20002 successfully rolled back."));
        assertEquals("RUNNING", domain("server.soa_server2.state"));
        assertFalse(out, new File(mw, "home/idm/u.ldif").exists());
    }

    @Test
    public void sdkDeploysTheCompositeOfAnAppliedPatchToTheDomainOfTheFAConfiguration() throws Throwable
    {
        File home = new File(mwHome(), "home");
        File patch = patch("20003", "<DeployActions class=\"SOAComposite\" name=\"sca_Sdk.jar\" path=\"soa\" composite_name=\"Sdk\""
                + " revision=\"2.0\"/>", "soa/sca_Sdk.jar");
        // Context for this home; the finally block releases it so later code can get a new one.
        OPatchContext context = OPatchContext.getInstance(home.getPath(), null);
        try
        {
            new OPatchTarget(context).apply(new OPatchPatch(patch.getPath()));
            WLAdminServer admin = new WLAdminServer();
            // URL and port are set apart; the port is listenPort from domain.properties.
            admin.setURL("t3://127.0.0.1");
            admin.setPort(Integer.parseInt(domain("listenPort")));
            admin.setUserName("weblogic");
            admin.setPassword("welcome1");
            WLDomain soaDomain = new WLDomain();
            soaDomain.setName("soa_domain");
            soaDomain.setWLAdminServer(admin);
            // The configuration instance takes the domain and its admin server as targets.
            OPatchFAConfigInstance config = new OPatchFAConfigInstance(Arrays.<AbstractBaseTarget>asList(soaDomain, admin));
            // The test expects the first automation entry of the first active patch to be the SOA
            // deploy action of patch 20003; another entry type would fail the cast.
            OPatchSOADeployAction deploy = (OPatchSOADeployAction) context.getInstalledActivePatches()[0].getFAAutomationMetadata()[0];
            // The action is bound to a clone of the configuration and to soaDomain before deploy
            // is called.
            deploy.bindToClone(new OPatchFAClonedConfigInstance(config), soaDomain);
            deploy.deploy();
            // Deploying revision 2.0 makes it the default and switches it on.
            assertEquals("2.0", domain("composite.Sdk.default"));
            assertEquals("on", domain("composite.Sdk!2.0.state"));
        }
        finally
        {
            OPatchContext.destroyContextReference();
        }
    }

    @Test
    public void domainsAndHomesOfTheMiddlewareHome() throws Exception
    {
        File mw = mwHome();
        TestHomes t = new TestHomes();
        // lsdomains reads the registry written by mwHome.
        String out = t.opatch("util", "lsdomains", "-mw_home", mw.getPath(), "-oh", new File(mw, "home").getPath());
        assertTrue(out, out.contains("Domain Name = \"soa_domain\" Path = \"" + mw + "/user_projects/domains/soa_domain\""));
        out = t.opatch("util", "lshomes", "-mw_home", mw.getPath(), "-oh", new File(mw, "home").getPath());
        assertTrue(out, out.contains("Oracle Home Name = \"OraHome1\" Path = \"" + mw + "/home\""));
        // -fmw -help lists the middleware commands, among them the composite start and stop
        // utilities.
        out = t.opatch("-fmw", "-help", "-oh", new File(mw, "home").getPath());
        assertTrue(out, out.contains("util startComposite|stopComposite"));
    }
}
