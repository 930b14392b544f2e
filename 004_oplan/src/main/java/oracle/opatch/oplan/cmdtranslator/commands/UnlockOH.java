/*
 * Turns an unlockoh action into a step with one line that runs the home's rootcrs.pl with -unlock,
 * using the first home in the context.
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
 * Unlocks the Grid home's files for patching with "rootcrs.pl -unlock".
 */
public class UnlockOH extends SimpleShellCommand{

  public UnlockOH(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<UnlockOH>{
    @Override
    public UnlockOH getCommand(ActionType action,
                                      Strategy strategy){
      // Only a CommandAction whose type is unlockoh builds this class; other actions get null.
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.unlockoh.toString())){
          return new UnlockOH(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The Perl interpreter is the one under the home itself, given by full path; e.g. home
    // /u01/grid gives "/u01/grid/perl/bin/perl /u01/grid/crs/install/rootcrs.pl -unlock".
    String perl = oh.getPath()+FILE_SEPARATOR+"perl"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"perl";
    String rootcrs = oh.getPath()+FILE_SEPARATOR+"crs"+FILE_SEPARATOR+"install"+FILE_SEPARATOR+"rootcrs.pl";
    cmds.add(perl+" "+rootcrs+" -unlock");
    return cmds;
  }
}
