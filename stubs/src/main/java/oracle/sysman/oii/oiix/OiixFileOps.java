/* Stand-in for oracle.sysman.oii.oiix.OiixFileOps of the installer's inventory library: file operations.
   Only the members this program calls. */
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

public class OiixFileOps
{
    private static final PosixFilePermission[] BITS = {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ
    };

    /**
     * Sets the file's permissions from the low nine bits of mode, as chmod does (0755 is rwxr-xr-x).
     * A mode of 0 (no permission recorded, e.g. a zip entry made on Windows) leaves the file as it is.
     */
    public static void changePermission(String path, int mode) throws IOException
    {
        if ((mode & 0777) == 0)
        {
            return;
        }
        Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
        for (int i = 0; i < BITS.length; i++)
        {
            if ((mode & (1 << i)) != 0)
            {
                perms.add(BITS[i]);
            }
        }
        Files.setPosixFilePermissions(Paths.get(path), perms);
    }
}
