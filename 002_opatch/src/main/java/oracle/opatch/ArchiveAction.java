package oracle.opatch;

/**
 * An archive action: an object file of the patch put into a library archive of the home.
 */
public class ArchiveAction extends PatchAction
{
    public String printAction(String oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
