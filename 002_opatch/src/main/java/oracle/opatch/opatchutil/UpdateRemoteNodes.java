package oracle.opatch.opatchutil;

public class UpdateRemoteNodes
{

    public static void disableOnlinePatch(String str, oracle.opatch.PatchObject patchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void enableOnlinePatch(String str, oracle.opatch.PatchObject patchObject)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void process(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
