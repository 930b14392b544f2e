package oracle.opatch.patchsdk;

import oracle.opatch.oplan.patch.CompositePatchValidatorAndGenerator;

/**
 * The composite patch validator under the name the OPatch SDK uses.
 */
public class OPatchCompositePatchValidatorAndGenerator extends CompositePatchValidatorAndGenerator
{
}
