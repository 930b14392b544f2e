package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Hands out the inventory session OPatch works in and ends it when the session is over.
 */
public class InventorySessionManager
{
    /**
     * Only one session is held at a time. Each getInventorySession call replaces it, and release
     * or end clears it.
     */
    private static InventorySession inventorySession = null;

    /**
     * Opens the inventory session for the home. An installer-managed home needs its central
     * inventory (named by -invPtrLoc or oraInst.loc), writable for a read-write session; a
     * standalone home has none.
     */
    public static InventorySession getInventorySession(String oracleHomePath, boolean readOnly, Object callerName, Object callerVersion)
    {
        // Standalone homes skip every central-inventory check and always get a session.
        if (!OPatchEnv.isStandAloneHome())
        {
            String invPtrLoc = OPatchEnv.getInvPtrLoc();
            String centralInvLoc = OPatchEnv.getCentralInvLoc(invPtrLoc);
            StringBuffer buff = null;
            // An -invPtrLoc that left the pointer empty is checked before the other cases. Its
            // message shows the path as the user typed it.
            if (OPatchEnv.isInvPtrLocSpecified() && invPtrLoc.equals(""))
            {
                buff = new StringBuffer(OLogger.getString("OUI-67106", new Object[]{OPatchEnv.getUserSpecifiedInvPtrLoc()}));
            }
            else if (centralInvLoc.equals("n/a"))
            {
                buff = new StringBuffer("No central inventory found for Oracle Home \"");
                buff.append(oracleHomePath).append("\" (inventory pointer: \"").append(invPtrLoc).append("\").");
            }
            else if (!readOnly && !new File(centralInvLoc).canWrite())
            {
                buff = new StringBuffer("The central inventory \"");
                buff.append(centralInvLoc).append("\" is not writable.");
            }
            // Only the first failing check is reported. The exception type follows readOnly, so
            // callers can tell a read-only failure from a read-write one.
            if (buff != null)
            {
                if (readOnly)
                {
                    throw new ROSessionException(buff.toString());
                }
                throw new RWSessionException(buff.toString());
            }
        }
        OLogger.debug(new StringBuffer("Inventory session opened for ").append(callerName).append(" ").append(callerVersion));
        inventorySession = new InventorySession();
        return inventorySession;
    }

    /** Ends the inventory session the caller opened. */
    public static void releaseInventorySession(Object callerName, Object callerVersion)
    {
        inventorySession = null;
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
        // Only the top of the home is searched. If the file is missing, the current pointer stays
        // as it was.
        File oraInstLoc = new File(oracleHomePath, "oraInst.loc");
        if (oraInstLoc.isFile())
        {
            OPatchEnv.setInvPtrLoc(oraInstLoc.getAbsolutePath());
        }
    }
}
