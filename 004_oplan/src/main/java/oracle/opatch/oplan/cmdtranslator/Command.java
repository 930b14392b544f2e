/*
 * Turns one automation action into execution steps for the targets of a configuration graph.
 * getExecutionSteps first lets a subclass veto the whole command by execution mode or by the
 * patches in context. It then asks the subclass for candidate targets, drops those excluded by the
 * selective-patching rules or by a version mismatch, and hands the rest to the subclass's
 * generateExecutionSteps. Selective patching reads SkipTargetCookie properties and the action's
 * while-patching type. The cookie check uses the phase stored through setPatchingPhase, so that
 * phase must be set before generating steps for targets carrying a cookie.
 */
package oracle.opatch.oplan.cmdtranslator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;
import model.common.BaseSWComponent;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.ExecutionMode;
import oracle.opatch.oplan.OplanFacade;
import oracle.opatch.oplan.cookies.SkipTargetCookie;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.SystemModelUtils;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.PatchingPhase;

/**
 * Subclasses supply the candidate targets and the step generation; the filtering between those two
 * stays here.
 */
public abstract class Command {
       
    private final Logger logger = Logger.getLogger(Command.class.getName());
    
    /**
     * The automation action this command was created for. Its tag and while-patching type drive
     * the skip rules below.
     */
    protected ActionType automationAction;
    /**
     * Phase read by isSkipTargetCookieSet; it stays null until setPatchingPhase is called.
     */
    private PatchingPhase patchingPhase;
        
    
    public Command(ActionType actionType) {
        automationAction = actionType;
    }
           
    /**
     * Returns an immutable empty list whenever nothing is to be done, so callers must not add to
     * the result. Example: with selective patching enabled and three candidates of matching
     * version, where one has an applicable SkipTargetCookie and the action has no while-patching
     * condition, only the other two reach generateExecutionSteps and the log reports that some
     * targets were skipped.
     */
    public  List<ExecutionStep> getExecutionSteps(ConfigGraph g) {
        // The mode is read from the global OPlan environment; the same value is later passed to
        // the version filter.
        ExecutionMode exeMode = OPlan.getInstance().getOPlanEnv().getExecutionMode();
        if (!shouldIncludeStepInExecutionMode(exeMode)) {
            logger.fine("Command " + getClass().getName() + " will not be included in execution mode" + exeMode.toString());
            return Collections.emptyList();
        }
        if (!isCommandApplicableForPatchesInContext()) {
			logger.fine("Command " + getClass().getName() + " is not going to produce any patching steps for the given set of patches, "
					+ "hence skipping.");
			return Collections.emptyList();
        }
        List<? extends AbstractBaseTarget> abts = getApplicableTargets(g);
        List<AbstractBaseTarget> actsOnOnly = new ArrayList();
        for (AbstractBaseTarget abt : abts) {
            if (!includeTargetForPatching(g, abt)) {
                logger.log(Level.CONFIG,
                "Skipping generating execution step: " + automationAction + " for:" + abt + " as SkipTargetCookie has been set.");
                continue;
            }
            // Version filtering runs only after the skip rules accepted the target, so a RAC
            // database rejected by those rules is never recorded in the skipped-target map by this
            // loop.
            if(!includeTargetByVersion(g, abt, exeMode)) {
                logger.log(Level.CONFIG,
                        "Skipping generating execution step: " +
                                automationAction + " for:" + abt +
                                " as its version does not match.");
                continue;
            }
            logger.log(Level.FINE, "Generating execution step: " + automationAction + " for:" + abt);
            actsOnOnly.add(abt);
        }
        // Stopping here means subclasses never receive an empty target list.
        if (actsOnOnly.size() == 0) {
            logger.log(Level.FINE, "There are no targets to act on for step: " +automationAction + " hence returning emoty ExecutionSteps.");
            return Collections.emptyList();
        }
        logger.log(Level.FINE, "Going to act only on the targets:" + actsOnOnly + " for step: " +automationAction +
                    " Some-targets-skipped(?)=" + (abts.size() != actsOnOnly.size()));
        return generateExecutionSteps(g, actsOnOnly);
    }
    /**
     * The default keeps the command in every mode. Subclasses override it to drop the whole
     * command for a mode before any target is examined.
     */
    public boolean shouldIncludeStepInExecutionMode(ExecutionMode executionMode) {
        return true;
    }
    
