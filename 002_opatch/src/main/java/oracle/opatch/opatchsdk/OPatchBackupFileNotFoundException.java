/*
 * An unchecked exception whose only content is the message given to its constructor.
 */
package oracle.opatch.opatchsdk;

public class OPatchBackupFileNotFoundException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public OPatchBackupFileNotFoundException(String str)
    {
        super(str);
    }
}
