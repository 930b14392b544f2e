/*
 * Turns an OmsDeregister automation action into a single emctl line that removes registered
 * metadata from the repository, run from the OMS home's bin directory. The Builder matches the
 * action class. getShellCommands, which the inherited step generation calls, builds the line from
 * the action's service, its file or file list, and an optional plug-in id.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Deregisters the repository metadata of a service with "emctl unregister oms metadata": one file,
 * or a list of them, optionally of one plug-in.
 */
public class OmsDeRegisterCommand extends SimpleShellCommand{

  public OmsDeRegisterCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OmsDeRegisterCommand>{
    @Override
    public OmsDeRegisterCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Any other action class gives null, meaning this builder does not take the action.
      if(action instanceof OmsDeregister){
          return new OmsDeRegisterCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    OmsDeregister omsDeregister = (OmsDeregister)automationAction;
    // The context must hold an OracleHome. For example, home /u01/oms with separator "/", service
    // S and file a.xml give "/u01/oms/bin/emctl unregister oms metadata -service S -file a.xml
    // -sysman_pwd %EM_REPOS_PASSWORD%".
    StringBuffer cmd = new StringBuffer(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"emctl unregister oms metadata");
    cmd.append(" -service ").append(omsDeregister.getService());
    // A file list takes precedence, and -file is used only when no list is set.
    if(omsDeregister.getRegisterList() != null){
      cmd.append(" -fileList ").append(omsDeregister.getRegisterList());
    } else {
      cmd.append(" -file ").append(omsDeregister.getRegister());
    }
    if(omsDeregister.getPluginId() != null){
      cmd.append(" -pluginId ").append(omsDeregister.getPluginId());
    }
    cmd.append(" -sysman_pwd %EM_REPOS_PASSWORD%");
    cmds.add(cmd.toString());
    return cmds;
  }
}
