/*
 * Each test builds a small Oracle home in a JUnit temporary folder through TestHomes and runs
 * opatch commands against it with -oh through one shared TestHomes runner. It then checks the
 * printed text and the runner's exitCode field, which each opatch call overwrites. The commands
 * covered are lsinventory (plain, detailed, filtered, XML and inactive), lspatches (listing, file
 * verification, ID lookup, file query, and reading a patch directory or zip), query on a patch
 * area, and version -all. Several tests edit files in the home or the patch between calls, so the
 * next command sees the changed input.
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
 * lsinventory, lspatches, query and version -all on small homes with installed patches.
 */
public class InventoryCommandsTest
{
    /**
     * The rule gives each test a fresh root folder and deletes it afterwards, so a home built in
     * one test never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * exitCode on this runner holds only the result of the latest opatch call, so it must be
     * asserted before the next call.
     */
    private TestHomes run = new TestHomes();

    @Test
    public void lsinventoryListsProductsAndPatches() throws Exception
    {
        // A home built with true as the second argument, holding the two installed patches 1001
        // and 1002.
        String home = TestHomes.home(tmp.getRoot(), true, "1001", "1002").getPath();
        String out = run.opatch("lsinventory", "-oh", home);
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Top-level Product: Oracle Database 11g (oracle.server) 11.2.0.4.0"));
        assertTrue(out, out.contains("Interim patches (2) :"));
        assertTrue(out, out.contains("Patch  1001     : applied on"));
        assertTrue(out, out.contains("10011"));

        // -match 10021 narrows the detailed listing to patch 1002, so patch 1001 must not appear.
        // Its CopyAction line shows the full target path inside the home, built with the platform
        // separator.
        out = run.opatch("lsinventory", "-detail", "-match", "10021", "-oh", home);
        assertTrue(out, out.contains("Product: Oracle Database (oracle.rdbms) 11.2.0.4.0"));
        assertTrue(out, out.contains("CopyAction --> " + home + File.separator + "lib" + File.separator + "f1002.txt"));
        assertFalse(out, out.contains("Patch  1001"));

        // -xml writes the inventory as XML to the given file, and the test reads back the
        // INSTALL_TIME and REF_ID attributes of patch 1001.
        File xml = new File(tmp.getRoot(), "inv.xml");
        run.opatch("lsinventory", "-xml", xml.getPath(), "-oh", home);
        assertTrue(TestHomes.read(xml).contains("INSTALL_TIME=\"2026-12-01_10-20-30AM\" REF_ID=\"1001\""));
    }

