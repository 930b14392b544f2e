/*
 * Builds one RepManager line that rolls back an RCU reference, and only for RcuRollback actions.
 * It follows the apply command in path and flags and differs only in the action value.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Rolls back a repository creation (RCU) reference in the repository with the OMS home's
 * repository manager, optionally from a plug-in home.
 */
public class OmsRcuRollbackCommand extends SimpleShellCommand{

  public OmsRcuRollbackCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsRcuRollbackCommand>{
    @Override
    public OmsRcuRollbackCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Any other action class gives null, meaning this builder does not take the action.
      if(action instanceof RcuRollback){
          return new OmsRcuRollbackCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // For example, home /u01/oms on a "/" platform gives
    // /u01/oms/sysman/admin/emdrep/bin/RepManager.
    String repManager = oh.getPath()+FILE_SEPARATOR+"sysman"+FILE_SEPARATOR+"admin"+FILE_SEPARATOR+"emdrep"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"RepManager";
    RcuRollback rcu = (RcuRollback)automationAction;
    StringBuffer cmd = new StringBuffer(repManager+" -action rollback -rcu_reference "+rcu.getRcuReference());
    // Without a plug-in home the line ends at the reference, for example "... -action rollback
    // -rcu_reference R". With one, " -plugin_home" and its value follow.
    if(rcu.getPluginHome() != null){
      cmd.append(" -plugin_home ").append(rcu.getPluginHome());
    }
    cmds.add(cmd.toString());
    return cmds;
  }
}
