package oracle.opatch.opatchsdk;

import oracle.opatch.GenericInventory;
import oracle.opatch.OneOffEntry;

public class HomeCollectionHelper 
{
    /**
     * Shared by every caller in the JVM; stays null until loadInventory runs, and each later load
     * replaces it.
     */
    private static GenericInventory inventory = null;

    private HomeCollectionHelper() {

    }

    /**
     * Load the inventory from oracleHomePath and invPtrLoc
     * @param oracleHomePath
     * @param invPtrLoc
     * @throws OPatchException
     */
    public static void loadInventory(String oracleHomePath, String invPtrLoc) throws OPatchException
    {
        OPatchContext oc = OPatchContext.getInstance(oracleHomePath, invPtrLoc);
        inventory = oc.getInventory();
    }

	/**
	 * Returns the active patches followed by the inactive patches of the loaded inventory
	 * @return OneOffEntry[]
	 */
	public static OneOffEntry[] getInstalledPatches() {
        // Throws NullPointerException if loadInventory has not run first.
        OneOffEntry[] activePatches = inventory.getInstalledPatches();
        OneOffEntry[] inactivePatches = inventory.getInactivePatches();

        // Active entries fill the front, inactive ones follow; for 3 active and 2 inactive the
        // result has 5 slots, indexes 0-2 then 3-4.
        OneOffEntry[] combinedEntry = new OneOffEntry[activePatches.length + inactivePatches.length];
        System.arraycopy(activePatches, 0, combinedEntry, 0, activePatches.length);
        System.arraycopy(inactivePatches, 0, combinedEntry, activePatches.length, inactivePatches.length);

        return combinedEntry;
	}
}
