/*
 * Builds the shell commands for the BSU patch actions against one Oracle home: version check,
 * inventory listing, apply, rollback and per-patch inventory grep. getShellCommands picks the
 * target OS's separator, copy command and grep command, and locates the bsu directory that sits
 * beside the home. It takes the patches for the home type from the global patches bag and emits an
 * ordered command list for the action type read in the constructor.
 */
package oracle.opatch.oplan.cmdtranslator.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.common.OracleHome;
import model.patchmodel.CompositePatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.OPatchSingleton;

import oracle.opatch.oplan.cmdtranslator.CommandBuilder;
import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cmdtranslator.CommandUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.Strategy;

public class BSUCommand extends SimpleShellCommand{

  private String type;

  public BSUCommand(ActionType automationAction){
    super(automationAction);
    // Stored here so getShellCommands can branch on it without reading the action again.
    type = automationAction.getType();
  }

  public static class Builder implements CommandBuilder<BSUCommand>{
    @Override
    public BSUCommand getCommand(ActionType action,
                                      Strategy strategy){
      // Accepts only CommandAction instances whose type is the name of one of the five BSU
      // constants; anything else gets null.
      if(action instanceof CommandAction
         && (action.getType().equals(CommandActionType.BSUVersion.toString())
              || action.getType().equals(CommandActionType.BSUApply.toString())
              || action.getType().equals(CommandActionType.BSULsInventory.toString())
              || action.getType().equals(CommandActionType.BSULsInventoryGrep.toString())
              || action.getType().equals(CommandActionType.BSURollback.toString()))
        ){
          BSUCommand com = new BSUCommand(action);

          return com;
      }
      
      return null;
    }    
  }

  @Override
  public List<String> getShellCommands(CommandContext context){
    OracleHome oh = context.getFirstTarget(OracleHome.class);
    boolean isWindows = CommandUtils.isWindows(oh);
    String FILE_SEPARATOR = CommandUtils.getFileSeparator(oh);
    String COPY_COMMAND = CommandUtils.getCopyCommand(oh);
    String GREP_COMMAND = CommandUtils.getGrepCommand(oh);
    String BSU_COMMAND = "bsu.sh";
    if(isWindows) {
      BSU_COMMAND = "bsu.cmd";
    }
    List<String> cmds = new ArrayList<String>();
    // valueOf throws IllegalArgumentException if the home type is not a constant name of
    // OPlanRecognizedApplicabilityTarget.
    List<GenericPatch> patches = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPatchesForTargetType(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.valueOf(oh.getHomeType()));
    // The bsu directory sits beside the home, so /u01/mw/wlserver gives /u01/mw/utils/bsu.
    String bsuHome = new File(oh.getPath()).getParent()+FILE_SEPARATOR+"utils"+FILE_SEPARATOR+"bsu";
    if (bsuHome == null) {
      bsuHome = oh.getPath()+FILE_SEPARATOR+".."+FILE_SEPARATOR+"utils"+FILE_SEPARATOR+"bsu";
    }
    
    // %IDM_TOP_TOOLS% and %JAVA_HOME% are kept as literal placeholders in the command text.
    String BSU_WRAPPER_PATH = "%IDM_TOP_TOOLS%"+FILE_SEPARATOR+"bsu-wrapper";
    String BSU_WRAPPER_JAR = BSU_WRAPPER_PATH+FILE_SEPARATOR+"bsu-wrapper.jar";
    String BSU_WRAPPER_METADATA = BSU_WRAPPER_PATH+FILE_SEPARATOR+"suw_metadata.txt";
    String JAVA_PATH = "%JAVA_HOME%"+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+"java";
    // Each bsu call first changes into bsuHome, for example "cd /u01/mw/utils/bsu; ./bsu.sh".
    String bsuCommand = "cd "+bsuHome+"; ."+FILE_SEPARATOR+BSU_COMMAND;
    String bsuCacheDir = bsuHome+FILE_SEPARATOR+"cache_dir";
    String javaCommand = JAVA_PATH+" %JAVA_OPTIONS% -jar "+BSU_WRAPPER_JAR+" -bsu_home="+bsuHome+" -verbose -meta="+BSU_WRAPPER_METADATA;
    if(type!=null && type.equals(CommandActionType.BSUVersion.toString())){
      String minVersion = "3.3.0.0";
      cmds.add(bsuCommand + " -version | "+ GREP_COMMAND + " "+minVersion);
    } else if(type!=null && type.equals(CommandActionType.BSULsInventory.toString())){
      for(GenericPatch patch : patches){
        if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
          // Each singleton or composite patch has its files/wls contents copied into bsu's
          // cache_dir before bsu views them.
          String cpSource = patch.getPatchLocation()+FILE_SEPARATOR+"files"+FILE_SEPARATOR+"wls"+FILE_SEPARATOR+"*";
          String cpDist = bsuCacheDir+FILE_SEPARATOR;
          cmds.add(COPY_COMMAND+" "+ cpSource + " "+ cpDist);
        }
      }
      // Lists the patches that bsu reports as downloaded for this home.
      cmds.add(bsuCommand+" -view -status=downloaded -prod_dir="+oh.getPath());
    } else if(type!=null && type.equals(CommandActionType.BSUApply.toString()) || type.equals(CommandActionType.BSURollback.toString()) || type.equals(CommandActionType.BSULsInventoryGrep.toString())){
      if(type.equals(CommandActionType.BSUApply.toString()) || type.equals(CommandActionType.BSURollback.toString())){
        for(GenericPatch patch : patches){
          if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
            String cpSource = patch.getPatchLocation()+FILE_SEPARATOR+"files"+FILE_SEPARATOR+"wls"+FILE_SEPARATOR+"*";
            String cpDist = bsuCacheDir+FILE_SEPARATOR;
            cmds.add(COPY_COMMAND+" "+ cpSource + " "+ cpDist);
            if(type.equals(CommandActionType.BSURollback.toString())){
              // Each patch's copy command is followed straight away by its wrapper-jar remove or
              // install by patch ID, so copy and action commands alternate patch by patch.
              cmds.add(javaCommand + " -remove -patchlist="+patch.getPatchID()+" -prod_dir="+oh.getPath());
            } else {
              cmds.add(javaCommand + " -install -patchlist="+patch.getPatchID()+" -prod_dir="+oh.getPath());
            }
          }
        }
      } else {
        if(patches!=null){
          for(GenericPatch patch : patches){
            if(patch instanceof OPatchSingleton || patch instanceof CompositePatch){
              // Confirms that each patch shows up for this home by grepping the report for its
              // exact Patch ID line.
              cmds.add(bsuCommand + " -report -patch_id_mask="+patch.getPatchID()+"  | "+ GREP_COMMAND + " \"Patch ID.................. "+patch.getPatchID()+"\"");
            }
          }
        }
      }
    }
    
    // Any other non-null type leaves the list empty.
    return cmds;
  }

}
