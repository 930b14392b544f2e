/*
 * Checked exception that carries only a message string, with no cause.
 */
package oracle.opatch.opatchsdk;

public class FailedPrereqException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FailedPrereqException(String str)
    {
        super(str);
    }
}
