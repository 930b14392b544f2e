/*
 * Hash function number 2 in the validator's registry: SHA-1 over each subpatch's actions.xml and
 * inventory.xml plus the patch's apply and rollback automation XMLs. The paths are built as
 * absolute paths under the patch directory, and computeHash sorts them, so the order here does not
 * affect the digest.
 */
package oracle.osysmodel.engineeredsystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;

public class IncludeAutomationXml extends  HashComputeFunction {

    protected List<String> fileList(String patchLocation,  SystemPatchBundleXML bundleXml) {
        List<String> metaList = new ArrayList<String>();

        // Adds two paths per subpatch, resolved against the subpatch's location inside the patch
        // directory. With no subpatches, only the two automation files are hashed.
        for (Subpatch subPatch : bundleXml.getSubpatches()) {
            metaList.add(new File(patchLocation,
                    subPatch.getLocation() + File.separator + "etc"
                            + File.separator + "config" + File.separator
                            + "actions.xml").getAbsolutePath());
            metaList.add(new File(patchLocation,
                    subPatch.getLocation() + File.separator + "etc"
                            + File.separator + "config" + File.separator
                            + "inventory.xml").getAbsolutePath());
        }

        // The automation files are always listed. If one is missing, computeHash fails when it
        // opens the path.
        metaList.add(new File(patchLocation, "automation" + File.separator
                + "apply_automation.xml").getAbsolutePath());
        metaList.add(new File(patchLocation, "automation" + File.separator
                + "rollback_automation.xml").getAbsolutePath());

        return metaList;
    }

    protected String getHashFunction() {
        return "sha1";
    }

}
