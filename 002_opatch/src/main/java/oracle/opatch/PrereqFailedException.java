package oracle.opatch;

/**
 * Thrown when a prerequisite check of a patch session fails.
 */
public class PrereqFailedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so sessions can throw it without declaring it.
     */
    public PrereqFailedException(String message)
    {
        super(message);
    }
}
