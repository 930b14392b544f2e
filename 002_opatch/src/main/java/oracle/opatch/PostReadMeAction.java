package oracle.opatch;

/**
 * The post readme of a patch (custom/post.txt), shown after the patch is applied.
 */
public class PostReadMeAction
{

    /**
     * Path of the readme, kept as given; it is not opened or checked for null here.
     */
    private String readMeFile;

    public PostReadMeAction(String readMeFile)
    {
        this.readMeFile = readMeFile;
    }
}
