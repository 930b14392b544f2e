/*
 * Builds one RepManager line that applies an RCU reference, and only for RcuApply actions. The
 * Builder filters by action class, and getShellCommands assembles the line from the context's
 * first home and the action's fields.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Applies a repository creation (RCU) reference in the repository with the OMS home's
 * repository manager, optionally from a plug-in home.
 */
public class OmsRcuApplyCommand extends SimpleShellCommand{

  public OmsRcuApplyCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsRcuApplyCommand>{
    @Override
    public OmsRcuApplyCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof RcuApply){
          return new OmsRcuApplyCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // RepManager sits under sysman/admin/emdrep/bin of the home. Each separator is taken from the
    // home, so the path matches that home's platform.
    String repManager = oh.getPath()+FILE_SEPARATOR+"sysman"+FILE_SEPARATOR+"admin"+FILE_SEPARATOR+"emdrep"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"RepManager";
    RcuApply rcu = (RcuApply)automationAction;
    StringBuffer cmd = new StringBuffer(repManager+" -action apply -rcu_reference "+rcu.getRcuReference());
    // The plug-in home flag is appended only when it is set. For example, reference R and plug-in
    // home /p give "... -action apply -rcu_reference R -plugin_home /p".
    if(rcu.getPluginHome() != null){
      cmd.append(" -plugin_home ").append(rcu.getPluginHome());
    }
    cmds.add(cmd.toString());
    return cmds;
  }
}
