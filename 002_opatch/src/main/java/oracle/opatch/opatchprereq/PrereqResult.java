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
     * The details, one a line (an Exception by its message), as the SDK's check results show
     * them.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; resultDetails != null && i < resultDetails.size(); i++)
        {
            Object detail = resultDetails.get(i);
            buff.append(detail instanceof Throwable ? ((Throwable) detail).getMessage() : detail).append("\n");
        }
        return buff.toString();
    }

    public enum ExecuteStatus
    {
        PASSED, FAILED, NOT_EXECUTED
    }
}
