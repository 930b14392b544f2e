/*
 * Runs opatch from the command line on a temporary home and checks output, exit codes and logs. It
 * covers version without a home, help for the tool and its commands, the history file and per-run
 * log, and refusals. Those refusals exit with 1 for a missing or nonexistent home and 255 for
 * syntax errors and unknown commands. The opatch helper copies the runner's exitCode after each
 * run so assertions can read it directly.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the opatch command from its start on a small home made in a temporary folder.
 */
public class OPatchStartTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHomes run = new TestHomes();
    /**
     * Exit code of the latest call made through opatch.
     */
    private int exitCode;

    private String opatch(String... args) throws Exception
    {
        String out = run.opatch(args);
        exitCode = run.exitCode;
        return out;
    }

    /**
     * An empty folder named home used as ORACLE_HOME; newFolder allows one call per test.
     */
    private String home() throws Exception
    {
        return tmp.newFolder("home").getPath();
    }

    @Test
    public void versionNeedsNoHome() throws Exception
    {
        String out = opatch("version");
        assertEquals(0, exitCode);
        assertTrue(out, out.startsWith("OPatch Version: 11.2.0.4.0"));

        // With the debug property and -opatchautoscript the output adds internal and OPlan
        // versions and ends with a yyyy-mm-dd line; (?s) lets .* span line breaks.
        out = opatch("-DOPatch.DEBUG=true", "version", "-opatchautoscript");
        assertTrue(out, out.contains("Internal Release Version: "));
        assertTrue(out, out.contains("OPlan Version: 11.2.0.4.0"));
        assertTrue(out, out.trim().matches("(?s).*\\n\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void helpOfTheToolAndOfEachCommand() throws Exception
    {
        String home = home();
        String out = opatch("-help", "-oh", home);
        assertEquals(0, exitCode);
        assertTrue(out, out.contains("Usage: opatch [ -help ] [ command ] [ options ]"));

        out = opatch("lsinventory", "-help", "-oh", home);
        assertEquals(0, exitCode);
        assertTrue(out, out.contains("Usage: opatch lsinventory"));
        assertTrue(out, out.contains("-detail"));

        out = opatch("util", "cleanup", "-help", "-oh", home);
        assertEquals(0, exitCode);
        assertTrue(out, out.contains("Usage: opatch util cleanup"));

        // The home comes from -DOPatch.ORACLE_HOME, but with no command the result is a syntax
        // error plus the usage text.
        out = opatch("-DOPatch.ORACLE_HOME=" + home);
        assertTrue(out, out.contains("Syntax error: No command specified."));
        assertTrue(out, out.contains("Usage: opatch [ -help ]"));
    }

    @Test
    public void eachRunIsLoggedInTheHome() throws Exception
    {
        String home = home();
        opatch("lsinventory", "-help", "-oh", home);
        File logDir = new File(home, "cfgtoollogs/opatch");
        String history = new String(Files.readAllBytes(new File(logDir, "opatch_history.txt").toPath()),
                StandardCharsets.UTF_8);
        // The history file records the run's command line and the name of its log.
        assertTrue(history, history.contains("lsinventory -help -oh " + home));
        // The single run must leave exactly one log whose name starts with opatch2.
        File[] logs = logDir.listFiles((d, name) -> name.startsWith("opatch2") && name.endsWith(".log"));
        assertEquals(1, logs.length);
        assertTrue(history, history.contains(logs[0].getName()));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Usage: opatch lsinventory"));
    }

    @Test
    public void refusals() throws Exception
    {
        // With no home given at all, the exit code is 1.
        String out = opatch("lsinventory");
        assertEquals(1, exitCode);
        assertTrue(out, out.contains("OPatch cannot obtain the ORACLE_HOME value"));

        out = opatch("lsinventory", "-oh", new File(tmp.getRoot(), "missing").getPath());
        assertEquals(1, exitCode);
        assertTrue(out, out.contains("does not exist"));

        String home = home();
        // Conflicting options exit with 255.
        out = opatch("lsinventory", "-all", "-detail", "-oh", home);
        assertEquals(255, exitCode);
        assertTrue(out, out.contains("Syntax error: Option \"all\" cannot be used together with option(s) \"detail\"."));

        // An unknown command exits with 255 and lists the valid commands, such as lspatches.
        out = opatch("frobnicate", "-oh", home);
        assertEquals(255, exitCode);
        assertTrue(out, out.contains("Unrecognized Command or Option (frobnicate)"));
        assertTrue(out, out.contains("   lspatches"));
    }
}
