package oracle.opatch;

/**
 * An archive action: an object file of the patch put into a library archive of the home.
 */
public class ArchiveAction extends PatchAction implements ConflictDetectable
{
    String objectName;

    /**
     * The object file of the patch (under its files directory) that goes into the archive.
     */
    public String getObjectName()
    {
        return objectName;
    }

    /**
     * Puts the patch's object file into the archive of the home with ar.
     */
    public void apply(String oracleHome, String patchLocation)
    {
        // The ar key rc puts the member in, replacing a member of the same name, and creates the
        // archive if it does not exist yet.
        run(new String[] {"ar", "rc", getParentFilePath(oracleHome), patchLocation + java.io.File.separator
                          + StringResource.PATCH_FILE_DIR + java.io.File.separator + objectName}, null);
    }

    public String checkConflict(String oracleHome, OneOffEntry[] installedPatches)
    {
        return oracle.opatch.opatchprereq.ConflictHandler.checkCommonConflict(oracleHome, installedPatches, this);
    }

    public String[] filesTouched(String oracleHome)
    {
        // Holds the archive's full path and the object name as it stands, not joined to the home,
        // so both can be matched against installed patches.
        return new String[] {getParentFilePath(oracleHome), objectName};
    }

    /**
     * The action as the query listing prints it.
     */
    public String printAction(String oracleHome)
    {
        // For example "   Add files/x.o to archive /home/lib/liby.a" with a trailing newline.
        StringBuffer buff = new StringBuffer("   Add ");
        buff.append(StringResource.PATCH_FILE_DIR).append(java.io.File.separator).append(objectName);
        buff.append(" to archive ").append(getParentFilePath(oracleHome)).append("\n");
        return buff.toString();
    }
}
