package oracle.opatch;

/**
 * The rollback session: rolls a patch back from the Oracle Home.
 */
public class RollbackSession extends OPatchSession implements Help
{
    protected RollbackSession(String name, boolean readOnly)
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
            displayHelp("opatchauto_rollback_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("rollback_sa_help.txt");
        }
        else
        {
            displayHelp("rollback_help.txt");
        }
    }

    public void process(String patchLocation, String patchID, String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void process(String patchLocation, String patchID, String oracleHomePath, PatchObject patchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
