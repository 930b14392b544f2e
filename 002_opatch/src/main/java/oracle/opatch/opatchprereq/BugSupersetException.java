/*
 * A checked exception whose only content is the message passed in.
 */
package oracle.opatch.opatchprereq;

public class BugSupersetException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BugSupersetException(String message)
    {
        super(message);
    }
}
