package oracle.opatch.opatchutil;

public class CopyToNodes
{

    public static void copyListedDirs(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyListedDirsTest(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyListedFiles(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void copyListedFilesTest(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
