package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the deployment prerequisite checks; changes nothing in the home.
 */
class OPatchOMSDeploymentPrereqState extends OPatchState
{
    public OPatchOMSDeploymentPrereqState()
    {
        super(36, 0, 0, "OMS Deployment Prereq", OLogger.INFO, true);
    }
}
