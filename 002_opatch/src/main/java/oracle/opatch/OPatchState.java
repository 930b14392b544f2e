package oracle.opatch;

/**
 * One step of a session as its state manager tracks it. The order tells how far the session has
 * gone: order 0 is a step that changes nothing in the home, and OPatch prints a recommended
 * action for a failed run only when the failure happened in a step with a nonzero order.
 */
public class OPatchState
{
    private int stateId;
    private int stateOrder;
    private int errorCode;
    private String stateName;
    private int logLevel;
    protected boolean present;
    /**
     * The shown code reads only the name and the order; the other fields are only stored.
     */
    private int currentErrorCode;

    public OPatchState(int stateId, int stateOrder, int errorCode, String stateName, int logLevel, boolean present)
    {
        this.stateId = stateId;
        this.stateOrder = stateOrder;
        this.errorCode = errorCode;
        this.stateName = stateName;
        this.logLevel = logLevel;
        this.present = present;
        // A new state starts with no error; setCurrentErrorCode records the code the manager sets
        // while this state is the current one.
        this.currentErrorCode = 0;
    }

    public String getStateName()
    {
        return stateName;
    }

    public int getStateOrder()
    {
        return stateOrder;
    }

    public void setCurrentErrorCode(int currentErrorCode)
    {
        this.currentErrorCode = currentErrorCode;
    }
}
