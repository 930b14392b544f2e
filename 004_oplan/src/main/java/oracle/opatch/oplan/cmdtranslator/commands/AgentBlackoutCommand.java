/*
 * Turns an AgentBlackout action into one execution step per EM agent in the configuration graph,
 * and each step runs that agent home's emctl blackout command. generateExecutionSteps goes from
 * each agent to its Oracle home and then to that home's host. It builds a command context for the
 * home and uses it both as step properties and to resolve the run-as user.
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
import oracle.opatch.system.automation.jaxb.AgentBlackout;
import oracle.opatch.system.automation.jaxb.Strategy;

public class AgentBlackoutCommand extends Command{

  public AgentBlackoutCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<AgentBlackoutCommand>{
    @Override
    public AgentBlackoutCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Any other action class gets null, which means this builder does not handle the action.
      if(action instanceof AgentBlackout){
          return new AgentBlackoutCommand(action);
      }

      return null;
    }    
  }

  protected List<ExecutionStep> generateExecutionSteps(ConfigGraph graph,
             List<? extends AbstractBaseTarget> actsOnlyOnTargets){
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    AgentBlackout agentBlackout = (AgentBlackout)automationAction;
    String type = agentBlackout.getType();

    // Steps come from every EMAgent vertex in the graph, not from actsOnlyOnTargets.
    for(AbstractBaseTarget target : graph.getVertices()){
      if(target instanceof EMAgent){
        // Only the first connected home and that home's first host are used; an agent with no home
        // makes get(0) throw.
        OracleHome oh = graph.getConnectedTargets(target,OracleHome.class).get(0);
        Host host = graph.getConnectedTargets(oh, Host.class).get(0);
        CommandContext context = ContextPopulator.populateContext(graph,oh);
        ExecutionStep step = new ExecutionStep(automationAction);
        step.setStepProperties(context);
        step.setHost(host);
        // Home /u01/agent with type start gives "/u01/agent/bin/emctl start blackout ", joined
        // with the planner's own File.separator.
        StringBuilder commandStr = new StringBuilder(oh.getPath());
        commandStr.append(File.separator).append("bin");
        commandStr.append(File.separator).append("emctl");
        commandStr.append(" ").append(type);
        commandStr.append(" blackout ");
        step.getCommand().add(new ExecutionStep.Command(commandStr.toString()));
        String auto_user = automationAction.getRunAs();
        // Run-as placeholders are resolved against this home's context, so each agent's step may
        // get a different user.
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
