package oracle.osysmodel.driver.crs.productdriver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;

/**
 * File and version helpers of the installer-managed homes.
 */
public class OUIDriver
{
    /**
     * The name of the group that owns the file.
     */
    public static String checkFileGroup(File file)
    {
        try
        {
            // Needs a file system with POSIX attributes; without one, readAttributes throws
            // UnsupportedOperationException, which is not caught here.
            return Files.readAttributes(file.toPath(), PosixFileAttributes.class).group().getName();
        }
        catch (IOException e)
        {
            // I/O failures become the unchecked ProductDriverException, so callers need no throws
            // clause.
            throw new ProductDriverException("Cannot read the group of " + file + ": " + e.getMessage());
        }
    }

    /**
     * The name of the user that owns the file.
     */
    public static String checkFileOwner(File file)
    {
        try
        {
            return Files.getOwner(file.toPath()).getName();
        }
        catch (IOException e)
        {
            throw new ProductDriverException("Cannot read the owner of " + file + ": " + e.getMessage());
        }
    }

    /**
     * Compares two dotted versions number by number, a missing number counting as 0: negative when
     * the first is older, 0 when equal, positive when newer ("11.2.0.4.0" is newer than "11.2.0.3").
     */
    public static int compareOPatchVersion(String version, String otherVersion)
    {
        String[] parts = version.trim().split("\\.");
        String[] otherParts = otherVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++)
        {
            // Parsing as long also accepts parts beyond int range.
            long part = i < parts.length ? Long.parseLong(parts[i]) : 0;
            long otherPart = i < otherParts.length ? Long.parseLong(otherParts[i]) : 0;
            if (part != otherPart)
            {
                return part < otherPart ? -1 : 1;
            }
        }
        return 0;
    }
}
