package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Builds the configuration graph of the management server's domain; changes nothing in the home.
 */
class OPatchOMSGenerateConfigurationGraphState extends OPatchState
{
    /**
     * Differs from the other checking states only in its first number and message key.
     */
    public OPatchOMSGenerateConfigurationGraphState()
    {
        super(35, 0, 0, StringResource.OPATCH_OMS_GENERATE_CONFIGURATION_GRAPH_STATE, OLogger.INFO, true);
    }
}
