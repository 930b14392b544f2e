package oracle.osysmodel.driver.jmx.oms;

/**
 * Thrown when the central inventory of the management server's homes cannot be read.
 */
public class OUIInitException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public OUIInitException(String message)
    {
        super(message);
    }
}
