/*
 * A checked exception holding only its message, so callers must catch or declare it.
 */
package oracle.opatch.opatchsdk;

public class OPatchDeployException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OPatchDeployException(String str)
    {
        super(str);
    }
}
