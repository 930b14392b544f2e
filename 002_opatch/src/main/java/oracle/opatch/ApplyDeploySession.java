package oracle.opatch;

/**
 * The apply session of a middleware home ('apply -auto'): applies and deploys a patch.
 */
public class ApplyDeploySession extends OPatchSession implements Help
{
    protected ApplyDeploySession(String name, boolean readOnly)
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
        // The help text is read from this file name.
        displayHelp("applydeploy_help.txt");
    }

    /**
     * Applies the patch at patchLocation to the home and runs its automation: the patch's
     * middleware clients check the domain, the apply session patches the home, and the clients
     * rebuilt from the applied patch restart the targets and deploy the artifacts. The
     * locations are the ones OPatchEnv holds for this run.
     */
    public void process(String patchLocation, String oracleHomePath)
    {
        // FMWHandler.apply takes the patch and home locations from OPatchEnv, which must hold them
        // before this call.
        FMWHandler.apply();
    }
}
