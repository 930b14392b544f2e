package oracle.opatch;

/**
 * A failure of an OPatch operation, carrying its user message.
 */
public class OPatchException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so methods need not declare it; the message is passed to RuntimeException
     * unchanged.
     */
    public OPatchException(String message)
    {
        super(message);
    }
}
