package oracle.opatch;

/**
 * A patch action that can put back what it changed in the home.
 */
public interface Restorable
{
    /**
     * Implementations get the home path and the patch ID. apply and rollback are separate flags
     * passed as the caller sets them.
     */
    void restore(String oracleHome, String patchID, boolean apply, boolean rollback, String backupPatchID);
}
