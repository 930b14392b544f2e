package oracle.opatch;

import java.io.File;

/**
 * An action of a patch component, as actions.xml lists it: the line it comes from, the
 * directory under the home it works in and the file there it touches.
 */
public class PatchAction
{
    int lineNumber;
    String path;
    String name;
    private boolean applyFailed;

    public int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * The file under the given home that this action touches (the directory it works in, for an
     * action that names no file).
     */
    public String getParentFilePath(String oracleHome)
    {
        if (name == null || name.length() == 0)
        {
            return oracleHome + File.separator + path;
        }
        return oracleHome + File.separator + path + File.separator + name;
    }

    public void setApplyFailed()
    {
        applyFailed = true;
    }
}
