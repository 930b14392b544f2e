package oracle.opatch.opatchutil;

public class RacFileMerger
{

    public static void createCopyDir(String str, String str2, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createCopyFile(String str, String str2, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createMakeFile(String str, String str2, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createModeFile(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createRemoveDir(String str, String str2, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void createRemoveFile(String str, String str2, oracle.opatch.PatchObject[] patchObjects)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
