/*
 * Starts OPlan in a child JVM that uses the current java.home and class path, answers "y" on its
 * standard input and collects its merged output. The exit code is stored in a field that each test
 * reads after its call. A non-null snapshot path is passed as the system property
 * oplan.configurationSnapshot, which selects the configuration the run sees. Most tests then read
 * the files written into the run's single session directory under -logDir. One test calls
 * IDMSequencingUtil.sortHosts directly instead of starting a process.
 */
package oracle.opatch.oplan.oplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.common.Host;
import model.util.ExalogicConfigInstance;

import oracle.opatch.oplan.engine.IDMSequencingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the oplan command from its start, OPlan.main, in a new JVM (it ends with System.exit). The
 * licence prompt is answered on standard input. The configuration comes from the product software
 * stand-in, which reads the snapshot named by oplan.configurationSnapshot: a cluster of two hosts
 * with a grid and a database home each, a RAC database and a single-instance one.
 */
public class OPlanStartTest
{
    /**
     * Gives each test a fresh root, which also serves as ORACLE_HOME for the child process.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by oplan from the child's exit status, and valid only for the most recent call.
     */
    private int exitCode;

    /**
     * Builds the child command line, adding the snapshot property only when it is not null, and
     * returns everything the process printed. Standard input is written and closed before any
     * output is read, so the licence prompt gets its answer and later reads see end of stream.
     * Output is read to the end before waitFor, so the child cannot block on a full pipe.
     */
    private String oplan(String snapshot, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path")));
        if (snapshot != null)
        {
            cmd.add("-Doplan.configurationSnapshot=" + snapshot);
        }
        cmd.add("oracle.opatch.oplan.oplan.OPlan");
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // Points ORACLE_HOME at the temporary root, so the child's home lies inside the test
        // folder.
        pb.environment().put("ORACLE_HOME", tmp.getRoot().getPath());
        Process p = pb.start();
        OutputStream in = p.getOutputStream();
        in.write("y\n".getBytes(StandardCharsets.UTF_8));
        in.close();
        // readAllBytes on an InputStream needs Java 9 or later; stderr arrives here too because of
        // redirectErrorStream.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = p.waitFor();
        return out;
    }

    private static String resource(String name)
    {
        // Turns a classpath resource under /oplan/ into a file path. This works only while the
        // resources are plain files on disk, and a missing resource throws a NullPointerException.
        return new File(OPlanStartTest.class.getResource("/oplan/" + name).getPath()).getPath();
    }

