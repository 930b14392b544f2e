/*
 * Builds one line that runs the home's rootcrs.pl under the home's own perl, choosing the flag
 * from the patching phase. The Builder takes only a CommandAction of the rootcrs type.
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
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Runs the Grid home's rootcrs.pl around patching: -prepatch in a pre-apply phase, -postpatch
 * in any other.
 */
public class RootCrsCommand extends SimpleShellCommand{

  public RootCrsCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<RootCrsCommand>{
    @Override
    public RootCrsCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.rootcrs.toString())){
          return new RootCrsCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // Uses the perl shipped in the home rather than one found on the path.
    String perl = oh.getPath()+FILE_SEPARATOR+"perl"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"perl";
    // rootcrs.pl is found under crs/install of the same home.
    String rootcrs = oh.getPath()+FILE_SEPARATOR+"crs"+FILE_SEPARATOR+"install"+FILE_SEPARATOR+"rootcrs.pl";
    // No phase, or any phase other than PRE_APPLY, selects -postpatch.
    boolean prePatch = getPatchingPhase() != null && PhaseType.PRE_APPLY.equals(getPatchingPhase().getPhaseType());
    // For example, home /u01/grid before apply gives "/u01/grid/perl/bin/perl
    // /u01/grid/crs/install/rootcrs.pl -prepatch".
    cmds.add(perl+" "+rootcrs+(prePatch ? " -prepatch" : " -postpatch"));
    return cmds;
  }
}
