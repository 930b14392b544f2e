/*
 * Turns an OpatchAction of type "commit-automation" into at most one opatchauto commit line for
 * the context's first home. The id passed is that of the first patch the bag holds for the home's
 * type, of whatever kind, so the bag's order decides which id is used. A home type with no patches
 * in the bag gets an empty list.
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
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Commits the automation on the home with "opatchauto commit", named by the first patch meant
 * for the home.
 */
public class OPatchAutoCommitCommand extends SimpleShellCommand{

  public OPatchAutoCommitCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchAutoCommitCommand>{
    @Override
    public OPatchAutoCommitCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OpatchAction && "commit-automation".equals(action.getType())){
          return new OPatchAutoCommitCommand(action);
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
    // valueOf requires the home type to name a constant of OPlanRecognizedApplicabilityTarget
    // exactly, or it throws IllegalArgumentException.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    // Unlike apply, no patch kind is filtered out; only index 0 is read.
    if(!patches.isEmpty()){
      // For patch id 123 and a home at /u01/grid this gives "/u01/grid/OPatch/opatchauto commit
      // -id 123 -oh /u01/grid".
      cmds.add(opatchauto+" commit -id "+patches.get(0).getPatchID()+" -oh "+oh.getPath());
    }
    return cmds;
  }
}
