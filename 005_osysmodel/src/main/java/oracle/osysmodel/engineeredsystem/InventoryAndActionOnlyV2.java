package oracle.osysmodel.engineeredsystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;

/**
 * Uses the same file list and sha1 as InventoryAndActionOnly, but leaves the hashing to
 * HashComputeFunction, so the "unique_patch_id" filtering shown there is not present here.
 */
public class InventoryAndActionOnlyV2 extends HashComputeFunction
{

    public InventoryAndActionOnlyV2 ()
    {

    }

    /**
     * A method to return the list of files needed to compute the hash value in InventoryAndActionOnly function,
     * which is inventory.xml and actions.xml.
     *
     * @param patchLocation
     *            the location of the esys patch
     *
     * @param bundleXml
     *            the bundle.xml of the esys patch
     * @return
     *			a list representing the path of files needed to calculate the hash value
     */
    @Override
    protected List<String> fileList (String patchLocation, SystemPatchBundleXML bundleXml)
    {
        List<String> metaList = new ArrayList<String>();
        for (Subpatch subPatch : bundleXml.getSubpatches())
        {
            // Per subpatch, actions.xml then inventory.xml under <location>/etc/config, as
            // absolute paths.
            metaList.add(new File(patchLocation, subPatch.getLocation()
                    + File.separator + "etc" + File.separator + "config"
                    + File.separator + "actions.xml").getAbsolutePath());
            metaList.add(new File(patchLocation, subPatch.getLocation()
                    + File.separator + "etc" + File.separator + "config"
                    + File.separator + "inventory.xml").getAbsolutePath());
        }
        return metaList;
    }

    @Override
    protected String getHashFunction ()
    {
        return "sha1";
    }
}
