package oracle.opatch;

/**
 * The pre script of a patch (custom/scripts/pre), run before the patch is applied.
 */
public class PreScriptAction
{

    private String scriptFile;

    public PreScriptAction(String scriptFile)
    {
        this.scriptFile = scriptFile;
    }

    /**
     * Runs the script with the arguments (-pre), for the operation on the patch.
     */
    public int process(String arguments, String operation, String patchID)
    {
        // Uses the same command layout as the post script; only the script file differs.
        return PostScriptAction.runScript(scriptFile, arguments, operation, patchID);
    }
}
