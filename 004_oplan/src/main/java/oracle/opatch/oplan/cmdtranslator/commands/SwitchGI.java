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
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Moves the Grid Infrastructure to each clone of the home with "rootcrs.pl -dstcrshome".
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
    for(OracleHome clone : OPlan.getInstance().getMakeCloneHome().getHomeClone(oh)){
      String perl = clone.getPath()+FILE_SEPARATOR+"perl"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"perl";
      String rootcrs = clone.getPath()+FILE_SEPARATOR+"crs"+FILE_SEPARATOR+"install"+FILE_SEPARATOR+"rootcrs.pl";
      cmds.add(perl+" "+rootcrs+" -postpatch -dstcrshome "+clone.getPath());
    }
    return cmds;
  }
}
