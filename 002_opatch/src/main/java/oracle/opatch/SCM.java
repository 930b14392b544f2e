package oracle.opatch;

public class SCM
{

    public static boolean isEBSHome(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean isPlatformSpecific(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean needToConfigureOHInMiddleware(oracle.opatch.GenericInventory genericInventory)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
