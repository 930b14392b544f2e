package oracle.opatch.opatchutil;

public class LsSession
{

    public static void lsfiles(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void lsinvfiles(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void lsinvrac(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
