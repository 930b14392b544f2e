package oracle.opatch.opatchsdk;

import oracle.opatch.CopyAction;

/**
 * A copy action of a patch, as the SDK hands it out.
 */
public class OPatchCopyAction extends OPatchAction
{
    private CopyAction copyAction;

    public OPatchCopyAction(CopyAction copyAction)
    {
        this.copyAction = copyAction;
    }

    public String getBackupRollbackPath(String oracleHome, String cookedPatchID)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCompleteFilePath(String oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public CopyAction getCopyAction()
    {
        return copyAction;
    }

    public String getRelativeChildPath()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
