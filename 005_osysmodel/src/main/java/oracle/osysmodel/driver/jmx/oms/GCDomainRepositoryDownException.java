package oracle.osysmodel.driver.jmx.oms;

/**
 * Thrown when the management server's repository database cannot be reached.
 */
public class GCDomainRepositoryDownException extends RuntimeException
{
    /**
     * Unchecked, so callers need not declare it; no cause is chained.
     */
    private static final long serialVersionUID = 1L;

    public GCDomainRepositoryDownException(String message)
    {
        super(message);
    }
}
