/*
 * Recognizes and builds composite patch objects, either from an unzipped directory or from a map
 * of zip entries. For a directory, isPatchValid rejects one holding bundle.xml or its own
 * etc/config/inventory.xml and accepts one with a subdirectory holding both inventory.xml and
 * composite.xml. generate then reads each valid subdirectory through
 * OPatchSingletonPatchValidatorAndGenerator, merges their flags, platforms and minimum version
 * into the CompositePatch, and loads patchmd.xml and the automation folder. The map-based
 * isPatchValid and generate read the same parts through PatchUtils, matching sub-patch IDs from
 * composite.xml against inventory entries. The other generate overloads and
 * addApplicabilityTargets attach translated applicability targets.
 */
package oracle.opatch.oplan.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.patchmodel.CompositePatch;
import model.patchmodel.GenericSingletonPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;
import model.patchmodel.PatchingTool;
import model.util.BundleValidationException;
import model.util.BundleXmlException;

import oracle.opatch.oplan.oplan.IOUtils;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.PatchValidatorAndGenerator;

/**
 * Validates and Generates a Composite patch.
 * A composite patch would contain an <b>unzipped</b> OPatch patch bundle in its subdirectories,
 * one of which contains an etc/config/composite.xml
 */
public class CompositePatchValidatorAndGenerator implements PatchValidatorAndGenerator{
    
    static Logger logger = Logger.getLogger(CompositePatchValidatorAndGenerator.class.getName());
    
    /**
     * These relative paths are built with the local File.separator and are resolved against the
     * patch directory or one of its subdirectories.
     */
    private final String INV_XML = "etc"+File.separator+"config"+File.separator+"inventory.xml"; 
    private final String COMPOSITE_XML = "etc"+File.separator+"config"+File.separator+"composite.xml";
    private final String PATCHMD_XML = "patchmd.xml";
    private final String AUTOMATIONXML_FOLDER = "automation";
    private final String BUNDLE_XML = "bundle.xml";
    private final String RESOURCE_BUNDLE = "messages.properties";
    
    /* (non-Javadoc)
     * @see model.patchmodel.PatchValidatorAndGenerator#isPatchValid(java.lang.String)
     */
    public boolean isPatchValid(String patchLocation) throws PatchPackageException {      
        // The assert only acts when assertions are enabled. Otherwise a null location fails in the
        // File constructor below with NullPointerException.
        assert patchLocation != null;
        File patchDir = new File(patchLocation);
        if (!patchDir.exists())
            throw new PatchPackageException("Patch Location " + patchLocation + " does not exist.");
        if (!patchDir.isDirectory()){
            throw new PatchPackageException("Patch Location " + patchLocation + " does not represent a directory");
        }
        
        // check whether bundle.xml exists : then definitely not a composite patch
        StringBuffer bundleXmlLoc = new StringBuffer(patchLocation);
        bundleXmlLoc.append(File.separator);
        bundleXmlLoc.append(BUNDLE_XML);
        File bxml = new File (bundleXmlLoc.toString());
        // The checks run in order, and a top-level bundle.xml decides first. A directory holding
        // both bundle.xml and composite-shaped subdirectories is therefore still rejected.
        if (bxml.exists())
        {
            logger.log(Level.FINE,"bundle.xml found at " + bundleXmlLoc.toString() + " which implies it is either a system patch or a bundle patch.");
            return false;
        }
        
        // check whether inventory.xml exists: then it is a single patch.
        StringBuffer inventoryXMLLoc = new StringBuffer(patchLocation);
        inventoryXMLLoc.append(File.separator);
        inventoryXMLLoc.append(INV_XML);
        File invxml = new File (inventoryXMLLoc.toString());
        if (invxml.exists()){
            logger.log(Level.FINE,"inventory.xml found at " + inventoryXMLLoc.toString() + " which implies it is an OPatch Singleton patch");
            return false;
        }
        else
        {
            // check whether a subfolder contains both etc/config/inventory.xml and etc/config/composite.xml
            // if so then it is a valid composite patch.
            if (!invxml.exists()){
                // The search stops at the first subdirectory that has both files as regular files.
                // A subdirectory with inventory.xml but no composite.xml does not count, so a
                // folder holding only plain singleton patches returns false.
                for (File subPatch : patchDir.listFiles()){
                    if (subPatch.isDirectory())
                    {
                        File subPatchinvxml = new File(subPatch, INV_XML);
                        File compositeXml = new File(subPatch, COMPOSITE_XML);
                        if (subPatchinvxml.isFile() && compositeXml.isFile())
                        {
                            logger.log(Level.INFO, "Inventory.xml found at " + subPatchinvxml.getAbsolutePath() + " " +
                            		"which implies it contains a valid OPatch Singleton patch. Also contains patch with composite.xml " +
                            		"at " + compositeXml.getAbsolutePath());
                            return true;
                        }
                    } 
                }
            }
        }
        
        return false;
    }

