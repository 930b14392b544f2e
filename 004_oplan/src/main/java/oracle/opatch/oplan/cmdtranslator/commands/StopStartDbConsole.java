/*
 * Turns a StartDbConsole or StopDbConsole action into a step with one emctl line, built from the
 * first home in the context and a verb taken from the action type.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Starts or stops the home's Database Control with "emctl start|stop dbconsole".
 */
public class StopStartDbConsole extends SimpleShellCommand{

  public StopStartDbConsole(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<StopStartDbConsole>{
    @Override
    public StopStartDbConsole getCommand(ActionType action,
                                      Strategy strategy){
      // Both action types build this class, so the verb must be chosen again from the type when
      // the lines are written.
      if(action instanceof CommandAction
         && (action.getType().equals(CommandActionType.StartDbConsole.toString())
              || action.getType().equals(CommandActionType.StopDbConsole.toString()))){
          return new StopStartDbConsole(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // Only StartDbConsole gives "start"; every other type, which the builder limits to
    // StopDbConsole, gives "stop". E.g. home /u01/db while stopping gives "/u01/db/bin/emctl stop
    // dbconsole".
    String verb = automationAction.getType().equals(CommandActionType.StartDbConsole.toString()) ? "start" : "stop";
    cmds.add(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"emctl "+verb+" dbconsole");
    return cmds;
  }
}
