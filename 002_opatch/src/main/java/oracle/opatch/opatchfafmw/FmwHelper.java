package oracle.opatch.opatchfafmw;

import java.util.Set;

public class FmwHelper
{

    public static String getAdminURL(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Set getDomainOracleHomeMap(Object obj, Object obj2, String str, Object obj3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
