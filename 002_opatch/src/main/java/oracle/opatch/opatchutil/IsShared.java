package oracle.opatch.opatchutil;

public class IsShared
{

    public static void isShared(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
