/*
 * Implementers return their rollback automation actions as one OPatchAutomationAction array.
 */
package oracle.opatch.opatchautomation;

public interface RollbackAutomation
{

    oracle.opatch.opatchsdk.OPatchAutomationAction[] getAllRollbackAutomationActions();
}
