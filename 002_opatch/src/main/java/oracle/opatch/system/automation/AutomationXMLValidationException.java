package oracle.opatch.system.automation;

/**
 * Checked error for automation XML that cannot be read, validated or unmarshalled.
 */
public class AutomationXMLValidationException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * cause may be null, as when content is not an automation.
     */
    public AutomationXMLValidationException(String message, Exception cause)
    {
        super(message, cause);
    }
}
