package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Builds the command for a manual action (a CommandAction of type "ManualAction"): a step per
 * home with no command lines, so the plan shows only its readme for the user to follow.
 */
public class ManualActionCommandBuilder implements CommandBuilder<SimpleShellCommand>{

  @Override
  public SimpleShellCommand getCommand(ActionType action,
                                       Strategy strategy){
    if(action instanceof CommandAction
       && "ManualAction".equals(action.getType())){
      return new SimpleShellCommand(action){
        @Override
        public List<String> getShellCommands(CommandContext context){
          // A new empty list on each call, so nothing is shared between steps.
          return new ArrayList<String>();
        }
      };
    }

    return null;
  }
}
