/*
 * Runs opatch prereq checks in child JVMs against a TestHomes home, mostly one with patch 1001
 * installed. The patches come from TestHomes.patch and are altered only where a check should
 * react. A verdict is read from the exit code, 0 for a pass and 1 for a failure, and from the
 * printed message.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * opatch prereq &lt;check&gt; on a home with patch 1001 installed.
 */
public class PrereqCommandTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reused for each run in a test; exitCode belongs to the latest call.
     */
    private TestHomes run = new TestHomes();

    /**
     * Builds a standard patch under dir in the temporary folder, renames the file name in
     * actions.xml to file and inserts inventoryAdd before base_bugs. For example, patch("1003",
     * "1003", "f1001.txt", "") gives a patch 1003 that writes the same lib file as installed 1001.
     */
    private File patch(String dir, String id, String file, String inventoryAdd) throws Exception
    {
        File patch = TestHomes.patch(new File(tmp.getRoot(), dir), id);
        File actions = new File(patch, "etc/config/actions.xml");
        TestHomes.write(actions, TestHomes.read(actions).replace("f" + id + ".txt", file));
        File inventory = new File(patch, "etc/config/inventory.xml");
        TestHomes.write(inventory, TestHomes.read(inventory).replace("<base_bugs>", inventoryAdd + "<base_bugs>"));
        return patch;
    }

    @Test
    public void conflictsAgainstTheHomeAndAmongPatches() throws Exception
    {
        String home = TestHomes.home(tmp.getRoot(), true, "1001").getPath();
        String out = run.opatch("prereq", "CheckConflictAgainstOHWithDetail", "-ph",
                                TestHomes.patch(new File(tmp.getRoot(), "pd/1002"), "1002").getPath(), "-oh", home);
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("checkConflictAgainstOHWithDetail prereq for patch \"1002\" passed."));

        // 1003 writes lib/f1001.txt, the file installed 1001 owns, so the check exits 1 and names
        // that file under the home.
        out = run.opatch("prereq", "CheckConflictAgainstOHWithDetail", "-ph", patch("1003", "1003", "f1001.txt", "").getPath(),
                         "-oh", home);
        assertEquals(out, 1, run.exitCode);
        assertTrue(out, out.contains("Patch 1003 conflict with patch(es) [ 1001 ] in the Oracle Home"));
        assertTrue(out, out.contains("Conflicting files: " + home + File.separator + "lib" + File.separator + "f1001.txt"));

        // fixing every bug of 1001, it supersedes 1001 rather than conflicting with it
        File superset = patch("1005", "1005", "f1001.txt", "");
        File inventory = new File(superset, "etc/config/inventory.xml");
        // Bug 10011 is the one bug TestHomes gives patch 1001, its ID followed by 1.
        TestHomes.write(inventory, TestHomes.read(inventory).replace("</base_bugs>", "<bug number=\"10011\" description=\"x\"/></base_bugs>"));
        out = run.opatch("prereq", "CheckConflictAgainstOHWithDetail", "-ph", superset.getPath(), "-oh", home);
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Patch 1005 is a superset of the patch(es) [ 1001 ] in the Oracle Home"));

        // Placed in pd next to 1002 and made to write f1002.txt, so the two patches in that base
        // directory touch the same file.
        patch("pd/1006", "1006", "f1002.txt", "");
        out = run.opatch("prereq", "CheckConflictAmongPatchesWithDetail", "-phBaseDir",
                         new File(tmp.getRoot(), "pd").getPath(), "-oh", home);
        assertEquals(out, 1, run.exitCode);
        assertTrue(out, out.contains("Patch 1002 conflicts with patch 1006"));
    }

    @Test
    public void anUnknownCheckIsASyntaxError() throws Exception
    {
        String home = TestHomes.home(tmp.getRoot(), false).getPath();
        String out = run.opatch("prereq", "CheckNoSuchThing", "-oh", home);
        assertTrue(out, out.contains("Syntax error: Unrecognized prereq check."));
        assertTrue(out, run.exitCode != 0);
    }

    @Test
    public void aPatchFailsTheCheckForWhatItLacks() throws Exception
    {
        String home = TestHomes.home(tmp.getRoot(), true, "1001").getPath();
        // Each added element trips one check: OPatch version 99.1.0.0.0 as a minimum, patch 1002
        // as a prerequisite though only 1001 is installed, and a one-entry platform list.
        File patch = patch("1007", "1007", "f1007.txt", "<minimum_opatch_version>99.1.0.0.0</minimum_opatch_version>"
                           + "<prereq_oneoffs><prereq oneoff_id=\"1002\"/></prereq_oneoffs>"
                           + "<os_platforms><platform name=\"AIX\" id=\"212\"/></os_platforms>");
        File actions = new File(patch, "etc/config/actions.xml");
        // The renamed component is absent from the home, which has only oracle.server and
        // oracle.rdbms.
        TestHomes.write(actions, TestHomes.read(actions).replace("oracle.rdbms", "oracle.missing"));
        String[][] checks = {
            { "CheckComponents", "the Oracle Home does not have the required component(s) [ oracle.missing 11.2.0.4.0 ]" },
            { "CheckPatchApplicableOnCurrentPlatform", "Patch 1007 does not apply to the platform" },
            { "CheckMinimumOPatchVersion", "Patch 1007 needs OPatch version 99.1.0.0.0 or later" },
            { "CheckPatchApplyDependents", "Patch 1007 needs the patch(es) [1002]" } };
        // All four checks run on the same patch and home, and each must exit 1 with its own
        // message, so one patch covers every case.
        for (int i = 0; i < checks.length; i++)
        {
            String out = run.opatch("prereq", checks[i][0], "-ph", patch.getPath(), "-oh", home);
            assertEquals(out, 1, run.exitCode);
            assertTrue(out, out.contains(checks[i][1]));
        }
    }
}
