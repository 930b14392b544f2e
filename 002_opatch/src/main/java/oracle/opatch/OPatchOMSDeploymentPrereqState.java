package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the deployment prerequisite checks; changes nothing in the home.
 */
class OPatchOMSDeploymentPrereqState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSDeploymentPrereqState()
    {
        super(36, 0, 0, StringResource.OPATCH_OMS_DEPLOYMENT_PREREQ_STATE, OLogger.INFO, true);
    }
}
