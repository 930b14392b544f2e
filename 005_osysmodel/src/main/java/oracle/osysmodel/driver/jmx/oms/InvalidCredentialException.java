package oracle.osysmodel.driver.jmx.oms;

/**
 * Thrown when the admin server refuses the credentials, or does not answer.
 */
public class InvalidCredentialException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public InvalidCredentialException(String message)
    {
        super(message);
    }
}
