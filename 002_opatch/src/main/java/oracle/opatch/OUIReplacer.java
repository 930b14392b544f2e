package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import oracle.opatch.opatchlogger.OLogger;

/**
 * What OPatch would otherwise ask the installer for: the environment of the run, the platform it
 * runs on and whether the user is root.
 */
public class OUIReplacer
{
    // the environment captured by runEnvScript; null until the script has run
    private static Properties envVars = null;

    /**
     * Returns the value of an environment variable, or "" when it is not set. After runEnvScript
     * the value comes from what the env script printed, before it from the process environment.
     */
    public static String getEnv(String name)
    {
        String value = null;
        if (envVars != null)
        {
            // Once the script has run, only its output counts: a variable it did not print comes
            // back as "" even if the process has it.
            value = envVars.getProperty(name);
        }
        else
        {
            value = System.getenv(name);
        }
        if (value == null)
        {
            // Unset and empty values both come back as "".
            value = "";
        }
        return value;
    }

    /**
     * True when the process runs as the root user (uid 0). Windows has no root user.
     */
    public static boolean isRootAccess(String oracleHomePath)
    {
        if (OPatchEnv.isWindows())
        {
            return false;
        }
        return new com.sun.security.auth.module.UnixSystem().getUid() == 0;
    }

    /**
     * Writes the env script (printenv, or set on Windows) to scriptPath, runs it and keeps the
     * NAME=value lines it prints for getEnv. When the script cannot be written or run, getEnv
     * keeps reading the process environment.
     */
    public static void runEnvScript(String scriptPath)
    {
        StringBuffer buff = new StringBuffer("OUIReplacer::runEnvScript() ");
        buff.append(scriptPath);
        OLogger.debug(buff);
        try
        {
            // The script file is overwritten on every run.
            FileWriter writer = new FileWriter(scriptPath);
            writer.write(StringResource.getEnvScriptString());
            writer.close();
            new File(scriptPath).setExecutable(true);

            String[] cmd = null;
            if (OPatchEnv.isWindows())
            {
                cmd = new String[] {"cmd", "/C", scriptPath};
            }
            else
            {
                cmd = new String[] {"sh", scriptPath};
            }
            ProcessBuilder pb = new ProcessBuilder(cmd);
            // Error output joins the stream read below, so the child cannot block on a full error
            // pipe; its lines go through the same NAME=value parse.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            // The script reads no input; closing its stdin keeps it from waiting for any.
            p.getOutputStream().close();
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            Properties vars = new Properties();
            String lastName = null;
            String line = null;
            while ((line = br.readLine()) != null)
            {
                int eq = line.indexOf('=');
                // eq > 0: a line starting with '=' names no variable. Example:
                // "PATH=/bin:/usr/bin" sets PATH, and a following line "  more" is added to PATH
                // after a newline.
                if (eq > 0 && isVariableName(line.substring(0, eq)))
                {
                    lastName = line.substring(0, eq);
                    vars.setProperty(lastName, line.substring(eq + 1));
                }
                else if (lastName != null)
                {
                    // a value that spans lines goes on with this line
                    vars.setProperty(lastName, vars.getProperty(lastName) + "\n" + line);
                }
            }
            br.close();
            // The output is read to its end before waitFor, so the child never blocks on writing.
            int rc = p.waitFor();
            // A nonzero exit drops everything parsed, and envVars stays as it was.
            if (rc != 0)
            {
                buff = new StringBuffer("OUIReplacer::runEnvScript() the env script returned ");
                buff.append(rc);
                OLogger.debug(buff);
                return;
            }
            // Set only after a complete, successful run, so getEnv never sees a partly read
            // environment.
            envVars = vars;
        }
        catch (Exception e)
        {
            buff = new StringBuffer("OUIReplacer::runEnvScript() could not run the env script ");
            buff.append(scriptPath);
            buff.append(": ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
        }
    }

    private static boolean isVariableName(String name)
    {
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            // Letters, digits, '_', '.', '(' and ')' are allowed, so a name such as
            // ProgramFiles(x86) still counts. An empty name never reaches here because eq > 0.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '(' || c == ')'))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The platform OPatch runs on, from the JVM's os.name and os.arch.
     */
    public static class Platform
    {
        /**
         * The name of the platform's directory under the installer's lib directory, e.g. "linux64"
         * for Linux on x86-64.
         */
        public static String getCurrentPlatformDirectoryName()
        {
            String os = System.getProperty("os.name").toLowerCase();
            // Any os.arch containing "64" counts as 64-bit, e.g. amd64, x86_64 or ppc64.
            boolean is64 = System.getProperty("os.arch").indexOf("64") != -1;
            String name = null;
            if (os.startsWith("windows"))
            {
                // Windows returns at once because its names already carry 32 or 64.
                return is64 ? "win64" : "win32";
            }
            else if (os.startsWith("linux"))
            {
                name = "linux";
            }
            else if (os.startsWith("sunos") || os.startsWith("solaris"))
            {
                name = "solaris";
            }
            else if (os.startsWith("hp-ux"))
            {
                name = "hpux";
            }
            else if (os.startsWith("aix"))
            {
                name = "aix";
            }
            else if (os.startsWith("mac"))
            {
                name = "mac";
            }
            else
            {
                // Other systems use os.name lowercased, with spaces as underscores, e.g. "free
                // bsd" gives "free_bsd", and "free_bsd64" on a 64-bit arch.
                name = os.replace(' ', '_');
            }
            return is64 ? name + "64" : name;
        }

        /**
         * The installer platform IDs of the current platform: OPatch.PLATFORM_ID when it is set
         * (OPATCH_PLATFORM_ID in the environment), else the ID for os.name and os.arch.
         */
        public static Vector getCurrentPlatformVector()
        {
            Vector platforms = new Vector();
            String id = System.getProperty(StringResource.SYSTEM_PROPERTY_PLATFORM_ID);
            // A blank property counts as unset.
            if (id == null || id.trim().equals(""))
            {
                id = getCurrentPlatformID();
            }
            // The vector always holds exactly one trimmed ID.
            platforms.add(id.trim());
            return platforms;
        }

        private static String getCurrentPlatformID()
        {
            String dirName = getCurrentPlatformDirectoryName();
            // Only these two directory names have an ID of their own here.
            if (dirName.equals("linux64"))
            {
                return "226";
            }
            if (dirName.equals("linux"))
            {
                return "46";
            }
            // no ID known: the generic platform
            return StringResource.GENERIC_PLATFORM_ID[0];
        }
    }
}
