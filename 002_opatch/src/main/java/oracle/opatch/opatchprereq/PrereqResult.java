package oracle.opatch.opatchprereq;

import java.util.Vector;

/**
 * The outcome of one prerequisite check: its status and the details behind it. A detail is a
 * message (String) or the Exception that stopped the check.
 */
public class PrereqResult
{
    private ExecuteStatus result;
    private Vector resultDetails;

    /**
     * Keeps the given vector itself, not a copy, so later changes to it show in getResultDetails
     * and toString.
     */
    public PrereqResult(ExecuteStatus result, Vector resultDetails)
    {
        this.result = result;
        this.resultDetails = resultDetails;
    }

    public ExecuteStatus getResult()
    {
        return result;
    }

    public Vector getResultDetails()
    {
        return resultDetails;
    }

    /**
     * The status, then each detail on a line of its own (an Exception by its message).
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer("Result: ").append(result);
        // A null details vector prints only the status line.
        for (int i = 0; resultDetails != null && i < resultDetails.size(); i++)
        {
            Object detail = resultDetails.get(i);
            // A detail with no message prints as null.
            buff.append("\n    ").append(detail instanceof Throwable ? ((Throwable)detail).getMessage() : detail);
        }
        return buff.toString();
    }

    public enum ExecuteStatus
    {
        PASSED, FAILED, NOT_EXECUTED
    }
}