    @Test
    public void aPatchForALowerVersionThanTheHomeHasIsInactive() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true, "1001", "1002");
        File actions = new File(home, "inventory/oneoffs/1002/etc/config/actions.xml");
        // Lowering the version in the actions.xml of 1002 from 11.2.0.4.0 to 11.2.0.3.0 makes it
        // target a lower version than the home has. lsinventory -inactive then counts one interim
        // patch and one inactive one.
        TestHomes.write(actions, TestHomes.read(actions).replace("11.2.0.4.0", "11.2.0.3.0"));
        String out = run.opatch("lsinventory", "-inactive", "-oh", home.getPath());
        assertTrue(out, out.contains("Interim patches (1) :"));
        assertTrue(out, out.contains("Inactive patches (1) :\n\nPatch  1002"));

        // an inactive staged patch skips only itself: 2001 beside it is still found unregistered
        TestHomes.patch(new File(tmp.getRoot(), "staged/1002"), "1002");
        TestHomes.patch(new File(tmp.getRoot(), "staged/2001"), "2001");
        // lspatches given a folder of staged patches with -verify names those that are not
        // registered in the home.
        out = run.opatch("lspatches", new File(tmp.getRoot(), "staged").getPath(), "-verify", "-oh", home.getPath());
        assertTrue(out, out.contains("Following patches [ 2001 ] are NOT registered"));
    }

    @Test
    public void aStandaloneHomeKeepsItsInventoryInSainventory() throws Exception
    {
        // false as the second argument builds a home without a central inventory, yet lsinventory
        // still exits 0 and lists its patch.
        String home = TestHomes.home(tmp.getRoot(), false, "1001").getPath();
        String out = run.opatch("lsinventory", "-oh", home);
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Patch  1001"));

        out = run.opatch("version", "-all", "-oh", home);
        assertTrue(out, out.contains("There is no central inventory"));
    }

    @Test
    public void anInventoryPointerThatIsNoFileIsRefused() throws Exception
    {
        String home = TestHomes.home(tmp.getRoot(), true).getPath();
        // -invPtrLoc names a path that does not exist, and opatch stops with exit code 255.
        String out = run.opatch("lsinventory", "-invPtrLoc", new File(tmp.getRoot(), "none").getPath(), "-oh", home);
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("given with -invPtrLoc is not valid"));
    }

    @Test
    public void lspatchesListsVerifiesAndFindsPatches() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true, "1001", "1002");
        String out = run.opatch("lspatches", "-oh", home.getPath());
        assertEquals(out, 0, run.exitCode);
        // lspatches prints one line per installed patch in the form id;description.
        assertTrue(out, out.contains("1001;Patch 1001") && out.contains("1002;Patch 1002"));

        out = run.opatch("lspatches", "-id", "1001", "-verify", "-oh", home.getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Files check OK"));
        // Overwriting a file that patch 1001 placed in lib makes the next -verify of that patch
        // report the change and exit with 3.
        TestHomes.write(new File(home, "lib/f1001.txt"), "changed\n");
        out = run.opatch("lspatches", "-id", "1001", "-verify", "-oh", home.getPath());
        assertEquals(out, 3, run.exitCode);
        assertTrue(out, out.contains("was modified after applying"));

        // An ID that is not installed in the home gives exit code 1.
        run.opatch("lspatches", "-id", "4242", "-oh", home.getPath());
        assertEquals(1, run.exitCode);

        // -qfile takes a path relative to the home and names the patch that owns that file.
        out = run.opatch("lspatches", "-qfile", "lib/f1002.txt", "-oh", home.getPath());
        assertTrue(out, out.contains("belongs to patch [ 1002 ]"));

        File patch = TestHomes.patch(tmp.newFolder("2001"), "2001");
        // Given a patch directory instead of the home's patches, lspatches prints that patch's ID
        // and the bugs it fixes.
        out = run.opatch("lspatches", patch.getPath(), "-oh", home.getPath());
        assertTrue(out, out.contains("Patch ID: 2001") && out.contains("Bugs fixed: 20011"));

        // a zip of the patch whose entries are files only, with no entries for its directories
        File zip = new File(tmp.getRoot(), "2001.zip");
        try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip)))
        {
            for (String name : new String[] {"etc/config/inventory.xml", "etc/config/actions.xml", "files/lib/f2001.txt"})
            {
                // Every entry is prefixed with the directory 2001/, so the archive mirrors the
                // folder layout of the patch even without directory entries.
                zos.putNextEntry(new java.util.zip.ZipEntry("2001/" + name));
                zos.write(TestHomes.read(new File(patch, name)).getBytes("UTF-8"));
            }
        }
        out = run.opatch("lspatches", zip.getPath(), "-oh", home.getPath());
        assertTrue(out, out.contains("Patch ID: 2001"));
    }

    @Test
    public void queryPrintsAPatchOrRefusesANonPatch() throws Exception
    {
        String home = TestHomes.home(tmp.getRoot(), true).getPath();
        File patch = TestHomes.patch(tmp.newFolder("2001"), "2001");
        // query -all prints the patch's bugs with descriptions, the product and version it
        // targets, and its ONEOFF XML.
        String out = run.opatch("query", patch.getPath(), "-all", "-oh", home);
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("20011: fix 2001"));
        assertTrue(out, out.contains("oracle.rdbms:  11.2.0.4.0"));
        assertTrue(out, out.contains("<ONEOFF REF_ID=\"2001\""));
        File inventory = new File(patch, "etc/config/inventory.xml");
        // Inserting a PatchSetUpdate element before the closing tag of inventory.xml makes
        // -is_patchset_update answer true.
        TestHomes.write(inventory, TestHomes.read(inventory).replace("</oneoff_inventory>", "<PatchSetUpdate>true</PatchSetUpdate></oneoff_inventory>"));
        out = run.opatch("query", patch.getPath(), "-is_patchset_update", "-oh", home);
        assertTrue(out, out.contains("Patch is a \"Patchset Update\": true"));

        // An empty folder is refused as not being a patch area.
        out = run.opatch("query", tmp.newFolder("empty").getPath(), "-oh", home);
        assertTrue(out, out.contains("doesn't point to a valid patch area"));
    }

    @Test
    public void versionAllListsTheHomesOfTheCentralInventory() throws Exception
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        // The version.txt under OPatch in the home supplies the OPatch version that version -all
        // prints next to that home.
        TestHomes.write(new File(home, "OPatch/version.txt"), "OPATCH_VERSION:11.2.0.3.5\n");
        String out = run.opatch("version", "-all", "-oh", home.getPath());
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Oracle Home    : " + home.getPath() + "\nOPatch Version : 11.2.0.3.5"));
    }
}
