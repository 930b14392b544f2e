/*
 * Builds one shell line from the message-bundle entry kept under GenericDosCommand for the
 * action's type, with the context's variables resolved by VariableResolver. Its Builder answers
 * only when the planner's target platform is Windows and such an entry exists; otherwise it
 * returns null so the factory moves on.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * The Windows form of GenericShellCommand: a command kept in the message bundle under this class,
 * taken only when the target is on Windows.
 */
public class GenericDosCommand extends SimpleShellCommand{

  public GenericDosCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<GenericDosCommand>{
    @Override
    public GenericDosCommand getCommand(ActionType action,
                                      Strategy strategy){
      // The Windows test is the planner-wide target flag, not the OS of a host as
      // CommandUtils.isWindows reads it, so a Windows host in a non-Windows plan does not select
      // this command.
      if(action instanceof CommandAction
         && OPlan.getInstance().getOPlanEnv().isTargetOnWindows()
         && OPlanBundle.checkIfMessageExisted(GenericDosCommand.class, action.getType())){
          return new GenericDosCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    List<String> cmds = new ArrayList<String>();
    // The key is the action type, the same key the builder checked, so when this builder made the
    // command the lookup finds an entry.
    cmds.add(VariableResolver.replaceContextProperties(OPlanBundle.getMessage(GenericDosCommand.class, automationAction.getType()), context));
    return cmds;
  }
}
