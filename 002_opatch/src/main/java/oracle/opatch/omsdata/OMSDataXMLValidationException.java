/*
 * Checked error wrapping read, validation and unmarshalling failures of data documents.
 */
package oracle.opatch.omsdata;

public class OMSDataXMLValidationException extends Exception
{
    public OMSDataXMLValidationException(java.lang.String message, Exception t)
    {
        super(message, t);
    }
}
