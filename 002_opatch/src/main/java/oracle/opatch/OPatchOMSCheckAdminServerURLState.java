package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Checks that the admin server URL of the management server's domain answers; changes nothing in the home.
 */
class OPatchOMSCheckAdminServerURLState extends OPatchState
{
    /**
     * Same arguments as the other checking states apart from the first number and the message key.
     */
    public OPatchOMSCheckAdminServerURLState()
    {
        super(32, 0, 0, StringResource.OPATCH_OMS_CHECK_ADMIN_SERVER_URL, OLogger.INFO, true);
    }
}
