/*
 * A checked exception with nothing but a message, and no extra fields.
 */
package oracle.opatch.opatchprereq;

public class GenericConflictException extends Exception
{
    private static final long serialVersionUID = 1L;

    public GenericConflictException(String message)
    {
        super(message);
    }
}
