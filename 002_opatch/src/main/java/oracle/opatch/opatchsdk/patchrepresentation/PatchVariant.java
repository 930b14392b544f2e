package oracle.opatch.opatchsdk.patchrepresentation;

import model.patchmodel.PatchPackage;

/**
 * A patch as the SDK's patch factory hands it out: the patch package it was read as. Each
 * subclass stands for one kind of patch.
 */
public class PatchVariant
{
    private PatchPackage patchPackage;

    /**
     * Protected: only subclasses and this package create one, each naming a kind.
     */
    protected PatchVariant(PatchPackage patchPackage)
    {
        this.patchPackage = patchPackage;
    }
}
