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
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The DCLI form of a shell command: one step on the local host that runs each line through dcli
 * on the hosts of every target at once. The lines are those of the first target's context.
 */
public class SimpleDCLICommand extends Command{

  private final SimpleShellCommand command;

  /**
   * The inner command supplies the lines. This class only decides where they run and wraps each
   * one for dcli.
   */
  public SimpleDCLICommand(ActionType automationAction, SimpleShellCommand command){
    super(automationAction);
    this.command = command;
  }

  /**
   * Takes the actions its inner builder takes: under the DCLI strategy it wraps the inner command,
   * under any other strategy it hands the inner command back as it is.
   */
  public static class Builder implements CommandBuilder<Command>{

    private final CommandBuilder<? extends SimpleShellCommand> builder;

    public Builder(CommandBuilder<? extends SimpleShellCommand> builder){
      this.builder = builder;
    }

    @Override
    public Command getCommand(ActionType action, Strategy strategy){
      SimpleShellCommand command = builder.getCommand(action, strategy);
      if(command == null){
        return null;
      }
      // A strategy other than DCLI returns the plain shell command, which gives one step per
      // target.
      if(Strategy.DCLI.equals(strategy)){
        return new SimpleDCLICommand(action, command);
      }
      return command;
    }
  }

  @Override
  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
                                                       List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    // Hosts are kept in first-seen order with no repeats, so a host shared by two targets is
    // passed to dcli once.
    List<Host> hosts = new ArrayList<Host>();
    for(AbstractBaseTarget target : actsOnlyOnTargets){
      for(Host host : graph.getConnectedTargets(target, Host.class)){
        if(!hosts.contains(host)){
          hosts.add(host);
        }
      }
    }
    // The context, and so the lines and the step's user, come only from the first target. An empty
    // target list makes get(0) throw.
    CommandContext context = ContextPopulator.populateContext(graph, actsOnlyOnTargets.get(0));
    List<String> cmds = command.getShellCommands(context);
    // Null lines give no step at all, for any host.
    if(cmds == null){
      return steps;
    }
    // The one step runs on the local host, and dcli carries each line to every collected host as
    // the step's user.
    ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, graph.getLocalHost());
    for(String cmd : cmds){
      step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliRun(cmd, hosts, step.getUser().getValue())));
    }
    steps.add(step);
    return steps;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    return graph.getTargets(OracleHome.class, automationAction.getStripe());
  }
}
