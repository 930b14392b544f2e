package oracle.opatch.opatchutil;

public class VerifyPatch
{

    public static boolean verify(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
