/*
 * Runs the opatch util subcommands against a fresh temporary home that has patch 1001 applied, and
 * checks each command's output text, exit code and the files it leaves behind. Most calls go
 * through util, which puts the word util after any leading -D settings and appends the home and
 * silent mode, while run keeps the exit code of the latest call. The SQL, remote-node and online
 * tests steer the program with system properties that name a database directory or a directory of
 * per-node file trees, then inspect those directories directly.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The util commands other than cleanup, napply and nrollback, on an installer-managed home with
 * patch 1001 applied.
 */
public class UtilCommandsTest
{
    /**
     * Gives every test its own empty root, so homes, patches and database files from one test
     * never meet another's.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its exitCode field belongs to the most recent call, so each assertion on it must follow the
     * call it checks.
     */
    private TestHomes run = new TestHomes();
    private File home;
    private File patch;

    @Before
    public void makeHome() throws Exception
    {
        // Rebuilt before every test, so edits a test makes to the home, such as overwriting
        // lib/f1001.txt, do not carry over.
        home = TestHomes.home(tmp.getRoot(), true, "1001");
        // A second copy of patch 1001, kept apart from the home, which verify, lsfiles and
        // checkminimumopatchversion read as the patch location.
        patch = TestHomes.patch(tmp.newFolder("1001"), "1001");
    }

    /**
     * Builds the command line from the caller's words, then -oh with the home, then -silent, with
     * util slotted in after the leading -D arguments so these stay ahead of the subcommand. For
     * example, ("-Dx=1", "applysql", "-ph", "p") gives firstOption 1 and the command -Dx=1 util
     * applysql -ph p -oh <home> -silent. Because -silent is always added, a command that refuses
     * silent mode must go through run.opatch directly.
     */
    private String util(String... args) throws Exception
    {
        String[] all = new String[args.length + 3];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-oh";
        all[args.length + 1] = home.getPath();
        all[args.length + 2] = "-silent";
        int firstOption = 0;
        // Counts only an unbroken leading run of -D arguments; a -D word after the subcommand
        // stays where it is.
        while (firstOption < args.length && args[firstOption].startsWith("-D"))
        {
            firstOption++;
        }
        // One slot longer than all, for the inserted word util.
        String[] command = new String[all.length + 1];
        System.arraycopy(all, 0, command, 0, firstOption);
        command[firstOption] = "util";
        // Shifts the remaining words one place right, past util.
        System.arraycopy(all, firstOption, command, firstOption + 1, all.length - firstOption);
        return run.opatch(command);
    }

    @Test
    public void verifyListAndCheck() throws Exception
    {
        // A patch that is applied and unchanged verifies with exit code 0.
        String out = util("verify", "-ph", patch.getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Patch has been verified successfully."));
        out = util("lsfiles", "-ph", patch.getPath());
        assertTrue(out, out.contains("CopyAction --> " + new File(home, "lib/f1001.txt").getPath()));
        out = util("lsinvfiles");
        // lsinvfiles lists the inventory's files under a heading per patch, with each action on
        // its own indented line.
        assertTrue(out, out.contains("Files of patch 1001:\n   CopyAction --> " + new File(home, "lib/f1001.txt").getPath()));
        out = util("checkminimumopatchversion", "-ph", patch.getPath(), "-version", "11.2.0.3.0");
        assertTrue(out, out.contains("compatible with the given user input version? : true"));

        // Patch 1002 is never applied, and its actions are edited to need a component the home
        // lacks. As a result, checkcomponents names that component and verify fails because the
        // patch is not in the inventory.
        File other = TestHomes.patch(tmp.newFolder("1002"), "1002");
        File actions = new File(other, "etc/config/actions.xml");
        TestHomes.write(actions, TestHomes.read(actions).replace("oracle.rdbms", "oracle.nothere"));
        out = util("checkcomponents", "-ph", other.getPath());
        assertTrue(out, out.contains("Patch 1002: the Oracle Home does not have the required component(s) [ oracle.nothere"));
        out = util("verify", "-ph", other.getPath());
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("Patch 1002 is not registered"));

        // Overwriting the file that patch 1001 copied makes verify of that same patch fail, naming
        // the changed file.
        TestHomes.write(new File(home, "lib/f1001.txt"), "changed\n");
        out = util("verify", "-ph", patch.getPath());
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("File \"" + new File(home, "lib/f1001.txt").getPath() + "\" differs"));