    /** The session directory a run made under the log directory. */
    private static File session(File logDir)
    {
        // Fails unless the log directory holds exactly one entry, so every run whose session is
        // read needs its own log directory.
        File[] dirs = logDir.listFiles();
        assertEquals(1, dirs.length);
        return dirs[0];
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void helpVersionAndUnknownCommand() throws Exception
    {
        String out = oplan(null, "-h");
        assertEquals(0, exitCode);
        assertTrue(out, out.contains("usage: oplan"));
        assertTrue(out, out.contains("generateApplySteps <patch location>"));
        assertTrue(out, out.contains("oplan configurationCompare <configuration1.xml> <configuration2.xml>"));

        out = oplan(null, "-v");
        assertEquals(0, exitCode);
        // -v ends its output with the version 11.2.0.4.0.
        assertTrue(out, out.trim().endsWith("11.2.0.4.0"));

        out = oplan(null, "applyEverything", "/tmp/patch");
        // An unknown command exits with 1 and names the command.
        assertEquals(1, exitCode);
        assertTrue(out, out.contains("Unrecognized command applyEverything"));
    }

    @Test
    public void stepsForATwoNodeCluster() throws Exception
    {
        File logs = tmp.newFolder("logs");
        String out = oplan(resource("cluster.xml"), "generateSteps", resource("patch/12345"), "-logDir", logs.getPath());
        assertEquals(out, 0, exitCode);
        File session = session(logs);
        String apply = read(new File(session, "ApplyInstructions.txt"));
        // rolling: every step of a phase on node1, then on node2, phase after phase
        int check1 = apply.indexOf("Step 1.1: Check OPatch on 'node1'");
        int check2 = apply.indexOf("Step 1.2: Check OPatch on 'node2'");
        int apply1 = apply.indexOf("[grid@node1]$ \n            /u01/grid/OPatch/opatch apply " + resource("patch/12345")
                + " -oh /u01/grid -silent");
        int apply2 = apply.indexOf("[oracle@node2]$ \n            /u01/db/OPatch/opatch apply");
        // indexOf returns -1 for a missing line. The strict chain starting at 0 rejects any
        // missing line and also enforces the order: both checks, then the grid apply on node1,
        // then the database apply on node2.
        assertTrue(apply, 0 < check1 && check1 < check2 && check2 < apply1 && apply1 < apply2);
        assertTrue(apply, apply.contains("Cluster: cluster1\n+-- Host: node1\n|   +-- Oracle Home: /u01/grid (crs home)"));
        assertTrue(read(new File(session, "ApplyInstructions.html")).contains("/u01/db/OPatch/opatch lsinventory -oh /u01/db"));
        assertTrue(read(new File(session, "RollbackInstructions.txt")).contains("/u01/db/OPatch/opatch rollback"));
        // The configuration picture only has to exist with some content; its pixels are not
        // checked.
        assertTrue(new File(session, "configuration.png").length() > 0);
        assertTrue(read(new File(session, "machine-readable/execution-plan.xml")).contains("<step host=\"node2\" user=\"grid\">"));
        assertTrue(new File(session, "machine-readable/configData.xml").isFile());

        // split readmes are numbered in the plan's order: the hosts renamed, node2 is patched first
        File swapped = tmp.newFile("swapped.xml");
        // The swap goes through the placeholder nodeX, because replacing node1 with node2 directly
        // would merge both hosts into one name before the second replace.
        Files.write(swapped.toPath(), read(new File(resource("cluster.xml"))).replace("node1", "nodeX").replace("node2", "node1")
                .replace("nodeX", "node2").getBytes(StandardCharsets.UTF_8));
        File splitLogs = tmp.newFolder("split");
        // -NodeNumberPerReadme 1 puts one node in each readme, numbered _1, _2 and so on.
        // generateApplySteps, unlike generateSteps, writes no RollbackInstructions.txt.
        oplan(swapped.getPath(), "generateApplySteps", resource("patch/12345"), "-logDir", splitLogs.getPath(),
              "-NodeNumberPerReadme", "1");
        assertEquals(0, exitCode);
        String first = read(new File(session(splitLogs), "ApplyInstructions_1.txt"));
        assertTrue(first, first.contains("[grid@node2]$"));
        assertFalse(first, first.contains("[grid@node1]$"));
        assertTrue(read(new File(session(splitLogs), "ApplyInstructions_2.html")).contains("node1"));
        assertFalse(new File(session(splitLogs), "RollbackInstructions.txt").exists());
    }

    /**
     * A one-off patch without automations of its own gets the catalog's for the cluster's version
     * (11.2.0.3), and leaves the Grid Infrastructure homes untouched.
     */
    @Test
    public void oneOffWithoutAutomationUsesTheCatalogAndSparesTheGridHomes() throws Exception
    {
        // Copies only inventory.xml and actions.xml of patch 12345 into a new 33333/etc/config, so
        // 33333 carries none of 12345's other content.
        File patch = new File(tmp.getRoot(), "33333/etc/config");
        patch.mkdirs();
        for (String name : new String[] { "inventory.xml", "actions.xml" })
        {
            Files.copy(new File(resource("patch/12345/etc/config/" + name)).toPath(), new File(patch, name).toPath());
        }
        File logs = tmp.newFolder("logs");
        String out = oplan(resource("cluster.xml"), "generateApplySteps", new File(tmp.getRoot(), "33333").getPath(),
                           "-logDir", logs.getPath());
        assertEquals(out, 0, exitCode);
        String apply = read(new File(session(logs), "ApplyInstructions.txt"));
        assertTrue(apply, apply.contains("/u01/db/OPatch/opatch apply"));
        assertFalse(apply, apply.contains("/u01/grid/OPatch/opatch apply"));
        // The automation taken from the catalog is written out under machine-readable/automations.
        assertTrue(new File(session(logs), "machine-readable/automations/bp2-inplace-rolling-automation.xml").isFile());
        // out of place: the copy is patched, the switch goes to the copy and the switchback back
        String plan = read(new File(session(logs), "machine-readable/execution-plan.xml"));
        // /u01/db_2 is the copy of /u01/db. It receives the apply, and the two -dstcrshome
        // commands switch to the copy and back.
        assertTrue(plan, plan.contains("/u01/db_2/OPatch/opatch apply " + new File(tmp.getRoot(), "33333") + " -oh /u01/db_2 -silent"));
        assertTrue(plan, plan.contains("-dstcrshome /u01/db_2</command>") && plan.contains("-dstcrshome /u01/db</command>"));
    }

    @Test
    public void stepsForTheExalogicSample() throws Exception
    {
        File config = tmp.newFile("exalogic.xml");
        // The sample Exalogic configuration is written to a file and used as the snapshot for the
        // run.
        new ExalogicConfigInstance().writeFile(config);
        File logs = tmp.newFolder("logs");
        String out = oplan(config.getPath(), "generateApplySteps", resource("exapatch/22222"), "-logDir", logs.getPath());
        assertEquals(out, 0, exitCode);
        String apply = read(new File(session(logs), "ApplyInstructions.txt"));
        assertTrue(apply, apply.contains("Exalogic System:  Exalogic POC system"));
        int roles = apply.indexOf("zfssn01:configuration cluster> show");
        int updates = apply.indexOf("zfssn02:> maintenance system updates show");
        // The cluster roles on zfssn01 must be shown before the system updates on zfssn02.
        assertTrue(apply, 0 < roles && roles < updates);
        assertTrue(apply, apply.contains("zfssn02:> configuration version show"));
    }

    /** The host order of an IDM phase: hosts without a type first, the others by type. */
    @Test
    public void idmHostsAreOrderedByTypeWithTheUntypedFirst() throws Exception
    {
        List<Host> hosts = new ArrayList<Host>();
        // Host b has a null type, while a and c have the types t2 and t1.
        for (String[] nameAndType : new String[][] {{"a", "t2"}, {"b", null}, {"c", "t1"}})
        {
            Host host = new Host();
            host.setHostName(nameAndType[0]);
            host.setType(nameAndType[1]);
            hosts.add(host);
        }
        StringBuffer order = new StringBuffer();
        // The second argument is passed as null here.
        for (Host host : IDMSequencingUtil.sortHosts(hosts, null))
        {
            order.append(host.getHostName());
        }
        // bca means the untyped b comes first, then c with t1, then a with t2.
        assertEquals("bca", order.toString());
    }

    @Test
    public void snapshotAndCompare() throws Exception
    {
        File logs = tmp.newFolder("logs");
        File snapshot = new File(tmp.getRoot(), "snapshot.xml");
        // saveConfigurationSnapshot writes the live configuration of cluster.xml to the given
        // file.
        String out = oplan(resource("cluster.xml"), "saveConfigurationSnapshot", snapshot.getPath(), "-logDir", logs.getPath());
        assertEquals(out, 0, exitCode);

        File moved = tmp.newFile("moved.xml");
        // replaceFirst changes only the first /u01/db path, so the two files differ in exactly one
        // place.
        Files.write(moved.toPath(), read(snapshot).replaceFirst("<path>/u01/db</path>", "<path>/u02/db</path>")
                .getBytes(StandardCharsets.UTF_8));
        // With no snapshot property and two files given, configurationCompare compares the files
        // with each other.
        out = oplan(null, "configurationCompare", snapshot.getPath(), moved.getPath(), "-logDir", logs.getPath());
        assertEquals(0, exitCode);
        assertTrue(out, out.contains("The configurations differ in 1 places:\n"
                + "OracleHome OraDB_node1: Path is /u01/db in the first configuration and /u02/db in the second"));

        // one file: against the live configuration
        out = oplan(resource("cluster.xml"), "configurationCompare", snapshot.getPath(), "-logDir", logs.getPath());
        assertTrue(out, out.contains("The configurations do not differ."));

        // A first file that does not exist makes configurationCompare exit with 1 and name that
        // file.
        out = oplan(null, "configurationCompare", new File(tmp.getRoot(), "none.xml").getPath(), "-logDir", logs.getPath());
        assertEquals(1, exitCode);
        assertTrue(out, out.contains("none.xml does not exist"));
    }
}
