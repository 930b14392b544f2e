/*
 * Adds nothing to PatchVariant; the subclass type alone tells callers the patch kind.
 */
package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * A one-off (singleton) patch.
 */
public class OPatchSingletonVariant extends PatchVariant
{
    public OPatchSingletonVariant(PatchPackage patchPackage)
    {
        super(patchPackage);
    }
}
