/*
 * Turns an OmsLifecycleAction into one emctl line for the OMS of the first home in the context.
 * The Builder matches the action class, and the inherited step generation runs the line for each
 * applicable home.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Starts or stops the OMS running from the home with "emctl <type> oms".
 */
public class OmsLifecycleCommand extends SimpleShellCommand{

  public OmsLifecycleCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsLifecycleCommand>{
    @Override
    public OmsLifecycleCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OmsLifecycleAction){
          return new OmsLifecycleCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The action's type is passed through unchanged as the emctl verb, so a type of "stop" on home
    // /u01/oms gives "/u01/oms/bin/emctl stop oms". Whatever type value the action carries ends up
    // in the line.
    cmds.add(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"emctl "+automationAction.getType()+" oms");
    return cmds;
  }
}
