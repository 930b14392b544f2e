/*
 * Holds one patch's automation metadata on top of GenericSingletonPatch: the patch object it came
 * from, the apply and rollback automation actions, and the paths of the XML files those actions
 * were read from. OPatchSingletonPatchValidatorAndGenerator fills these through the protected
 * setters after construction. The public getters then hand the actions out either whole or split
 * by isPreAction into those run before and after the main step. Both action arrays start empty, so
 * a patch with no automation gives zero-length arrays rather than null.
 */
package oracle.opatch.patchsdk;

import java.util.ArrayList;
import java.util.List;

import model.patchmodel.GenericSingletonPatch;

import oracle.opatch.opatchautomation.ApplyAutomation;
import oracle.opatch.opatchautomation.RollbackAutomation;
import oracle.opatch.opatchsdk.OPatchAutomationAction;
import oracle.opatch.opatchsdk.OPatchPatch;

public class OPatchSingletonPatch extends GenericSingletonPatch implements
    ApplyAutomation, RollbackAutomation {

  /**
   * Patch Object corresponding to this OPatch Patch Object.
   */
  private OPatchPatch patchObject;

  /**
   * Apply Automation Actions associated with this Patch.
   */
  private OPatchAutomationAction[] applyAutomationActions = new OPatchAutomationAction[0];

  /**
   * Rollback Automation Actions associated with this Patch.
   */
  private OPatchAutomationAction[] rollbackAutomationActions = new OPatchAutomationAction[0];

  /**
   * Apply Automation location
   */
  private String applyAutomationXMLLocation;
  /**
   * Rollback Automation location
   */
  private String rollbackAutomationXMLLocation;

  public OPatchPatch getPatchObject() {
    return patchObject;
  }

  protected void setPatchObject(OPatchPatch patchObject) {
    this.patchObject = patchObject;
  }

  /**
   * Used when the patch is read from a directory; the patch object is attached afterwards by the
   * caller.
   */
  protected OPatchSingletonPatch(String patchLocation) {
    this.setPatchLocation(patchLocation);
    this.setPatchTool("opatch");
  }

  /**
   * Used when the patch comes from an in-memory map, where the caller sets the location
   * separately.
   */
  protected OPatchSingletonPatch(OPatchPatch patch) {
    this.setPatchObject(patch);
    // No patchLocation is assigned here.
    this.setPatchTool("opatch");
  }

  protected void setApplyAutomationActions(
      OPatchAutomationAction[] applyAutomationActions) {
    this.applyAutomationActions = applyAutomationActions;
  }

  protected void setRollbackAutomationActions(
      OPatchAutomationAction[] rollbackAutomationActions) {
    this.rollbackAutomationActions = rollbackAutomationActions;
  }

  /**
   * Builds a new array on each call holding the rollback actions whose isPreAction is true, in
   * their original order. Together with the post variant it splits the full array, so actions [pre
   * A, post B, pre C] give [A, C] here and [B] there.
   */
  public OPatchAutomationAction[] getPreRollbackAutomationActions() {
    List<OPatchAutomationAction> preRollbackAutomationActionList = new ArrayList<OPatchAutomationAction>();
    for (int i = 0; i < rollbackAutomationActions.length; i++) {
      if (rollbackAutomationActions[i].isPreAction())
        preRollbackAutomationActionList.add(rollbackAutomationActions[i]);
    }
    OPatchAutomationAction[] preRollbackAutomationActions = new OPatchAutomationAction[preRollbackAutomationActionList
        .size()];
    preRollbackAutomationActionList.toArray(preRollbackAutomationActions);
    return preRollbackAutomationActions;
  }

  public OPatchAutomationAction[] getPostRollbackAutomationActions() {
    List<OPatchAutomationAction> postRollbackAutomationActionList = new ArrayList<OPatchAutomationAction>();
    for (int i = 0; i < rollbackAutomationActions.length; i++) {
      if (!rollbackAutomationActions[i].isPreAction())
        postRollbackAutomationActionList.add(rollbackAutomationActions[i]);
    }
    OPatchAutomationAction[] postRollbackAutomationActions = new OPatchAutomationAction[postRollbackAutomationActionList
        .size()];
    postRollbackAutomationActionList.toArray(postRollbackAutomationActions);
    return postRollbackAutomationActions;
  }

  /**
   * Returns the stored array itself, not a copy, so changes made to it reach this patch.
   */
  public OPatchAutomationAction[] getAllRollbackAutomationActions() {
    return rollbackAutomationActions;
  }

  /**
   * Same filter as the rollback case, applied to the apply actions.
   */
  public OPatchAutomationAction[] getPreApplyAutomationActions() {
    List<OPatchAutomationAction> preApplyAutomationActionList = new ArrayList<OPatchAutomationAction>();
    for (int i = 0; i < applyAutomationActions.length; i++) {
      if (applyAutomationActions[i].isPreAction())
        preApplyAutomationActionList.add(applyAutomationActions[i]);
    }
    OPatchAutomationAction[] preApplyAutomationActions = new OPatchAutomationAction[preApplyAutomationActionList
        .size()];
    preApplyAutomationActionList.toArray(preApplyAutomationActions);
    return preApplyAutomationActions;
  }

  public OPatchAutomationAction[] getPostApplyAutomationActions() {
    List<OPatchAutomationAction> postApplyAutomationActionList = new ArrayList<OPatchAutomationAction>();
    for (int i = 0; i < applyAutomationActions.length; i++) {
      if (!applyAutomationActions[i].isPreAction())
        postApplyAutomationActionList.add(applyAutomationActions[i]);
    }
    OPatchAutomationAction[] postApplyAutomationActions = new OPatchAutomationAction[postApplyAutomationActionList
        .size()];
    postApplyAutomationActionList.toArray(postApplyAutomationActions);
    return postApplyAutomationActions;
  }

  public OPatchAutomationAction[] getAllApplyAutomationActions() {
    return applyAutomationActions;
  }

  /**
   * Null unless the generator found rollback automation for this patch.
   */
  public String getRollbackAutomationXMLLoc() {
    return rollbackAutomationXMLLocation;
  }

  /**
   * Holds whichever of apply_automation.xml or automation.xml the generator picked; null if it
   * found neither.
   */
  public String getApplyAutomationXMLLoc() {
    return applyAutomationXMLLocation;
  }

  protected void setApplyAutomationXMLLoc(String applyAutomationXMLLoc) {
    this.applyAutomationXMLLocation = applyAutomationXMLLoc;
  }

  protected void setRollbackAutomationXMLLoc(String rollbackAutomationXMLLoc) {
    this.rollbackAutomationXMLLocation = rollbackAutomationXMLLoc;
  }

}
