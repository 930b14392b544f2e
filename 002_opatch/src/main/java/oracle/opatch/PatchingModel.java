package oracle.opatch;

public class PatchingModel
{

    public static int returnModelCode(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
