package oracle.opatch.patchsdk;

import model.patchmodel.CompositePatch;

import oracle.opatch.oplan.patch.CompositePatchValidatorAndGenerator;

/**
 * The composite patch validator under the name the OPatch SDK uses.
 */
public class OPatchCompositePatchValidatorAndGenerator extends CompositePatchValidatorAndGenerator
{
    /**
     * A composite patch read by this generator is an OPatch composite patch.
     */
    protected CompositePatch newCompositePatch()
    {
        // Each call makes a new instance, so no state is shared between patches read.
        return new OPatchCompositePatch();
    }
}
