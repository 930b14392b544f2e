/*
 * Drives the opatch command line through TestHomes against a scratch home and patch 3001, both
 * rebuilt before each test. The tests check files, jar entries, archive members, make output, the
 * arguments the scripts receive, backups and the inventory. Together they cover apply, rollback
 * across two nodes, refused applies and rollbacks, and the restore after a failing make.
 */
package oracle.opatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * apply and rollback of a patch with copy, jar, archive and make actions and a post script.
 */
public class ApplyRollbackTest
{
    /**
     * A fresh folder per test, so each test starts from an unpatched home.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * run.exitCode holds the exit code of the latest run.opatch call.
     */
    private TestHomes run = new TestHomes();
    private File home;
    private File patch;

    /**
     * Runs the system ar tool with stderr merged into stdout, and fails the test with that output
     * unless ar exits 0. For "t" it returns the member names, one per line.
     */
    private static String ar(String... args) throws Exception
    {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "ar";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /**
     * A home with lib/f3001.txt, jlib/x.jar (a/A.class), lib/libx.a (a.o) and a makefile whose
     * target fails when lib/f3001.txt says "bad"; patch 3001 replaces f3001.txt, adds
     * lib/new.txt, b/B.class to the jar and b.o to the library, runs the make target and has a pre
     * and a post script.
     */
    @Before
    public void makeHomeAndPatch() throws Exception
    {
        home = TestHomes.home(tmp.getRoot(), true);
        TestHomes.write(new File(home, "lib/f3001.txt"), "original\n");
        new File(home, "jlib").mkdirs();
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(home, "jlib/x.jar")));
        jar.putNextEntry(new JarEntry("a/A.class"));
        jar.write("A".getBytes());
        jar.close();
        TestHomes.write(new File(tmp.getRoot(), "a.o"), "a\n");
        ar("rc", new File(home, "lib/libx.a").getPath(), new File(tmp.getRoot(), "a.o").getPath());
        // The make target copies f3001.txt into made.txt, then fails if the file contains "bad".
        // The relative ../../lib works because make runs in rdbms/lib, the change_dir of the
        // patch's make action.
        TestHomes.write(new File(home, "rdbms/lib/ins_rdbms.mk"),
                "ioracle:\n\tcat $(ORACLE_HOME)/lib/f3001.txt > made.txt\n\t! grep -q bad ../../lib/f3001.txt\n");

