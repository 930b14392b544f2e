/*
 * Builds a patch directory whose inventory sets auto and names a product, with automation and
 * deploy files beside it. It then loads the directory as a PatchObject and checks that the
 * automation rules accept it. It also checks that its one-off entry exposes the interview key, the
 * lifecycle action, the deployed application and the product.
 */
package oracle.opatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A patch directory with automation and deploy files, read as query and the middleware
 * automation read it.
 */
public class PatchAutomationTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes into an existing directory and makes no parent directories, which is why config is
     * created first.
     */
    private void write(File config, String name, String text) throws Exception
    {
        Files.write(new File(config, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void automationAndDeployFilesAreRead() throws Exception
    {
        File patch = tmp.newFolder("16000010");
        File config = new File(patch, "etc/config");
        config.mkdirs();
        write(config, "inventory.xml", "<oneoff_inventory><patch_id number=\"16000010\"/><auto>true</auto>"
                + "<products><product name=\"oracle.soa\" version=\"11.1.1.7.0\"/></products></oneoff_inventory>");
        write(config, "actions.xml", "<oneoff_actions/>");
        write(config, "automation.xml", "<automation><Interview key=\"domain.user\" required=\"true\"/>"
                + "<LifecycleAction type=\"Restart\"><dependency>soa_server1</dependency></LifecycleAction></automation>");
        write(config, "deploy.xml", "<deployDS><J2EE-Deploy><deploy application_name=\"soa-infra\"/></J2EE-Deploy></deployDS>");

        PatchObject patchObject = new PatchObject(patch.getPath());
        assertTrue(Rules.isAutomatable(patchObject));
        // Made with an empty string; the checks read the first parsed automation object, the first
        // deploy entry and the first product.
        OneOffEntry entry = patchObject.toOneOffEntry("");
        assertArrayEquals(new String[] { "domain.user" }, entry.getParserObject().get(0).getRequiredInterviewKeys());
        String automation = entry.getParserObject().get(0).toString();
        // The dependency element reads back as an attribute in the object's string form.
        assertTrue(automation, automation.contains("LifecycleAction type=\"Restart\" dependency=\"soa_server1\""));
        assertEquals("soa-infra", entry.getDeployList()[0].getApplicationName());
        assertEquals("oracle.soa", entry.getProducts()[0].getName());
    }
}
