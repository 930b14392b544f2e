package oracle.osysmodel.patchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import model.patchmodel.PatchPackage;
import oracle.opatch.CopyAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.patchsdk.OPatchBundlePatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchCompositePatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatch;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchSingletonPatch;
import oracle.opatch.patchsdk.OPatchSingletonPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchZipStreamMapConstructor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PatchFactoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String ACTIONS = "<oneoff_actions>\n"
            + "<component internal_name=\"oracle.rdbms\" version=\"11.2.0.3.0\" opt_req=\"R\">\n"
            + "<copy name=\"libx.so\" path=\"lib\" file_name=\"lib/libx.so\"/>\n"
            + "</component>\n"
            + "</oneoff_actions>\n";
    private static final String INVENTORY = "<oneoff_inventory>\n<patch_id number=\"16000010\"/>\n"
            + "<date_of_patch year=\"2013\" month=\"Jan\" day=\"15\" time=\"10:20:30\" zone=\"GMT\"/>\n"
            + "</oneoff_inventory>\n";
    private static final String[] ZIP_ENTRIES = { "bundle.xml", "automation/apply_automation.xml",
            "16000010/etc/config/actions.xml", "16000010/etc/config/inventory.xml" };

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
        md.update((ACTIONS + INVENTORY).getBytes(StandardCharsets.UTF_8));
        StringBuffer hash = new StringBuffer();
        for (byte b : md.digest())
        {
            hash.append(String.format("%02x", b));
        }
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
        File zip = new File(tmp.getRoot(), "patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            out.putNextEntry(new ZipEntry(dir.getName() + "/"));
            for (String name : ZIP_ENTRIES)
            {
                out.putNextEntry(new ZipEntry(dir.getName() + "/" + name));
                out.write(Files.readAllBytes(new File(dir, name).toPath()));
            }
        }
        return new ZipInputStream(new FileInputStream(zip));
    }

    /** The factory with the validators that OPatchPatchFactory.getPatchInstance(dir) registers. */
    private PatchFactory factory()
    {
        PatchFactory factory = new PatchFactory(false);
        factory.addPatchValidatorAndGenerator(new OPatchSingletonPatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchEngineeredSystemPatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchCompositePatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchBundlePatchValidatorAndGenerator());
        return factory;
    }

    /** The factory as OPatchPatchFactory.getPatchInstance(zipStream) sets it up. */
    private PatchFactory zipFactory()
    {
        PatchFactory factory = new PatchFactory(false);
        factory.addPatchValidatorAndGenerator(new OPatchSingletonPatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchCompositePatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchEngineeredSystemPatchValidatorAndGenerator());
        factory.addPatchValidatorAndGenerator(new OPatchBundlePatchValidatorAndGenerator());
        factory.addZipStreamMapConstructor(new OPatchZipStreamMapConstructor());
        return factory;
    }

    @Test
    public void buildsAnEngineeredSystemPatchWithItsSubPatches() throws Exception
    {
        File dir = makeEsysPatch();
        PatchPackage patch = factory().getInstance(dir.getPath());

        assertTrue(patch instanceof OPatchEngineeredSystemPatch);
        OPatchEngineeredSystemPatch esys = (OPatchEngineeredSystemPatch) patch;
        assertEquals("16000000", esys.getPatchID());
        assertEquals("opatch", esys.getPatchTool());
        assertTrue(esys.isAutoPatch());
        assertEquals("11.2.0.3.0", esys.getMinOPlanVersion());
        assertEquals(1, esys.getSubPatches().size());
        OPatchSingletonPatch sub = (OPatchSingletonPatch) esys.getSubPatches().get(0);
        assertEquals("16000010", sub.getPatchID());
        assertEquals(Arrays.asList("rac_database"), sub.getApplicableTargets());
        OPatchPatch po = sub.getPatchObject();
        assertEquals("16000010", po.getPatchId());
        assertEquals(new File(dir, "16000010").getPath(), po.getPatchLocation());
        assertEquals(1358245230000L, po.getCreationTime().getTime());
    }

    @Test
    public void buildsAnEngineeredSystemPatchWithItsSubPatchesFromItsZipStream() throws Exception
    {
        PatchPackage patch = zipFactory().getInstance(zip(makeEsysPatch()));

        assertTrue(patch instanceof OPatchEngineeredSystemPatch);
        OPatchEngineeredSystemPatch esys = (OPatchEngineeredSystemPatch) patch;
        assertEquals("16000000", esys.getPatchID());
        assertEquals("opatch", esys.getPatchTool());
        assertEquals("11.2.0.3.0", esys.getMinOPlanVersion());
        assertEquals(1, esys.getSubPatches().size());
        OPatchSingletonPatch sub = (OPatchSingletonPatch) esys.getSubPatches().get(0);
        assertEquals("16000000/16000010", sub.getPatchLocation());
        assertEquals("16000010", sub.getPatchID());
        assertEquals(Arrays.asList("rac_database"), sub.getApplicableTargets());
        PatchComponent component = sub.getPatchObject().getRequiredComponents()[0].getCoreComponent();
        assertEquals("oracle.rdbms", component.getName());
        CopyAction copy = (CopyAction) component.getCopyList().get(0);
        assertEquals("lib/libx.so", copy.getFilename());
        assertEquals("/oh" + File.separator + "lib" + File.separator + "libx.so", copy.getParentFilePath("/oh"));
    }

    @Test
    public void refusesAPatchChangedAfterItsHashWasTaken() throws Exception
    {
        File dir = makeEsysPatch();
        Files.write(new File(dir, "16000010/etc/config/actions.xml").toPath(),
                "<oneoff_actions>\n<copy/>\n</oneoff_actions>\n".getBytes(StandardCharsets.UTF_8));
        try
        {
            factory().getInstance(dir.getPath());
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
        Files.write(new File(dir, "16000010/etc/config/actions.xml").toPath(),
                "<oneoff_actions>\n</oneoff_actions>\n".getBytes(StandardCharsets.UTF_8));
        try
        {
            zipFactory().getInstance(zip(dir));
            fail("a modified patch was accepted");
        }
        catch (PatchPackageException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("modified"));
        }
    }
}
