/*
 * Turns an OpatchAction of type "version" into one opatch version line for the context's first
 * home, with the opatch path built using the separator CommandUtils picks for that home. The
 * builder returns null for any other action so the factory can try the next one.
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
 * Prints the version of the home's OPatch with "opatch version".
 */
public class OPatchVersionCommand extends SimpleShellCommand{

  public OPatchVersionCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OPatchVersionCommand>{
    @Override
    public OPatchVersionCommand getCommand(ActionType action,
                                      Strategy strategy){
      // The action must be an OpatchAction; a CommandAction of type "version" is not taken here.
      if(action instanceof OpatchAction && "version".equals(action.getType())){
          return new OPatchVersionCommand(action);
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
    // For a home at /u01/db on a non-Windows host this gives "/u01/db/OPatch/opatch version -oh
    // /u01/db".
    cmds.add(opatch+" version -oh "+oh.getPath());
    return cmds;
  }
}
