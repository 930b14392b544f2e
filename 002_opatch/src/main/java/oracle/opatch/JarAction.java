package oracle.opatch;

import java.io.File;

/**
 * A jar action: a class of the patch put into a jar of the home.
 */
public class JarAction extends PatchAction implements ConflictDetectable
{
    String className;
    String jarName;
    String jarPath;

    public String getClassName()
    {
        return className;
    }

    public String getJarName()
    {
        return jarName;
    }

    public String getJarPath()
    {
        return jarPath;
    }

    /**
     * Puts the patch's class (files/&lt;path&gt;/&lt;jar name&gt;/&lt;class&gt;) into the jar of the home with
     * the JDK's jar command (of -jdk, else of the JDK OPatch runs on).
     */
    public void apply(String oracleHome, String patchLocation)
    {
        String jdk = OPatchEnv.getJdkLoc();
        // Falls back to the running JVM's java.home when -jdk is unset or has no jar command.
        if (jdk == null || !OPatchEnv.isJarCommandAvailable(jdk))
        {
            jdk = System.getProperty("java.home");
        }
        String classes = patchLocation + File.separator + StringResource.PATCH_FILE_DIR + File.separator + jarPath
                + File.separator + jarName;
        // "jar uf" updates the jar in place. "-C" resolves className from the patch's class
        // directory, so className must be a path under it.
        run(new String[] {jdk + StringResource.JDK_BIN_JAR_CMD_UNIX, "uf", getParentFilePath(oracleHome), "-C", classes,
                          className}, null);
    }

    public String checkConflict(String oracleHome, OneOffEntry[] installedPatches)
    {
        return oracle.opatch.opatchprereq.ConflictHandler.checkCommonConflict(oracleHome, installedPatches, this);
    }

    public String[] filesTouched(String oracleHome)
    {
        // Reports the jar and the entry name inside it.
        return new String[] {getParentFilePath(oracleHome), className};
    }
}
