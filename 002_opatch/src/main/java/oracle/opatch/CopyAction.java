package oracle.opatch;

/**
 * A copy action: a file of the patch copied into the home.
 */
public class CopyAction extends PatchAction implements ConflictDetectable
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

    /**
     * Copies the patch's file (files/&lt;file_name&gt;) to its place in the home.
     */
    public void apply(String oracleHome, String patchLocation)
    {
        // Unlike an archive action, no files directory is added here, so sourceFile is already
        // relative to the patch location.
        SystemCall.copyFile(new java.io.File(patchLocation + java.io.File.separator + sourceFile),
                            new java.io.File(getParentFilePath(oracleHome)));
    }

    public String checkConflict(String oracleHome, OneOffEntry[] installedPatches)
    {
        return oracle.opatch.opatchprereq.ConflictHandler.checkCommonConflict(oracleHome, installedPatches, this);
    }

    public String[] filesTouched(String oracleHome)
    {
        return new String[] {getParentFilePath(oracleHome)};
    }

    /**
     * Two copy actions are the same when they copy to the same file of the home.
     */
    public boolean equals(Object other)
    {
        // Source, version and flags are ignored, so a set of these actions keeps one copy per
        // target file.
        return other instanceof CopyAction && getRelativeFilePath().equals(((CopyAction)other).getRelativeFilePath());
    }

    public int hashCode()
    {
        // Must stay on the same value as equals, or hashed collections would keep duplicates.
        return getRelativeFilePath().hashCode();
    }
}
