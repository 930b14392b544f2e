package oracle.opatch.patchsdk;

import model.patchmodel.EngineeredSystemPatch;

/**
 * An engineered-system patch as OPatch applies it: its sub-patches are OPatch singleton patches,
 * and it is an auto patch when it carries the apply automation that opatchauto plans its steps
 * from (automation/apply_automation.xml).
 */
public class OPatchEngineeredSystemPatch extends EngineeredSystemPatch
{
    /**
     * Set once at construction and never changed afterward.
     */
    private boolean autoPatch;

    /**
     * Takes over what the engineered-system generator read from the patch.
     */
    protected OPatchEngineeredSystemPatch(EngineeredSystemPatch patch, boolean autoPatch)
    {
        // Field-by-field takeover: a field added to EngineeredSystemPatch is lost here unless it
        // is added to this list too.
        this.setPatchID(patch.getPatchID());
        this.setPatchLocation(patch.getPatchLocation());
        this.setBundleXmlLoc(patch.getBundleXmlLoc());
        this.setBundleXml(patch.getBundleXml());
        this.setAutomationXmlLocation(patch.getAutomationXmlLocation());
        this.setAutoXmls(patch.getAutoXmls());
        this.setResourceBundle(patch.getResourceBundle());
        this.setSubPatches(patch.getSubPatches());
        // The tool is always "opatch", whatever the source patch held.
        this.setPatchTool("opatch");
        this.autoPatch = autoPatch;
    }

    public boolean isAutoPatch()
    {
        return autoPatch;
    }
}
