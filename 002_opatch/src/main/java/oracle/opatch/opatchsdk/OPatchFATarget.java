package oracle.opatch.opatchsdk;

public class OPatchFATarget
{

    public static Object getConfigContext()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
