package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Asks for the values the management server session needs (credentials and the like); changes nothing in the home.
 */
class OPatchOMSInterviewState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSInterviewState()
    {
        super(31, 0, 0, StringResource.OPATCH_OMS_INTERVIEW_STATE, OLogger.INFO, true);
    }
}
