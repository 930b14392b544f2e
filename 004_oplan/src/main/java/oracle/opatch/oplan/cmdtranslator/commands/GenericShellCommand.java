package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.VariableResolver;
import oracle.opatch.oplan.resource.OPlanBundle;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * A shell command kept in the planner's message bundle: it takes a CommandAction whose type is a
 * key of this class there, and runs that message with the context's variables resolved.
 */
public class GenericShellCommand extends SimpleShellCommand{

  public GenericShellCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<GenericShellCommand>{
    @Override
    public GenericShellCommand getCommand(ActionType action,
                                      Strategy strategy){
      // No platform check here. On Windows, a type keyed under both this class and
      // GenericDosCommand goes to whichever builder CommandFactory asks first.
      if(action instanceof CommandAction
         && OPlanBundle.checkIfMessageExisted(GenericShellCommand.class, action.getType())){
          return new GenericShellCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    List<String> cmds = new ArrayList<String>();
    // One command line: the bundle message for the action type, with the context's properties
    // replaced.
    cmds.add(VariableResolver.replaceContextProperties(OPlanBundle.getMessage(GenericShellCommand.class, automationAction.getType()), context));
    return cmds;
  }
}
