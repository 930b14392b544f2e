/*
 * Turns an OpatchAction of type "lsinventory" into one opatch lsinventory line for the context's
 * first home. The opatch path is built from the home's path with the separator CommandUtils picks
 * for its platform. The builder returns null for any other action so the factory can try the next
 * one.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Lists the home's inventory with "opatch lsinventory".
 */
public class OPatchLsinventoryCommand extends SimpleShellCommand{

  public OPatchLsinventoryCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchLsinventoryCommand>{
    @Override
    public OPatchLsinventoryCommand getCommand(ActionType action,
                                      Strategy strategy){
      // The match is exact, so "lsinventory-grep" is not taken here and is left to
      // OPatchLsinventoryGrepCommand.
      if(action instanceof OpatchAction && "lsinventory".equals(action.getType())){
          return new OPatchLsinventoryCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    String opatch = oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"opatch";
    List<String> cmds = new ArrayList<String>();
    // On a Windows home at C:\app\db this gives "C:\app\db\OPatch\opatch lsinventory -oh
    // C:\app\db".
    cmds.add(opatch+" lsinventory -oh "+oh.getPath());
    return cmds;
  }
}
