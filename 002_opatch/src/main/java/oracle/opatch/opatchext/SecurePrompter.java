package oracle.opatch.opatchext;

public class SecurePrompter
{

    public static char[] readResponse(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static char[] readResponse(String str, String str2, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
