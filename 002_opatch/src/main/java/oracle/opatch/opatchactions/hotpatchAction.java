package oracle.opatch.opatchactions;

public class hotpatchAction extends oracle.opatch.PatchAction
{

    public static String[][] processObjectName(String str, String[] strings)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
