package oracle.opatch.opatchutil;

public class ApplyRollbackSql
{

    public static void applySql(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void rollbackSql(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
