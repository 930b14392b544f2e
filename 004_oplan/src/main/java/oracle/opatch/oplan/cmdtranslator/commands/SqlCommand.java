/*
 * Turns a StartPDB action into three lines per RAC database instance that open every pluggable
 * database through sqlplus. getApplicableTargets switches the targets from homes to instances.
 * getShellCommands reads the first RACDBInstance and the first OracleHome from each context.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.db_crs.RACDBInstance;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Runs SQL on each instance of a container database through sqlplus as sysdba: for StartPDB it
 * opens all pluggable databases. Instances of a database that is not a container get no step.
 */
public class SqlCommand extends SimpleShellCommand{

  public SqlCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<SqlCommand>{
    @Override
    public SqlCommand getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.StartPDB.toString())){
          return new SqlCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    RACDBInstance instance = context.getFirstTarget(RACDBInstance.class);
    // Null and false both count as not a container and return null, so the inherited generation
    // makes no step for that instance.
    if(!Boolean.TRUE.equals(instance.getDbRAC().getIsCDB())){
      return null;
    }
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // ORACLE_HOME and ORACLE_SID are exported before the sqlplus line, which logs in with "/ as
    // sysdba" and no password.
    cmds.add("export ORACLE_HOME="+oh.getPath());
    cmds.add("export ORACLE_SID="+instance.getInstanceName());
    // -S runs sqlplus silently, and the statement is piped in through echo. For example, for home
    // /u01/db the line ends "| /u01/db/bin/sqlplus -S / as sysdba".
    cmds.add("echo \"alter pluggable database all open;\" | "+oh.getPath()+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"sqlplus -S / as sysdba");
    return cmds;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    // Takes every RAC instance in the graph, with no stripe filter, unlike the home-based
    // commands.
    return graph.getTargets(RACDBInstance.class);
  }
}
