/*
 * Turns a StopCRS action into a step whose only line runs crsctl from the bin directory of the
 * first home in the step's context.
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
 * Stops the clusterware stack running from the home with "crsctl stop crs".
 */
public class StopCrsCommand extends SimpleShellCommand{

  public StopCrsCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<StopCrsCommand>{
    @Override
    public StopCrsCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Any action that is not a CommandAction of type StopCRS gets null.
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.StopCRS.toString())){
          return new StopCrsCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    // Only the first OracleHome in the context is used, even if it holds more.
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The path is built with the home's own separator; e.g. home /u01/grid with "/" gives
    // "/u01/grid/bin/crsctl stop crs".
    cmds.add(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"crsctl stop crs");
    return cmds;
  }
}
