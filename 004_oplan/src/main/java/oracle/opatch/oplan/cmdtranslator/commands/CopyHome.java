/*
 * Produces shell commands that copy an Oracle home to each clone that getMakeCloneHome lists for
 * it, creating each clone's parent directory first.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class CopyHome extends SimpleShellCommand{

  Logger logger = Logger.getLogger(CopyHome.class.getName());
  public CopyHome(ActionType automationAction) {
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<CopyHome>{
    @Override
    public CopyHome getCommand(ActionType action,
                                      Strategy strategy){
      Logger logger = Logger.getLogger(CopyHome.class.getName());
      logger.log(Level.FINEST, "In construct");
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.CopyHome.toString())){
          CopyHome ch = new CopyHome(action);
          return ch;
      }
      
      return null;
    }    
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    List<String> cmds = new ArrayList<String>();
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    // An empty clone list yields no commands.
    List<OracleHome> clones = OPlan.getInstance().getMakeCloneHome().getHomeClone(oh);
    for(OracleHome clone : clones){
      String clonePath = clone.getPath();

      // strip trailing slashes before taking the parent directory
      while(clonePath.lastIndexOf("/") == clonePath.length()-1){
        // Dropping trailing slashes lets lastIndexOf find the parent separator, so "/u01/clone/"
        // becomes "/u01/clone".
        clonePath = clonePath.substring(0, clonePath.length()-1);
      }
      // This gives "mkdir -p /u01" for that clone; the separator is always "/", whatever the
      // home's platform.
      cmds.add("mkdir -p " + clonePath.substring(0, clonePath.lastIndexOf("/")));
      // The copy uses the clone path with its trailing slashes left in; -p keeps modes and
      // timestamps, and -R recurses.
      cmds.add("cp -pR " +oh.getPath()+" "+clone.getPath());
    }
    return cmds;
  }
}
