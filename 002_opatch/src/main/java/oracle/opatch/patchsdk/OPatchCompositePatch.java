package oracle.opatch.patchsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.patchmodel.CompositePatch;
import model.patchmodel.GenericSingletonPatch;

import oracle.opatch.CompositePatchObject;

/**
 * 
 * This implementation provides OPatch specific composite patch functions
 * on top of model.patchmodel.CompositePatch.
 *
 */
public class OPatchCompositePatch extends CompositePatch
{
    
    /** The composite xml loc. */
    private String compositeXmlLoc;
    /**
     * Holds the text of composite.xml, which the bundle generator fills from the zip bytes.
     */
    private String compositeXml;
    
    /** The sub patches. */
    private List<GenericSingletonPatch> subPatches = null;

    /**
     * Instantiates a new OPatch composite patch.
     * 
     * @param patchLocation the patch location
     */
    public OPatchCompositePatch(String patchLocation)
    {
        super();
        setPatchLocation(patchLocation);
        //the tool that handles this patch
        setPatchTool("opatch");
        // The location of composite.xml is taken from CompositePatchObject for the patch
        // directory.
        setCompositeXmlLoc(CompositePatchObject.getCompositeFilePath(patchLocation));
    }
    
    /**
     * Instantiates a new OPatch composite patch.
     */
    public OPatchCompositePatch()
    {
        super();
        setPatchLocation(null);
        //the tool that handles this patch
        setPatchTool("opatch");
        setCompositeXmlLoc(null);
    }
    
    /**
     * Instantiates a new OPatch composite patch.
     * 
     * @param patchID the patch id
     * @param patchLoc the patch location
     * @param subPatches the list of sub patches of this composite patch
     */
    public OPatchCompositePatch(String patchID, String patchLoc, List subPatches)
    {
        super();
        setPatchID(patchID);
        setPatchLocation(patchLoc);
        setPatchTool("opatch");
        // With patchLoc "/p" and patchID "123" on Unix, the path becomes
        // "/p/123/etc/config/composite.xml". The file is under the patch ID subfolder, not
        // directly under patchLoc.
        setCompositeXmlLoc(patchLoc +
                                             File.separator + 
                                             patchID +
                                             File.separator 
                                             + "etc" + 
                                             File.separator + 
                                             "config" +
                                             File.separator + 
                                             "composite.xml" );
        setSubPatches(subPatches);
    }

    /* (non-Javadoc)
     * @see model.patchmodel.CompositePatch#getCompositeXmlLoc()
     */
    public String getCompositeXmlLoc()
    {
        return compositeXmlLoc;
    }

    /* (non-Javadoc)
     * @see model.patchmodel.CompositePatch#setCompositeXmlLoc(java.lang.String)
     */
    public void setCompositeXmlLoc(String compositeXmlLoc)
    {
        this.compositeXmlLoc = compositeXmlLoc;
    }

    public String getCompositeXml() 
    {
        return compositeXml;
    }

    public void setCompositeXml(String compositeXml) 
    {
        this.compositeXml = compositeXml;
    }

    /* (non-Javadoc)
     * @see model.patchmodel.CompositePatch#getSubPatches()
     */
    public List<GenericSingletonPatch> getSubPatches()
    {
        // Created lazily so callers always get a list, never null. The same list object is
        // returned each time, so callers can add to it.
        if (subPatches == null)
        {
            subPatches = new ArrayList();
        }
        
        return subPatches;
    }
    
    /**
     * Sets the sub patches.
     * 
     * @param subPatches the new sub patches
     */
    public void setSubPatches(List<GenericSingletonPatch> subPatches)
    {
        // A null passed here is replaced later by an empty list the next time getSubPatches is
        // called.
        this.subPatches = subPatches;
    }
}
