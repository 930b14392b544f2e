/*
 * Wraps a shell command so that, in the IDM product family, its lines run on every host of a home
 * rather than once per home. The Builder checks the product family first and then asks the inner
 * builder. generateExecutionSteps builds an IDM context per home, asks the inner command for its
 * lines and copies them into one step per host in that context.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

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
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The IDM form of a shell command: the context comes from the IDM populator, which keeps every
 * host of a home, and the lines run in one step on each of those hosts.
 */
public class SimpleIDMCommand extends Command{

  /**
   * The inner command only supplies the lines, and its own step generation is not used here.
   */
  private final SimpleShellCommand command;

  public SimpleIDMCommand(ActionType automationAction, SimpleShellCommand command){
    super(automationAction);
    this.command = command;
  }

  /**
   * Takes the actions its inner builder takes, and only for the IDM product family.
   */
  public static class Builder implements CommandBuilder<SimpleIDMCommand>{

    private final CommandBuilder<? extends SimpleShellCommand> builder;

    public Builder(CommandBuilder<? extends SimpleShellCommand> builder){
      this.builder = builder;
    }

    @Override
    public SimpleIDMCommand getCommand(ActionType action, Strategy strategy){
      // Outside IDM the inner builder is never consulted, and null is returned.
      if(OPlan.getInstance().getProductDriverFactory().getProductFamily() != ProductFamily.IDM){
        return null;
      }
      SimpleShellCommand command = builder.getCommand(action, strategy);
      // A null from the inner builder means it does not take this action, so this builder does not
      // take it either.
      if(command == null){
        return null;
      }
      return new SimpleIDMCommand(action, command);
    }
  }

  @Override
  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
                                                       List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    for(AbstractBaseTarget target : actsOnlyOnTargets){
      CommandContext context = ContextPopulator.populateIDMContext(graph, target);
      List<String> cmds = command.getShellCommands(context);
      // Null lines skip only this home, and the remaining homes still get their steps.
      if(cmds == null){
        continue;
      }
      // Each host gets its own step holding the same lines, so two homes with two hosts each give
      // four steps.
      for(Host host : context.getTargets(Host.class)){
        ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, host);
        for(String cmd : cmds){
          step.getCommand().add(new ExecutionStep.Command(cmd));
        }
        steps.add(step);
      }
    }
    return steps;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    // Plug-in homes are not removed here, unlike in SimpleShellCommand, so every home of the
    // stripe is considered.
    return graph.getTargets(OracleHome.class, automationAction.getStripe());
  }
}
