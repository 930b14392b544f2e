/*
 * Builds one RepManager line for OmsRepManager actions, taking the repository action from the
 * action object and leaving the password as a placeholder. The Builder filters by class, and the
 * inherited generation gives one step per applicable home.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Runs the repository manager of the OMS home with the action the automation names (the repository
 * password left as %EM_REPOS_PASSWORD% for the step that runs it).
 */
public class OmsRepManagerCommand extends SimpleShellCommand{

  public OmsRepManagerCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsRepManagerCommand>{
    @Override
    public OmsRepManagerCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof OmsRepManager){
          return new OmsRepManagerCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    String repManager = oh.getPath()+FILE_SEPARATOR+"sysman"+FILE_SEPARATOR+"admin"+FILE_SEPARATOR+"emdrep"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"RepManager";
    // The action value is inserted verbatim after -action. For example, "upgrade" gives
    // "<home>/sysman/admin/emdrep/bin/RepManager -action upgrade -dbPassword %EM_REPOS_PASSWORD%",
    // and the password token is written literally, not resolved here.
    cmds.add(repManager+" -action "+((OmsRepManager)automationAction).getAction()+" -dbPassword %EM_REPOS_PASSWORD%");
    return cmds;
  }
}
