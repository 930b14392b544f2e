package oracle.opatch;

/**
 * Thrown to end an OPatch run early with the given message.
 */
public class ExitOPatchException extends RuntimeException
{
    /**
     * Unchecked, so it can pass through methods that declare no exceptions.
     */
    private static final long serialVersionUID = 1L;

    public ExitOPatchException(String message)
    {
        super(message);
    }
}