	/**
	 * Defaults to true; an override returning false removes the command regardless of its targets.
	 */
	public boolean isCommandApplicableForPatchesInContext() {
		return true;
	}
    
    protected abstract List<ExecutionStep> generateExecutionSteps(ConfigGraph g, List<? extends AbstractBaseTarget>  targets);
    /**
     * Must not return null, because getExecutionSteps iterates the result directly.
     */
    protected abstract List<? extends AbstractBaseTarget> getApplicableTargets(ConfigGraph g);
    

    public ActionType getAutomationAction() {
      return automationAction;
    }
    
    /**
     * The checks run in this order. If selective patching is off, the target is accepted. If the
     * action has the do_not_skip tag, it is accepted. Otherwise the while-patching condition
     * decides; without one, the outcome is simply the negation of the cookie check. When a
     * while-patching type is present, the dependants decide even for targets that carry no cookie.
     */
    protected final boolean includeTargetForPatching(ConfigGraph g, AbstractBaseTarget abt) {
      if (!OPlan.getInstance().getOPlanEnv().selectivePatchingEnabled()) {
        logger.log(Level.FINER, "Selective patching property disabled, hence always returning true.");
        return true;
      }
      if (isDoNotSkipTagSet()) {
        logger.log(Level.FINER, "do_not_skip tag is set on step: " + automationAction + ", hence always executing this step.");
        return true;
      }
      if (isSkipTargetCookieSet(abt)) {
        if (automationAction.getWhilePatching() == null) {
          logger.log(Level.FINER, "SkipTargetCookie is set on target :" + abt + " and while-patching condition is empty for step: " + automationAction + " . "
            + "Hence do not generate execution step for this target.");
          return false;
        } 
        return decideBasedOnWhilePatchingTargetAttribute(g, abt);

      } 
      if (automationAction.getWhilePatching() == null) {
        logger.log(Level.FINER, "SkipTargetCookie is NOT set on target :" + abt + " and while-patching condition is empty for step: " + automationAction + " . "
          + "Hence generate execution step for this target.");
        return true;
      } 
      logger.log(Level.FINER, "SkipTargetCookie is NOT set on target :" + abt + " and while-patching condition is set for step: " + automationAction + " . "
          + "Hence going to decide based on the WhilePatchingAttribute.");
      return decideBasedOnWhilePatchingTargetAttribute(g, abt);
    }
    
    /**
     * Maps the action's while-patching name to a target class and keeps the target if some
     * connected target of that class is not being skipped. Two OracleHome cases take a host-based
     * route instead: a rac home asked about HAS, and a crs home asked about RAC databases.
     */
    protected boolean decideBasedOnWhilePatchingTargetAttribute(ConfigGraph g, AbstractBaseTarget abt) {
      Class<? extends AbstractBaseTarget> type = SystemModelUtils.getClassForType(automationAction.getWhilePatching());
          
      if (abt instanceof OracleHome) {
        OracleHome oh = (OracleHome) abt;
        // Because isAssignableFrom is used, a while-patching type of HAS or any subclass of HAS
        // selects this branch.
        if (OplanFacade.HomeType.rac.name().equals(oh.getHomeType()) && model.db_crs.HAS.class.isAssignableFrom(type)) {
          logger.log(Level.FINER, "RACInstance OH is skipped:" + oh + " so checking if HAS instance is being patched, "
            + "if so then this RACInstance OH need to be included for this step: " + automationAction);
          return shouldIncludeRACInstanceCosHASIsPatched(g, oh);

        } 
        if (OplanFacade.HomeType.crs.name().equals(oh.getHomeType()) && model.db_crs.RACDatabase.class.isAssignableFrom(type)) {
          logger.log(Level.FINER, "CRS OH is skipped:" + oh + " so checking if RAC Database is being patched, "
            + "if so then this CRS OH need to be included for this step: " + automationAction);
          return shouldIncludeCRSCosRACIsPatched(g, oh);
        } 

        logger.log(Level.FINER, "SkipTargetCookie is set on OracleHome target :" + abt + 
          " and while-" + "patching condition(" + 
          automationAction.getWhilePatching() + ") is set for step: " + automationAction + " . " + 
          "Going to check all the targets running from OracleHome: " + 
          oh.getInstalledSWComponents());
        // One installed component is enough. A component with no connected targets of the type
        // counts as unskipped, because an empty dependant list returns true. A home with no
        // installed components ends up excluded.
        for (BaseSWComponent dep : oh.getInstalledSWComponents()) {
          if (shouldIncludeTargetCosDependantsNotSkipped(g, abt, g.getConnectedTargets((AbstractBaseTarget)dep, type)))
            return true; 
        } 
        logger.log(Level.FINER, "All the targets running from this OracleHome is being skipped as well. Hence do not generate execution step for this target. ");

        return false;
      } 
      
      // Targets that are not homes are checked against their own connected targets of the type.
      return shouldIncludeTargetCosDependantsNotSkipped(g, abt, g.getConnectedTargets(abt, type));
    }
    
