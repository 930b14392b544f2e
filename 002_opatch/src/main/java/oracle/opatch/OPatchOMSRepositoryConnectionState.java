package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Connects to the management server's repository database; changes nothing in the home.
 */
class OPatchOMSRepositoryConnectionState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSRepositoryConnectionState()
    {
        super(33, 0, 0, StringResource.OPATCH_OMS_REPOSITORY_CONNECT, OLogger.INFO, true);
    }
}
