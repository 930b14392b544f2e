package oracle.opatch.opatchsdk.patchrepresentation;

/**
 * Thrown when a patch location or archive holds no patch kind the SDK knows.
 */
public class InvalidPatchPackageException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Message only; no cause is chained, so the underlying exception is not kept.
     */
    public InvalidPatchPackageException(String message)
    {
        super(message);
    }
}
