/*
 * Adds no state to PatchVariant; callers tell this patch kind apart by the subclass type.
 */
package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * A grid infrastructure bundle patch.
 */
public class OPatchGIBundleVariant extends PatchVariant
{
    public OPatchGIBundleVariant(PatchPackage patchPackage)
    {
        super(patchPackage);
    }
}
