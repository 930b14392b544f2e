/*
 * Builds two lines that relink a home's oracle binary from its rdbms/lib directory. The Builder
 * takes only a CommandAction of the RelinkBinary type.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

/**
 * Relinks the home's oracle binary with make.
 */
public class RelinkBinary extends SimpleShellCommand{

  public RelinkBinary(ActionType automationAction){
    super(automationAction);
  }

  public static class Builder implements CommandBuilder<RelinkBinary>{
    @Override
    public RelinkBinary getCommand(ActionType action,
                                      Strategy strategy){
      if(action instanceof CommandAction
         && action.getType().equals(CommandActionType.RelinkBinary.toString())){
          return new RelinkBinary(action);
      }

      return null;
    }
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    List<String> cmds = new ArrayList<String>();
    // The make line names ins_rdbms.mk by a relative path, so it depends on this cd coming first.
    cmds.add("cd "+oh.getPath()+FILE_SEPARATOR+"rdbms"+FILE_SEPARATOR+"lib");
    // ioracle is the make goal. ORACLE_HOME is given on the make command line, so it overrides any
    // value the makefile assigns. For example, home /u01/db gives "make -f ins_rdbms.mk ioracle
    // ORACLE_HOME=/u01/db".
    cmds.add("make -f ins_rdbms.mk ioracle ORACLE_HOME="+oh.getPath());
    return cmds;
  }
}
