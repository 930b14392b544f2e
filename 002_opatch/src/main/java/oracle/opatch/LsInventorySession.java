package oracle.opatch;

/**
 * The lsinventory session: lists the products and patches installed in the Oracle Home.
 */
public class LsInventorySession extends OPatchSession implements Help
{
    protected LsInventorySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of this command. */
    public void displayHelp()
    {
        if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("lsinv_sa_help.txt");
        }
        else
        {
            displayHelp("lsinv_help.txt");
        }
    }

    public void process(String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
