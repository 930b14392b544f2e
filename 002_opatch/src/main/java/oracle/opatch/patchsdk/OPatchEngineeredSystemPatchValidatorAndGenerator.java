package oracle.opatch.patchsdk;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchPackage;

import oracle.opatch.StringResource;
import oracle.osysmodel.engineeredsystem.EngineeredSystemPatchValidatorAndGenerator;
import oracle.osysmodel.patchsdk.PatchPackageException;

/**
 * Validates an engineered-system patch as the engineered-system validator does (bundle.xml and
 * the hash of its sub-patches' metadata) and generates it as an OPatchEngineeredSystemPatch.
 * From a directory the patch factory adds the sub-patches with the validators registered for
 * their patching tool; from a zip map they are generated here, one OPatch singleton patch per
 * patch in the map.
 */
public class OPatchEngineeredSystemPatchValidatorAndGenerator extends EngineeredSystemPatchValidatorAndGenerator
{
    /**
     * From a directory, the patch is an auto patch exactly when the apply automation file exists
     * as a file under the patch location.
     */
    public PatchPackage generate(String patchLocation) throws PatchPackageException
    {
        EngineeredSystemPatch patch = (EngineeredSystemPatch)super.generate(patchLocation);
        File applyAutomation = new File(patchLocation, AUTOMATION_XML + File.separator + StringResource.APPLY_AUTOMATION_XML);
        return new OPatchEngineeredSystemPatch(patch, applyAutomation.isFile());
    }

    /**
     * Each sub-patch is made by the singleton generator from the part of the map that belongs to
     * it, and is located at its path in the zip, which ends in its location in bundle.xml.
     */
    public PatchPackage generate(Map map) throws PatchPackageException
    {
        EngineeredSystemPatch esysPatch = (EngineeredSystemPatch)super.generate(map);
        // The map must hold this array. Any entry at all makes the patch an auto patch.
        Object[] applyAutomation = (Object[])map.get(OPatchZipStringResource.APPLYAUTO);
        OPatchEngineeredSystemPatch patch = new OPatchEngineeredSystemPatch(esysPatch, applyAutomation.length != 0);

        OPatchSingletonPatchValidatorAndGenerator singletonGenerator = new OPatchSingletonPatchValidatorAndGenerator();
        // Each of these maps is keyed by sub-patch location and must be in the map, or the lookup
        // below throws.
        String[] automationKeys = { OPatchZipStringResource.APPLYAUTO_ETC, OPatchZipStringResource.AUTO_ETC,
                                    OPatchZipStringResource.ROLLBACKAUTO_ETC };
        // One sub-patch per entry, in the map's iteration order rather than the order in
        // bundle.xml.
        Map patches = (Map)map.get(OPatchZipStringResource.PATCHESMAP);
        Iterator subPatchLocations = patches.keySet().iterator();
        while (subPatchLocations.hasNext())
        {
            String subPatchLocation = (String)subPatchLocations.next();
            HashMap subPatchMap = new HashMap();
            HashMap subPatchPatches = new HashMap();
            // Each sub-patch gets a map shaped like a zip map of one patch rooted at its own
            // location.
            subPatchPatches.put(subPatchLocation, patches.get(subPatchLocation));
            subPatchMap.put(OPatchZipStringResource.PATCHESMAP, subPatchPatches);
            subPatchMap.put(OPatchZipStringResource.TOPDIRNAME, subPatchLocation);
            for (int i = 0; i < automationKeys.length; i++)
            {
                HashMap automation = new HashMap();
                // A sub-patch without an entry still gets an empty map under the key, so the key
                // is always present for the singleton generator.
                Object automationXml = ((Map)map.get(automationKeys[i])).get(subPatchLocation);
                if (automationXml != null)
                {
                    automation.put(subPatchLocation, automationXml);
                }
                subPatchMap.put(automationKeys[i], automation);
            }
            PatchPackage subPatch = singletonGenerator.generate(subPatchMap);
            // A null result means the sub-patch is invalid. The first invalid sub-patch fails the
            // whole patch.
            if (subPatch == null)
            {
                StringBuffer buff = new StringBuffer("The sub-patch \"");
                buff.append(subPatchLocation).append("\" of the given patch zip file is not a valid OPatch patch.");
                throw new PatchPackageException(buff.toString());
            }
            // Appended to the sub-patch list the patch already holds from the constructor.
            patch.getSubPatches().add((OPatchSingletonPatch)subPatch);
        }
        return patch;
    }
}
