package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Registers the repository metadata of a service with "emctl register oms metadata": one file,
 * or a list of them, optionally of one plug-in; the repository password is left as %EM_REPOS_PASSWORD% for
 * the step that runs it to fill in.
 */
public class OmsRegisterCommand extends SimpleShellCommand{

  public OmsRegisterCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsRegisterCommand>{
    @Override
    public OmsRegisterCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Any OmsRegister is taken, whatever its type.
      if(action instanceof OmsRegister){
          return new OmsRegisterCommand(action);
      }

      return null;
    }
  }

  /**
   * Builds one emctl command from the home's bin directory. It has the same shape as the
   * deregister command, with the "register" verb.
   */
  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    OmsRegister omsRegister = (OmsRegister)automationAction;
    StringBuffer cmd = new StringBuffer(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"emctl register oms metadata");
    cmd.append(" -service ").append(omsRegister.getService());
    // A register list, when set, wins over the single file; only one of -fileList and -file is
    // ever written.
    if(omsRegister.getRegisterList() != null){
      cmd.append(" -fileList ").append(omsRegister.getRegisterList());
    } else {
      cmd.append(" -file ").append(omsRegister.getRegister());
    }
    // -pluginId is added only when the action names one.
    if(omsRegister.getPluginId() != null){
      cmd.append(" -pluginId ").append(omsRegister.getPluginId());
    }
    cmd.append(" -sysman_pwd %EM_REPOS_PASSWORD%");
    cmds.add(cmd.toString());
    return cmds;
  }
}
