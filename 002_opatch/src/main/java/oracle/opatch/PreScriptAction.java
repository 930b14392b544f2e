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
}
