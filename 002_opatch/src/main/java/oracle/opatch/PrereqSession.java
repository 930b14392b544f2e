package oracle.opatch;

/**
 * The prereq session: runs a named prerequisite check for a patch.
 */
public class PrereqSession extends OPatchSession implements Help
{
    protected PrereqSession(String name, boolean readOnly)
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
        if (OPatchEnv.isFromOPatchAutoScript())
        {
            displayHelp("opatchauto_prereq_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("opatchprereq/prereq_sa_help.txt");
        }
        else
        {
            displayHelp("opatchprereq/prereq_help.txt");
        }
    }

    public static GenericInventory getGenericInventory(String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isPrereqOptionValid(String option)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void process(String oracleHomePath, String option)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
