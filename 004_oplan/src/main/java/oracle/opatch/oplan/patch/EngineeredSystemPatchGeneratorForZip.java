/*
 * Turns bundle.xml content into an EngineeredSystemPatch. generate parses the content with
 * BundleXmlHelper, copies the patch ID and minimum OPlan version, and keeps only sub-patches whose
 * patching tool SupportedPatchTools lists. instantiatePatch then builds each kept sub-patch
 * through OPatchSingletonPatchValidatorAndGenerator. Each one is located under the given patch
 * location and receives the bundle-wide minimum version taken from the Fvalue element.
 */
package oracle.opatch.oplan.patch;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;
import model.bundle_xml.TargetType;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;
import model.patchmodel.PatchingTool;
import model.util.BundleValidationException;
import model.util.BundleXmlException;
import model.util.BundleXmlHelper;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.osysmodel.patchsdk.PatchPackageException;

public class EngineeredSystemPatchGeneratorForZip
{

    static Logger logger = Logger.getLogger(EngineeredSystemPatchGeneratorForZip.class.getName());
    
    /*
     * Builds an engineered system patch from the bundle.xml content, adding a sub-patch
     * for each sub-patch whose patching tool is recognized by OPlan.
     */
    public PatchPackage generate(String bundleXmlContent, String patchLocationWhilePatching, List<String> automationXmls) throws PatchPackageException
    {
        EngineeredSystemPatch patch = new EngineeredSystemPatch();
        patch.setPatchLocation(patchLocationWhilePatching);
        patch.setBundleXml(bundleXmlContent);
        // The location and automation XMLs are stored as given, before parsing. A parse failure
        // below still leaves them on the discarded object.
        patch.setAutoXmls(automationXmls);
        try
        {
            BundleXmlHelper bhxml = new BundleXmlHelper();
            SystemPatchBundleXML esysbundle =  bhxml.readBundle(bundleXmlContent);
            patch.setMinOPlanVersion(esysbundle.getAutomation().getOplanVersion());
            patch.setPatchID(esysbundle.getPatchID());
            patch.setSubPatches(new ArrayList<GenericPatch>());
            for (Subpatch subpatch : esysbundle.getSubpatches())
            {
                PatchingTool patchingTool = subpatch.getPatchingTool();
                // Sub-patches with an unrecognized tool are skipped without a log entry or error.
                // The result can therefore hold fewer sub-patches than the bundle lists.
                if(SupportedPatchTools.getOplanRecognizedPatchingTools().contains(patchingTool)){
                    logger.log(Level.INFO, "Engineered System contains a patch that is supported with patch tool" + patchingTool.toString());
                    // The minimum version is read once per sub-patch from the bundle's Fvalue, so
                    // every sub-patch gets the same value.
                    patch.getSubPatches().add(instantiatePatch(subpatch, patchingTool, patchLocationWhilePatching, esysbundle.getFvalue().getMinOpatchVersion()));
                }
            }
        }catch(BundleXmlException be){
            throw new PatchPackageException("Exception thrown while trying to create bundle object.", be);
        } catch (BundleValidationException bve)
        {
            throw new PatchPackageException("The given bundle.xml couldn't be validated", bve);
        }
        return patch;
    }
    
    private GenericPatch instantiatePatch(Subpatch subpatchxml, PatchingTool patchTool, String patchLocationWhilePatching, String minOpatchVer) throws PatchPackageException{
    	// the subpatch location given by the bundle.xml is relative, so prefix it with the patch location
    	// using the separator of the target platform.
    	String FileSeparator = OPlan.getInstance().getOPlanEnv().isTargetOnWindows() ? "\\" : "/";
    	
        GenericPatch patch = null;
        // Only PatchingTool.OPATCH builds a patch. For any other tool null is returned, and
        // generate adds that null to the sub-patch list.
        if(patchTool == PatchingTool.OPATCH){
            // This GenericPatch is replaced by the generator's result below and is never returned.
            patch = new GenericPatch();
            //set the location
            String subPatchDir = patchLocationWhilePatching + FileSeparator + subpatchxml.getLocation();
            logger.log(Level.INFO, "Found an opatch patch at location " + subPatchDir);
            List<String> applicableTargets = new ArrayList<String>();
            for(TargetType target : subpatchxml.getTargetTypes())
            {
                // Each target type is passed on as its toString value, in the order the bundle
                // lists them.
                applicableTargets.add(target.getType().toString()); 
            }
            logger.info("Found sub-patch " + subPatchDir + " applicable to home types " + applicableTargets + " in the bundle." );
            OPatchSingletonPatchValidatorAndGenerator osvg = new OPatchSingletonPatchValidatorAndGenerator();
            patch = osvg.generate(subpatchxml.getPatchID(), subPatchDir, applicableTargets);
            assert(patch instanceof OPatchSingleton);
            // The cast throws ClassCastException if the generator returns another type, whether or
            // not the assert above is enabled.
            OPatchSingleton opatchPatch = (OPatchSingleton)patch;
            opatchPatch.setMinimumOPatchVersion(minOpatchVer);
        } 
        
        return patch;
        
    }
}
