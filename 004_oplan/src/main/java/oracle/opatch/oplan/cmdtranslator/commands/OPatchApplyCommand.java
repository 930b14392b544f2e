/*
 * Turns an OpatchAction of type "apply" into one opatch apply line per singleton or composite
 * patch the patches bag holds for the home's type. The context is first built by the parent and,
 * for an out-of-place deployment, adjusted by ContextPopulator.fixCloneContext before any line is
 * made. Lines follow the bag's order, and other patch kinds give none, so a bag without these
 * kinds gives an empty list.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.patchmodel.CompositePatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Applies each patch meant for the home with "opatch apply", passing the OCM response file when
 * OCM is configured.
 */
public class OPatchApplyCommand extends SimpleShellCommand{

  public OPatchApplyCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchApplyCommand>{
    @Override
    public OPatchApplyCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OpatchAction && "apply".equals(action.getType())){
          return new OPatchApplyCommand(action);
      }

      return null;
    }
  }

  /**
   * An out-of-place plan patches the copies of the homes.
   */
  @Override
  protected CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target){
    CommandContext context = super.populateContext(graph, target);
    // The deployment type is read as a property string and compared with the enum's toString; a
    // missing property gives null here, which takes the in-place path.
    if(DeploymentType.OUT_OF_PLACE.toString().equals(OPlan.getInstance().getOPlanEnv().getProperty("autoDeploymentType"))){
      // The context is adjusted in place; the method's return value is not taken.
      ContextPopulator.fixCloneContext(context);
    }
    return context;
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    String opatch = oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"opatch";
    List<String> cmds = new ArrayList<String>();
    // The patches are those of the bag meant for this home type.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    // The home type must match a constant name of OPlanRecognizedApplicabilityTarget exactly, or
    // valueOf above throws IllegalArgumentException.
    for(GenericPatch patch : patches){
      if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
        // For a patch at /stage/p1 and a home at /u01/db this gives "/u01/db/OPatch/opatch apply
        // /stage/p1 -oh /u01/db -silent".
        String cmd = opatch+" apply "+patch.getPatchLocation()+" -oh "+oh.getPath()+" -silent";
        // The response file is the one ConfigureOCM generates in the OPlan temp directory.
        if(OPlan.getInstance().getOPlanEnv().getConfigureOCM()){
          // With OCM configured every line gets the same flag, e.g. " -ocmrf /tmp/oplan/ocm.rsp"
          // for a temp directory of /tmp/oplan.
          cmd = cmd+" -ocmrf "+new File(OPlan.getInstance().getOPlanEnv().getTmpFilesDir(), "ocm.rsp").getAbsolutePath();
        }
        cmds.add(cmd);
      }
    }
    return cmds;
  }
}
