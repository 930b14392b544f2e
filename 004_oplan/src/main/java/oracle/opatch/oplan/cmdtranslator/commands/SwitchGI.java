/*
 * Turns a switchgi action into one rootcrs.pl line per clone of the first home in the context,
 * with the clones and the current operation read from the OPlan singleton.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Moves the Grid Infrastructure to each clone of the home with "rootcrs.pl -dstcrshome"; in a
 * switchback plan it moves it back to the original home.
 */
public class SwitchGI extends SimpleShellCommand{

  public SwitchGI(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<SwitchGI>{
    @Override
    public SwitchGI getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.switchgi.toString())){
          return new SwitchGI(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The plan's operation comes from the "autoOperation" property; a missing or other value
    // counts as not a switchback.
    boolean switchback = Operation.SWITCHBACK.toString().equals(OPlan.getInstance().getOPlanEnv().getProperty("autoOperation"));
    for(OracleHome clone : OPlan.getInstance().getMakeCloneHome().getHomeClone(oh)){
      // Perl, the script and the target all come from the destination home; e.g. clone /u01/grid2
      // gives "/u01/grid2/perl/bin/perl /u01/grid2/crs/install/rootcrs.pl -postpatch -dstcrshome
      // /u01/grid2". In a switchback the destination is the original home on each pass, so two
      // clones give the same line twice, and no clones give an empty list.
      OracleHome destination = switchback ? oh : clone;
      String perl = destination.getPath()+FILE_SEPARATOR+"perl"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"perl";
      String rootcrs = destination.getPath()+FILE_SEPARATOR+"crs"+FILE_SEPARATOR+"install"+FILE_SEPARATOR+"rootcrs.pl";
      cmds.add(perl+" "+rootcrs+" -postpatch -dstcrshome "+destination.getPath());
    }
    return cmds;
  }
}
