package oracle.opatch;

public class OracleHomeInventory extends oracle.opatch.GenericInventory
{

    public static String getGUID(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.OUIOracleHomeInfo getOUIOracleHomeInfo()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.OracleHomeInventory getSetOracleHomeInventory()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isCRSHome()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void releaseOUILock(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
