package oracle.opatch;

/**
 * A session that can print its own help text.
 */
public interface Help
{
    /**
     * Whether this session has help text that displayHelp can print.
     */
    public boolean helpPresent();

    public void displayHelp();
}
