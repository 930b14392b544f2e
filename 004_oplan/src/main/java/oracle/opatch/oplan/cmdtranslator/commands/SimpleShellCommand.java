package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.oms.PluginHome;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;

/**
 * A command given as shell lines: one step per target, on the target's host, running the lines
 * getShellCommands gives for that target's context. Null lines mean no step for that target; an
 * empty list gives a step that only shows its readme.
 */
public abstract class SimpleShellCommand extends Command{

  public SimpleShellCommand(ActionType automationAction){
    super(automationAction);
  }

  /**
   * Gives the lines for one target's context. Null means no step for that target; an empty list
   * gives a step with no lines.
   */
  public abstract List<String> getShellCommands(CommandContext context);

  /**
   * Subclasses override this to use another populator, as StartStopServer does with the IDM one.
   */
  protected CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target){
    return ContextPopulator.populateContext(graph, target);
  }

  @Override
  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
                                                       List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    for(AbstractBaseTarget target : actsOnlyOnTargets){
      CommandContext context = populateContext(graph, target);
      List<String> cmds = getShellCommands(context);
      if(cmds == null){
        continue;
      }
      // No host is passed here, unlike the DCLI and IDM forms, which name the host themselves.
      ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, null);
      for(String cmd : cmds){
        step.getCommand().add(new ExecutionStep.Command(cmd));
      }
      // Steps follow the order of the targets.
      steps.add(step);
    }
    return steps;
  }

  /**
   * The homes the stripe takes, but for plug-in homes: they are patched and run through the OMS
   * home they belong to, and get no step of their own.
   */
  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    List<OracleHome> homes = graph.getTargets(OracleHome.class, automationAction.getStripe());
    homes.removeIf(home -> home instanceof PluginHome);
    return homes;
  }
}
