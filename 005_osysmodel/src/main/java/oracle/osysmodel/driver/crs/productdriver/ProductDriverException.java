package oracle.osysmodel.driver.crs.productdriver;

/**
 * Thrown when a product driver cannot read or change a home.
 */
public class ProductDriverException extends RuntimeException
{
    /**
     * A fixed serial version keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;

    public ProductDriverException(String message)
    {
        super(message);
    }
}
