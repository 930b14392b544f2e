package oracle.opatch.opatchsdk;

/**
 * A step of an SDK operation on a middleware patch's artifacts that failed: which step, what it
 * checked, the error and its cause.
 */
public class OPatchStepOperation
{
    private OPatchFAStep step;
    private String stepMessage;
    private String errorMessage;
    private RuntimeException cause;

    /**
     * Package-private, so only SDK code creates step records. The cause is unchecked, so it can be
     * rethrown without a throws clause.
     */
    OPatchStepOperation(OPatchFAStep step, String stepMessage, String errorMessage, RuntimeException cause)
    {
        this.step = step;
        this.stepMessage = stepMessage;
        this.errorMessage = errorMessage;
        this.cause = cause;
    }
}
