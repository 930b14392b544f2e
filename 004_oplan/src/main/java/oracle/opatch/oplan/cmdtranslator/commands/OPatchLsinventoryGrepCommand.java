/*
 * Turns an OpatchAction of type "lsinventory-grep" into one line per singleton or composite patch
 * of the bag for the home's type, each piping opatch lsinventory into a search for the patch id.
 * The search tool is findstr on a Windows home and grep otherwise, as CommandUtils decides from
 * the home's first host OS or the planner's target platform. Other patch kinds add nothing, so the
 * list can be empty.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.CompositePatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Checks that each patch meant for the home shows in its inventory, by grepping "opatch
 * lsinventory" for the patch id.
 */
public class OPatchLsinventoryGrepCommand extends SimpleShellCommand{

  public OPatchLsinventoryGrepCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchLsinventoryGrepCommand>{
    @Override
    public OPatchLsinventoryGrepCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OpatchAction && "lsinventory-grep".equals(action.getType())){
          return new OPatchLsinventoryGrepCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    String opatch = oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"opatch";
    List<String> cmds = new ArrayList<String>();
    // Picked once per call, since every line is for the same home.
    String GREP_COMMAND = CommandUtils.getGrepCommand(oh);
    // The patches are those of the bag meant for this home type.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    // Lines follow the bag's order; valueOf above needs the home type to name a constant of
    // OPlanRecognizedApplicabilityTarget.
    for(GenericPatch patch : patches){
      if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
        // For patch id 123 this gives "/u01/db/OPatch/opatch lsinventory -oh /u01/db | grep 123";
        // the id goes in as a bare pattern, so it matches wherever that text appears in a line of
        // the output.
        cmds.add(opatch+" lsinventory -oh "+oh.getPath()+" | "+GREP_COMMAND+" "+patch.getPatchID());
      }
    }
    return cmds;
  }
}
