/*
 * Adds no state to PatchVariant; callers tell this patch kind apart by the subclass type.
 */
package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * An engineered-system patch.
 */
public class OPatchEngineeredSystemVariant extends PatchVariant
{
    public OPatchEngineeredSystemVariant(PatchPackage patchPackage)
    {
        super(patchPackage);
    }
}
