package oracle.opatch;

import java.io.File;

/**
 * An action of a patch component, as actions.xml lists it: the line it comes from and the
 * directory under the home it works in.
 */
public class PatchAction
{
    int lineNumber;
    String path;
    private boolean applyFailed;

    public int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * The directory under the given home that this action works in.
     */
    public String getParentFilePath(String oracleHome)
    {
        return oracleHome + File.separator + path;
    }

    public void setApplyFailed()
    {
        applyFailed = true;
    }
}
