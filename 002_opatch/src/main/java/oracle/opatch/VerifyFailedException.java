package oracle.opatch;

/**
 * Thrown when a patch's files in the home do not verify.
 */
public class VerifyFailedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it reaches callers through methods that declare no throws clause.
     */
    public VerifyFailedException(String message)
    {
        super(message);
    }
}
