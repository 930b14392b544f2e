/*
 * Adds nothing to PatchVariant; the subclass type alone tells callers the patch kind.
 */
package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * A composite patch.
 */
public class OPatchCompositeVariant extends PatchVariant
{
    public OPatchCompositeVariant(PatchPackage patchPackage)
    {
        super(patchPackage);
    }
}
