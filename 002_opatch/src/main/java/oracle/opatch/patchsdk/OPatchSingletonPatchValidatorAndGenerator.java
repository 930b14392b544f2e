/*
 * Checks whether a patch location or a map of patch contents holds a usable OPatch patch, and
 * turns it into an OPatchSingletonPatch. Each generate method builds an OPatchPatch and copies its
 * ID onto the new package. It then reads the apply and rollback automation XML, either from files
 * under etc/config or from byte arrays stored in the map. Both sources pass through
 * retrieveAutomationActions, which turns parsed automation elements into OPatchAutomationAction
 * objects through the OPatchAutomationActionACL factories. Failures in the automation step become
 * RuntimeException, which generate catches, so a bad patch yields null instead of an exception.
 */
package oracle.opatch.patchsdk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.patchmodel.PatchPackage;

import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.omspatchverbs.GCDeRegisterActionEl;
import oracle.opatch.omspatchverbs.GCLifecycleActionEl;
import oracle.opatch.omspatchverbs.GCRcuApplyActionEl;
import oracle.opatch.omspatchverbs.GCRcuRollbackActionEl;
import oracle.opatch.omspatchverbs.GCRegisterActionEl;
import oracle.opatch.omspatchverbs.GCRepManagerActionEl;
import oracle.opatch.opatchsdk.OPatchAutomationAction;
import oracle.opatch.opatchsdk.OPatchAutomationActionACL;
import oracle.opatch.opatchsdk.OPatchCommandAction;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.patchverbs.CommandActionEl;
import oracle.opatch.patchverbs.ParserObject;
import oracle.osysmodel.patchsdk.PatchPackageException;
import oracle.osysmodel.patchsdk.PatchValidatorAndGenerator;

