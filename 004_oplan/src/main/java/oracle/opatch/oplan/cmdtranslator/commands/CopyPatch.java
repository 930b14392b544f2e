/*
 * Turns a CopyPatch CommandAction into steps that put the bundle patch location from the local
 * host onto the plan's hosts. Without the DCLI strategy, each home passed in gets its own step,
 * which makes the parent directory and pulls the patch with scp from the local host. Under DCLI, a
 * single step on the local host does both for every host of the graph through dcli. Both forms
 * take as targets the homes of the action's stripe, and both build their steps through
 * CommandUtils, so the run-as user is the action's own or the home's owner.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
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
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Copies the bundle patch location to the host of each home with scp, into the same path there.
 */
public class CopyPatch extends Command{

  public CopyPatch(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<Command>{
    @Override
    public Command getCommand(ActionType action,
                              Strategy strategy){
      // Under the DCLI strategy one dcli copy to every host replaces the per-home copies.
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.CopyPatch.toString())){
        // The strategy chooses the class: DCLI gives a DcliCommand, and any other strategy gives a
        // per-home CopyPatch.
        if(strategy.equals(Strategy.DCLI)){
          return new DcliCommand(action);
        }
        return new CopyPatch(action);
      }

      return null;
    }
  }

  @Override
  public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    // The same File serves as source and destination, so the patch lands at the same absolute path
    // on the receiving host.
    File file = OPlan.getInstance().getOPlanEnv().getBundlePatchloc();
    for(AbstractBaseTarget target : actsOnlyOnTargets){
      // Each target must be an OracleHome, the type getApplicableTargets returns, or the cast
      // fails; the step's context is populated for that home alone.
      ExecutionStep step = CommandUtils.getStepWithContext(automationAction, graph, (OracleHome)target);
      // The parent directory is made first so scp has somewhere to write; -p lets this succeed
      // when the directory already exists.
      step.getCommand().add(new ExecutionStep.Command("mkdir -p " + file.getParentFile().getAbsolutePath()));
      // The line runs on the home's host and pulls from the local host, e.g. "scp -r lh:/stage/p1
      // /stage/p1" when the local host is lh.
      step.getCommand().add(new ExecutionStep.Command("scp -r " + graph.getLocalHost().getHostName() + ":" + file.getAbsolutePath() + " " + file.getAbsolutePath()));
      steps.add(step);
    }
    return steps;
  }

  @Override
  public List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    return graph.getTargets(OracleHome.class, automationAction.getStripe());
  }

  /**
   * One step on the local host: the patch's parent directory is made on every host, then the patch
   * is copied to all of them with dcli.
   */
  public static class DcliCommand extends Command{

    public DcliCommand(ActionType automationAction){
      super(automationAction);
    }

    @Override
    public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets){
      List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
      File file = OPlan.getInstance().getOPlanEnv().getBundlePatchloc();
      // Every host of the graph is reached, not only the hosts of the targets passed in.
      List<Host> hosts = graph.getTargets(Host.class);
      // The context, and with it the run-as user, comes from the first target alone; an empty
      // target list makes get(0) throw IndexOutOfBoundsException.
      CommandContext context = ContextPopulator.populateContext(graph, actsOnlyOnTargets.get(0));
      // The step is placed on the local host, since dcli reaches the other hosts from there.
      ExecutionStep step = CommandUtils.getBasicExecutionStep(automationAction, context, graph.getLocalHost());
      // The user resolved for the step is reused as dcli's -l user, so every host is reached as
      // that one account.
      String user = step.getUser().getValue();
      step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliRun("mkdir -p " + file.getParentFile().getAbsolutePath(), hosts, user)));
      // With serial false no --serial flag is added, so dcli is not told to copy to one host after
      // another.
      step.getCommand().add(new ExecutionStep.Command(CommandUtils.dcliCopy(file, file, hosts, user, false)));
      steps.add(step);
      return steps;
    }

    @Override
    public List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
      return graph.getTargets(OracleHome.class, automationAction.getStripe());
    }
  }
}
