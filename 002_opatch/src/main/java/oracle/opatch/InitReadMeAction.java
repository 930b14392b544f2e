package oracle.opatch;

/**
 * The init readme of a patch (custom/init.txt), shown when a session starts.
 */
public class InitReadMeAction
{

    /**
     * Kept exactly as passed to the constructor.
     */
    private String readMeFile;

    public InitReadMeAction(String readMeFile)
    {
        this.readMeFile = readMeFile;
    }
}
