package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the patch prerequisite checks; changes nothing in the home.
 */
class OPatchOMSPatchPrereqState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSPatchPrereqState()
    {
        super(37, 0, 0, StringResource.OPATCH_OMS_PATCH_PREREQ_STATE, OLogger.INFO, true);
    }
}
