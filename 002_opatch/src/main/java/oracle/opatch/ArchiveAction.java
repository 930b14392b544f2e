package oracle.opatch;

/**
 * An archive action: an object file of the patch put into a library archive of the home.
 */
public class ArchiveAction extends PatchAction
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
     * The action as the query listing prints it.
     */
    public String printAction(String oracleHome)
    {
        StringBuffer buff = new StringBuffer("   Add ");
        buff.append(StringResource.PATCH_FILE_DIR).append(java.io.File.separator).append(objectName);
        buff.append(" to archive ").append(getParentFilePath(oracleHome)).append("\n");
        return buff.toString();
    }
}
