package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Stops (StopHome) or starts (StartHome) everything running from a home on its host with "srvctl
 * stop|start home". The stop writes what ran to a state file in the OPlan temp directory and the
 * start reads the same file, so a start brings back just what the stop took down.
 */
public class OracleHomeLifecycle extends SimpleShellCommand{

  public OracleHomeLifecycle(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<OracleHomeLifecycle>{
    @Override
    public OracleHomeLifecycle getCommand(ActionType action,
                                      Strategy strategy){
      // The type match is exact and case-sensitive; any other type, or any other action class,
      // gives null.
      if(action instanceof CommandAction
         && (action.getType().equals("StopHome") || action.getType().equals("StartHome"))){
          return new OracleHomeLifecycle(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    // The context must hold both an OracleHome and a Host target.
    Host host = context.getFirstTarget(Host.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    // Only "StartHome" maps to start. The builder admits only the two types, so anything else here
    // is "StopHome".
    String verb = automationAction.getType().equals("StartHome") ? "start" : "stop";
    // One state file per home and host, e.g. "<tmp>/node1_dbhome_1.state".
    File stateFile = new File(OPlan.getInstance().getOPlanEnv().getTmpFilesDir(),
                              host.getHostName()+"_"+new File(oh.getPath()).getName()+".state");
    // The file name depends only on the host name and the home's last path element. Stop and start
    // must see the same pair, or start reads a different file.
    List<String> cmds = new ArrayList<String>();
    cmds.add(oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"srvctl "+verb+" home -o "+oh.getPath()
             +" -s "+stateFile.getAbsolutePath()+" -n "+host.getHostName());
    return cmds;
  }
}
