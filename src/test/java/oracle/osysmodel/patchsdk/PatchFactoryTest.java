/*
 * Checks which representation OPatchPatchFactory returns for a patch given as a directory or a zip
 * stream: an engineered-system bundle, a one-off, a composite, or null for an empty directory.
 * makeEsysPatch builds a bundle whose bundle.xml carries a sha1 over its subpatch's actions.xml
 * and inventory.xml, and zip packs the same files into a stream. Two tests change actions.xml
 * after the hash was written and expect the factory to reject the patch, once as a directory and
 * once as a zip.
 */
package oracle.osysmodel.patchsdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.opatch.TestHomes;
import oracle.opatch.opatchsdk.OPatchPatchFactory;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchCompositeVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchEngineeredSystemVariant;
import oracle.opatch.opatchsdk.patchrepresentation.OPatchSingletonVariant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PatchFactoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These exact bytes are both written to the subpatch and hashed into bundle.xml, so editing
     * them here changes file and hash together and they still match.
     */
    private static final String ACTIONS = "<oneoff_actions>\n"
            + "<component internal_name=\"oracle.rdbms\" version=\"11.2.0.3.0\" opt_req=\"R\">\n"
            + "<copy name=\"libx.so\" path=\"lib\" file_name=\"lib/libx.so\"/>\n"
            + "</component>\n"
            + "</oneoff_actions>\n";
    private static final String INVENTORY = "<oneoff_inventory>\n<patch_id number=\"16000010\"/>\n"
            + "<date_of_patch year=\"2013\" month=\"Jan\" day=\"15\" time=\"10:20:30\" zone=\"GMT\"/>\n"
            + "</oneoff_inventory>\n";
    /**
     * The files copied into the zip, in this order, after the top directory entry; paths are
     * relative to the patch directory.
     */
    private static final String[] ZIP_ENTRIES = { "bundle.xml", "automation/apply_automation.xml",
            "16000010/etc/config/actions.xml", "16000010/etc/config/inventory.xml" };

    /**
     * Builds engineered-system patch 16000000 with one OPatch subpatch 16000010. newFolder fails
     * if the name already exists, so this runs at most once per test.
     */
    private File makeEsysPatch() throws Exception
    {
        File patch = tmp.newFolder("16000000");
        File config = new File(patch, "16000010/etc/config");
        config.mkdirs();
        Files.write(new File(config, "actions.xml").toPath(), ACTIONS.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(config, "inventory.xml").toPath(), INVENTORY.getBytes(StandardCharsets.UTF_8));
        // the zip form needs at least one automation xml of the system patch
        new File(patch, "automation").mkdir();
        Files.write(new File(patch, "automation/apply_automation.xml").toPath(),
                "<automation/>\n".getBytes(StandardCharsets.UTF_8));
        // function 1 hashes actions.xml then inventory.xml (sorted paths) with sha1
        MessageDigest md = MessageDigest.getInstance("sha1");
        // Hashes the constants rather than the files; they hold the same bytes, since both files
        // were written from them in UTF-8.
        md.update((ACTIONS + INVENTORY).getBytes(StandardCharsets.UTF_8));
        StringBuffer hash = new StringBuffer();
        // Each byte becomes two lowercase hex digits, so sha1's 20 bytes give 40 characters; %02x
        // keeps the leading zero, for example turning byte 0x0a into 0a.
        for (byte b : md.digest())
        {
            hash.append(String.format("%02x", b));
        }
        // The fvalue for function 1 holds that hash, and the subpatch's location 16000010 matches
        // the directory made above.
        String bundle = "<system_patch_bundle_xml patch_id=\"16000000\" bundle_type=\"ENGSYSTEM\">\n"
                + "<system type=\"oracle_exadata_dbsys\"><product>p</product><release>r</release></system>\n"
                + "<subpatches><subpatch patch_id=\"16000010\" location=\"16000010\" patching_tool=\"OPATCH\">\n"
                + "<target_types><target_type type=\"rac_database\"><product>p</product><release>r</release></target_type></target_types>\n"
                + "</subpatch></subpatches>\n"
                + "<automation><oplan_version>11.2.0.3.0</oplan_version></automation>\n"
                + "<fvalue function=\"1\">" + hash + "</fvalue>\n"
                + "</system_patch_bundle_xml>\n";
        Files.write(new File(patch, "bundle.xml").toPath(), bundle.getBytes(StandardCharsets.UTF_8));
        return patch;
    }

    /** The patch directory as a zip: its top directory first, as OPatchZipStreamMapConstructor expects. */
    private ZipInputStream zip(File dir) throws Exception
    {
        // Always the same file name, so a second call in one test overwrites the first zip.
        File zip = new File(tmp.getRoot(), "patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            // The directory entry is written before any file entry, as the comment above requires.
            out.putNextEntry(new ZipEntry(dir.getName() + "/"));
            for (String name : ZIP_ENTRIES)
            {
                out.putNextEntry(new ZipEntry(dir.getName() + "/" + name));
                out.write(Files.readAllBytes(new File(dir, name).toPath()));
            }
        }
        // Reopened for reading only after the try block has closed and finished the zip.
        return new ZipInputStream(new FileInputStream(zip));
    }

    @Test
    public void givesTheVariantOfEachKindOfPatch() throws Exception
    {
        File esys = makeEsysPatch();
        assertTrue(OPatchPatchFactory.getPatchInstance(esys.getPath()) instanceof OPatchEngineeredSystemVariant);
        // The same patch as a zip stream is recognised as the same kind.
        assertTrue(OPatchPatchFactory.getPatchInstance(zip(esys)) instanceof OPatchEngineeredSystemVariant);
        File oneOff = TestHomes.patch(tmp.newFolder("1001"), "1001");
        assertTrue(OPatchPatchFactory.getPatchInstance(oneOff.getPath()) instanceof OPatchSingletonVariant);
        File composite = tmp.newFolder("5000");
        TestHomes.patch(new File(composite, "5001"), "5001");
        // A directory holding a subpatch with composite.xml is taken as a composite.
        TestHomes.write(new File(composite, "5001/etc/config/composite.xml"), "<composite><sequence><patch id=\"5001\"/></sequence></composite>");
        assertTrue(OPatchPatchFactory.getPatchInstance(composite.getPath()) instanceof OPatchCompositeVariant);
        // A directory with no patch in it yields null rather than an exception.
        assertNull(OPatchPatchFactory.getPatchInstance(tmp.newFolder("empty").getPath()));
    }

    @Test
    public void refusesAPatchChangedAfterItsHashWasTaken() throws Exception
    {
        File dir = makeEsysPatch();
        // The new actions.xml no longer matches the hash recorded in bundle.xml, so loading must
        // throw PatchPackageException saying the patch was modified.
        Files.write(new File(dir, "16000010/etc/config/actions.xml").toPath(),
                "<oneoff_actions>\n<copy/>\n</oneoff_actions>\n".getBytes(StandardCharsets.UTF_8));
        try
        {
            OPatchPatchFactory.getPatchInstance(dir.getPath());
            // Reached only if no exception was thrown.
            fail("a modified patch was accepted");
        }
        catch (PatchPackageException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("modified"));
        }
    }

    @Test
    public void refusesAZipWhoseActionsChangedAfterItsHashWasTaken() throws Exception
    {
        File dir = makeEsysPatch();
        // Only actions.xml changes, and the zip is packed after the change, so the stream carries
        // the altered file next to the unchanged bundle.xml.
        Files.write(new File(dir, "16000010/etc/config/actions.xml").toPath(),
                "<oneoff_actions>\n</oneoff_actions>\n".getBytes(StandardCharsets.UTF_8));
        try
        {
            OPatchPatchFactory.getPatchInstance(zip(dir));
            fail("a modified patch was accepted");
        }
        catch (PatchPackageException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("modified"));
        }
    }
}
