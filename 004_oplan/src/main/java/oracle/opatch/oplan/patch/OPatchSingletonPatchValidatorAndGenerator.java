/*
 * Serves a patch factory in two input forms: a patch directory, or a map of a zip's streams. Each
 * isPatchValid overload decides whether its input is a lone OPatch patch, and the generate
 * overload for the same form builds the OPatchSingleton. The directory form parses inventory.xml
 * into the patch's identity and collects its automation files. The map form takes the same pieces
 * through PatchUtils helpers. A third generate makes a bare record for a bundle's sub-patch and
 * reads no files.
 */
package oracle.opatch.oplan.patch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;
import model.patchmodel.PatchingTool;

import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.PatchValidatorAndGenerator;
import oracle.osysmodel.patchsdk.ZipStringResource;

/**
 * Recognises a one-off patch that OPatch applies (a directory with etc/config/inventory.xml and
 * etc/config/actions.xml) and builds its OPatchSingleton, with the automation XMLs and
 * messages.properties of its automation folder (of etc/config for a patch's copy in a home's
 * inventory).
 */
public class OPatchSingletonPatchValidatorAndGenerator implements PatchValidatorAndGenerator
{
    /**
     * Both paths are relative to the patch directory and use the platform's separator.
     */
    private static final String INV_XML = "etc" + File.separator + "config" + File.separator + "inventory.xml";
    private static final String ACTIONS_XML = "etc" + File.separator + "config" + File.separator + "actions.xml";

    public boolean isPatchValid(String patchLocation)
    {
        // A bundle.xml marks a bundle, so it rules out a one-off even when both config files
        // exist.
        return new File(patchLocation, INV_XML).isFile() && new File(patchLocation, ACTIONS_XML).isFile()
                && !new File(patchLocation, "bundle.xml").exists();
    }

    public boolean isPatchValid(Map map)
    {
        Map inventories = (Map) map.get(ZipStringResource.INVENTORY);
        Map actions = (Map) map.get(ZipStringResource.ACTION);
        // Both maps must be present with exactly one entry each, and there must be no bundle.xml.
        // A zip holding two inventories is therefore rejected.
        return inventories != null && actions != null && inventories.size() == 1 && actions.size() == 1
                && PatchUtils.getBundleXmlFromZipStreamMap(map).length == 0;
    }

    public PatchPackage generate(String patchLocation) throws PatchPackageException
    {
        // The path is made absolute so that the stored location does not depend on the working
        // directory.
        File patchDir = new File(patchLocation).getAbsoluteFile();
        OPatchSingleton patch = new OPatchSingleton();
        patch.setPatchLocation(patchDir.getPath());
        patch.setPatchTool(getPatchTool());
        // An empty list names no home type; PatchPackagesBag.getPatchesForTargetType takes such a
        // patch for every type.
        patch.setApplicableTargets(new ArrayList<String>());
        try
        {
            byte[] inventory = Files.readAllBytes(new File(patchDir, INV_XML).toPath());
            patch.setInventoryXml(new String(inventory, "UTF-8"));
            // PatchInventory parses the raw bytes, while the UTF-8 text is kept on the patch as it
            // is.
            PatchUtils.setSingletonPatchInfoByPatchInventory(patch, new PatchInventory(inventory));
            File automationDir = new File(patchDir, "automation");
            // a patch's copy in a home's inventory keeps its automation XMLs in etc/config
            boolean inventoryCopy = !automationDir.isDirectory();
            if (inventoryCopy)
            {
                automationDir = new File(patchDir, "etc" + File.separator + "config");
            }
            if (automationDir.isDirectory())
            {
                List<String> autoXmls = new ArrayList<String>();
                for (File file : automationDir.listFiles())
                {
                    // In an automation folder every file is taken. In etc/config, only files
                    // ending in automation.xml and messages.properties are taken, because that
                    // folder also holds inventory.xml and actions.xml.
                    if (!file.isFile() || inventoryCopy && !file.getName().endsWith("automation.xml")
                                          && !file.getName().equals("messages.properties"))
                    {
                        continue;
                    }
                    String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                    // messages.properties becomes the resource bundle; every other file taken
                    // becomes an automation XML, in listFiles order.
                    if ("messages.properties".equals(file.getName()))
                    {
                        patch.setResourceBundle(content);
                    }
                    else
                    {
                        autoXmls.add(content);
                    }
                }
                // The location is set only when at least one XML was found, so an etc/config
                // holding only messages.properties leaves it unset.
                if (!autoXmls.isEmpty())
                {
                    patch.setAutomationXmlLocation(automationDir.getPath());
                    patch.setAutoXmls(autoXmls);
                }
            }
        }
        catch (IOException e)
        {
            throw new PatchPackageException("Cannot read the patch at " + patchLocation, e);
        }
        // If the inventory gave no patch id, the directory name is used: /stage/12345 gives 12345.
        if (patch.getPatchID() == null)
        {
            patch.setPatchID(patchDir.getName());
        }
        return patch;
    }

    public PatchPackage generate(Map map) throws PatchPackageException
    {
        OPatchSingleton patch = new OPatchSingleton();
        patch.setPatchTool(getPatchTool());
        // The TOP_DIR_NAME entry becomes the location, and only the first inventory is read; it is
        // the only one when isPatchValid(Map) accepted the map.
        patch.setPatchLocation((String) map.get("TOP_DIR_NAME"));
        patch.setApplicableTargets(new ArrayList<String>());
        PatchUtils.setSingletonPatchInfoByPatchInventory(patch, PatchUtils.getPatchInventoryFromZipMap(map)[0]);
        patch.setAutoXmls(PatchUtils.getAutoXmlsFromZipStreamMap(map));
        patch.setResourceBundle(PatchUtils.getMessagePropertyFromZipStreamMap(map));
        return patch;
    }

    /**
     * The sub-patch of a bundle, at its location while patching, for the given home types.
     */
    public GenericPatch generate(String patchID, String patchLocation, List<String> applicableTargets)
            throws PatchPackageException
    {
        OPatchSingleton patch = new OPatchSingleton();
        patch.setPatchID(patchID);
        patch.setPatchLocation(patchLocation);
        patch.setPatchTool(getPatchTool());
        // ApplicabilityTarget converts the given types to the planner's recognised target names
        // and can throw PatchPackageException.
        patch.setApplicableTargets(ApplicabilityTarget.makeOPlanRecognizedApplicableTargetsList(applicableTargets));
        return patch;
    }

    public String getPatchTool()
    {
        // Every patch built here names OPatch as its tool.
        return PatchingTool.OPATCH.toString();
    }
}
