package oracle.opatch;

import java.util.ArrayList;

public class MergedPatchObject
{
    private String sessionName;
    private String sessionID;
    private ArrayList productsList;

    /**
     * The patches one earlier session (its name and ID) applied, merged into one for restoring
     * the home.
     */
    public MergedPatchObject(String sessionName, String sessionID)
    {
        this.sessionName = sessionName;
        this.sessionID = sessionID;
    }

    public void getOptionalPatchComponents()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getPatchID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void getRequiredPatchComponents()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void restoreSystemAndInventory(String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setProductsList(ArrayList productsList)
    {
        this.productsList = productsList;
    }
}