        File xml = new File(tmp.getRoot(), "in.xml");
        // A well-formed document passes; the next one leaves b unclosed and is rejected with exit
        // code 255.
        TestHomes.write(xml, "<a><b/></a>");
        out = util("loadxml", "-xmlinput", xml.getPath());
        assertTrue(out, out.contains("XML file is OK."));
        TestHomes.write(xml, "<a><b></a>");
        out = util("loadxml", "-xmlinput", xml.getPath());
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("is not valid"));
    }

    @Test
    public void sqlAppliedAndRolledBack() throws Exception
    {
        // Patch 2001 carries only SQL actions: a.sql runs on apply and r.sql on rollback.
        File sqlPatch = TestHomes.patch(tmp.newFolder("2001"), "2001");
        TestHomes.write(new File(sqlPatch, "etc/config/actions.xml"), "<oneoff_actions><component internal_name=\"oracle.rdbms\""
                + " version=\"11.2.0.4.0\"><sql name=\"a.sql\" file_path=\"rdbms/admin\" apply=\"true\" rollback=\"false\"/>"
                + "<sql name=\"r.sql\" file_path=\"rdbms/admin\" apply=\"false\" rollback=\"true\"/></component></oneoff_actions>");
        // The INSERT spans two lines, so a count of one row shows the statement ran whole.
        TestHomes.write(new File(sqlPatch, "files/rdbms/admin/a.sql"), "SET ECHO ON\nCREATE TABLE t2001 (id NUMBER);\n"
                + "INSERT INTO t2001\n  VALUES (7);\nEXIT;\n");
        TestHomes.write(new File(sqlPatch, "files/rdbms/admin/r.sql"), "DELETE FROM t2001;\n");
        // The opatch runs and count below open the same database files in this directory, which is
        // how the test sees what the scripts did.
        String db = "-Doracle.jdbc.h2Dir=" + new File(tmp.getRoot(), "db").getPath();
        String thisNode = java.net.InetAddress.getLocalHost().getHostName();
        // Apply uses the connect string with this host as node, while rollback uses the bare
        // instance name; both must succeed.
        String out = util(db, "applysql", "-ph", sqlPatch.getPath(), "-connectString", "ORCL:::" + thisNode);
        assertEquals(out, 0, run.exitCode);
        assertEquals(1, count(new File(tmp.getRoot(), "db")));
        out = util(db, "rollbacksql", "-ph", sqlPatch.getPath(), "-connectString", "ORCL");
        assertEquals(out, 0, run.exitCode);
        assertEquals(0, count(new File(tmp.getRoot(), "db")));
        // After rollback, the patch's sqlproperties file in patch storage records RUNSQL=false.
        assertTrue(TestHomes.read(new File(home, ".patch_storage/2001_Nov_15_2026_10_20_30/sqlproperties")).contains("RUNSQL=false"));
    }

    /**
     * Reads how many rows with id 7 table t2001 holds in the database under dbDir. The driver maps
     * the descriptor after the last @, here ORCL, to a database file named ORCL in that directory,
     * which the assertions expect to be the one the applysql and rollbacksql runs wrote. SHUTDOWN
     * closes the database, which DB_CLOSE_DELAY=-1 would otherwise keep open for the JVM's life.
     * The property is cleared in finally so it does not reach other tests in this JVM.
     */
    private static int count(File dbDir) throws Exception
    {
        System.setProperty("oracle.jdbc.h2Dir", dbDir.getPath());
        try
        {
            DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
            Connection c = DriverManager.getConnection("jdbc:oracle:thin:@ORCL", "", "");
            ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM t2001 WHERE id = 7");
            // COUNT(*) always yields one row, so the result of next() is not checked.
            r.next();
            int rows = r.getInt(1);
            c.createStatement().execute("SHUTDOWN");
            return rows;
        }
        finally
        {
            System.clearProperty("oracle.jdbc.h2Dir");
        }
    }

    @Test
    public void makeCommandOcmAndVersion() throws Exception
    {
        // The ioracle target writes made.txt in the directory make runs in, so finding it under
        // rdbms/lib shows the action's change_dir was used.
        TestHomes.write(new File(home, "rdbms/lib/ins.mk"), "ioracle:\n\techo made > made.txt\n");
        new File(home, "OPatch/ocm").mkdirs();
        File makePatch = TestHomes.patch(tmp.newFolder("4001"), "4001");
        TestHomes.write(new File(makePatch, "etc/config/actions.xml"), "<oneoff_actions><component internal_name=\"oracle.rdbms\""
                + " version=\"11.2.0.4.0\"><make change_dir=\"rdbms/lib\" make_file=\"ins.mk\" make_target=\"ioracle\"/>"
                + "</component></oneoff_actions>");
        String out = util("runlocalmake", "-ph", makePatch.getPath());
        assertEquals(out, 0, run.exitCode);
        assertEquals("made\n", TestHomes.read(new File(home, "rdbms/lib/made.txt")));
        // -cmd_end closes the command text; ran.txt appearing at the top of the home shows the
        // command ran there.
        out = util("runanycommand", "-cmd", "touch ran.txt", "-cmd_end");
        assertEquals(out, 0, run.exitCode);
        assertTrue(new File(home, "ran.txt").isFile());

        // A minimal kit holding only ccr/bin/setupCCR, a script that writes its arguments into
        // ccr/bin/emCCR under ORACLE_HOME. That file existing shows installocm ran the script with
        // ORACLE_HOME pointing at this home.
        java.util.zip.ZipOutputStream kit = new java.util.zip.ZipOutputStream(
                new java.io.FileOutputStream(new File(home, "OPatch/ocm/ocm.zip")));
        kit.putNextEntry(new java.util.zip.ZipEntry("ccr/bin/setupCCR"));
        kit.write("#!/bin/sh\necho \"$@\" > \"$ORACLE_HOME/ccr/bin/emCCR\"\n".getBytes());
        // close finishes the entry and writes the zip's directory, which must happen before
        // installocm reads the file.
        kit.close();
        out = util("installocm");
        assertEquals(out, 0, run.exitCode);
        assertTrue(new File(home, "ccr/bin/emCCR").isFile());

        // Its own output and exit code are not checked; the lsinventory run afterwards, made
        // without -silent through run.opatch, shows the version it reports.
        util("updateopatchversion");
        out = run.opatch("lsinventory", "-detail", "-oh", home.getPath());
        assertTrue(out, out.contains("OPatch (OPatch) 11.2.0.4.0"));
    }

    @Test
    public void remoteNodes() throws Exception
    {
        // Each node's files live under nodes/<node> at the path's absolute form, so the copy of a
        // home file on n2 is nodes/n2 followed by that file's full path.
        File nodes = new File(tmp.getRoot(), "nodes");
        String nodesDir = "-Dopatch.remoteNodesDir=" + nodes.getPath();
        File list = new File(tmp.getRoot(), "list.txt");
        // The list holds one relative entry, which the test expects to be read from the home, and
        // one absolute entry.
        TestHomes.write(list, "lib/f1001.txt\n" + new File(home, "oui/oraparam.ini").getPath() + "\n");
        File onN2 = new File(nodes, "n2" + new File(home, "lib/f1001.txt").getPath());
        String out = util(nodesDir, "copylistedfilestest", "-fp", list.getPath(), "-remote_nodes", "n1,n2");
        // The test variant only reports, so nothing appears on n2 until the real copy below.
        assertTrue(out, out.contains("Would copy"));
        assertFalse(onN2.exists());
        util(nodesDir, "copylistedfiles", "-fp", list.getPath(), "-remote_nodes", "n1,n2");
        assertEquals("file of 1001\n", TestHomes.read(onN2));
        assertTrue(new File(nodes, "n1" + new File(home, "oui/oraparam.ini").getPath()).isFile());
        out = util(nodesDir, "removelistedfilestest", "-fr", "lib/f1001.txt", "-remote_nodes", "n1,n2");
        // Likewise, removelistedfilestest names the node but leaves the file in place;
        // removelistedfiles then deletes it.
        assertTrue(out, out.contains("on node n2 would be removed."));
        assertTrue(onN2.exists());
        util(nodesDir, "removelistedfiles", "-fr", "lib/f1001.txt", "-remote_nodes", "n1,n2");
        assertFalse(onN2.exists());
        out = util(nodesDir, "isshared", "-remote_nodes", "n1");
        assertTrue(out, out.contains("The Oracle Home is not shared."));
    }

    @Test
    public void encryptedValueIsReadAsCredentials() throws Exception
    {
        // The text to encrypt is given as the run's input. There is no -silent here, since the
        // command is refused in silent mode, as the last call shows.
        run.input = "welcome1\n";
        String out = run.opatch("util", "encryptvalue", "-oh", home.getPath());
        File config = new File(tmp.getRoot(), "user.cfg");
        // Keeps only the first non-blank run after the marker; if the marker were missing,
        // replaceAll would leave the whole output unchanged and the credential check would fail.
        String value = out.replaceAll("(?s).*Encrypted value is :(\\S+).*", "$1");
        // The same encrypted value serves as both user name and password, and getCredentials must
        // decrypt it back to welcome1 with the key file under the home's .patch_storage.
        TestHomes.write(config, "username=" + value + "\npassword=" + value + "\n");
        String key = new File(home, ".patch_storage/opatch.key").getPath();
        assertEquals(out, "welcome1", oracle.opatch.security.WeblogicSecurity.getCredentials(config.getPath(), key)[1]);
        out = util("encryptvalue");
        assertTrue(out, out.contains("cannot be invoked in 'silent' mode"));
    }

    @Test
    public void localNApplyThenRemoteNodesUpdated() throws Exception
    {
        File nodes = new File(tmp.getRoot(), "nodes");
        String nodesDir = "-Dopatch.remoteNodesDir=" + nodes.getPath();
        TestHomes.patch(tmp.newFolder("base", "5001"), "5001");
        // napply with -local changes only this node, so n2 stays without 5001's file until
        // updateremotenodes pushes the session.
        String out = util(TestHomes.twoNodes(tmp.getRoot()), "napply", "-phBaseDir", new File(tmp.getRoot(), "base").getPath(), "-local");
        assertEquals(out, 0, run.exitCode);
        assertFalse(new File(nodes, "n2" + new File(home, "lib/f5001.txt").getPath()).exists());
        // The session is the single entry under .patch_storage/NApply, named relative to patch
        // storage.
        String session = "NApply/" + new File(home, ".patch_storage/NApply").list()[0];
        out = util(nodesDir, "updateremotenodes", "-ps", session, "-remote_nodes", "n1");
        assertEquals(out, 0, run.exitCode);
        // n1 receives both the patched file and an inventory that now lists 5001.
        assertEquals("file of 5001\n", TestHomes.read(new File(nodes, "n1" + new File(home, "lib/f5001.txt").getPath())));
        assertTrue(TestHomes.read(new File(nodes, "n1" + new File(home, "inventory/ContentsXML/comps.xml").getPath()))
                   .contains("REF_ID=\"5001\""));
    }

    @Test
    public void onlinePatchEnabledAndDisabled() throws Exception
    {
        File online = TestHomes.patch(tmp.newFolder("6001"), "6001");
        File actions = new File(online, "etc/config/actions.xml");
        // The added hotpatch element is what makes 6001 an online patch for enableonlinepatch.
        TestHomes.write(actions, TestHomes.read(actions).replace("</component>", "<hotpatch/></component>"));
        File pmon = new File(home, "bin/ora_pmon_ORCL");
        pmon.getParentFile().mkdirs();
        // A copy of sleep named after ORCL's process monitor, run for 60 seconds, gives the home a
        // running instance ORCL, and finally kills it whatever the outcome. This needs a Unix-like
        // system with /bin/sleep.
        java.nio.file.Files.copy(new File("/bin/sleep").toPath(), pmon.toPath());
        Process instance = new ProcessBuilder(pmon.getPath(), "60").start();
        try
        {
            File recorded = new File(home, ".patch_storage/OnlinePatch.properties");
            // ORCL's process monitor does not make an instance ORC up
            String out = util("enableonlinepatch", "-ph", online.getPath(), "-connectString", "ORC");
            assertTrue(out, out.contains("No database instance ORC of the Oracle Home"));
            out = util("enableonlinepatch", "-ph", online.getPath(), "-connectString", "ORCL");
            assertEquals(out, 0, run.exitCode);
            // Enabling records instance=patch in OnlinePatch.properties, and disabling removes the
            // entry.
            assertTrue(TestHomes.read(recorded).contains("ORCL=6001"));
            out = util("disableonlinepatch", "-ph", online.getPath(), "-connectString", "ORCL");
            assertEquals(out, 0, run.exitCode);
            assertFalse(TestHomes.read(recorded).contains("6001"));
            String thisNode = java.net.InetAddress.getLocalHost().getHostName();
            // A second disable of the same patch fails with 255, and the node-qualified connect
            // string makes the message name this host.
            out = util("disableonlinepatch", "-ph", online.getPath(), "-connectString", "ORCL:::" + thisNode);
            assertEquals(out, 255, run.exitCode);
            assertTrue(out, out.contains("Result: FAILED\n    Online patch 6001 is not enabled on instance ORCL of node " + thisNode));
        }
        finally
        {
            instance.destroy();
        }
    }

    @Test
    public void eachUtilCommandHasItsHelp() throws Exception
    {
        // A sample of util commands; util appends -oh and -silent after -help as it does for any
        // call.
        String[] commands = {"verify", "applysql", "copylistedfilestest", "installocm"};
        for (int i = 0; i < commands.length; i++)
        {
            String out = util(commands[i], "-help");
            assertTrue(out, out.contains("Usage: opatch util " + commands[i] + " "));
        }
    }
}
