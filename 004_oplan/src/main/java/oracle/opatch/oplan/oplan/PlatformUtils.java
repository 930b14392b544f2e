package oracle.opatch.oplan.oplan;

public class PlatformUtils
{

    public static boolean isWindows()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
