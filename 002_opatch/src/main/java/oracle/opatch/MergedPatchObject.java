package oracle.opatch;

import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The patches of one session of several patches (napply, nrollback), merged into one: their IDs,
 * components and platforms, and the restore of the home from the session's backup.
 */
public class MergedPatchObject
{
    private String sessionName;
    private String sessionID;
    /**
     * Holds PatchObject elements: every getter here casts each element to PatchObject, so any
     * other type fails with a ClassCastException.
     */
    private ArrayList productsList = new ArrayList();

    /**
     * The patches one earlier session (its name and ID) applied, merged into one for restoring
     * the home.
     */
    public MergedPatchObject(String sessionName, String sessionID)
    {
        this.sessionName = sessionName;
        this.sessionID = sessionID;
    }

    /**
     * The optional components of all the patches.
     */
    public PatchComponent[] getOptionalPatchComponents()
    {
        ArrayList components = new ArrayList();
        for (int i = 0; i < productsList.size(); i++)
        {
            // Components come in the order of the patches; one that several patches share appears
            // once for each of them.
            components.addAll(java.util.Arrays.asList(((PatchObject)productsList.get(i)).getOptionalPatchComponents()));
        }
        return (PatchComponent[])components.toArray(new PatchComponent[components.size()]);
    }

    /**
     * The IDs of the patches, joined with ','.
     */
    public String getPatchID()
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < productsList.size(); i++)
        {
            // Example: patches 111, 222 and 333 give "111,222,333"; an empty list gives "".
            buff.append(i == 0 ? "" : ",").append(((PatchObject)productsList.get(i)).getPatchID());
        }
        return buff.toString();
    }

    /**
     * Returns the list itself, so a caller's changes show in this object.
     */
    public ArrayList getProductsList()
    {
        return productsList;
    }

    /**
     * The required components of all the patches.
     */
    public PatchComponent[] getRequiredPatchComponents()
    {
        ArrayList components = new ArrayList();
        for (int i = 0; i < productsList.size(); i++)
        {
            components.addAll(java.util.Arrays.asList(((PatchObject)productsList.get(i)).getRequiredPatchComponents()));
        }
        return (PatchComponent[])components.toArray(new PatchComponent[components.size()]);
    }

    /**
     * Puts the home and its inventory back from the backup the session made under
     * .patch_storage/&lt;session ID&gt;/backup, and removes the files its patches added.
     */
    public void restoreSystemAndInventory(String oracleHomePath, String sessionID)
    {
        // The log names the session given to the constructor; the restore below uses the sessionID
        // argument.
        OLogger.printlnOnLog("Restoring the session " + sessionName + " " + this.sessionID);
        // The home and inventory are restored once for the whole session, before the files each
        // patch added are removed in list order.
        OPatchSession.restoreSystemAndInventory(oracleHomePath, sessionID, true);
        for (int i = 0; i < productsList.size(); i++)
        {
            OPatchSession.restoreNewCopyActions(oracleHomePath, sessionID, (PatchObject)productsList.get(i));
        }
    }

    public void setProductsList(ArrayList productsList)
    {
        this.productsList = productsList;
    }
}
