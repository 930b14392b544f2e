/*
 * Turns a StartServer or StopServer action into one step per IDM server group: the IDM context
 * populator fills each step's context, and getShellCommands writes a single line joining the
 * group's script path with the script the action type picks.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.idm.IDMServerGroup;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.engine.ContextPopulator;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Starts or stops each IDM server group with the start or stop script the group names, run from
 * the group's script path.
 */
public class StartStopServer extends SimpleShellCommand{

  public StartStopServer(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<StartStopServer>{
    @Override
    public StartStopServer getCommand(ActionType action,
                                      Strategy strategy){
      // Both the start and the stop action types build this same class, so the type is checked
      // again in getShellCommands to pick the script.
      if(action instanceof CommandAction
         && (action.getType().equals(CommandActionType.StartServer.toString())
              || action.getType().equals(CommandActionType.StopServer.toString()))){
          return new StartStopServer(action);
      }

      return null;
    }
  }

  @Override
  protected CommandContext populateContext(ConfigGraph graph, AbstractBaseTarget target){
    // Fills the context through the IDM populator rather than the inherited one; getShellCommands
    // then reads the group as primary target and a home from it.
    return ContextPopulator.populateIDMContext(graph, target);
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    // The cast throws ClassCastException unless the primary target is an IDMServerGroup; the home
    // is read only for its file separator.
    IDMServerGroup group = (IDMServerGroup)context.getPrimaryTarget();
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    // Any type other than StartServer picks the stop script, and the builder limits that to
    // StopServer; e.g. path /opt/idm/bin with stop script stop.sh gives "/opt/idm/bin/stop.sh".
    String script = automationAction.getType().equals(CommandActionType.StartServer.toString())
        ? group.getStartScriptName() : group.getStopScriptName();
    List<String> cmds = new ArrayList<String>();
    cmds.add(group.getScriptPath()+FILE_SEPARATOR+script);
    return cmds;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    return graph.getTargets(IDMServerGroup.class);
  }
}