        patch = TestHomes.patch(tmp.newFolder("3001"), "3001");
        File actions = new File(patch, "etc/config/actions.xml");
        // Adds the copy, jar, archive and make actions inside the patch's existing component
        // element.
        TestHomes.write(actions, TestHomes.read(actions).replace("</component>",
                "<copy name=\"new.txt\" path=\"lib\" file_name=\"lib/new.txt\"/>"
                + "<jar name=\"x.jar\" path=\"jlib\" class_name=\"b/B.class\"/>"
                + "<archive name=\"libx.a\" path=\"lib\" object_name=\"lib/b.o\"/>"
                + "<make change_dir=\"rdbms/lib\" make_file=\"ins_rdbms.mk\" make_target=\"ioracle\"/></component>"));
        TestHomes.write(new File(patch, "files/lib/new.txt"), "new\n");
        // A class to add to jlib/x.jar is placed under a directory named like the jar.
        TestHomes.write(new File(patch, "files/jlib/x.jar/b/B.class"), "B");
        TestHomes.write(new File(patch, "files/lib/b.o"), "b\n");
        // Each script writes its arguments into the home, so the tests can check what opatch
        // passed.
        TestHomes.write(new File(patch, "custom/scripts/post"), "echo \"$@\" > \"$ORACLE_HOME/post.out\"\n");
        TestHomes.write(new File(patch, "custom/scripts/pre"), "echo \"$@\" > \"$ORACLE_HOME/pre.out\"\n");
    }

    @Test
    public void applyPatchesTheHomeAndRecordsIt() throws Exception
    {
        // a relative -oh: make still gets the home's path
        String relative = new File("").getAbsoluteFile().toPath().relativize(home.toPath()).toString();
        // "-x one" is one argument to -post, and it must reach the post script after "-apply
        // 3001".
        String out = run.opatch("apply", patch.getPath(), "-oh", relative, "-silent", "-post", "-x one", "-pre", "-y two");
        assertEquals(out, 0, run.exitCode);
        assertTrue(out, out.contains("Patch 3001 successfully applied"));
        assertEquals("file of 3001\n", TestHomes.read(new File(home, "lib/f3001.txt")));
        assertEquals("new\n", TestHomes.read(new File(home, "lib/new.txt")));
        JarFile jar = new JarFile(new File(home, "jlib/x.jar"));
        assertTrue(jar.getEntry("b/B.class") != null && jar.getEntry("a/A.class") != null);
        jar.close();
        // The new member b.o follows the existing a.o in the archive.
        assertEquals("a.o\nb.o\n", ar("t", new File(home, "lib/libx.a").getPath()));
        assertEquals("file of 3001\n", TestHomes.read(new File(home, "rdbms/lib/made.txt")));
        assertEquals("-apply 3001 -x one\n", TestHomes.read(new File(home, "post.out")));
        assertEquals("-apply 3001 -y two\n", TestHomes.read(new File(home, "pre.out")));
        // Backups are kept in the session directory whose name must also be recorded as SessionID
        // in LatestOPatchSession.properties.
        File storage = new File(home, ".patch_storage/3001_Nov_15_2026_10_20_30");
        assertEquals("original\n", TestHomes.read(new File(storage, "backup/lib/f3001.txt")));
        assertTrue(TestHomes.read(new File(storage, "make.txt")).contains("cd $ORACLE_HOME/rdbms/lib;make -f ins_rdbms.mk ioracle"));
        assertTrue(TestHomes.read(new File(home, ".patch_storage/LatestOPatchSession.properties"))
                .contains("SessionID=3001_Nov_15_2026_10_20_30"));

        out = run.opatch("lsinventory", "-oh", home.getPath());
        assertTrue(out, out.contains("Patch  3001"));
        // lspatches -verify must succeed on the freshly applied patch.
        out = run.opatch("lspatches", "-id", "3001", "-verify", "-oh", home.getPath());
        assertEquals(out, 0, run.exitCode);
    }

    @Test
    public void rollbackPutsTheHomeBack() throws Exception
    {
        // Snapshots taken before apply, so rollback must restore the jar and the archive byte for
        // byte.
        byte[] jar = Files.readAllBytes(new File(home, "jlib/x.jar").toPath());
        byte[] library = Files.readAllBytes(new File(home, "lib/libx.a").toPath());
        String nodes = TestHomes.twoNodes(tmp.getRoot());
        // Node n2's copy of the home lives under nodes/n2 followed by the home's absolute path.
        File onN2 = new File(tmp.getRoot(), "nodes/n2" + home.getPath());
        String out = run.opatch(nodes, "apply", patch.getPath(), "-oh", home.getPath(), "-silent");
        assertTrue(out, out.contains("Copying \"" + new File(home, "lib/new.txt").getPath() + "\" to node n2"));
        // The make target must also have run in n2's copy.
        assertEquals("file of 3001\n", TestHomes.read(new File(onN2, "rdbms/lib/made.txt")));
        out = run.opatch(nodes, "rollback", "-id", "3001", "-oh", home.getPath(), "-silent");
        assertEquals(out, 0, run.exitCode);
        assertEquals("original\n", TestHomes.read(new File(onN2, "lib/f3001.txt")));
        assertFalse(new File(onN2, "lib/new.txt").exists());
        assertTrue(out, out.contains("Patch 3001 successfully rolled back"));
        assertEquals("original\n", TestHomes.read(new File(home, "lib/f3001.txt")));
        assertArrayEquals(jar, Files.readAllBytes(new File(home, "jlib/x.jar").toPath()));
        assertArrayEquals(library, Files.readAllBytes(new File(home, "lib/libx.a").toPath()));
        assertFalse(new File(home, "lib/new.txt").exists());
        assertFalse(new File(home, "inventory/oneoffs/3001").exists());
        out = run.opatch("lsinventory", "-oh", home.getPath());
        assertTrue(out, out.contains("There are no interim patches installed"));
    }

    @Test
    public void refusalsLeaveTheHomeAsItIs() throws Exception
    {
        File other = TestHomes.patch(tmp.newFolder("3002"), "3002");
        File actions = new File(other, "etc/config/actions.xml");
        String text = TestHomes.read(actions);
        // Renames the patch's component to one the home lacks, so the prerequisite check refuses
        // it with exit 255.
        TestHomes.write(actions, text.replace("oracle.rdbms", "oracle.nothere"));
        String out = run.opatch("apply", other.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("needs component(s) that the Oracle Home"));

        // Report mode prints its plan and must leave f3001.txt untouched.
        out = run.opatch("apply", patch.getPath(), "-oh", home.getPath(), "-silent", "-report");
        assertTrue(out, out.contains("report mode: nothing in the Oracle Home is changed"));
        assertEquals("original\n", TestHomes.read(new File(home, "lib/f3001.txt")));

        // Rolling back a patch that is not installed fails with 255.
        out = run.opatch("rollback", "-id", "3001", "-oh", home.getPath(), "-silent");
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("Patch ID 3001 is NOT registered"));

        run.opatch("apply", patch.getPath(), "-oh", home.getPath(), "-silent");
        // A second apply of the same patch is reported as already installed.
        out = run.opatch("apply", patch.getPath(), "-oh", home.getPath(), "-silent");
        assertTrue(out, out.contains("already installed in the Oracle Home.\n [3001]"));

        // 3002 fixes another bug but copies the same file: a conflict, refused without -force
        TestHomes.write(actions, text.replace("f3002.txt", "f3001.txt"));
        // 3002 now writes different content to the file 3001 owns; after the refusal, the home
        // must still hold 3001's content.
        TestHomes.write(new File(other, "files/lib/f3001.txt"), "other\n");
        out = run.opatch("apply", other.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("Interim Patch 3002 conflict with patch(es) [ 3001 ]"));
        assertEquals("file of 3001\n", TestHomes.read(new File(home, "lib/f3001.txt")));
    }

    @Test
    public void aFailingMakePutsTheHomeAndInventoryBack() throws Exception
    {
        // The copy succeeds, then make's grep finds "bad" and fails, so apply must undo the file
        // changes and the inventory update.
        TestHomes.write(new File(patch, "files/lib/f3001.txt"), "bad\n");
        // Snapshot of comps.xml before apply, compared after the restore.
        String comps = TestHomes.read(new File(home, "inventory/ContentsXML/comps.xml"));
        String out = run.opatch("apply", patch.getPath(), "-oh", home.getPath(), "-silent");
        assertEquals(out, 255, run.exitCode);
        assertTrue(out, out.contains("Restore of the Oracle Home is complete."));
        assertEquals("original\n", TestHomes.read(new File(home, "lib/f3001.txt")));
        assertFalse(new File(home, "lib/new.txt").exists());
        assertEquals(comps, TestHomes.read(new File(home, "inventory/ContentsXML/comps.xml")));
        assertFalse(new File(home, "inventory/oneoffs/3001").exists());
    }
}
