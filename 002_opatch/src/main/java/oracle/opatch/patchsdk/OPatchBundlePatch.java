package oracle.opatch.patchsdk;

import model.patchmodel.PatchBundle;

/**
 * Represents a bundle patch that is driven by the instructions
 * in bundle.xml.
 * 
 * A bundle patch has elements like bundle.xml, messages.properties, automation xmls, sub-patches etc.
 * 
 */

public class OPatchBundlePatch extends PatchBundle
{
	
	/**
	 * Stays null until a generator sets it to "GI_BUNDLE" or "EXA_BUNDLE" from the bundle type in
	 * bundle.xml.
	 */
	String bundlePatchType = null;
	
	 /*
	     * @patchLocation is patch stage location
	     */
	    public OPatchBundlePatch(String patchLocation)
	    {
	        super();
	        this.setPatchLocation(patchLocation);
	        // The patch tool is set to "opatch" here, although the generator's getPatchTool
	        // reports "OPATCH".
	        this.setPatchTool("opatch");
	        
	    }

		
		public String getBundlePatchType() {
			return bundlePatchType;
		}

		public void setBundlePatchType(String bundlePatchType) {
			this.bundlePatchType = bundlePatchType;
		}

}
