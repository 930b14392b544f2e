/*
 * A checked exception carrying only its message; callers must catch or declare it.
 */
package oracle.opatch.opatchsdk;

public class OPatchUnDeployException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OPatchUnDeployException(String str)
    {
        super(str);
    }
}
