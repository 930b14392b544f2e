package oracle.opatch;

/**
 * The post script of a patch (custom/scripts/post), run after the patch is applied.
 */
public class PostScriptAction
{

    private String scriptFile;

    public PostScriptAction(String scriptFile)
    {
        this.scriptFile = scriptFile;
    }

    public int process(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
