/*
 * Picks the automation definition files for the primary patch on a CRS cluster target and filters
 * the parsed automations into a map keyed by automation. The public selectAutomationSetForPatches
 * first resolves a bundle hash, from the command line or from the patch's bundle.xml and its
 * optional override. It then maps that hash to automation resource names through the static
 * catalog map. When there is no hash or no catalog entry, it matches the cluster root version by
 * prefix instead, and each resulting name becomes a URL through the class loader. addAutomationMap
 * then keeps only automations suited to the requested operation and environment, and may turn one
 * manual automation into a rolling and a non-rolling entry.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import model.db_crs.CRSCluster;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.PatchBundle;
import model.patchmodel.PatchPackage;
import model.util.BundleValidationException;
import model.util.BundleXmlException;

import oracle.opatch.oplan.OPlanException;
import oracle.opatch.oplan.SIPatchingContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanUserException;
import oracle.opatch.oplan.patch.PatchBundlexml;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;

public class CRSAutomationSetSelection extends AutomationSetSelection{

    private Logger logger = Logger.getLogger(CRSAutomationSetSelection.class.getName());
    /*
     * This variable is set when the current oplan version is higher than the
     * minimum oplan version given in bundle.xml
     */
    boolean higherOplanVersion = false;

    /**
     * Loaded once when the class initializes and shared by all instances; keys are bundle hashes
     * and values are lists of automation resource names.
     */
    static HashMap<BigInteger, List<String>> automations =
        CRSPatchCatalog.getAutomationMap();

    /**
     * Returns null for any patch that is not a PatchBundle, which makes the caller fall back to
     * version-based selection; an empty patch bag throws EMPTY_PATCH_BUG instead.
     */
    protected BigInteger getAutomationHash(){
        
        PatchPackage patch = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage();
        if (patch == null) {
            logger.severe("There is no patch in the patch bag.");
            throw new OPlanUserException("EMPTY_PATCH_BUG");
        }
        
        
        if(!(patch instanceof PatchBundle)){
            logger.info("This patch does not contain bundle.xml with a hash, hence returning null for hash." +
                    "This implies that the patch is either a singleton or an Engineered System Patch.");

            // Only singleton patches, neither bundle nor engineered system, get selective patching
            // switched on and the GI home marked untouched; engineered system patches just return
            // null.
            if(!(patch instanceof EngineeredSystemPatch)){
                logger.info("This patch is neither an Engineered System Patch. ");
                OPlan.getInstance().getOPlanEnv().setProperty("SelectivePatchingEnabled", "true");
                // Keep the Grid Infrastructure home untouched for singleton patches
                SIPatchingContext sipc = new SIPatchingContext(OPlan.getInstance().getSystemInstance(),OPlan.getInstance().getConfigGraph(),false);
                sipc.dontTouchGI();
                
                
            }
            
            return null;
        }
        


        PatchBundle bp = (PatchBundle) patch;
        logger.config("Searching for automations hash for "+bp.getPatchLocation());
        String bundlexml = bp.getBundleXml();
        PatchBundlexml pbxml;
        
        // The three checked bundle.xml failures are all turned into unchecked OPlanException, so
        // callers see a single exception type.
        try {
            pbxml = new PatchBundlexml(bundlexml); 
            return getAutomationHash(pbxml);
        } catch (BundleXmlException e) {
            throw new OPlanException("Exception thrown while trying to create bundle patch bundleXml object");
        } catch (IOException e) {
            throw new OPlanException("Exception while reading the bundle xml.");
        } catch (BundleValidationException e){
            throw new OPlanException("Couldn't validate the bundle xml of the bundle patch.");
        }
        

    }


    /**
     * A hash set in the environment from the command line wins outright and skips the minimum
     * version check. Otherwise the full content hash is the default, and the override replaces it
     * only in these cases. With an equal or absent minimum version, the override must be a catalog
     * key. With a newer oplan, the full hash must be unknown to the catalog. Example: newer oplan,
     * full hash in catalog, override present: the full hash is kept.
     */
    BigInteger getAutomationHash(PatchBundlexml pbx){
        BigInteger hash = OPlan.getInstance().getOPlanEnv().getBundleHash();
        if (hash == null) {
            logger.info("Hash key was not overridden from cmd line.");
            // Must run before higherOplanVersion is read below, since it is what sets the flag; it
            // throws PLEASE_UPGRADE_OPLAN when this oplan is older than the bundle's minimum.
            checkMinOplanVersionSatisfied(pbx);
            
            hash = pbx.getHashOfFullContent();
            //check for override
            BigInteger overrideHash = pbx.getOverriddenHash();
            if (overrideHash != null){
                logger.info("Patch overrides automation hash with: " + overrideHash.toString(16));

                if (higherOplanVersion == false){
                    //There is either no min oplan version , or equal --> its safe to choose this override specially
                    if (automations.containsKey(overrideHash)){
                        logger.info("Same oplan version found: overridden hash is recognized by this version." +
                                " Proceeding with hash:" +overrideHash.toString(16));
                        hash = overrideHash;
                    }
                }else{
                    //There is a min oplan version in bundle BUT oplan is of higher version
                    //Only go for the override if the full hash is not recognized by this oplan
                    if (! automations.containsKey(hash)){
                        logger.info("Higher version of oplan found but, does not match any known bundle hash." +
                                " Going to try overridden hash");
                        hash = overrideHash;
                    }
                }
                
            }
        }
        
        // An unmatched hash is still returned; the caller then treats it like a null hash and
        // selects by product version.
        logger.config("Got bundle hash " + hash.toString(16));
        if(! automations.containsKey(hash))
            logger.info("Bundle hash " +  hash + " did not match any automation in patch catalog.");
        return hash;
    }


    @Override
    public List<URL> selectAutomationSetForPatches(){
        logger.config("Searching for automations for the patches");
        return selectAutomationSetForPatches( getAutomationHash());
    }


    /**
     * A null hash or one with no catalog entry leads to the version-prefix lookup, and a failed
     * lookup ends in PATCH_NOT_SUPPORTED. Otherwise the catalog's name list is used as is, in its
     * stored order.
     */
    List<URL> selectAutomationSetForPatches(BigInteger hash){

        List<String>  auto_names;
        
        if(hash == null || automations.get(hash) == null ){
            
            if(hash == null)
                logger.info("This is not a bundle patch, hence going to select automation based on the target's version.");
            else
                logger.info("Bundle hash " +  hash + " did not match any automation in patch catalog. " +
                        "Hence, going to select automation based on the target's version.");
            
            auto_names = getAutomationsForProductVersion();
            if(auto_names == null){
                logger.severe("No automations found matching product version.");
                throw new OPlanUserException("PATCH_NOT_SUPPORTED");
            }
            else{
                logger.info("Selected automations " + auto_names + " matching product version.");
            }
            
        }else{
            auto_names = automations.get(hash);
        }
        
        
        List<URL> automationFiles = new ArrayList<URL> (auto_names.size());
        for(String autoname : auto_names){
            // ClassLoader.getResource returns null for a name not found on the class path, and
            // that null is added to the list unchanged.
            URL url = getClass().getClassLoader().getResource(autoname);
            automationFiles.add(url);
            logger.finest("Automation URL:" +url);
        }
        return automationFiles;
    }


    protected String getConfigRootVersion(){

        
        // Assumes the config graph root is a CRSCluster; any other root type fails the cast. The
        // assert below only runs with assertions enabled.
        CRSCluster cluster = (CRSCluster) OPlan.getInstance().getConfigGraph().getRootVertex();
        assert(cluster != null && cluster.getVersion() != null);
        logger.info("Found " + cluster  + " with version: "+ cluster.getVersion());
        return cluster.getVersion();
            
        
    }

    /**
     * The first catalog version key that is a prefix of the root version wins. For example, root
     * version 12.1.0.2.0 matches a key 12.1.0.2. If two keys could both match, the result depends
     * on the iteration order of the map the catalog returns. Null means no key matched.
     */
    protected List<String> getAutomationsForProductVersion(){

        String version = getConfigRootVersion();
        for( String ver : CRSPatchCatalog.getProductVersion2AutomationsMap().keySet() ){

            if(version.startsWith(ver)){
                logger.info("Found product version "+ version + " begining with target version " + ver + " present in patch catalog");
                List<String> strs = (List) CRSPatchCatalog.getProductVersion2AutomationsMap().get(ver);
                logger.fine("Returning automations " + strs + " matching product version "+ version);
                return strs;
            }
        }
        logger.info("No automations found in the catalog for product version " + version);
        return null;
    }

    /*
     * This method checks for min oplan version in bundle.xml
     * 1. oplan version is higher than the min version --> higherOplanVersion is set
     * 2. oplan version is equal to the min version --> we don't do anything
     * 3. oplan version is lower than the min version --> fails, asking to upgrade oplan
     */
    private void checkMinOplanVersionSatisfied(PatchBundlexml patchBundlexml) {
    

        // With no minimum version in bundle.xml, nothing happens and the flag keeps its value; the
        // flag is only ever set to true here, never reset.
        if (patchBundlexml.getMinOplanVersion() != null) {
                int ver = OUIDriver.compareOPatchVersion(OPlan.getInstance().getOPlanEnv().getOPlanVersion(),
                        patchBundlexml.getMinOplanVersion());
                if (ver > 0) {
                    higherOplanVersion = true;
                } else if (ver < 0) {
                    logger.severe("Older version of oplan found. Recommending to upgrade.");
                    throw new OPlanUserException("PLEASE_UPGRADE_OPLAN", patchBundlexml.getMinOplanVersion(), OPlan.getInstance().getOPlanEnv()
                            .getOPlanVersion());
                }
            
        }
    }

    /*
     * This is where we select what strategy to execute
     * For Exadata, there are additional things to do.
     * This takes care of that.
     */
    @Override
    public void addAutomationMap(HashMap<Automation, URL> auto_map, Automation auto, Operation operation, URL automationFile, File autoDir){
        // This local logger shadows the instance field of the same name.
        Logger logger = Logger.getLogger(CRSAutomationSetSelection.class.getName());
        
        if(shouldSelectAutomation(auto, operation)){

                // Read inside the filter branch only; the patch bag is assumed non-empty here.
                PatchPackage patch =
                        OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage();
                
            // A patch explicitly marked non-rolling (false) drops every ROLLING_UPGRADE
            // automation; a null rolling flag means unknown and does not drop anything.
            if(patch.getRollingPatch()!= null
                    && !patch.getRollingPatch()
                    && auto.getDeploymentSubType() == DeploymentSubType.ROLLING_UPGRADE)
                return;
            
            logger.info("Selected automation:"+ automationFile.toString());
            // Only a manual automation with no subtype is split into variants; automations that
            // already carry a subtype are stored unchanged.
            if((auto.getDeploymentSubType() == null
                    && Strategy.MANUAL.equals(auto.getStrategy()))){
                
                // The strategy change is applied to auto before the rolling copy is built from the
                // file, and it is not applied to that copy here.
                if (isExadata()){
                    logger.info("Selecting DCLI automation.");
                    auto.setStrategy(Strategy.DCLI);
                    
                }

                // A rolling copy of the automation is added as well, unless the patch is explicitly non-rolling
                Automation rollingAuto = AutomationSelection.URLtoAutomation(automationFile);
                // A null rolling flag is treated like true, so the rolling copy is added unless
                // the patch says false.
                if(patch.getRollingPatch()== null || patch.getRollingPatch()){
                    rollingAuto.setDeploymentSubType(DeploymentSubType.ROLLING_UPGRADE);
                    auto_map.put(rollingAuto, automationFile);
                }

                // auto itself always becomes the non-rolling variant, even when no rolling copy
                // was added.
                auto.setDeploymentSubType( DeploymentSubType.NON_ROLLING_UPGRADE);
                
                
            }
            
            // Both variants point to the same URL, and the file is saved once per call that passes
            // the filter.
            auto_map.put(auto, automationFile);
            saveSelectedAutomation(automationFile, autoDir);
            
        }
        
        
    }

    /**
     * The checks run in a fixed order and the first decisive one wins. Out-of-place automations
     * are rejected on flex clusters. The MoveConfigToOH restriction comes next, then
     * switchback-for-apply, then the AUTO_PATCH singleton rule, and finally the requested
     * operation must equal the automation's.
     */
    private boolean shouldSelectAutomation(Automation auto, Operation operation){
        
        if (DeploymentType.OUT_OF_PLACE.equals(auto.getDeploymentType())
                && OPlanUtils.isFlexCluster(OPlan.getInstance().getSystemInstance())) {
            return false;
        }
        
        String candidateOH = OPlan.getInstance().getOPlanEnv().getProperty("MoveConfigToOH");
        
        // An empty MoveConfigToOH value counts as unset, so no automation is excluded by this
        // rule.
        if(candidateOH != null && candidateOH.length() > 0
            && (!auto.getDeploymentType().equals(DeploymentType.OUT_OF_PLACE) || (!Operation.APPLY.equals(auto.getOperation())
                    && !Operation.SWITCHBACK.equals(auto.getOperation()))))
            return false; //with MoveConfigToOH set, only out-of-place apply and switchback automations are selected
        
        
        // For a requested APPLY, a SWITCHBACK automation is accepted here, before the AUTO_PATCH
        // check, so that check never applies to it.
        if(Operation.SWITCHBACK.equals(auto.getOperation()) && Operation.APPLY.equals(operation)){
            return true;
        }
        
        
        
        if(Strategy.AUTO_PATCH.equals(auto.getStrategy())){
            
            // An AUTO_PATCH automation needs a bundle or engineered system patch; otherwise it
            // falls through to the operation comparison.
            if(!(OPlan.getInstance().getOPlanEnv().getPatchesBag()
                    .getPrimaryPatchPackage() instanceof PatchBundle)
                    && !(OPlan.getInstance().getOPlanEnv().getPatchesBag()
                    .getPrimaryPatchPackage() instanceof EngineeredSystemPatch)) 
                return false;
                //then it is a singleton patch, no reason to select Auto Patch
            
        }
        
        return auto.getOperation().equals(operation);
        
        
        
        
    }

    /**
     * Returns false only when exactly one CRS cluster exists and its hardware type is NON-EXADATA,
     * ignoring case. Zero or several clusters, or a null hardware type, all count as Exadata.
     */
    private boolean isExadata(){
        List<CRSCluster> crss = OPlan.getInstance().getSystemInstance().getTargetsOfType(CRSCluster.class);
        if(crss.size() ==1){
            CRSCluster crs= crss.get(0);
            
            if("NON-EXADATA".equalsIgnoreCase(crs.getHWtype()))
                return false;
        }
        
        return true;
        
    }

    
}
