package oracle.opatch;

/**
 * Thrown when a patch or inventory entry looked for is not there.
 */
public class NotFoundException extends RuntimeException
{
    /**
     * The class adds no fields of its own, so a fixed version is enough.
     */
    private static final long serialVersionUID = 1L;

    public NotFoundException(String message)
    {
        super(message);
    }
}
