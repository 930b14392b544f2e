package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Reads the inventory of the management server's homes; changes nothing in the home.
 */
class OPatchOMSOUIInventoryReadState extends OPatchState
{
    /**
     * Like the other checking states: 0, 0, logged at INFO.
     */
    public OPatchOMSOUIInventoryReadState()
    {
        super(34, 0, 0, StringResource.OPATCH_OMS_OUI_INVENTORY_READ, OLogger.INFO, true);
    }
}
