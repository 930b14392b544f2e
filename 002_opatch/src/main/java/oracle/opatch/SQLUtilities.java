package oracle.opatch;

public class SQLUtilities
{

    public static void shutdownAllDB(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