    /**
     * Null or empty dependants leave nothing whose skipping could justify dropping the target, so
     * it is kept. Otherwise the first dependant without an applicable cookie keeps it. Example:
     * dependants A (skipped) and B (not skipped) return true when B is reached.
     */
    protected final boolean shouldIncludeTargetCosDependantsNotSkipped(ConfigGraph g, AbstractBaseTarget abt, List<? extends AbstractBaseTarget> dependants) {
      if (dependants == null || dependants.isEmpty()) {
        logger.log(Level.FINER, "There are no dependants hence returning true.");
        return true;
      } 
     logger.log(Level.FINER, "Checking for dependants: " + dependants + " of: " + abt + " to see if they are being skipped");
     Iterator<? extends AbstractBaseTarget> dependantIterator = dependants.iterator();
      while (dependantIterator.hasNext()) {
        AbstractBaseTarget depT = dependantIterator.next();
        if (!isSkipTargetCookieSet(depT)) {
          logger.log(Level.FINER, "SkipTargetCookie is set on target :" + abt + " and while-"
            + "patching condition(" + automationAction.getWhilePatching() + ") is set for step: " + automationAction + " . " + "The dependant target " + depT + " "
            + "is not being skipped, hence generate execution step for this target.");
          return true;
        }
      } 
        logger.log(Level.FINER, "SkipTargetCookie is set on target :" + abt + " and while-"
          + "patching condition(" + automationAction.getWhilePatching() + ") is set for step: " + automationAction + " . " + "All the dependant targets: " + dependants + " " + "are being skipped as well. Hence do not generate execution step for this target. ");

        return false;
    }
    
    
    /**
     * Requires the graph root to be a CRSCluster, since it is cast without a check. Returns true
     * as soon as a HAS whose host equals one of the home's hosts has no applicable cookie.
     */
    private boolean shouldIncludeRACInstanceCosHASIsPatched(ConfigGraph g, OracleHome racInstanceOracleHome) {
      CRSCluster cluster = (CRSCluster)g.getRootVertex();
      for (Host host : racInstanceOracleHome.getHosts()) {
        for (HAS has : cluster.getHAS()) {
          if (has.getHost().equals(host)) {
            if (!isSkipTargetCookieSet((AbstractBaseTarget)has)) {
              logger.log(Level.FINER, "HAS service " + has + " running on host: " + host + "is not being skipped, hence include this step.");

              return true;
            } 
          } 
        } 
      } 
      return false;
    }
    /**
     * Uses the same unchecked root cast as above. A RAC database counts if one of its instances
     * runs on a host of the CRS home and the database itself, not the instance, has no applicable
     * cookie.
     */
    private boolean shouldIncludeCRSCosRACIsPatched(ConfigGraph g, OracleHome crsOracleHome) {
      CRSCluster cluster = (CRSCluster)g.getRootVertex();
      for (Host host : crsOracleHome.getHosts()) {
        for (RACDatabase rac : cluster.getDbRAC()) {
          for (RACDBInstance raci : rac.getDbInstances()) {
            if (raci.getHost().equals(host)) {
              if (!isSkipTargetCookieSet((AbstractBaseTarget)rac)) {
                logger.log(Level.FINER, "RAC Database " + rac + " running on host: " + host + "is not being skipped, hence include this step.");

                return true;
              } 
            } 
          } 
        } 
      } 
      return false;
    }

