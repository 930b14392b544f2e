package oracle.opatch;

public class LsPatchesPrinter
{

    public static void printBasicInfoForPatches(String str, oracle.opatch.OneOffEntry[] oneOffEntrys, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void printMetadataForPatches(String str, oracle.opatch.OneOffEntry[] oneOffEntrys, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