    /**
     * @see model.patchmodel.PatchValidatorAndGenerator#isMethodValid(java.lang.Class, java.lang.String, java.lang.Class[])
     */
    public boolean isMethodValid(Class className, String method, Class [] parameterTypes) {
        // getMethod only sees public methods, inherited ones included. A non-public method with
        // the given signature therefore reports false.
        try          
        { className.getMethod(method, parameterTypes); return true; }
        catch(NoSuchMethodException e) { return false; }
    }

    /**
     * The patch object a composite patch is read into; a tool's own generator gives its own kind.
     */
    protected CompositePatch newCompositePatch()
    {
        // Every overload that builds a patch starts here: generate(String), the three-argument
        // generate, generate(Map), and through generate(String) the two-argument one. Overriding
        // this changes the object type all of them return.
        return new CompositePatch();
    }

    /**
     * @see model.patchmodel.PatchValidatorAndGenerator#generate(java.lang.String)
     * @throws PatchPackageException 
     * 
     * <b> This method assumes that isPatchValid has been called before so that checks can be assumed </b>
     */
    public PatchPackage generate(String patchLocation) throws PatchPackageException {        
        assert (patchLocation != null);
        
        File patchDir = new File(patchLocation);
        // Existence and directory checks are repeated because generate can be called on its own.
        // The rest of the checks in isPatchValid are not rechecked here.
        if (!patchDir.exists())
            throw new PatchPackageException("The given patchLocation " + patchLocation + " does not exist");
        if (!patchDir.isDirectory())
            throw new PatchPackageException("The given patchLocation " + patchLocation + " does not represent a directory");

        CompositePatch patch = newCompositePatch();
        patch.setPatchLocation(patchLocation);
        patch.setPatchTool(getPatchTool());
        List<GenericSingletonPatch> subpatches = new ArrayList<GenericSingletonPatch>();
        // The empty list is set on the patch before it is filled. The loop below adds through
        // getSubPatches and relies on that returning this same list.
        patch.setSubPatches(subpatches);
 
        // traverse patch directory for all subdirectories 
        for (File subPatch : patchDir.listFiles()){
            if (subPatch.isDirectory()){
                
                // check whether a subdir of patch location is
                // 1 a valid OPatch Singleton patch
                // 2 contains composite.xml 
                // 3 if contains composite.xml then that patch is the parent or rollback patch of this composite patch.
                
                File compositeXml = new File(subPatch, COMPOSITE_XML);
                OPatchSingletonPatchValidatorAndGenerator osvg = new OPatchSingletonPatchValidatorAndGenerator();
                
                // A subdirectory that the singleton validator rejects is skipped rather than
                // failing the whole composite.
                if (osvg.isPatchValid(subPatch.getAbsolutePath()))
                {
                    PatchPackage subpatch = osvg.generate(subPatch.getAbsolutePath());
                    patch.getSubPatches().add((GenericSingletonPatch)subpatch);
                    
                    // Only the sub-patch holding composite.xml sets the composite's ID and
                    // rollback ID. If several hold one, the last in listFiles order wins, and
                    // listFiles guarantees no order.
                    if (compositeXml.exists() && compositeXml.isFile())
                    {
                        // this is the parent or rollback patch
                        patch.setPatchID(subpatch.getPatchID());
                        patch.setPatchIdOfRollbackPatch(subpatch.getPatchID());
                    }
                }  
            }
        }
        
        String minOPatchVersion = null;
        // These starting values make rolling an AND across sub-patches, true unless one is not
        // rolling. Shutdown and SQL become ORs, false unless one sets them. With no
        // OPatchSingleton sub-patches the result is rolling, no shutdown, no SQL, a null version
        // and null platforms.
        boolean isRollingPatch = true;
        boolean isInstanceShutdownPatch = false;
        boolean isSqlPatch = false;
        List<String> supportedPlatforms = null;
        for (GenericSingletonPatch spatch : patch.getSubPatches())
        {
            if (spatch instanceof OPatchSingleton)
            {
                OPatchSingleton subPatch = (OPatchSingleton) spatch;
                if (subPatch.getMinimumOPatchVersion() != null){
                    // Versions are compared number by number, so "11.0" ranks above "9.0".
                    if (minOPatchVersion == null)
                        minOPatchVersion = subPatch.getMinimumOPatchVersion();
                    else if (OUIDriver.compareOPatchVersion(subPatch.getMinimumOPatchVersion(), minOPatchVersion) > 0)
                        minOPatchVersion = subPatch.getMinimumOPatchVersion();
                }
                isRollingPatch &= subPatch.getRollingPatch();
                isInstanceShutdownPatch |= subPatch.getInstanceShutdownPatch();
                isSqlPatch |= subPatch.getSqlPatch();
                // The first sub-patch's platform list is the reference. Each later list must be
                // equal by List.equals, so the same platforms in a different order also raise the
                // exception.
                if (supportedPlatforms == null){
                    supportedPlatforms = subPatch.getSupportedPlatforms();
                }
                else if (!supportedPlatforms.equals(subPatch.getSupportedPlatforms()))
                    throw new PatchPackageException("The composite patch at location " + patchLocation + " contains " +
                            "sub patches with different supported platforms");
            }
        }
        
        patch.setMinimumOPatchVersion(minOPatchVersion);
        patch.setRollingPatch(new Boolean(isRollingPatch));
        patch.setInstanceShutdownPatch(new Boolean(isInstanceShutdownPatch));
        patch.setSqlPatch(new Boolean(isSqlPatch));
        patch.setSupportedPlatforms(supportedPlatforms);

        File patchmdxml = new File(patchDir, PATCHMD_XML);
        // patchmd.xml is optional. When it is present its whole content is stored as a string, and
        // a read failure aborts generation.
        if (patchmdxml.isFile()) {
            try {
            patch.setPatchMDxml(IOUtils.getContent(new FileInputStream(patchmdxml)).toString());
            } catch (IOException e) {
                throw new PatchPackageException("Exception while reading "
                        + PATCHMD_XML, e);
            }
        }
        // set the automation xmls from the location /automation/*
        // inside the patch and set automationXmlLocation to that folder
        File automationXmlFolderLocation = new File(patchDir, AUTOMATIONXML_FOLDER);
        // An automation entry that exists must be a non-empty folder. When it is absent, the
        // location is set to null and no automation XML list is set at all.
        if (automationXmlFolderLocation.exists()) {
            if (!automationXmlFolderLocation.isDirectory()) {
                throw new PatchPackageException(automationXmlFolderLocation.getAbsolutePath() + " exists but "
                        + "is not a folder");
            }

            if (automationXmlFolderLocation.listFiles() == null || automationXmlFolderLocation.listFiles().length == 0) {
                throw new PatchPackageException(automationXmlFolderLocation.getAbsolutePath() + " exists but does not contain " +
                		"any automationXmls.");
            }
            
            List<String> automationXmls = new ArrayList<String>();
            patch.setAutomationXmlLocation(automationXmlFolderLocation.getAbsolutePath());
            // Only regular files directly inside the folder are read, and subfolders are ignored.
            // messages.properties goes to the resource bundle instead of the XML list. A folder
            // holding only that file passes the emptiness check above and yields an empty XML
            // list.
            for (File file : automationXmlFolderLocation.listFiles()) {
                if (file.isFile()) {
                    try {
                        if (RESOURCE_BUNDLE.equals(file.getName())) {
                        	patch.setResourceBundle(IOUtils.getContent(new FileInputStream(file)).toString());
                        } else {
                            automationXmls.add(IOUtils.getContent(new FileInputStream(file)).toString());
                        }
                    } catch (IOException e) {
                        throw new PatchPackageException("Couldn't read the file from automation folder", e);
                    }
                }
            }
            patch.setAutoXmls(automationXmls);

        } else {
            patch.setAutomationXmlLocation(null);
        }
            
        // The directory form always ends with an empty, mutable target list. The two-argument
        // overload below replaces it with translated targets.
        List<String> applicableTargets = new ArrayList<String>();
        patch.setApplicableTargets(applicableTargets);
        return patch;
    }

