/*
 * An unchecked exception with a message; isFileCopied declares it, yet callers need not catch it.
 */
package oracle.opatch.opatchsdk;

public class OPatchException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public OPatchException(String str)
    {
        super(str);
    }
}
