package oracle.opatch.patchsdk;

import oracle.osysmodel.engineeredsystem.EngineeredSystemPatchValidatorAndGenerator;

/**
 * The engineered-system patch validator under the name the OPatch SDK uses.
 */
public class OPatchEngineeredSystemPatchValidatorAndGenerator extends EngineeredSystemPatchValidatorAndGenerator
{
}
