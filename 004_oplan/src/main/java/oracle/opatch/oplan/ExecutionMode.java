package oracle.opatch.oplan;

/**
 * How the plan will be run: by the management console (EM) or by hand on the system itself.
 */
public enum ExecutionMode
{
    /**
     * Declaration order fixes ordinal(). Reordering the constants changes their ordinal values.
     */
    EM,
    STANDALONE
}
