package oracle.opatch.opatchutil;

public class UpdateVersion
{

    public static void upgradeCompVersion(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
