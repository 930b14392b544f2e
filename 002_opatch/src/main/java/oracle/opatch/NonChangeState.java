package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The state every session starts in and returns to: nothing in the home has been changed yet,
 * so its order is 0 and a failure here gets no recommended action.
 */
class NonChangeState extends OPatchState
{
    public NonChangeState()
    {
        // Order 0, both other numbers 0, messages at INFO level.
        super(0, 0, 0, "NonChange", OLogger.INFO, true);
    }
}
