package oracle.opatch;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Keeps the states of one session in the order they run and which of them the session is in.
 * A session without states of its own has only the NonChangeState. The error code it is given
 * is the one OPatch exits with. While disabled (an inner operation runs on behalf of the
 * session), the manager keeps its state and error code.
 */
public class OPatchStateManager
{
    protected int currentStatePtr = 0;
    protected String errorMsg = "";
    protected List<OPatchState> stateMap = new ArrayList<OPatchState>();
    private int errorCode = 0;
    private String patchLoc;
    private String sessionName;
    boolean disabled = false;

    public OPatchStateManager(String patchLoc, String sessionName)
    {
        this.patchLoc = patchLoc;
        this.sessionName = sessionName;
    }

    public void insertStateEntry(OPatchState state)
    {
        stateMap.add(state);
    }

    public OPatchState getCurrentState()
    {
        return stateMap.get(currentStatePtr);
    }

    /**
     * Moves to the state of the given name. A name this session has no state for leaves the
     * current state as it is.
     */
    public void setCurrentState(String stateName)
    {
        if (disabled)
        {
            return;
        }
        for (int i = 0; i < stateMap.size(); i++)
        {
            if (stateMap.get(i).getStateName().equals(stateName))
            {
                currentStatePtr = i;
                return;
            }
        }
        StringBuffer buff = new StringBuffer("OPatchStateManager::setCurrentState() session \"");
        buff.append(sessionName);
        buff.append("\" has no state \"");
        buff.append(stateName);
        buff.append("\"");
        OLogger.debug(buff);
    }

    public void returnToNonChangeState()
    {
        if (disabled)
        {
            return;
        }
        for (int i = 0; i < stateMap.size(); i++)
        {
            if (stateMap.get(i) instanceof NonChangeState)
            {
                currentStatePtr = i;
                return;
            }
        }
    }

    public void setErrorCode(int errorCode)
    {
        if (disabled)
        {
            return;
        }
        this.errorCode = errorCode;
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        OPatchEnv.setOpatchExitCode(errorCode);
    }

    public void setErrorCode(int errorCode, Object[] objects)
    {
        setErrorCode(errorCode);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMsg;
    }

    public void disable()
    {
        disabled = true;
    }

    public void enable()
    {
        disabled = false;
    }

    public void printMandatoryStates(String oracleHomePath, PatchObject[] patchObjects, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void printFollowingStates(String oracleHomePath, PatchObject[] patchObjects, Object obj, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
