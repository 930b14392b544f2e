/*
 * Turns any of four dummy server or app actions into a step whose one line echoes the action type
 * and the first home's path, so the step only prints text.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The dummy product family's start and stop of a server or application: it only echoes what it
 * stands for, e.g. "echo StopDummyServer /u01/home".
 */
public class StopStartDummy extends SimpleShellCommand{

  public StopStartDummy(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<StopStartDummy>{
    @Override
    public StopStartDummy getCommand(ActionType action,
                                      Strategy strategy){
      // The start and stop types for the dummy server and for the dummy app all build this one
      // class.
      if(action instanceof CommandAction
         && (action.getType().equals(CommandActionType.StartDummyServer.toString())
              || action.getType().equals(CommandActionType.StopDummyServer.toString())
              || action.getType().equals(CommandActionType.StartDummyApp.toString())
              || action.getType().equals(CommandActionType.StopDummyApp.toString()))){
          return new StopStartDummy(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    List<String> cmds = new ArrayList<String>();
    // The type string is echoed as it stands, so the line shows which of the four actions ran; no
    // file separator is needed since no path is joined.
    cmds.add("echo "+automationAction.getType()+" "+oh.getPath());
    return cmds;
  }
}
