package oracle.opatch;

/**
 * The init script of a patch (custom/scripts/init), run when a session starts.
 */
public class InitScriptAction
{

    private String scriptFile;

    public InitScriptAction(String scriptFile)
    {
        this.scriptFile = scriptFile;
    }

    /**
     * Runs the script with the arguments (-init), for the operation on the patch.
     */
    public int process(String arguments, String operation, String patchID)
    {
        // Returns whatever PostScriptAction.runScript returns for this script, unchanged.
        return PostScriptAction.runScript(scriptFile, arguments, operation, patchID);
    }
}
