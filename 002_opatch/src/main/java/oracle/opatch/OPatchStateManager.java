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
    /**
     * Index into stateMap, 0 until a state is chosen, so at least one state must be inserted
     * before getCurrentState or setErrorCode is called.
     */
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
        // While disabled, state changes asked for by the inner operation leave the session's
        // pointer where it is.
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
        // Only logged at debug level: an unknown name is not an error, and the pointer stays put.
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
        // The first NonChangeState in insertion order wins; with none, the pointer stays where it
        // is.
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
        // The code goes to three places: this manager, the current state and the exit code OPatch
        // ends with. All three are skipped while disabled.
        this.errorCode = errorCode;
        stateMap.get(currentStatePtr).setCurrentErrorCode(errorCode);
        OPatchEnv.setOpatchExitCode(errorCode);
    }

    public void setErrorCode(int errorCode, Object[] objects)
    {
        // The message arguments are not used; only the code is recorded.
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

    /**
     * Logs the states the session goes through, in their order, for the patches at the home.
     *
     * @param oracleHomePath the home the session works on
     * @param patchObjects the patches of the session (null or empty when not known yet)
     * @param includeNonChangeState whether the NonChangeState is listed too
     */
    public void printMandatoryStates(String oracleHomePath, PatchObject[] patchObjects, boolean includeNonChangeState)
    {
        StringBuffer buff = new StringBuffer("Session \"");
        buff.append(sessionName).append("\" on ").append(oracleHomePath).append(patchIDs(patchObjects));
        buff.append(" goes through the states:");
        appendStates(buff, 0, includeNonChangeState);
        OLogger.log(OLogger.INFO, buff.toString());
    }

    /**
     * Prints the states that follow the given one (the current state when it is null) before the
     * session asks to go on with them.
     *
     * @param oracleHomePath the home the session works on
     * @param patchObjects the patches of the session (null when not known)
     * @param fromState the state after which the listed states start, or null for the current one
     * @param includeNonChangeState whether the NonChangeState is listed too
     */
    public void printFollowingStates(String oracleHomePath, PatchObject[] patchObjects, Object fromState, boolean includeNonChangeState)
    {
        // A state not in this session gives indexOf -1, which max turns into 0, so the list then
        // starts after the first state. Example: states [A, B, C] with fromState C give from 2 and
        // list nothing.
        int from = fromState == null ? currentStatePtr : Math.max(stateMap.indexOf(fromState), 0);
        StringBuffer buff = new StringBuffer("opatchauto will now go on with these steps on ");
        buff.append(oracleHomePath).append(patchIDs(patchObjects)).append(":");
        // from + 1: the state itself is left out and only the ones after it are listed.
        appendStates(buff, from + 1, includeNonChangeState);
        OLogger.println(buff.toString());
    }

    private void appendStates(StringBuffer buff, int from, boolean includeNonChangeState)
    {
        for (int i = from; i < stateMap.size(); i++)
        {
            if (includeNonChangeState || !(stateMap.get(i) instanceof NonChangeState))
            {
                buff.append("\n  ").append(stateMap.get(i).getStateName());
            }
        }
    }

    private static String patchIDs(PatchObject[] patchObjects)
    {
        StringBuffer buff = new StringBuffer();
        // A null array gives an empty suffix; {1, 2} gives " for patch(es) 1, 2".
        for (int i = 0; patchObjects != null && i < patchObjects.length; i++)
        {
            buff.append(i == 0 ? " for patch(es) " : ", ").append(patchObjects[i].getPatchID());
        }
        return buff.toString();
    }
}
