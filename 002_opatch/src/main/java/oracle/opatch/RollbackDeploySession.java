package oracle.opatch;

/**
 * The rollback session of a middleware home ('rollback -auto'): rolls back and undeploys a patch.
 */
public class RollbackDeploySession extends OPatchSession implements Help
{
    protected RollbackDeploySession(String name, boolean readOnly)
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
        displayHelp("rollbackdeploy_help.txt");
    }

    public void process(String patchLocation, String patchID, String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
