/*
 * Implementers return their apply automation actions as one OPatchAutomationAction array.
 */
package oracle.opatch.opatchautomation;

public interface ApplyAutomation
{

    oracle.opatch.opatchsdk.OPatchAutomationAction[] getAllApplyAutomationActions();
}
