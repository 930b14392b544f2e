/*
 * Turns a CommandAction of the ConfigCompare type into one shell line that runs the home's oplan
 * tool against a configuration.xml kept in the OPlan temp directory. The command factory asks the
 * Builder, which returns null for any other action so the factory can try the next builder. The
 * line is built for the first home of the context, with the separator CommandUtils picks for that
 * home's platform.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Compares the configuration saved in the OPlan temp directory with the current one, with
 * "oplan configurationCompare".
 */
public class ConfigCompare extends SimpleShellCommand{

  public ConfigCompare(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<ConfigCompare>{
    @Override
    public ConfigCompare getCommand(ActionType action,
                                      Strategy strategy){
      // The type is matched against the enum constant's toString, so renaming the constant changes
      // which action text is accepted.
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.ConfigCompare.toString())){
          return new ConfigCompare(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The snapshot path comes from the planner's temp directory, not from the home, so a temp
    // directory of /tmp/oplan gives /tmp/oplan/configuration.xml whichever home runs the line.
    File snapshot = new File(OPlan.getInstance().getOPlanEnv().getTmpFilesDir(), "configuration.xml");
    // For a home at /u01/db on a non-Windows host this gives "/u01/db/OPatch/oplan/oplan
    // configurationCompare /tmp/oplan/configuration.xml".
    cmds.add(oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"oplan"+FILE_SEPARATOR+"oplan configurationCompare "+snapshot.getAbsolutePath());
    return cmds;
  }
}
