package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Runs the prerequisite checks for rolling back the patches the new ones replace; changes nothing in the home.
 */
class OPatchOMSPatchPrereqForAutoRollbackState extends OPatchState
{
    /**
     * Same arguments as the other checking states apart from the first number and the message key.
     */
    public OPatchOMSPatchPrereqForAutoRollbackState()
    {
        super(38, 0, 0, StringResource.OPATCH_OMS_AUTO_ROLLBACKABLE_PREREQ_STATE, OLogger.INFO, true);
    }
}
