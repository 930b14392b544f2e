package oracle.opatch;

import java.io.File;

/**
 * One entry of a patch's checksum.xml: a file of the patch and the checksum it must have,
 * &lt;checksum_info&gt;&lt;file path="lib/libx.so" checksum="..."/&gt;&lt;/checksum_info&gt; with the path
 * relative to the home (to the patch's files directory for a patch not yet applied).
 */
public class ChecksumEntity
{
    private String path;
    private String computeFilePath;
    private String checksum;

    /**
     * The entry of the file at the given path under the base directory.
     */
    public ChecksumEntity(String baseDirectory, String path, String checksum)
    {
        this.path = path;
        // For example base "/h" and path "lib/libx.so" give "/h/lib/libx.so"; path is kept
        // unjoined for the entry itself.
        this.computeFilePath = baseDirectory + File.separator + path;
        this.checksum = checksum;
    }

    public String getChecksum()
    {
        return checksum;
    }

    public String getComputeFilePath()
    {
        return computeFilePath;
    }

    public String getPath()
    {
        return path;
    }
}
