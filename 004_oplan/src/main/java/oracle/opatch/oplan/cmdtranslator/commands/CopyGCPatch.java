/*
 * Copies the bundle patch location from the local host to the remote Oracle homes of the action's
 * stripe. A home whose first host is not an address of this machine gets a step that creates the
 * parent directory and pulls the patch with scp to the same absolute path. Homes on this machine
 * are skipped, and under DCLI the builder returns CopyPatch.DcliCommand instead.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.Command;
import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class CopyGCPatch extends CopyPatch
{
  public CopyGCPatch(ActionType automationAction)
  {
    super(automationAction);
  }

  public static class Builder implements CommandBuilder {
    @Override
    public Command getCommand(ActionType action,
                              Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals("CopyGCPatch")){
        if(strategy.equals(Strategy.DCLI)){
          return new CopyPatch.DcliCommand(action);
        } else {
          return new CopyGCPatch(action);
        }
      }

      return null;
    }
  }

  static String getMkdirCmd(File file)
  {
    // For /stage/bp this gives "mkdir -p /stage"; a file with no parent makes getParentFile return
    // null.
    return "mkdir -p " + file.getParentFile().getAbsolutePath();
  }

  static String getScpCmd(Host localhost, File file)
  {
    // Pulls recursively from the local host to the same path, for example "scp -r node1:/stage/bp
    // /stage/bp".
    return "scp -r " + localhost.getHostName() + ":" + file.getAbsolutePath() + " " + file.getAbsolutePath();
  }

  @Override
  public List<ExecutionStep> generateExecutionSteps(ConfigGraph graph, List<? extends AbstractBaseTarget> actsOnlyOnTargets)
  {
    List<ExecutionStep> steps = new ArrayList<ExecutionStep>();
    File file = OPlan.getInstance().getOPlanEnv().getBundlePatchloc();
    // Targets come from the stripe, not from actsOnlyOnTargets.
    List<OracleHome> targets = graph.getTargets(OracleHome.class, automationAction.getStripe());
    for(OracleHome target : targets){
      // Only the first host of each home is checked.
      if(!isLocalHost(((Host) target.getHosts().get(0)).getHostName())){
        ExecutionStep step = CommandUtils.getStepWithContext(automationAction, graph, target);
        step.getCommand().add(new ExecutionStep.Command(getMkdirCmd(file)));
        step.getCommand().add(new ExecutionStep.Command(getScpCmd(graph.getLocalHost(), file)));
        steps.add(step);
      }
    }

    return steps;
  }

  /**
   * Returns true when the name resolves to an address bound to any local network interface.
   */
  private boolean isLocalHost(String host){
    try{
      InetAddress other = InetAddress.getByName(host);
      Enumeration<NetworkInterface> enumIter = NetworkInterface.getNetworkInterfaces();

      while(enumIter.hasMoreElements()){
        NetworkInterface n = (NetworkInterface) enumIter.nextElement();
        Enumeration addresses = n.getInetAddresses();
        while (addresses.hasMoreElements()) {
          InetAddress hostAddr = (InetAddress)addresses.nextElement();
          if(hostAddr.equals(other)){
             return true;
          }
        }
      }
      return false;
    } catch(Exception e){
      return false;
    }

  }
}
