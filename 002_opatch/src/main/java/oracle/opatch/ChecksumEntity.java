package oracle.opatch;

/**
 * One entry of a patch's checksum.xml: a file of the patch and the checksum it must have.
 */
public class ChecksumEntity
{
    private String computeFilePath;
    private String checksum;

    public String getChecksum()
    {
        return checksum;
    }

    public String getComputeFilePath()
    {
        return computeFilePath;
    }
}
