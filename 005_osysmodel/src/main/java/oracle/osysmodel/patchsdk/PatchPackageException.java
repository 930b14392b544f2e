package oracle.osysmodel.patchsdk;

/**
 * A patch could not be validated or built: it is malformed, modified, or could not be read.
 */
public class PatchPackageException extends Exception
{
    public PatchPackageException(String message)
    {
        super(message);
    }

    /**
     * Chains the underlying failure, such as a read error, as the cause.
     */
    public PatchPackageException(String message, Exception cause)
    {
        super(message, cause);
    }
}