    public CompositePatch generate (String patchLocation, List<String> applicableTargets) throws PatchPackageException{

        // The cast holds because generate(String) returns the CompositePatch built by
        // newCompositePatch. An unrecognized target throws only after the whole directory has been
        // read.
        CompositePatch patch = (CompositePatch) generate(patchLocation);
        patch.setApplicableTargets(ApplicabilityTarget.makeOPlanRecognizedApplicableTargetsList(applicableTargets));
        return patch;
    }
    
    /**
     * Replaces any target list already on the given patch with the translated one and returns that
     * same object.
     */
    public static CompositePatch addApplicabilityTargets (CompositePatch patch, List<String> applicableTargets) throws PatchPackageException{

    	patch.setApplicableTargets(ApplicabilityTarget.makeOPlanRecognizedApplicableTargetsList(applicableTargets));
    	return patch;
    }
    
    /**
     * Touches no files: only ID, rollback ID, location, targets and tool are set. Sub-patches,
     * flags, platforms and automation data stay as newCompositePatch created them.
     */
    public CompositePatch generate(String patchID, String patchLocation, List<String> applicableTargets) throws PatchPackageException {
        CompositePatch patch = newCompositePatch();
        patch.setPatchLocation(patchLocation);
        patch.setPatchID(patchID);
        // rollback patch id is the same as the patch id
        patch.setPatchIdOfRollbackPatch(patchID);
        patch.setApplicableTargets(ApplicabilityTarget.makeOPlanRecognizedApplicableTargetsList(applicableTargets));
        patch.setPatchTool(getPatchTool());
        return patch;
    }

