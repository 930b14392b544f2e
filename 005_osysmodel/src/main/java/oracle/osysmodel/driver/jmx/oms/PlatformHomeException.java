package oracle.osysmodel.driver.jmx.oms;

/**
 * Thrown when the given home is not a management server core home.
 */
public class PlatformHomeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public PlatformHomeException(String message)
    {
        super(message);
    }
}