public class OPatchSingletonPatchValidatorAndGenerator implements
    PatchValidatorAndGenerator {

  public OPatchSingletonPatchValidatorAndGenerator() {

  }

  /**
   * Constructs an OPatchPatch only as a check and discards it; any exception, checked or not,
   * means invalid.
   */
  public boolean isPatchValid(String patchLocation) {
    // the patch is valid if a patch object can be created from it
    boolean result = true;
    try {
      new OPatchPatch(patchLocation);
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Valid only when the map holds exactly one inventory file and one actions file, each under a
   * numeric top directory. The INVENTORY and ACTION entries must both be present, because they are
   * read without a null check.
   */
  public boolean isPatchValid(Map map) {
    HashMap invMap = (HashMap) map
        .get(OPatchZipStringResource.INVENTORY);

    HashMap actionMap = (HashMap) map
        .get(OPatchZipStringResource.ACTION);
    int invNum = invMap.size();
    int actionNum = actionMap.size();
    Boolean isValid = true;
    if ((invNum == 1) && (actionNum == 1)) {
      String invPath = (String) invMap.keySet().toArray()[0];
      String actionPath = (String) actionMap.keySet().toArray()[0];
      // matches() needs the whole path to fit, so "12345/etc/config/inventory.xml" passes while
      // "x/12345/etc/config/inventory.xml" or a path with backslashes fails.
      Pattern invPartern = Pattern
          .compile("\\d+/etc/config/inventory\\.xml");
      Pattern actionPartern = Pattern
          .compile("\\d+/etc/config/actions\\.xml");
      Matcher invMatcher = invPartern.matcher(invPath);
      Matcher actionMatcher = actionPartern.matcher(actionPath);
      if (!invMatcher.matches())
        isValid = false;
      if (!actionMatcher.matches())
        isValid = false;
    } else {
      isValid = false;
    }
    return isValid;
  }

  public PatchPackage generate(String patchLocation) {
    // The directory path goes into the package first, because
    // constructSingletonPatchAutomationMetadata builds the etc/config paths from getPatchLocation.
    OPatchSingletonPatch patch = new OPatchSingletonPatch(patchLocation);
    try {
      OPatchPatch po = new OPatchPatch(patchLocation);
      patch.setPatchID(po.getPatchId());
      patch.setPatchObject(po);
      constructSingletonPatchAutomationMetadata(patch);
    }
    // an invalid patch yields null
    catch (Exception e) {
      // Any failure, including the RuntimeException from the automation step, is printed and
      // turned into a null result.
      e.printStackTrace();
      patch = null;
    }
    return patch;
  }

  public PatchPackage generate(Map map) throws PatchPackageException {
    OPatchSingletonPatch patch = null;
    try {
      // Only the first patch found is used.
      Map patchmap = OPatchPatch.getPatches(map);
      // An empty patch map makes this index throw, which the catch below turns into null.
      OPatchPatch po = (OPatchPatch) patchmap.values().toArray()[0];
      patch = new OPatchSingletonPatch(po);
      String topDirName = (String) map
          .get(OPatchZipStringResource.TOPDIRNAME);

      // The location comes from the map's top directory name, since this package was not read from
      // disk.
      patch.setPatchLocation(topDirName);
      patch.setPatchID(po.getPatchId());
      constructSingletonPatchAutomationMetadata(patch, map);
    }
    // an invalid patch yields null
    catch (Exception e) {
      e.printStackTrace();
      patch = null;
    }
    return patch;
  }

  public String getPatchTool() {
    return "OPATCH";
  }

  /**
   * Looks under the patch location's etc/config for apply_automation.xml, then for automation.xml
   * if the first is absent, and separately for rollback_automation.xml. For location /p on Unix
   * the first candidate is /p/etc/config/apply_automation.xml. A file that exists sets both the
   * absolute path and the actions; when none exists the patch keeps its empty arrays and null
   * paths.
   */
  private void constructSingletonPatchAutomationMetadata(
      OPatchSingletonPatch patch) {
    try {
      // Set Apply Automation Actions.
      StringBuffer applyAutomationXMLLoc = new StringBuffer(patch
          .getPatchLocation());
      applyAutomationXMLLoc.append(File.separator);
      applyAutomationXMLLoc.append("etc");
      applyAutomationXMLLoc.append(File.separator);
      applyAutomationXMLLoc.append("config");
      applyAutomationXMLLoc.append(File.separator);
      applyAutomationXMLLoc.append("apply_automation.xml");
      File applyAutomationXML = new File(applyAutomationXMLLoc.toString());

      if (applyAutomationXML.exists()) {
        patch.setApplyAutomationXMLLoc(applyAutomationXML.getAbsolutePath());
        patch
            .setApplyAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                .loadAutomationFile(applyAutomationXML)));
      }
      // Otherwise fall back to automation.xml
      else {
        applyAutomationXMLLoc = new StringBuffer(patch.getPatchLocation());
        applyAutomationXMLLoc.append(File.separator);
        applyAutomationXMLLoc.append("etc");
        applyAutomationXMLLoc.append(File.separator);
        applyAutomationXMLLoc.append("config");
        applyAutomationXMLLoc.append(File.separator);
        applyAutomationXMLLoc.append("automation.xml");
        applyAutomationXML = new File(applyAutomationXMLLoc.toString());
        if (applyAutomationXML.exists()) {
          patch
              .setApplyAutomationXMLLoc(applyAutomationXML.getAbsolutePath());
          patch
              .setApplyAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                  .loadAutomationFile(applyAutomationXML)));
        }
      }

      // Set Rollback Automation Actions.

      StringBuffer rollbackAutomationXMLLoc = new StringBuffer(patch
          .getPatchLocation());
      rollbackAutomationXMLLoc.append(File.separator);
      rollbackAutomationXMLLoc.append("etc");
      rollbackAutomationXMLLoc.append(File.separator);
      rollbackAutomationXMLLoc.append("config");
      rollbackAutomationXMLLoc.append(File.separator);
      rollbackAutomationXMLLoc.append("rollback_automation.xml");
      File rollbackAutomationXML = new File(rollbackAutomationXMLLoc
          .toString());
      if (rollbackAutomationXML.exists()) {
        patch.setRollbackAutomationXMLLoc(rollbackAutomationXML
            .getAbsolutePath());
        patch
            .setRollbackAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                .loadAutomationFile(rollbackAutomationXML)));
      }
      return;
    } catch (Exception e) {
      // Any failure while loading or converting is printed and replaced by a RuntimeException with
      // a fixed message, which the generate methods catch.
      e.printStackTrace();
      String msg = "Not able to get automation elements of the patch.";
      throw new RuntimeException(msg);
    }
  }

  /**
   * Mirrors the file-based version using the map: each of the APPLYAUTO_ETC, AUTO_ETC and
   * ROLLBACKAUTO_ETC entries maps a directory name to the raw bytes of the matching XML, and only
   * its first entry is used. The recorded location is that key plus the etc/config path and file
   * name, so key "12345" gives "12345/etc/config/apply_automation.xml" on Unix. All three entries
   * must be present; a missing one raises an exception that ends up as the RuntimeException below.
   */
  private void constructSingletonPatchAutomationMetadata(
      OPatchSingletonPatch patch, Map map) {
    try {
      Map apply_auto_map = (Map) map
          .get(OPatchZipStringResource.APPLYAUTO_ETC);
      Map auto_map = (Map) map
          .get(OPatchZipStringResource.AUTO_ETC);
      Map rollback_auto_map = (Map) map
          .get(OPatchZipStringResource.ROLLBACKAUTO_ETC);
      String etcConfig = File.separator + "etc" + File.separator + "config"
          + File.separator;
      if (apply_auto_map.size() != 0) {
        byte[] apply_auto = (byte[]) (byte[]) apply_auto_map.values()
            .toArray()[0];
        patch.setApplyAutomationXMLLoc(apply_auto_map.keySet()
            .toArray()[0]
            + etcConfig + "apply_automation.xml");
        patch
            .setApplyAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                .loadAutomationFileStream(new ByteArrayInputStream(
                    apply_auto))));

      } else {
        // automation.xml is consulted only when no apply_automation.xml bytes were supplied.
        if (auto_map.size() != 0) {
          byte[] auto = (byte[]) (byte[]) auto_map.values().toArray()[0];
          patch.setApplyAutomationXMLLoc(auto_map.keySet()
              .toArray()[0]
              + etcConfig + "automation.xml");
          patch
              .setApplyAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                  .loadAutomationFileStream(new ByteArrayInputStream(
                      auto))));
        }

      }

      if (rollback_auto_map.size() != 0) {
        byte[] rollback_auto = (byte[]) (byte[]) rollback_auto_map.values()
            .toArray()[0];
        patch.setRollbackAutomationXMLLoc(rollback_auto_map
            .keySet().toArray()[0]
            + etcConfig + "rollback_automation.xml");
        patch
            .setRollbackAutomationActions(retrieveAutomationActions(OPatchVersionSpecific
                .loadAutomationFileStream(new ByteArrayInputStream(
                    rollback_auto))));
      }
      return;
    } catch (Exception e) {
      e.printStackTrace();
      String msg = "Not able to get automation elements of the patch.";
      throw new RuntimeException(msg);
    }
  }

  /**
   * Walks the parsed elements in order and converts each recognized type through its matching
   * OPatchAutomationActionACL factory, passing this generator along; elements of any other type
   * are skipped. A null parser gives an empty array, so the patch keeps no actions for that file.
   * For elements [command, lifecycle, unrecognized] the result holds two actions in that order.
   */
  private OPatchAutomationAction[] retrieveAutomationActions(ParserObject applyParser) {
    ArrayList automationMetadata = new ArrayList();
    OPatchAutomationAction[] autoActions = new OPatchAutomationAction[0];
    try {
      if (null != applyParser) {
        AutomationElement[] elements = applyParser.getListOfElements();
        for (int i = 0; i < elements.length; i++) {
          if (elements[i] instanceof CommandActionEl) {
            CommandActionEl cael = (CommandActionEl) elements[i];
            OPatchCommandAction oca = OPatchAutomationActionACL
                .getCommandActionInstance(this, cael);
            automationMetadata.add(oca);
          } else if (elements[i] instanceof GCDeRegisterActionEl) {
            GCDeRegisterActionEl odgael = (GCDeRegisterActionEl) elements[i];
            OPatchAutomationAction deRegister = OPatchAutomationActionACL
                .getOMSDeRegisterActionInstance(this, odgael);
            automationMetadata.add(deRegister);
          } else if (elements[i] instanceof GCLifecycleActionEl) {
            GCLifecycleActionEl olael = (GCLifecycleActionEl) elements[i];

            OPatchAutomationAction lifecycle = OPatchAutomationActionACL
                .getOMSLifecycleActionInstance(this, olael);
            automationMetadata.add(lifecycle);
          } else if (elements[i] instanceof GCRcuApplyActionEl) {
            GCRcuApplyActionEl oraael = (GCRcuApplyActionEl) elements[i];

            OPatchAutomationAction rcuApply = OPatchAutomationActionACL
                .getOMSRcuApplyActionInstance(this, oraael);
            automationMetadata.add(rcuApply);
          } else if (elements[i] instanceof GCRcuRollbackActionEl) {
            GCRcuRollbackActionEl orrbael = (GCRcuRollbackActionEl) elements[i];

            OPatchAutomationAction rcuRollback = OPatchAutomationActionACL
                .getOMSRcuRollbackActionInstance(this, orrbael);
            automationMetadata.add(rcuRollback);
          } else if (elements[i] instanceof GCRegisterActionEl) {
            GCRegisterActionEl orael = (GCRegisterActionEl) elements[i];

            OPatchAutomationAction register = OPatchAutomationActionACL
                .getOMSRegisterActionInstance(this, orael);
            automationMetadata.add(register);
          } else if (elements[i] instanceof GCRepManagerActionEl) {
            GCRepManagerActionEl ormael = (GCRepManagerActionEl) elements[i];

            OPatchAutomationAction repManager = OPatchAutomationActionACL
                .getOMSRepManagerActionInstance(this, ormael);
            automationMetadata.add(repManager);
          }
        }

        // The array is sized from the collected list, so skipped elements leave no null slots.
        autoActions = new OPatchAutomationAction[automationMetadata.size()];
        automationMetadata.toArray(autoActions);
      }
      return autoActions;
    } catch (Exception e) {
      e.printStackTrace();
      String msg = "Not able to get automation elements of the patch.";
      throw new RuntimeException(msg);
    }
  }

}
