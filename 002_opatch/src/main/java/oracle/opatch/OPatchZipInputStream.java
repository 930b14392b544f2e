package oracle.opatch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Reads a patch archive entry by entry, and also gives the file permissions the archive records
 * for its entries.
 */
public class OPatchZipInputStream
{
    private ZipInputStream zipStream;
    private String zipFile;

    public OPatchZipInputStream(BufferedInputStream inputStream, String zipFile)
    {
        // zipFile is only the path; getPermissionInfo opens the archive again by it, because an
        // entry stream does not give the Unix mode that only the central directory holds.
        this.zipStream = new ZipInputStream(inputStream);
        this.zipFile = zipFile;
    }

    public void close() throws IOException
    {
        zipStream.close();
    }

    public ZipEntry getNextEntry() throws IOException
    {
        return zipStream.getNextEntry();
    }

    /**
     * The permissions of the archive's entries, keyed by entry name: the Unix mode its central
     * directory records (0 where it records none).
     */
    public HashMap getPermissionInfo() throws IOException
    {
        HashMap permissions = new HashMap();
        // Opened by path on every call, so the modes are those of the file at that path now.
        ZipFile archive = new ZipFile(new File(zipFile));
        try
        {
            Enumeration entries = archive.getEntries();
            while (entries.hasMoreElements())
            {
                ZipArchiveEntry entry = (ZipArchiveEntry)entries.nextElement();
                // An entry name that occurs twice keeps the mode of the later entry.
                permissions.put(entry.getName(), Integer.valueOf(entry.getUnixMode()));
            }
        }
        finally
        {
            // Closed in finally so that an error while reading entries still releases the file.
            archive.close();
        }
        return permissions;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        return zipStream.read(buffer, offset, length);
    }
}
