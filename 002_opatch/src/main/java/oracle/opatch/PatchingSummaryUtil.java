package oracle.opatch;

public class PatchingSummaryUtil
{
    private static String sessionType;

    public static String getPatchingSummaryMessage()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void putFailurePatch(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void putInvalidPatch(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void putNotExecutedPatch(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void putSuccessfullyPatch(String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void setSessionType(String str)
    {
        PatchingSummaryUtil.sessionType = str;
    }
}
