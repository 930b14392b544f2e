package oracle.opatch.oplan.oplan;

/**
 * An error the user can act on. The message is a key of the planner's message bundle; the
 * arguments fill its placeholders.
 */
public class OPlanUserException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final String[] args;

    public OPlanUserException(String messageKey, String... args)
    {
        super(messageKey);
        // The array is held as passed. Called with no arguments, it is empty.
        this.args = args;
    }

    public String[] getArgs()
    {
        return this.args;
    }
}
