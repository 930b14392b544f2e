package oracle.osysmodel.patchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PatchFactoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String ACTIONS = "<oneoff_actions>\n</oneoff_actions>\n";
    private static final String INVENTORY = "<oneoff_inventory>\n</oneoff_inventory>\n";

    /** Builds OPatch singleton sub patches, the part that 002 provides in the program. */
    private static class SingletonValidator implements PatchValidatorAndGenerator
    {
        public boolean isPatchValid(String patchLocation)
        {
            return new File(patchLocation, "etc/config/inventory.xml").isFile();
        }

        public boolean isPatchValid(Map map)
        {
            return false;
        }

        public PatchPackage generate(String patchLocation)
        {
            OPatchSingleton patch = new OPatchSingleton();
            patch.setPatchLocation(patchLocation);
            patch.setRollingPatch(Boolean.TRUE);
            return patch;
        }

        public PatchPackage generate(Map map)
        {
            return null;
        }

        public String getPatchTool()
        {
            return "OPATCH";
        }
    }

    private File makeEsysPatch() throws Exception
    {
        File patch = tmp.newFolder("16000000");
        File config = new File(patch, "16000010/etc/config");
        config.mkdirs();
        Files.write(new File(config, "actions.xml").toPath(), ACTIONS.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(config, "inventory.xml").toPath(), INVENTORY.getBytes(StandardCharsets.UTF_8));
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

    private PatchFactory factory()
    {
        PatchFactory factory = new PatchFactory();
        factory.addPatchValidatorAndGenerator(new SingletonValidator());
        return factory;
    }

    @Test
    public void buildsAnEngineeredSystemPatchWithItsSubPatches() throws Exception
    {
        File dir = makeEsysPatch();
        PatchPackage patch = factory().getInstance(dir.getPath());

        assertTrue(patch instanceof EngineeredSystemPatch);
        EngineeredSystemPatch esys = (EngineeredSystemPatch) patch;
        assertEquals("16000000", esys.getPatchID());
        assertEquals("11.2.0.3.0", esys.getMinOPlanVersion());
        assertEquals(1, esys.getSubPatches().size());
        OPatchSingleton sub = (OPatchSingleton) esys.getSubPatches().get(0);
        assertEquals("16000010", sub.getPatchID());
        assertEquals(Arrays.asList("rac_database"), sub.getApplicableTargets());
        assertEquals(Boolean.TRUE, esys.getRollingPatch());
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
}
