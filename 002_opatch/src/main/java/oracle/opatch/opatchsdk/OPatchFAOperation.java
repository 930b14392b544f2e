package oracle.opatch.opatchsdk;

/**
 * The operations the SDK runs on a middleware patch's artifacts, and their prerequisite runs.
 */
public enum OPatchFAOperation
{
    /**
     * Each PREREQ_ value is the check run before the operation of the same name.
     */
    DEPLOY, UNDEPLOY, PREREQ_DEPLOY, PREREQ_UNDEPLOY;
}
