package oracle.opatch.opatchsdk;

/**
 * The log file levels an SDK user can set; each name is a java.util.logging level name.
 */
public enum OPatchSDKLogLevel
{
    /**
     * Ordered from most to least severe, as in java.util.logging.
     */
    SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST;
}
