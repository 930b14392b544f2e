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
        displayHelp("applydeploy_help.txt");
    }

    public void process(String patchLocation, String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
