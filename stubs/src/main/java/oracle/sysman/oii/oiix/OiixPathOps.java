/* Stand-in for oracle.sysman.oii.oiix.OiixPathOps of the installer's inventory library: path handling.
   Only the members this program calls. */
package oracle.sysman.oii.oiix;

import java.io.File;

public class OiixPathOps
{
    /**
     * Joins a directory and a name with one separator between them.
     */
    public static String concatPath(String dir, String name)
    {
        if (dir == null || dir.length() == 0)
        {
            return name;
        }
        if (name == null || name.length() == 0)
        {
            return dir;
        }
        boolean dirEnds = dir.endsWith("/") || dir.endsWith(File.separator);
        boolean nameStarts = name.startsWith("/") || name.startsWith(File.separator);
        if (dirEnds && nameStarts)
        {
            return dir + name.substring(1);
        }
        if (dirEnds || nameStarts)
        {
            return dir + name;
        }
        return dir + File.separator + name;
    }

    /**
     * The path in the platform's own form: every '/' or '\' becomes the platform separator.
     */
    public static String getNativeForm(String path)
    {
        if (path == null)
        {
            return null;
        }
        char sep = File.separatorChar;
        return path.replace('/', sep).replace('\\', sep);
    }
}
