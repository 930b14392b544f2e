package oracle.opatch.opatchutil;

/**
 * 'opatch util nrollback': the rollback of several patches at once.
 */
public class NRollback
{
    public static void process(String oracleHomePath)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
