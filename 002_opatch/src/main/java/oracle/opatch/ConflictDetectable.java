package oracle.opatch;

/**
 * A patch action that takes part in file conflict detection.
 */
public interface ConflictDetectable
{
    String checkConflict(String oracleHome, OneOffEntry[] installedPatches);

    /**
     * The entries conflict detection compares for this action in the given home.
     */
    String[] filesTouched(String oracleHome);
}
