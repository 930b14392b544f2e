package oracle.opatch;

/**
 * A copy action: a file of the patch copied into the home.
 */
public class CopyAction extends PatchAction
{
    String filename;
    String sourceFile;
    String fileVersion;
    String fileDiagStr;
    boolean hasFileVersion;
    private boolean snowBallCopyAction;
    boolean updateTimeStamp;

    public String getFileDiagStr()
    {
        return fileDiagStr;
    }

    public String getFileVersion()
    {
        return fileVersion;
    }

    public String getFilename()
    {
        return filename;
    }

    public String getSourceFile()
    {
        return sourceFile;
    }

    public boolean isHasFileVersion()
    {
        return hasFileVersion;
    }

    public boolean isSnowBallCopyAction()
    {
        return snowBallCopyAction;
    }

    public boolean isUpdateTimeStamp()
    {
        return updateTimeStamp;
    }
}
