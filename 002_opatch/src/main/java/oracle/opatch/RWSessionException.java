package oracle.opatch;

/**
 * Thrown when the inventory lock for a read-write session cannot be taken.
 */
public class RWSessionException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked; it carries only a message and no cause.
     */
    public RWSessionException(String message)
    {
        super(message);
    }
}
