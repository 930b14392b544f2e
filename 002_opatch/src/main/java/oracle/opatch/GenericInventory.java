package oracle.opatch;

public class GenericInventory
{

    public static oracle.opatch.GenericInventory createInstance(String str, String str2, oracle.opatch.OPatchSession oPatchSession)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getCompsXMLLocation(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.OneOffEntry[] getInactivePatches()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.InstalledComponent[] getInstalledComponents()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.OneOffEntry[] getInstalledPatches()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getOracleHomePath()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.OPatchSDK.OracleHome[] getOracleHomes()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.InstalledComponent[] getTopLevelInstalledComponents()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.PatchComponent[] haveComponents(oracle.opatch.PatchComponent[] patchComponents, boolean isMiniPatchSet)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void load()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void release(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
