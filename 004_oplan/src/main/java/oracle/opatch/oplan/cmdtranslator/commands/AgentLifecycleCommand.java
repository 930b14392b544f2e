/*
 * Turns an AgentLifecycleAction into one execution step per EM agent in the configuration graph,
 * and each step runs emctl with the action's type against the agent itself. For each agent it
 * follows graph edges to the Oracle home and then to the host. It fills a command context for that
 * home and applies the context to the step properties and to the run-as user.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.oms.EMAgent;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.exec.api.User;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.AgentLifecycleAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class AgentLifecycleCommand extends Command{

  public AgentLifecycleCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<AgentLifecycleCommand>{
    @Override
    public AgentLifecycleCommand getCommand(ActionType action,
                                      Strategy strategy){
      // A non-lifecycle action returns null, so this builder declines it.
      if(!(action instanceof AgentLifecycleAction)){
          return null; 
      }
      
      return new AgentLifecycleCommand(action);
    }    
  }

  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
             List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    AgentLifecycleAction lifecycleAction = (AgentLifecycleAction)automationAction;
    String type = lifecycleAction.getType();
    // Iterates all EMAgent vertices of the graph; the actsOnlyOnTargets argument plays no part.
    for(AbstractBaseTarget target : graph.getVertices()){
      if(target instanceof EMAgent){
        // An agent with no connected home, or a home with no host, makes get(0) throw.
        OracleHome oh = graph.getConnectedTargets(target,OracleHome.class).get(0);
        Host host = graph.getConnectedTargets(oh, Host.class).get(0);
        CommandContext context = ContextPopulator.populateContext(graph,oh);
        ExecutionStep step = new ExecutionStep(automationAction);
        step.setStepProperties(context);
        step.setHost(host);
        // With home /u01/agent and type stop on a Unix planner, this builds "/u01/agent/bin/emctl
        // stop agent".
        String command = oh.getPath() + File.separator + "bin" + File.separator + "emctl " + type + " agent";
        step.getCommand().add(new ExecutionStep.Command(command));
        String auto_user = automationAction.getRunAs();
        // The run-as value may hold context placeholders, which are resolved per home before the
        // User is attached.
        auto_user = VariableResolver.replaceContextProperties(auto_user, context);
        User user = new User();
        user.setValue(auto_user);
        step.setUser(user);
        steps.add(step);
      }
    }

    return steps;
  }

  protected List<? extends AbstractBaseTarget> getApplicableTargets (ConfigGraph graph){
    return graph.getTargets (OracleHome.class, automationAction.getStripe());
  }

}
