package oracle.opatch;

/**
 * A session on the installer's inventory, held by OPatch while it works on a home.
 */
public class InventorySession
{
}
