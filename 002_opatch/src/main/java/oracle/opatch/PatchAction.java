package oracle.opatch;

import java.io.File;

/**
 * An action of a patch component, as actions.xml lists it: the line it comes from, the
 * directory under the home it works in and the file there it touches.
 */
public class PatchAction
{
    /**
     * Numbered from 1 across the whole patch in actions.xml order (see PatchObject.load), or 0
     * when no number is given.
     */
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
        // With no name only the directory is returned: "/u01/db" and "lib" give "/u01/db/lib".
        if (name == null || name.length() == 0)
        {
            return oracleHome + File.separator + path;
        }
        // For example "/u01/db", "lib" and "libx.so" give "/u01/db/lib/libx.so".
        return oracleHome + File.separator + path + File.separator + name;
    }

    public void setApplyFailed()
    {
        applyFailed = true;
    }

    /**
     * True when the action is not to be done (a later patch of the session does it) or failed.
     */
    public boolean isApplyFailed()
    {
        return applyFailed;
    }

    /**
     * The file this action touches, relative to the home.
     */
    String getRelativeFilePath()
    {
        return name == null || name.length() == 0 ? path : path + File.separator + name;
    }

    /**
     * Does the action's work in the home, from the patch at the given location.
     */
    public void apply(String oracleHome, String patchLocation)
    {
    }

    /**
     * Saves the file the action touches under the backup directory (at its place relative to the
     * home), unless it is new or already saved.
     */
    public void backup(String oracleHome, String backupDirectory)
    {
        File file = new File(getParentFilePath(oracleHome));
        File saved = new File(backupDirectory, getRelativeFilePath());
        // Only regular files are saved. An existing copy is never overwritten, so when backup runs
        // again the first copy saved stays.
        if (file.isFile() && !saved.exists())
        {
            SystemCall.copyFile(file, saved);
        }
    }

    /**
     * Undoes the action: puts back the saved file, or removes the file when the patch added it.
     */
    public void restore(String oracleHome, String backupDirectory)
    {
        File file = new File(getParentFilePath(oracleHome));
        File saved = new File(backupDirectory, getRelativeFilePath());
        // With no saved copy, the file is taken as one the patch added.
        if (saved.isFile())
        {
            SystemCall.copyFile(saved, file);
        }
        else if (file.exists() && !file.delete())
        {
            throw new RuntimeException("Cannot remove \"" + file.getPath() + "\" that the patch added.");
        }
    }

    /**
     * Runs one of the commands of an action; fails with its output.
     */
    static void run(String[] command, File directory)
    {
        SystemCall.ExecReturn ret = SystemCall.runtimeExec(command, null, directory, null, false);
        if (!ret.isOK())
        {
            // The message holds the command and exit code, then the error output followed by the
            // normal output.
            StringBuffer buff = new StringBuffer("\"").append(ret.getCommand()).append("\" failed with exit code ");
            buff.append(ret.getReturnCode()).append(": ").append(ret.getErrorMessage()).append(ret.getNormalMessage());
            throw new RuntimeException(buff.toString());
        }
    }
}