    /* (non-Javadoc)
     * @see oracle.osysmodel.patchsdk.PatchValidatorAndGenerator#getPatchTool()
     */
    public String getPatchTool() {
        // Composite patches are reported under PatchingTool.OPATCH, the same value every builder
        // here stores on the patch.
        return PatchingTool.OPATCH.toString();
    }

    /* (non-Javadoc)
     * @see oracle.osysmodel.patchsdk.PatchValidatorAndGenerator#isPatchValid(java.util.Map)
     */
    public boolean isPatchValid(Map map) throws PatchPackageException 
    {
        // A zip counts as composite only when it has no bundle.xml and the Map stored under
        // "COMPOSITE_XML" holds exactly one entry. Zero or two composite.xml entries both return
        // false.
        String [] bundleXml = PatchUtils.getBundleXmlFromZipStreamMap(map);
        if ( bundleXml == null || bundleXml.length == 0)
        {
        	Map compositeMap = (Map)map.get("COMPOSITE_XML");
        	int compositeXMLNum = compositeMap.size();
        	if (compositeXMLNum == 1)
        	{
                return true;
        	}
        }
        return false;
    }

    /* (non-Javadoc)
     * @see oracle.osysmodel.patchsdk.PatchValidatorAndGenerator#generate(java.util.Map)
     */
    public PatchPackage generate(Map map) throws PatchPackageException 
    {
        CompositePatch compositePatch = newCompositePatch();
        
        compositePatch.setAutoXmls(PatchUtils.getAutoXmlsFromZipStreamMap(map));
        compositePatch.setResourceBundle(PatchUtils.getMessagePropertyFromZipStreamMap(map));
        // Automation XMLs and the resource bundle are read first. A zip without composite.xml
        // still fails with the exception below.
        String compositeXML = PatchUtils.getCompositeXMlFromZipStreamMap(map);
        if (compositeXML == null)
        {
            logger.log(Level.FINE, "composite.xml was not found in the given patch zip file");
            throw new PatchPackageException("composite.xml was not found in the given patch zip file");
        }
        PatchCompositeXML pcxml = null;
        try
        {
            // Each parse failure type is rewrapped as a PatchPackageException with its own
            // message, and the cause is kept.
            pcxml =  new PatchCompositeXML(compositeXML);
        }
        catch (BundleValidationException e)
        {
            throw new PatchPackageException("The given compositexml context does not represent a valid ", e);
        }
        catch (IOException e)
        {
            throw new PatchPackageException("Exception while reading the composite.xml", e);
        }
        catch (BundleXmlException e)
        {
            throw new PatchPackageException ("Exception occured while trying to get compositexml object", e);
        }
        
        String topDir = (String)map.get("TOP_DIR_NAME");
        
        List<String> subPatchIDs = pcxml.getSubPatches();
        List<GenericSingletonPatch> subPatches = new ArrayList<GenericSingletonPatch>();
        PatchInventory[] inventoryList = PatchUtils.getPatchInventoryFromZipMap(map);
        boolean isInstanceShutdownPatch = false;
        // Sub-patches follow the order in composite.xml, not the inventory order. For each ID only
        // the first inventory with an equal patch ID is used. An ID with no matching inventory is
        // dropped without error.
        for (String subPatchID : subPatchIDs)
        {
            for (int i = 0; i < inventoryList.length; i++)
            {
            	PatchInventory inventory = inventoryList[i];
                if (subPatchID.equals(inventory.getPatchID()))
                {
                    OPatchSingleton subPatch = new OPatchSingleton();
                    PatchUtils.setSingletonPatchInfoByPatchInventory(subPatch, inventory);
                    
                    isInstanceShutdownPatch |= subPatch.getInstanceShutdownPatch();
                    subPatches.add(subPatch);
                    // The ID and rollback ID come from getConstituentID of the first matched
                    // inventory. Later matches do not change them.
                    if (compositePatch.getPatchID() == null)
                    {
                        compositePatch.setPatchID(inventory.getConstituentID());
                        compositePatch.setPatchIdOfRollbackPatch(inventory.getConstituentID());
                    }
                    break;
                }
            }
        }
        compositePatch.setSubPatches(subPatches);
        // Only the shutdown flag is merged in this form. Rolling, SQL, platform and
        // minimum-version fields stay as newCompositePatch left them.
        compositePatch.setInstanceShutdownPatch(isInstanceShutdownPatch);
        return compositePatch;
    }  
}
