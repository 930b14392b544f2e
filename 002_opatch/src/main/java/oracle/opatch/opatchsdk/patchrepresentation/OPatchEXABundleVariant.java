/*
 * Adds no state to PatchVariant; callers tell this patch kind apart by the subclass type.
 */
package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * An engineered-system bundle patch.
 */
public class OPatchEXABundleVariant extends PatchVariant
{
    public OPatchEXABundleVariant(PatchPackage patchPackage)
    {
        super(patchPackage);
    }
}
