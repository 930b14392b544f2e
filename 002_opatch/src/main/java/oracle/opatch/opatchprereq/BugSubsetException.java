/*
 * A checked exception carrying just its message; it adds no state.
 */
package oracle.opatch.opatchprereq;

public class BugSubsetException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BugSubsetException(String message)
    {
        super(message);
    }
}