    /**
     * Only meant for crs version
     */
    protected boolean includeTargetByVersion(ConfigGraph g, AbstractBaseTarget abt, ExecutionMode exeMode) {
        // Only a standalone run of the CRS product family filters by version; every other case
        // returns true. The reference is the version of the graph's root vertex. Example: a root
        // at version A and a RAC database at version B drop the database and record its name.
        if(ExecutionMode.STANDALONE.equals(exeMode) && OPlan.getInstance().getProductDriverFactory().getProductFamily() ==  ProductFamily.CRS) {
            String version = g.getRootVertex().getVersion();
            if(abt instanceof RACDatabase) {
                if(!version.equals(((RACDatabase)abt).getVersion())) {
                    // The RACDatabase list is created lazily, and the contains check keeps each
                    // database name in it only once across calls.
                    if(OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class) == null){
                        OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().put(RACDatabase.class, new ArrayList<String>());
                    }
                    if(!OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class).contains(((RACDatabase)abt).getName())){
                        OPlan.getInstance().getOPlanEnv().getSkippedTargetMap().get(RACDatabase.class).add(((RACDatabase)abt).getName());
                    }
                    return false;
                }
            } else if(abt instanceof RACDBInstance) {
                // Mismatched instances are dropped but not recorded in the skipped-target map.
                if(!version.equals(((RACDBInstance)abt).getVersion())) {
                    return false;
                }
            } else if(abt instanceof OracleHome) {
                OracleHome oh = (OracleHome)abt;
                // A rac home has no version check of its own here. The version of its first
                // connected RAC instance is used instead, and a home with no instances is kept.
                if(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac.toString().equals(oh.getHomeType())) {
                    List<RACDBInstance> racInst = g.getConnectedTargets(oh, RACDBInstance.class);
                    if(racInst != null && !racInst.isEmpty() && racInst.get(0) != null && !version.equals(racInst.get(0).getVersion())){
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * A cookie applies when its phase list is present but empty (meaning all phases), when that
     * list contains the current phase type, or when its action tag value contains this action's
     * tag. In every other case, including no cookie at all, the result is false. The phase is
     * dereferenced in the log messages, so patchingPhase must be set whenever a cookie is present.
     */
    protected boolean isSkipTargetCookieSet(AbstractBaseTarget abt) {
        SkipTargetCookie stc = (SkipTargetCookie)abt.getProperty(SkipTargetCookie.class);
        if (stc == null) {
          logger.log(Level.FINEST, "Target: " + abt + " does not have a SkipTargetCookie. Returning false");
          return false;
        } 
        
        if (stc.getApplicablePhaseTypes() != null && stc.getApplicablePhaseTypes().isEmpty()) {
          logger.log(Level.FINEST, "Target: " + abt + " has a SkipTargetCookie applicable to " + "all phases. Current phase type: " + patchingPhase.getPhaseType() + ". Returning true");
          return true;
        } 
        
        // A null phase list skips both phase checks and leaves only the action-tag check.
        if (stc.getApplicablePhaseTypes() != null && !stc.getApplicablePhaseTypes().isEmpty() && stc.getApplicablePhaseTypes().contains(patchingPhase.getPhaseType())) {
          logger.log(Level.FINEST, "Target: " + abt + " has a SkipTargetCookie applicable to " + "phases: " + stc.getApplicablePhaseTypes() + 
            " current phase type: " + patchingPhase.getPhaseType() + " matches. Returning true");

          return true;
        }  
        if (stc.getApplicableActionTag() != null && !stc.getApplicableActionTag().isEmpty() && stc.getApplicableActionTag().contains(automationAction.getTag())) {
          logger.log(Level.FINEST, "Target: " + abt + " has a SkipTargetCookie applicable to " + "action " + stc.getApplicableActionTag() + 
            " current Action type: " + automationAction.getType() + " matches. Returning true");

          return true;
        } 

        logger.log(Level.FINEST, "Target: " + abt + " has a SkipTargetCookie applicable to " + "phases: " + stc.getApplicablePhaseTypes() + 
              " current phase type: " + patchingPhase.getPhaseType() + " does not match matches. Returning false");

        return false;
    }
    
    protected void setPatchingPhase(PatchingPhase patchingPhase) {
        this.patchingPhase = patchingPhase;
    }
    
    protected PatchingPhase getPatchingPhase() {
    	return this.patchingPhase;
    }
    
    /**
     * Compares the action's tag with the literal do_not_skip exactly and case-sensitively; a null
     * tag gives false.
     */
    private boolean isDoNotSkipTagSet() {
      if ("do_not_skip".equals(automationAction.getTag()))
      {
        return true;
      }
      return false;
    }
  }
