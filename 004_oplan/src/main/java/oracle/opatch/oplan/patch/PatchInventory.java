package oracle.opatch.oplan.patch;

public class PatchInventory
{

    public String getConstituentID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getPatchID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
