/*
 * Turns an OpatchAction of type "prereq" into one opatch prereq CheckConflictAgainstOHWithDetail
 * line per singleton or composite patch of the bag for the home's type. Each line points -ph at
 * that patch's own location rather than at the bundle location. Lines follow the bag's order, and
 * the list is empty when the bag holds none of these kinds.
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
 * Checks each patch meant for the home for conflicts with what the home holds, with "opatch
 * prereq CheckConflictAgainstOHWithDetail".
 */
public class OPatchPrereqCommand extends SimpleShellCommand{

  public OPatchPrereqCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchPrereqCommand>{
    @Override
    public OPatchPrereqCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OpatchAction && "prereq".equals(action.getType())){
          return new OPatchPrereqCommand(action);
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
    // The patches are those of the bag meant for this home type.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    // valueOf above needs the home type to name a constant of OPlanRecognizedApplicabilityTarget,
    // or it throws IllegalArgumentException.
    for(GenericPatch patch : patches){
      if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
        // For a patch at /stage/p1 this gives "/u01/db/OPatch/opatch prereq
        // CheckConflictAgainstOHWithDetail -ph /stage/p1 -oh /u01/db".
        cmds.add(opatch+" prereq CheckConflictAgainstOHWithDetail -ph "+patch.getPatchLocation()+" -oh "+oh.getPath());
      }
    }
    return cmds;
  }
}
