/*
 * Generates the OCM response file with each Oracle home's OPatch emocmrsp tool and writes it to a
 * fixed ocm.rsp in the planner's temporary files directory. Nothing is produced unless the
 * environment's configure-OCM flag is set. Under the DCLI strategy, a single step generates the
 * file from the first target home and then copies it to every host in the graph. Under any other
 * strategy, each target home gets its own step that generates the file at the same path.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class ConfigureOCM extends Command{

  Logger logger = Logger.getLogger(ConfigureOCM.class.getName());

  /**
   * Set by the builder; it chooses between the single-step DCLI path and the per-home path.
   */
  Strategy strategy;

  public ConfigureOCM(ActionType automationAction, Strategy strategy) {
    super(automationAction);
    this.strategy = strategy;
  }

  public static class Builder implements CommandBuilder<ConfigureOCM>{
    @Override
    public ConfigureOCM getCommand(ActionType action,
                                      Strategy strategy){
      Logger logger = Logger.getLogger(ConfigureOCM.class.getName());
      logger.log(Level.FINEST, "In construct");
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.ConfigureOCM.toString())){
          ConfigureOCM ch = new ConfigureOCM(action, strategy);
          return ch;
      }
      
      return null;
    }    
  }

  /**
   * Every call returns the same path, so all steps and hosts share one ocm.rsp location.
   */
  public File getFile(){
    File tmp = OPlan.getInstance().getOPlanEnv().getTmpFilesDir();
    return new File(tmp, "ocm.rsp");
  }

  public String generateOcmRspCmd(CommandContext context, File ocmfile){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    // For home /u01/db this is /u01/db/OPatch/ocm/bin/emocmrsp, using the target's separator,
    // followed by -output and the file's absolute path.
    String opatchEmocmrspPath = oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"ocm"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"emocmrsp";
    return opatchEmocmrspPath + " -output "+ocmfile.getAbsolutePath();
  }

  public void addGenerateCommand(ExecutionStep step, CommandContext context, File file){
    step.getCommand().add(new ExecutionStep.Command(generateOcmRspCmd(context, file)));
  }

  /**
   * Copies the file to the same path on every Host in the graph; it reads the step's user, so the
   * step must already carry one.
   */
  public void addDcliCommand(ExecutionStep step, ConfigGraph graph, File file){
    step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliCopy(file, file, 
                                                                          graph.getTargets(Host.class),
                                                                          step.getUser().getValue(),
                                                                          false)));
  }

  @Override
  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
                                                       List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    if(!OPlan.getInstance().getOPlanEnv().getConfigureOCM()){
        return steps;
    }
    File file = getFile();
    // Unchecked cast: the list is assumed to hold only Oracle homes, matching what
    // getApplicableTargets returns.
    Iterable<OracleHome> targets = (Iterable<OracleHome>)actsOnlyOnTargets;
    if(strategy.equals(Strategy.DCLI)){
      // With DCLI the response file is generated once and copied to all hosts
      OracleHome target = targets.iterator().next();
      // Only the first home builds the context; an empty target list makes next() throw
      // NoSuchElementException.
      CommandContext context = ContextPopulator.populateContext(graph,target);
      ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, null);
      addGenerateCommand(step, context, file);
      addDcliCommand(step, graph, file);
      steps.add(step);
    } else {
      // One step per home, and each step generates the file at the same path with that home's
      // emocmrsp.
      for(OracleHome target : targets){
        CommandContext context = ContextPopulator.populateContext(graph,target);
        ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, null);
        addGenerateCommand(step, context, file);
        steps.add(step);
      }
    }

    return steps;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    return graph.getTargets(OracleHome.class, automationAction.getStripe());
  }
}
