package oracle.opatch.opatchutil;

public class checkComponents
{

    public static void checkComponents(String str, String[] strings)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
