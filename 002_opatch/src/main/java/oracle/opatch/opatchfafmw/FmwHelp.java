package oracle.opatch.opatchfafmw;

/**
 * The help session of the middleware commands ("opatch fmw -help").
 */
public class FmwHelp extends oracle.opatch.OPatchSession implements oracle.opatch.Help
{
    /**
     * Passes name and readOnly unchanged to OPatchSession.
     */
    public FmwHelp(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    /** Displays the help file of the middleware commands. */
    public void displayHelp()
    {
        displayHelp(oracle.opatch.StringResource.HELP_FMW_FILE);
    }

    public boolean helpPresent()
    {
        // Always true: this session always has a help file to show.
        return true;
    }

    /** The "fmw" command itself prints the same help. */
    public void process()
    {
        displayHelp();
    }
}
