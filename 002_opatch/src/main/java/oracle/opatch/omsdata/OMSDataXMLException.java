/*
 * Unchecked error for setup failures and unmarshalled content of the wrong type.
 */
package oracle.opatch.omsdata;

public class OMSDataXMLException extends RuntimeException
{
    public OMSDataXMLException(java.lang.String message, java.lang.Throwable t)
    {
        super(message, t);
    }
}
