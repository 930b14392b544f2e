/*
 * Drives opatchauto end to end on a management server home. A class-wide setup starts an admin
 * server on a daemon thread of this JVM from a generated domain properties file and seeds an H2
 * repository file. Each test then builds a fresh OMS home, plug-in home, central inventory and
 * system patch in its temporary folder, and runs opatch in a child JVM through TestHomes. The
 * child reaches the repository through the h2Dir property and the admin server through the answers
 * file's URL. Assertions read the output, the exit code, the patched files and emctl.calls in the
 * home.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * opatchauto on a management server home (-opatchautoscript, -DOPatch.CALLER=opatchauto): the
 * stand-in admin server runs in this JVM on 127.0.0.1, the repository is an H2 file.
 */
public class OmsPatchingTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test for the class's lifetime: it holds the domain file and the H2 database,
     * and each child run gets it as h2Dir. A static setup cannot use the per-test folder rule.
     */
    private static File domainDir;
    /**
     * The admin server's port, chosen once and written into the domain file and every answers
     * file, including the one the wrong-password test rewrites.
     */
    private static int port;
    /**
     * Keeps the exit status of its latest opatch call in exitCode, so each test checks it right
     * after the run it belongs to.
     */
    private final TestHomes run = new TestHomes();

    /**
     * Runs once before all tests, in an order that matters: the port is chosen before the domain
     * file names it, and the wait for the server comes last.
     */
    @BeforeClass
    public static void startAdminServer() throws Exception
    {
        domainDir = Files.createTempDirectory("omsdomain").toFile();
        // Port 0 lets the system pick a free port; the socket is closed again so the admin server
        // can bind that number.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        final File domain = new File(domainDir, "domain.properties");
        // The repository user and password match the H2 connection below, whose file name joins
        // the connect descriptor's host, port and service with underscores. The one managed server
        // listed is what the snapshot test looks for.
        TestHomes.write(domain, "domainName=GCDomain\nadminServerName=EMGC_ADMINSERVER\nlistenAddress=127.0.0.1\n"
                + "listenPort=" + port + "\nuser=weblogic\npassword=welcome1\nservers=EMGC_OMS1\n"
                + "server.EMGC_OMS1.listenAddress=127.0.0.1\nserver.EMGC_OMS1.listenPort=7202\n"
                + "repository.user=SYSMAN\nrepository.password=sysman1\nrepository.connectDescriptor=127.0.0.1:1521/emrep\n");
        // The admin server's main runs on its own thread so setup can go on; a checked exception
        // from it is wrapped because the lambda is a Runnable.
        Thread server = new Thread(() -> {
            try
            {
                weblogic.Server.main(new String[] {domain.getPath()});
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        // H2 creates the file database on first connect; try-with-resources closes the statement
        // and connection before the wait below.
        try (Connection c = DriverManager.getConnection("jdbc:h2:file:" + domainDir + "/db/127_0_0_1_1521_emrep;MODE=Oracle",
                "SYSMAN", "sysman1"); Statement s = c.createStatement())
        {
            // Seeds one storage plug-in whose is_read_only is 0 and one location whose status and
            // disabled are both 0.
            s.execute("create table em_swlib_storage_plugins(name varchar(64), java_classname varchar(200), is_read_only int)");
            s.execute("insert into em_swlib_storage_plugins values('OMS Shared', 'oracle.sysman.swlib.impl.storage.plugin.OMSStoragePluginImpl', 0)");
            s.execute("create table em_swlib_oms_locations(name varchar(64), status int, disabled int)");
            s.execute("insert into em_swlib_oms_locations values('swlib1', 0, 0)");
        }
        // Polls at most 100 times, 50 ms apart, so setup waits up to about 5 seconds and stops
        // early once the port accepts a connection.
        for (int i = 0; i < 100 && !isListening(); i++)
        {
            Thread.sleep(50);
        }
    }

    /**
     * True when a TCP connection to the port opens; the socket is closed at once, and any
     * exception counts as not listening.
     */
    private static boolean isListening()
    {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port))
        {
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * An OMS home registered in a central inventory with a plug-in home beside it (plugins/db),
     * with the stand-in emctl and RepManager, and system patch 20000000: sub-patch 20000010
     * (copies lib/f20000010.txt) whose artifacts stop and start the OMS and register service Svc1
     * (deregister it on rollback).
     */
    private File[] homeAndPatch() throws Exception
    {
        File dir = tmp.getRoot();
        File home = new File(dir, "home");
        File plugin = new File(dir, "plugins/db");
        File central = new File(dir, "central");
        for (File oracleHome : new File[] {home, plugin})
        {
            TestHomes.write(new File(oracleHome, "oui/oraparam.ini"), "INSTALLER_VERSION=11.1.0.9.0\n");
            TestHomes.write(new File(oracleHome, "oraInst.loc"), "inventory_loc=" + central + "\n");
        }
        // The central inventory registers the plug-in home next to the OMS home; the
        // generateApplySteps and -report tests assert its path never shows up.
        TestHomes.write(new File(central, "ContentsXML/inventory.xml"), "<INVENTORY><HOME_LIST><HOME NAME=\"oms1\" LOC=\""
                + home + "\" CRS=\"false\"/><HOME NAME=\"db_plugin\" LOC=\"" + plugin + "\" CRS=\"false\"/></HOME_LIST></INVENTORY>");
        TestHomes.write(new File(plugin, "inventory/ContentsXML/comps.xml"), "<COMPS>\n<COMP INT_NAME=\"oracle.sysman.db.oms.plugin\""
                + " EXT_NAME=\"DB plug-in\" VERSION=\"12.1.0.4.0\" TOP_LEVEL=\"true\"/>\n</COMPS>\n");
        // Lists the top-level component and the core component that sub-patch 20000010 targets,
        // with an empty one-off list, so nothing is installed yet.
        TestHomes.write(new File(home, "inventory/ContentsXML/comps.xml"), "<COMPS>\n<COMP INT_NAME=\"oracle.sysman.top.oms\""
                + " EXT_NAME=\"OMS\" VERSION=\"12.1.0.4.0\" TOP_LEVEL=\"true\"/>\n<COMP INT_NAME=\"oracle.sysman.oms.core\""
                + " EXT_NAME=\"OMS Core\" VERSION=\"12.1.0.4.0\"/>\n<ONEOFF_LIST>\n</ONEOFF_LIST>\n</COMPS>\n");
        // The scripts are read from stubs/bin relative to the working directory, so the tests must
        // run from the project root.
        copyScript("emctl", new File(home, "bin/emctl"));
        copyScript("RepManager", new File(home, "sysman/admin/emdrep/bin/RepManager"));
        TestHomes.write(new File(home, "sysman/reg.xml"), "<r/>");
        File patch = new File(dir, "patch/20000000");
        File sub = new File(patch, "20000010");
        // Every line here ends in a newline, and fvalue hashes the file line by line without the
        // unique_patch_id line.
        TestHomes.write(new File(sub, "etc/config/inventory.xml"), "<oneoff_inventory><patch_id number=\"20000010\"/>\n"
                + "<unique_patch_id>920000010</unique_patch_id>\n"
                + "<date_of_patch year=\"2026\" month=\"Nov\" day=\"15\" time=\"10:20:30\" zone=\"UTC\"/>\n"
                + "<patch_description>OMS sub-patch</patch_description>\n"
                + "<base_bugs><bug number=\"200000101\" description=\"fix\"/></base_bugs></oneoff_inventory>\n");
        // Copies files/lib/f20000010.txt to lib in the home, which the apply and rollback tests
        // check.
        TestHomes.write(new File(sub, "etc/config/actions.xml"), "<oneoff_actions><component internal_name=\"oracle.sysman.oms.core\""
                + " version=\"12.1.0.4.0\" opt_req=\"R\">\n<copy name=\"f20000010.txt\" path=\"lib\" file_name=\"lib/f20000010.txt\"/>"
                + "</component></oneoff_actions>\n");
        TestHomes.write(new File(sub, "files/lib/f20000010.txt"), "file of 20000010\n");
        // The register entity's key and file must match what the tests expect in emctl.calls and
        // the generated steps.
        String artifacts = "<automation-data xmlns=\"http://oracle.com/schema/opatch/OMSData\">\n"
                + "<data-entity automation-tag=\"oms-lifecycle\"><data>oms</data></data-entity>\n"
                + "<data-entity automation-tag=\"oms-register\"><key>Svc1</key><data>" + home + "/sysman/reg.xml</data>"
                + "<stripe target-home=\"oms\"/></data-entity>\n</automation-data>\n";
        TestHomes.write(new File(sub, "etc/config/artifact_apply.xml"), artifacts);
        // Rollback reuses the apply artifacts with the register tag renamed, which turns the
        // recorded call into unregister.
        TestHomes.write(new File(sub, "etc/config/artifact_rollback.xml"), artifacts.replace("oms-register", "oms-deregister"));
        String readme = "<readme><title property-key=\"T\"/><message property-key=\"M\"/></readme>";
        // Each required variable is answered from the property file by name. The steps are: stop
        // the OMS, apply with opatch, register Svc1, start the OMS.
        String automation = "<automation xmlns=\"http://oracle.com/schema/opatch/Automation\" deployment-type=\"in-place\""
                + " deployment-sub-type=\"rolling-upgrade\" operation=\"apply\" strategy=\"manual\">\n<automation-variables>\n"
                + "<variable name=\"AdminServerURL\" required=\"true\"><prompt-user>URL</prompt-user></variable>\n"
                + "<variable name=\"AdminConfigFile\" required=\"true\"><prompt-user>user</prompt-user></variable>\n"
                + "<variable name=\"AdminKeyFile\" secured=\"true\" required=\"true\"><prompt-user>password</prompt-user></variable>\n"
                + "</automation-variables>\n<pre-patch-application><oms-lifecycle type=\"stop\">" + readme
                + "</oms-lifecycle></pre-patch-application>\n<patch-application><opatch type=\"apply\"/></patch-application>\n"
                + "<post-patch-application><oms-register>" + readme + "<service>Svc1</service></oms-register>"
                + "<oms-lifecycle type=\"start\">" + readme + "</oms-lifecycle></post-patch-application>\n</automation>\n";
        TestHomes.write(new File(patch, "automation/apply_automation.xml"), automation);
        // replace("apply", "rollback") changes the operation attribute and the opatch step's type;
        // element names holding "application" do not contain "apply" and stay unchanged.
        TestHomes.write(new File(patch, "automation/rollback_automation.xml"), automation.replace("apply", "rollback")
                .replace("oms-register", "oms-deregister"));
        TestHomes.write(new File(patch, "automation/messages.properties"), "T=OMS step\nM=Run the OMS step.\n");
        // fvalue is computed here from the actions file and then the inventory file, in that
        // order, so both must be fully written above this line.
        TestHomes.write(new File(patch, "bundle.xml"), "<system_patch_bundle_xml patch_id=\"20000000\" bundle_type=\"ENGSYSTEM\">"
                + "<system type=\"oracle_oms\"><product>p</product><release>r</release></system><subpatches>"
                + "<subpatch patch_id=\"20000010\" location=\"20000010\" patching_tool=\"OPATCH\"><target_types>"
                + "<target_type type=\"oracle_oms\"><product>p</product><release>r</release></target_type></target_types>"
                + "</subpatch></subpatches><automation><oplan_version>11.2.0.3.0</oplan_version></automation>"
                + "<fvalue function=\"1\">" + fvalue(new File(sub, "etc/config/actions.xml"), new File(sub, "etc/config/inventory.xml"))
                + "</fvalue></system_patch_bundle_xml>");
        File answers = new File(dir, "answers.properties");
        // The URL uses the port chosen in setup and the credentials match the domain file; the
        // wrong-password test overwrites this file.
        TestHomes.write(answers, "AdminServerURL=t3://127.0.0.1:" + port + "\nAdminConfigFile=weblogic\nAdminKeyFile=welcome1\n");
        // Callers index the result: 0 is the OMS home, 1 the system patch directory, 2 the answers
        // file.
        return new File[] {home, patch, answers};
    }

    /** homeAndPatch with the system patch applied. */
    private File[] applied() throws Exception
    {
        File[] f = homeAndPatch();
        opatchauto(f[0], f[2], "apply", f[1].getPath());
        return f;
    }

    private static void copyScript(String name, File to) throws Exception
    {
        TestHomes.write(to, TestHomes.read(new File("stubs/bin/" + name)));
        to.setExecutable(true);
    }

    // the bundle's check value: SHA-1 of the sub-patch's metadata files, lines naming the unique
    // patch ID or the value itself left out
    private static String fvalue(File... files) throws Exception
    {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        for (File file : files)
        {
            // The lookbehind split keeps each newline at the end of its piece, so whole lines are
            // dropped or hashed; the sub-patch inventory's five lines lose only the
            // unique_patch_id one.
            for (String line : TestHomes.read(file).split("(?<=\n)"))
            {
                if (!line.contains("unique_patch_id") && !line.contains("fvalue"))
                {
                    sha1.update(line.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        // Each digest byte becomes two lowercase hex digits, so SHA-1's 20 bytes give 40
        // characters.
        StringBuffer hex = new StringBuffer();
        for (byte b : sha1.digest())
        {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The -D options come first because TestHomes passes leading -D arguments to the child JVM,
     * not to opatch. The test's own arguments follow, then the options shared by every run.
     */
    private String opatchauto(File home, File answers, String... args) throws Exception
    {
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
                "-Doracle.jdbc.h2Dir=" + domainDir + "/db", "-DOPatch.CALLER=opatchauto"));
        cmd.addAll(java.util.Arrays.asList(args));
        cmd.addAll(java.util.Arrays.asList("-opatchautoscript", "-oh", home.getPath(), "-silent", "-property_file", answers.getPath()));
        return run.opatch(cmd.toArray(new String[0]));
    }

    @Test
    public void applyStopsTheOmsAppliesTheSubPatchRegistersAndStarts() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "apply", f[1].getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Success on " + f[0] + ": [20000010]"));
        // emctl.calls must hold exactly these three calls in this order: stop, register with the
        // repository password from the domain file, start.
        assertEquals("emctl stop oms\nemctl register oms metadata -service Svc1 -file " + f[0]
                + "/sysman/reg.xml -sysman_pwd sysman1\nemctl start oms\n", TestHomes.read(new File(f[0], "emctl.calls")));
        assertTrue(new File(f[0], "lib/f20000010.txt").isFile());
    }

    @Test
    public void rollbackUndoesTheApply() throws Exception
    {
        File[] f = applied();
        // Rolls back by the sub-patch ID, the form opatchauto accepts, unlike the system patch ID
        // tried in the next test.
        String out = opatchauto(f[0], f[2], "rollback", "-id", "20000010");
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Patch 20000010 successfully rolled back."));
        assertTrue(!new File(f[0], "lib/f20000010.txt").exists());
        // endsWith rather than equals, because the file still holds the three calls made by the
        // apply.
        assertTrue(TestHomes.read(new File(f[0], "emctl.calls")).endsWith("emctl stop oms\nemctl unregister oms metadata -service Svc1 -file "
                + f[0] + "/sysman/reg.xml -sysman_pwd sysman1\nemctl start oms\n"));
    }

    @Test
    public void rollbackOfTheSystemPatchIdIsRefused() throws Exception
    {
        File[] f = applied();
        String out = opatchauto(f[0], f[2], "rollback", "-id", "20000000");
        assertTrue(out, run.exitCode != 0);
        assertTrue(out, out.contains("\"20000000\" is a system patch ID. opatchauto does not support roll back with system patch ID."));
        assertTrue(new File(f[0], "lib/f20000010.txt").isFile());
    }

    @Test
    public void commitOfTheSystemPatchIdMarksItsSubPatches() throws Exception
    {
        File[] f = applied();
        String out = opatchauto(f[0], f[2], "commit", "-id", "20000000");
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("OPatch will now mark the patch \"20000010\" as auto-executed."));
        String inventory = TestHomes.read(new File(f[0], "inventory/oneoffs/20000010/etc/config/inventory.xml"));
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts every
        // autoDone marker; exactly two are expected.
        assertEquals(inventory, 2, inventory.split("<autoDone>true</autoDone>", -1).length - 1);
    }

    @Test
    public void commitOfAPatchNotInstalledFails() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "commit", "-id", "20000010");
        assertTrue(out, run.exitCode != 0);
        assertTrue(out, out.contains("The patch \"20000010\" is not part of any OMS bundle or singleton."));
    }

    @Test
    public void prereqAnalysesTheSubPatchesAndChangesNothing() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "prereq", "-ph", f[1].getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Success on " + f[0] + ": [20000010]"));
        assertTrue(!new File(f[0], "emctl.calls").exists());
    }

    @Test
    public void queryOfTheSystemPatchWithAllListsItsSubPatches() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "query", "-is_system_patch", "-all", f[1].getPath());
        assertTrue(out, out.contains("This patch is a \"singleton\" patch."));
        assertTrue(out, out.contains("System patch automation elements"));
    }

    @Test
    public void generateApplyStepsPrintsThePlanWithThePasswordLeftOut() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "util", "generateApplySteps", "-ph", f[1].getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains(f[0] + "/bin/emctl stop oms"));
        // The repository password appears as a placeholder, not its value from the domain file.
        assertTrue(out, out.contains("-service Svc1 -file " + f[0] + "/sysman/reg.xml -sysman_pwd %EM_REPOS_PASSWORD%"));
        assertTrue(out, out.contains("on the host \"127.0.0.1\""));
        assertTrue(out, out.contains(f[0] + "/OPatch/opatch apply " + f[1] + "/20000010 -oh " + f[0]));
        // The plug-in home from the central inventory is left out of the plan.
        assertTrue(out, !out.contains("plugins"));
    }

    @Test
    public void generateRollbackStepsPrintsThePlanOfAnAppliedPatch() throws Exception
    {
        File[] f = applied();
        // Works from the installed sub-patch ID, so it needs applied() rather than the bare patch
        // directory.
        String out = opatchauto(f[0], f[2], "util", "generateRollbackSteps", "-id", "20000010");
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains(f[0] + "/bin/emctl stop oms"));
        assertTrue(out, out.contains("unregister oms metadata -service Svc1 -file " + f[0] + "/sysman/reg.xml"));
    }

    @Test
    public void applyReportWritesTheStepsAndRunsNone() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "apply", f[1].getPath(), "-report");
        assertEquals(out, 0, run.exitCode);
        assertTrue(!new File(f[0], "emctl.calls").exists());
        // The run must have made a log directory whose name contains the system patch ID; the
        // first match is read.
        File logs = new File(f[0], "cfgtoollogs/opatch").listFiles((d, n) -> n.contains("SystemPatch_20000000"))[0];
        String html = TestHomes.read(new File(logs, "html_output/execution.html"));
        assertTrue(html, html.contains("emctl stop oms"));
        assertTrue(html, html.contains("Steps to apply patch 20000010 to GCDomain")
                && html.contains("the root target is <b><i>GCDomain</i></b>") && !html.contains("plugins"));
        assertTrue(html, html.contains("Commit the patches on " + f[0]));
        assertTrue(TestHomes.read(new File(logs, "text_output/execution.txt")).contains("emctl start oms"));
    }

    @Test
    public void saveConfigurationSnapshotWritesTheDomainsConfiguration() throws Exception
    {
        File[] f = homeAndPatch();
        String out = opatchauto(f[0], f[2], "util", "saveConfigurationSnapshot");
        assertEquals(out, 0, run.exitCode);
        // EMGC_OMS1 appears only in the domain file, so the snapshot carries the domain's server
        // list.
        assertTrue(TestHomes.read(new File(f[0], "cfgtoollogs/opatch/sysconfig/configData.xml")).contains("EMGC_OMS1"));
    }

    @Test
    public void aWrongAdminPasswordStopsTheApply() throws Exception
    {
        File[] f = homeAndPatch();
        // Same answers with a wrong admin key; the apply must stop before the sub-patch file is
        // copied.
        TestHomes.write(f[2], "AdminServerURL=t3://127.0.0.1:" + port + "\nAdminConfigFile=weblogic\nAdminKeyFile=wrong\n");
        String out = opatchauto(f[0], f[2], "apply", f[1].getPath());
        assertTrue(out, run.exitCode != 0);
        assertTrue(out, out.contains("weblogic credentials (admin server URL, username or password) may not be right"));
        assertTrue(!new File(f[0], "lib/f20000010.txt").exists());
    }
}
