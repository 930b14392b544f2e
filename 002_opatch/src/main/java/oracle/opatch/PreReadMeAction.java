package oracle.opatch;

/**
 * The pre readme of a patch (custom/pre.txt), shown before the patch is applied.
 */
public class PreReadMeAction
{

    /**
     * Path of the readme, kept as given; it is not opened or checked for null here.
     */
    private String readMeFile;

    public PreReadMeAction(String readMeFile)
    {
        this.readMeFile = readMeFile;
    }
}
