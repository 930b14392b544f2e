package oracle.opatch;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
     * The permissions of the archive's entries, keyed by entry name.
     */
    public HashMap getPermissionInfo()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        return zipStream.read(buffer, offset, length);
    }
}
