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
        // Unlike the other sessions, the help file does not depend on the kind of home.
        displayHelp("rollbackdeploy_help.txt");
    }

    /**
     * Rolls the patch patchID back from the home and runs its automation: the patch's middleware
     * clients check the domain, the rollback session restores the home, and the clients restart
     * the targets. The patch and home are the ones OPatchEnv holds for this run.
     */
    public void process(String patchLocation, String patchID, String oracleHomePath)
    {
        // Unlike RollbackSession.process, nothing is released or cleaned up here.
        FMWHandler.rollback();
    }
}
