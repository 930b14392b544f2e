package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import oracle.opatch.ApplySession;
import oracle.opatch.GenericInventory;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchEnv;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;

/**
 * Writes the rac files of a session that patched this node only: under
 * &lt;patch storage&gt;/&lt;cooked patch id&gt;/rac, the lists of what the remote nodes must get
 * (files and directories to copy or remove, one path a line), the make lines to run there and the
 * session's mode. 'opatch util updateremotenodes -ps &lt;cooked patch id&gt;' reads them.
 */
public class RacFileMerger
{
    static final String COPY_DIRS = "copy_dirs.txt";
    static final String COPY_FILES = "copy_files.txt";
    static final String REMOVE_DIRS = "remove_dirs.txt";
    static final String REMOVE_FILES = "remove_files.txt";
    static final String MAKE_FILE = "make.txt";
    static final String MODE_FILE = "mode.txt";

    /**
     * Lists the inventory directories of the patches (oneoffs/&lt;id&gt;) that the home has.
     */
    public static void createCopyDir(String oracleHomePath, String cookedPatchID, PatchObject[] patchObjects) throws IOException
    {
        write(oracleHomePath, cookedPatchID, COPY_DIRS, patchDirs(oracleHomePath, patchObjects, true));
    }

    /**
     * Lists the files the patches' actions put in the home, with the home's comps.xml.
     */
    public static void createCopyFile(String oracleHomePath, String cookedPatchID, PatchObject[] patchObjects) throws IOException
    {
        StringBuffer files = actionFiles(oracleHomePath, patchObjects, true);
        write(oracleHomePath, cookedPatchID, COPY_FILES, files.append(GenericInventory.getCompsXMLLocation(oracleHomePath)).append("\n"));
    }

    /**
     * Writes the make lines of the patches (as make.txt has them, run in the home with ORACLE_HOME set).
     */
    public static void createMakeFile(String oracleHomePath, String cookedPatchID, PatchObject[] patchObjects) throws IOException
    {
        write(oracleHomePath, cookedPatchID, MAKE_FILE, new StringBuffer(ApplySession.getMakeFileText(oracleHomePath, patchObjects)));
    }

    /**
     * Records the session (apply, rollback, NApply, NRollback) the rac files come from.
     */
    public static void createModeFile(String oracleHomePath, String cookedPatchID, String sessionName) throws IOException
    {
        write(oracleHomePath, cookedPatchID, MODE_FILE, new StringBuffer(sessionName).append("\n"));
    }

    /**
     * Lists the inventory directories of the patches that the home no longer has (rolled back).
     */
    public static void createRemoveDir(String oracleHomePath, String cookedPatchID, PatchObject[] patchObjects) throws IOException
    {
        write(oracleHomePath, cookedPatchID, REMOVE_DIRS, patchDirs(oracleHomePath, patchObjects, false));
    }

    /**
     * Lists the files of the patches' actions that the home no longer has (a rollback removed them).
     */
    public static void createRemoveFile(String oracleHomePath, String cookedPatchID, PatchObject[] patchObjects) throws IOException
    {
        write(oracleHomePath, cookedPatchID, REMOVE_FILES, actionFiles(oracleHomePath, patchObjects, false));
    }

    /**
     * The rac directory of the session's patch storage.
     */
    static File getRacDir(String oracleHomePath, String cookedPatchID)
    {
        return new File(OPatchUtilHelper.getUtilSessionPatchStorageLocation(oracleHomePath, cookedPatchID),
                        OPatchEnv.getRacSubdirName());
    }

    private static StringBuffer patchDirs(String oracleHomePath, PatchObject[] patchObjects, boolean present)
    {
        StringBuffer dirs = new StringBuffer();
        for (int i = 0; i < patchObjects.length; i++)
        {
            String dir = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchObjects[i].getPatchID());
            if (new File(dir).isDirectory() == present)
            {
                dirs.append(dir).append("\n");
            }
        }
        return dirs;
    }

    private static StringBuffer actionFiles(String oracleHomePath, PatchObject[] patchObjects, boolean present)
    {
        StringBuffer files = new StringBuffer();
        for (int i = 0; i < patchObjects.length; i++)
        {
            PatchAction[] actions = patchObjects[i].getAllActions();
            for (int j = 0; j < actions.length; j++)
            {
                String file = actions[j].getParentFilePath(oracleHomePath);
                if (!(actions[j] instanceof MakeAction) && new File(file).isFile() == present && files.indexOf(file + "\n") == -1)
                {
                    files.append(file).append("\n");
                }
            }
        }
        return files;
    }

    private static void write(String oracleHomePath, String cookedPatchID, String name, StringBuffer text) throws IOException
    {
        File racDir = getRacDir(oracleHomePath, cookedPatchID);
        racDir.mkdirs();
        Files.write(new File(racDir, name).toPath(), text.toString().getBytes());
    }
}
