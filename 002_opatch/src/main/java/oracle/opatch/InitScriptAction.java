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
}
