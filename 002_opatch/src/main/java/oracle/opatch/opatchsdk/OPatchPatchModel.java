package oracle.opatch.opatchsdk;

public class OPatchPatchModel
{

    public static oracle.opatch.opatchsdk.OPatchPatchModel getObjectRepresentation(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
