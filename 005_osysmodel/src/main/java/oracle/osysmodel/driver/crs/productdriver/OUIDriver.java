package oracle.osysmodel.driver.crs.productdriver;

import java.io.File;

public class OUIDriver
{

    public static String checkFileGroup(File file)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String checkFileOwner(File file)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static int compareOPatchVersion(String str, Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
