package oracle.opatch.oplan;

/**
 * Error raised by the planner's facade.
 */
public class OPlanException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so planner code can throw it without a throws clause. Catching OPlanException
     * also catches both nested subclasses.
     */
    public OPlanException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying exception as the cause, so it shows in the stack trace.
     */
    public OPlanException(String message, Exception cause)
    {
        super(message, cause);
    }

    /**
     * The configuration handed to the planner is not consistent.
     */
    public static class InvalidConfigException extends OPlanException
    {
        private static final long serialVersionUID = 1L;

        public InvalidConfigException(String message)
        {
            super(message);
        }
    }

    /**
     * The patch has no automation for the requested deployment, operation and strategy.
     */
    public static class UnSupportedPatchException extends OPlanException
    {
        private static final long serialVersionUID = 1L;

        public UnSupportedPatchException(String message)
        {
            super(message);
        }
    }
}
