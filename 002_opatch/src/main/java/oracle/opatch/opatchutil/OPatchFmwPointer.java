package oracle.opatch.opatchutil;

public class OPatchFmwPointer
{

    public static void checkApplicable(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void checkInstalledOneOffs(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String[] getValidOracleHomesFromMwHome(String str, boolean flag, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void lsdomains()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void lshomes()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
