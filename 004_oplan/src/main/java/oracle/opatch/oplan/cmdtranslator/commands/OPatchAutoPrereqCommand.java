/*
 * Turns an OpatchAction of type "all-prereqs" into exactly one opatchauto checkApplicable line for
 * the context's first home. The planner's operation chooses the argument: for APPLY the bundle
 * patch location goes with -ph, and for any other operation the ids of every patch the bag holds
 * for the home's type go with -id. Both forms end with -oh and the home's path.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.GenericPatch;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Runs all the prerequisite checks of the operation on the home with "opatchauto
 * checkApplicable": against the patch location when applying, against the patch ids otherwise.
 */
public class OPatchAutoPrereqCommand extends SimpleShellCommand{

  public OPatchAutoPrereqCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchAutoPrereqCommand>{
    @Override
    public OPatchAutoPrereqCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OpatchAction && "all-prereqs".equals(action.getType())){
          return new OPatchAutoPrereqCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    String opatchauto = oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"opatchauto";
    List<String> cmds = new ArrayList<String>();
    // The bag is read on both paths, so valueOf needs the home type to name a constant of
    // OPlanRecognizedApplicabilityTarget even when applying.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    StringBuffer cmd = new StringBuffer(opatchauto+" checkApplicable ");
    // The constant is the receiver of equals, so a null operation counts as not APPLY and takes
    // the -id path.
    if(Operation.APPLY.equals(OPlan.getInstance().getOPlanEnv().getOperation())){
      // With the bundle at /stage/p1 this adds "-ph /stage/p1".
      cmd.append("-ph ").append(OPlan.getInstance().getOPlanEnv().getBundlePatchloc().getAbsolutePath());
    } else {
      // The ids are joined with commas, e.g. "-id 1,2".
      cmd.append("-id ");
      // No patch kind is filtered out; an empty list leaves "-id " followed straight by " -oh".
      for(int i = 0; i < patches.size(); i++){
        if(i > 0){
          cmd.append(",");
        }
        cmd.append(patches.get(i).getPatchID());
      }
    }
    // A whole line reads e.g. "/u01/db/OPatch/opatchauto checkApplicable -id 1,2 -oh /u01/db".
    cmd.append(" -oh ").append(oh.getPath());
    cmds.add(cmd.toString());
    return cmds;
  }
}
