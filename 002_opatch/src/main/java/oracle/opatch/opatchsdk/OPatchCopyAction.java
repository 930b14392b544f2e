package oracle.opatch.opatchsdk;

import java.io.File;

import oracle.opatch.ApplySession;
import oracle.opatch.CopyAction;

/**
 * A copy action of a patch, as the SDK hands it out.
 */
public class OPatchCopyAction extends OPatchAction
{
    private CopyAction copyAction;

    public OPatchCopyAction(CopyAction copyAction)
    {
        // A null copyAction makes every getter but getCopyAction throw NullPointerException.
        this.copyAction = copyAction;
    }

    /**
     * Where the apply of the patch (its cooked ID) kept the file this action replaced, for the
     * rollback: .patch_storage/&lt;cookedPatchID&gt;/files/&lt;relative path&gt;.
     */
    public String getBackupRollbackPath(String oracleHome, String cookedPatchID)
    {
        // Example: relative path lib/f1001.txt gives the rollback files path, then a separator,
        // then lib/f1001.txt.
        return ApplySession.getRollbackFilesPath(oracleHome, cookedPatchID) + File.separator + getRelativeChildPath();
    }

    /**
     * The file this action copies to, in the given home.
     */
    public String getCompleteFilePath(String oracleHome)
    {
        return copyAction.getParentFilePath(oracleHome);
    }

    public CopyAction getCopyAction()
    {
        return copyAction;
    }

    /**
     * The file this action copies to, relative to the home (e.g. lib/f1001.txt).
     */
    public String getRelativeChildPath()
    {
        // Built on the empty home, the path starts with the separator; cutting that length turns
        // /lib/f1001.txt into lib/f1001.txt.
        return copyAction.getParentFilePath("").substring(File.separator.length());
    }
}
