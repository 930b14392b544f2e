package oracle.opatch.opatchutil;

/**
 * 'opatch util napply': the apply of several patches at once.
 */
public class NApply
{
    public static void process(String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
