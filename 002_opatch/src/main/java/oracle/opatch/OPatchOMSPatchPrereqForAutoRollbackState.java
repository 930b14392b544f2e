package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the prerequisite checks for rolling back the patches the new ones replace; changes nothing in the home.
 */
class OPatchOMSPatchPrereqForAutoRollbackState extends OPatchState
{
    public OPatchOMSPatchPrereqForAutoRollbackState()
    {
        super(38, 0, 0, "OMS Patch Prereq For Auto Rollback", OLogger.INFO, true);
    }
}
