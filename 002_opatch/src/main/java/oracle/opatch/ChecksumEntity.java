package oracle.opatch;

/**
 * One entry of a patch's checksum.xml: a file of the patch and the checksum it must have,
 * &lt;checksum_info&gt;&lt;file path="lib/libx.so" checksum="..."/&gt;&lt;/checksum_info&gt; with the path
 * relative to the home (to the patch's files directory for a patch not yet applied).
 */
public class ChecksumEntity
{
    private String computeFilePath;
    private String checksum;

    public ChecksumEntity(String computeFilePath, String checksum)
    {
        this.computeFilePath = computeFilePath;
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
}
