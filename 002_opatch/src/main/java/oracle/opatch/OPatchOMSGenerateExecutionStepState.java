package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Generates the execution steps of the session; changes nothing in the home.
 */
class OPatchOMSGenerateExecutionStepState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSGenerateExecutionStepState()
    {
        super(39, 0, 0, StringResource.OPATCH_OMS_GENERATE_EXECUTION_STEP_STATE, OLogger.INFO, true);
    }
}
