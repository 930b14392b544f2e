/*
 * Builds, for a home, one script line for each patch in the patches bag that applies to the home's
 * type. The current patching phase decides between the pre-patch and post-patch script. The
 * Builder matches CommandAction with the PrePostScript type, and the inherited generation turns
 * each home's lines into one step.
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
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Runs the custom script each patch meant for the home carries: prepatch.sh in a pre-apply phase,
 * postpatch.sh in any other.
 */
public class PrePostScriptCommand extends SimpleShellCommand{

  public PrePostScriptCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<PrePostScriptCommand>{
    @Override
    public PrePostScriptCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.PrePostScript.toString())){
          return new PrePostScriptCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // A missing phase counts as not pre-apply, so postpatch.sh is chosen both for null and for
    // every other phase type.
    boolean prePatch = getPatchingPhase() != null && PhaseType.PRE_APPLY.equals(getPatchingPhase().getPhaseType());
    String script = prePatch ? "prepatch.sh" : "postpatch.sh";
    // The home type string must name a constant of OPlanRecognizedApplicabilityTarget, or valueOf
    // throws IllegalArgumentException. When no patch matches, the list stays empty.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    for(GenericPatch patch : patches){
      // For example, a patch at /stage/123 in a post phase for home /u01/db gives
      // "/stage/123/custom/scripts/postpatch.sh -dbhome /u01/db".
      cmds.add(patch.getPatchLocation()+FILE_SEPARATOR+"custom"+FILE_SEPARATOR+"scripts"+FILE_SEPARATOR+script+" -dbhome "+oh.getPath());
    }
    return cmds;
  }
}
