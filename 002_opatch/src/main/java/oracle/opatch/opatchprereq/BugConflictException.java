/*
 * A checked exception that holds only a message, with no fields.
 */
package oracle.opatch.opatchprereq;

public class BugConflictException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BugConflictException(String message)
    {
        super(message);
    }
}
