package oracle.opatch;

import java.io.File;

/**
 * Hands out the inventory session OPatch works in and ends it when the session is over.
 */
public class InventorySessionManager
{
    private static InventorySession inventorySession = null;

    public static InventorySession getInventorySession(String oracleHomePath, boolean readOnly, Object callerName, Object callerVersion)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void releaseInventorySession(Object callerName, Object callerVersion)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Ends the inventory session, if one is open. */
    public static void endInventorySession()
    {
        inventorySession = null;
    }

    /**
     * Points the inventory session at the home's own inventory pointer (oraInst.loc in the home)
     * unless the user gave one with -invPtrLoc.
     */
    public static void updateOPatchEnvironment(String oracleHomePath)
    {
        if (OPatchEnv.isInvPtrLocSpecified())
        {
            return;
        }
        File oraInstLoc = new File(oracleHomePath, "oraInst.loc");
        if (oraInstLoc.isFile())
        {
            OPatchEnv.setInvPtrLoc(oraInstLoc.getAbsolutePath());
        }
    }
}
