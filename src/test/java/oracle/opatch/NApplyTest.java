/*
 * Tests napply and nrollback, composite patches, and the util restoreoh, cleanup and runpostscript
 * subcommands, each on a fresh home in a temporary folder. Patches come from TestHomes.patch,
 * several of them under one base directory built by base. Every command runs through one shared
 * TestHomes whose exitCode reflects the last run. Results are checked through lspatches and
 * lsinventory output and through files in the home and its .patch_storage.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * napply and nrollback, composite patches, util restoreoh, cleanup and runpostscript.
 */
public class NApplyTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared runner; after each opatch call its exitCode belongs to that call.
     */
    private TestHomes run = new TestHomes();

    /**
     * Base directory holding patch folders 4001 and 4002, the layout napply scans; newFolder
     * limits this to one call per test.
     */
    private File base() throws Exception
    {
        File base = tmp.newFolder("base");
        TestHomes.patch(new File(base, "4001"), "4001");
        TestHomes.patch(new File(base, "4002"), "4002");
        return base;
    }

    @Test
    public void napplyAppliesAllAndNRollbackRemovesThem() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        // The twoNodes value goes first so napply and nrollback act on both nodes; onN2 is node
        // n2's copy of the home, under nodes/n2 followed by the home's absolute path.
        String nodes = TestHomes.twoNodes(tmp.getRoot());
        File onN2 = new File(tmp.getRoot(), "nodes/n2" + home.getPath());
        String out = run.opatch(nodes, "napply", base().getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        out = run.opatch("lspatches", "-oh", home.getPath());
        assertTrue(out, out.contains("4001;Patch 4001") && out.contains("4002;Patch 4002"));
        // The file of patch 4002 must exist both in the local home and in n2's copy.
        assertTrue(new File(home, "lib/f4002.txt").exists() && new File(onN2, "lib/f4002.txt").exists());

        out = run.opatch(nodes, "nrollback", "-id", "4001,4002", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        assertFalse(new File(home, "lib/f4001.txt").exists() || new File(home, "lib/f4002.txt").exists());
        assertFalse(new File(onN2, "lib/f4001.txt").exists() || new File(onN2, "inventory/oneoffs/4002").exists());
        out = run.opatch("lsinventory", "-oh", home.getPath());
        assertTrue(out, out.contains("There are no interim patches installed"));

        // The second rollback of 4001 exits with 255 because the patch is no longer registered.
        out = run.opatch("nrollback", "-id", "4001", "-oh", home.getPath(), "-silent");
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("Patch ID 4001 is NOT registered"));
        // An empty folder has no patches to apply.
        out = run.opatch("napply", tmp.newFolder("empty").getPath(), "-oh", home.getPath(), "-silent");
        assertTrue(out, out.contains("No patches found."));
    }

    @Test
    public void napplyTakesTheIdsAndSkipsWhatTheHomeHas() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        File base = base();
        // -phBaseDir with -id applies only 4001 out of the base directory.
        run.opatch("napply", "-phBaseDir", base.getPath(), "-id", "4001", "-oh", home.getPath(), "-silent");
        String out = run.opatch("lspatches", "-oh", home.getPath());
        assertTrue(out, out.contains("4001;") && !out.contains("4002;"));

        // With -skip_duplicate, napply over the base skips 4001, already in the home, applies only
        // 4002, and still exits 0.
        out = run.opatch("napply", base.getPath(), "-skip_duplicate", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("These patches will be skipped because they are duplicates of some patch(es) in the Oracle Home: 4001"));
        out = run.opatch("lspatches", "-oh", home.getPath());
        assertTrue(out, out.contains("4002;"));
    }

    @Test
    public void aCompositePatchIsAppliedAndRolledBackAsOne() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        File composite = tmp.newFolder("composite");
        // Both constituents record 5002 as the active one in their inventory.
        for (String id : new String[] {"5001", "5002"})
        {
            File inventory = new File(TestHomes.patch(new File(composite, id), id), "etc/config/inventory.xml");
            TestHomes.write(inventory, TestHomes.read(inventory).replace("</oneoff_inventory>",
                    "<constituent active=\"5002\"/></oneoff_inventory>"));
        }
        // composite.xml in a constituent other than the active one
        TestHomes.write(new File(composite, "5001/etc/config/composite.xml"),
                "<composite><sequence><patch id=\"5001\"/><patch id=\"5002\"/></sequence></composite>");
        // The composite folder is applied with plain apply.
        String out = run.opatch("apply", composite.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        out = run.opatch("lspatches", "-id", "5001", "-oh", home.getPath());
        assertTrue(out, out.contains("non-active sub-patch of composite patch [ 5002 ]"));
        // applied in the same second, every constituent is listed, in the composite.xml order
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.indexOf("Patch ID: 5001") > 0 && out.indexOf("Patch ID: 5002") > out.indexOf("Patch ID: 5001"));
        // -verify checks the registration of each constituent.
        out = run.opatch("lspatches", "-id", "5001", "-verify", "-oh", home.getPath());
        assertTrue(out, out.contains("Patch ID 5001 is registered") && out.contains("Patch ID 5002 is registered"));

        // Rolling back the active 5002 removes the whole composite, leaving no interim patches.
        out = run.opatch("rollback", "-id", "5002", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        out = run.opatch("lsinventory", "-oh", home.getPath());
        assertTrue(out, out.contains("There are no interim patches installed"));
    }

    @Test
    public void restoreohUndoesTheLastApplyAndCleanupKeepsWhatInstalledPatchesNeed() throws Exception
    {
        // The home starts with patch 1001, which must survive restoreoh.
        File home = TestHomes.home(tmp.getRoot(), true, "1001");
        File base = base();
        run.opatch("apply", new File(base, "4001").getPath(), "-oh", home.getPath(), "-silent");
        // restoreoh undoes the apply of 4001, removing its file and its registration.
        String out = run.opatch("util", "restoreoh", "-ph", new File(base, "4001").getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        assertFalse(new File(home, "lib/f4001.txt").exists());
        out = run.opatch("lspatches", "-oh", home.getPath());
        assertTrue(out, out.contains("1001;") && !out.contains("4001;"));

        run.opatch("apply", new File(base, "4002").getPath(), "-oh", home.getPath(), "-silent");
        // After cleanup the storage of the restored 4001 is gone and installed 4002 loses its
        // backup but keeps original_patch, and the rollback below still succeeds with that.
        out = run.opatch("util", "cleanup", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        File storage = new File(home, ".patch_storage");
        assertFalse(new File(storage, "4001_Nov_15_2026_10_20_30").exists());
        assertFalse(new File(storage, "4002_Nov_15_2026_10_20_30/backup").exists());
        assertTrue(new File(storage, "4002_Nov_15_2026_10_20_30/original_patch").exists());
        out = run.opatch("rollback", "-id", "4002", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
    }

    @Test
    public void runpostscriptRunsThePatchesPostScript() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        File patch = TestHomes.patch(tmp.newFolder("4001"), "4001");
        String out = run.opatch("util", "runpostscript", "-ph", patch.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        // Takes the first .log file in the home's log directory; the index fails when there is
        // none.
        File log = new File(home, "cfgtoollogs/opatch").listFiles((d, name) -> name.endsWith(".log"))[0];
        assertTrue(TestHomes.read(log).contains("OPatch does not find any post script to execute for this patch."));

        // The post script writes its arguments to post.out in ORACLE_HOME, showing it is called
        // with -deploy and the patch id.
        TestHomes.write(new File(patch, "custom/scripts/post"), "echo \"$@\" > \"$ORACLE_HOME/post.out\"\n");
        out = run.opatch("util", "runpostscript", "-ph", patch.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        assertEquals("-deploy 4001\n", TestHomes.read(new File(home, "post.out")));
    }
}
