package oracle.opatch;

/**
 * Thrown when the inventory lock for a read-only session cannot be taken.
 */
public class ROSessionException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked; it carries only a message and no cause.
     */
    public ROSessionException(String message)
    {
        super(message);
    }
}
