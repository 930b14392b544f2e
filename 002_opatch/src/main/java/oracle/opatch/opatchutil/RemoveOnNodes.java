package oracle.opatch.opatchutil;

public class RemoveOnNodes
{

    public static void removeListedDirs(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void removeListedDirsTest(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void removeListedFiles(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void removeListedFilesTest(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
