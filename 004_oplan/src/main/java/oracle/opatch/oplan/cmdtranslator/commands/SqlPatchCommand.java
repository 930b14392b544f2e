/*
 * Turns a SqlPatch action into one step per database found in the configuration graph: the builder
 * accepts the action, getApplicableTargets picks the databases, and getShellCommands reads the
 * database, its instance and its home from the step's context to write the lines, returning null
 * for a standby.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Loads the SQL changes of the patches into each database once, with datapatch run through its
 * first instance on that instance's host. A standby database gets them from its primary, so it
 * gets no step.
 */
public class SqlPatchCommand extends SimpleShellCommand{

  public SqlPatchCommand(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<SqlPatchCommand>{
    @Override
    public SqlPatchCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Only a CommandAction whose type string equals the SqlPatch name is taken; any other action
      // gets null.
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.SqlPatch.toString())){
          return new SqlPatchCommand(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    RACDatabase database = context.getFirstTarget(RACDatabase.class);
    if(database.getStandby()){
      return null;
    }
    // The exports come before datapatch so it runs against this home and instance; e.g. home
    // /u01/db, instance orcl1 and separator "/" give the last line "/u01/db/OPatch/datapatch
    // -verbose".
    RACDBInstance instance = context.getFirstTarget(RACDBInstance.class);
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    cmds.add("export ORACLE_HOME="+oh.getPath());
    cmds.add("export ORACLE_SID="+instance.getInstanceName());
    cmds.add(oh.getPath()+FILE_SEPARATOR+"OPatch"+FILE_SEPARATOR+"datapatch -verbose");
    return cmds;
  }

  @Override
  protected List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph graph){
    // Each database in the graph is one target, so datapatch is written once per database, not
    // once per instance.
    return graph.getTargets(RACDatabase.class);
  }
}
