package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Patches the homes and deploys the patched artifacts: the step that changes the home, so a failure here gets a recommended action.
 */
class OPatchOMSPatchAndDeploymentState extends OPatchState
{
    /**
     * This is the only state here built with 100, 100 where the others pass 0, 0.
     */
    public OPatchOMSPatchAndDeploymentState()
    {
        super(40, 100, 100, StringResource.OPATCH_OMS_PATCH_AND_DEPLOYMENT_STATE, OLogger.INFO, true);
    }
}
