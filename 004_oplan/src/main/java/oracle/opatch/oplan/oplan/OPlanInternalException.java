/*
 * An unchecked exception for planner failures that are not the user's doing, carrying a message
 * and optionally its cause.
 */
package oracle.opatch.oplan.oplan;

/**
 * An unexpected failure inside the planner.
 */
public class OPlanInternalException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public OPlanInternalException(String message)
    {
        super(message);
    }

    public OPlanInternalException(String message, Exception cause)
    {
        super(message, cause);
    }
}
