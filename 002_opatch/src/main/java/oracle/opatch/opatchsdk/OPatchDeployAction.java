/*
 * Runs the prerequisite checks that must pass before the artifact named by a deploy automation
 * element is deployed into an Oracle Home. doPrereq checks for a home and a wrapper patch, then
 * locks the home. On a real run it checks that the patch is installed, that the file was copied
 * and that no later-installed patch touches it. On a dry run it builds a map of copy targets from
 * the patch's actions and, for snowball patches, checks for a matching copy action and its file
 * version. Each failing check records a failed step, logs it and throws; the static copy-version
 * map is shared by all instances.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.opatch.CopyAction;
import oracle.opatch.FMWClientFactory;
import oracle.opatch.GenericInventory;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchComponent;
import oracle.opatch.PrereqSession;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.patchverbs.AutomationElement;

public class OPatchDeployAction extends OPatchFAAutomationAction
											implements Cloneable 
{
	/**
	 * The element given to the constructor, kept under its deploy type; it supplies the file name,
	 * the file path and the toString text.
	 */
	protected DeployActionEl	dael = null;
	/**
	 * Static, so one map is shared by every instance; while set, the snowball dry-run version
	 * check reuses it instead of building a map for each action.
	 */
	protected static Map<CopyAction, String> copyVerHash = null;
	/**
	 * Keyed by the canonical path of each copy action's target file; once non-null, whether
	 * injected or built in doPrereq, it is never rebuilt.
	 */
	protected Map<String, OPatchCopyAction> copyPaths = null;
	/**
	 * When true, doPrereq skips both the patch-installed check and the later-installed-patch
	 * check.
	 */
	protected boolean	switchOffPatchInstallCheck = false;
	/**
	 * Non-empty only while doPrereq(operation, patchLocation) runs; a non-empty value turns off
	 * the later-installed-patch check.
	 */
	protected String	inputPatchLoc = "";
	
	
	protected OPatchDeployAction(AutomationElement auto_el)
	{
		super(auto_el);
		// The cast assumes the element is a DeployActionEl; any other element type throws
		// ClassCastException here.
		dael = (DeployActionEl)auto_el;
	}
	
	protected OPatchDeployAction () 
	{
		super();
	}
	
	@Override
	protected Map constructMap() { 
		return super.constructMap();
	}
	
	/**
	 * The finally resets inputPatchLoc to "" even when a check fails, so later calls on the same
	 * instance run the later-installed-patch check again.
	 */
	protected void doPrereq(OPatchFAOperation operation, String patchLocation) throws OPatchException {
		try {
			inputPatchLoc = patchLocation;
			doPrereq(operation);
		} catch (OPatchException ex) {
			throw ex;
		} finally {
			inputPatchLoc = "";
		}
	}
	
	protected  void setCopyPathsWithOracleHomeComp(Map<String, OPatchCopyAction> m){
		copyPaths = m;
	}
	
	protected static void resetCopyVerHashMap(){
		copyVerHash = null;
	}
	
	/**
	 * Returns at once while the map is set, so it is read from the home at most once between
	 * resets. Any failure while locking or reading is rewrapped with its stack trace and thrown
	 * only after the unlock; if the unlock also fails, that exception is thrown in its place.
	 */
	protected static void setCopyVerHashMap(String oracleHomePath) throws OPatchException{
		OPatchException oe, ex=null;
		boolean homeLocked = false;
		try{
			if(copyVerHash!=null)
				return;
			else{
				OPatchUtils.lockHome(oracleHomePath);
				homeLocked = true;
				copyVerHash = PrereqAPI.getCopyActionMap(oracleHomePath);
			}
		} 
		catch (Throwable ot) {
			oe = new OPatchException(ot.getMessage());
			oe.setStackTrace(ot.getStackTrace());
			ex = oe;
		} 
		finally {
			if(homeLocked && !oracleHomePath.equals("")) {
				try {
					OPatchUtils.unlockHome(oracleHomePath);
				} catch (Throwable ot) {
					
					oe = new OPatchException(ot.getMessage());
					oe.setStackTrace(ot.getStackTrace());
					throw oe;
				}
			}
			if (ex != null)
				throw ex;
		}
	}
	
	/**
	 * The patch loaded from patchLocation must equal the wrapper patch and have the same creation
	 * time. Any exception while loading it is recorded as a CHECK_PATCH_LOCATION failure.
	 */
	protected void   doPrereqForPatchLoc(OPatchFAOperation operation, String patchLocation) throws OPatchException{

		OPatchPatch  patch = null;
		OPatchStepOperation step = null; 
		

		try {
			patch = new OPatchPatch(patchLocation);
			if (patch == null) {
				// this means that the patch location is wrong
				String errorMsg = "OPatch was not able to get a valid patch location input.";
				String stepMsg = "Check patch location";
				step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ORACLE_HOME_BIND_TO_ARTIFACT, stepMsg, errorMsg, null);
				setFailedPrereqStep(step);
				OLogger.justlog(OLogger.INFO, step.toString());
				throw new OPatchException(errorMsg);
			}
			} catch(Exception e) {
					String errorMsg = "OPatch was not able to get a valid patch location input.";
					String stepMsg = "Check patch location";
					RuntimeException r = new RuntimeException(e.getMessage());
					r.setStackTrace(e.getStackTrace());
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_PATCH_LOCATION, stepMsg, errorMsg, r);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					OPatchException re = new OPatchException(errorMsg);
					re.setStackTrace(e.getStackTrace());
					throw re;
			}
			OPatchPatch appliedPatch = getWrapperPatch(); // the Oracle Home artifact based patch
			if (appliedPatch == null) {
				String errorMsg = "OPatch was not able to find out the patch to which this artifact is mapped.";
				String stepMsg = "Check if there is a patch associated with the artifact.";
				step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ENCLOSED_PATCH_FOR_ARTIFACT, stepMsg, errorMsg, null);
				setFailedPrereqStep(step);
				OLogger.justlog(OLogger.INFO, step.toString());
				throw new OPatchException(errorMsg);
			}
			// Both calendars come from getInstance with the same defaults, so Calendar.equals here
			// comes down to comparing the two instants.
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal1.setTime(patch.getCreationTime());
			cal2.setTime(appliedPatch.getCreationTime());
			if (!(appliedPatch.equals(patch) && cal1.equals(cal2))) { // two patches don't match
				String errorMsg = "OPatch finds that input patch location and the Oracle Home artifact based patch are not the same.";
				String stepMsg = "Compare if two patches are same.";
				step = OPatchUtils.constructFailedStep(OPatchFAStep.COMPARE_TWO_SAME_PATCHES, stepMsg, errorMsg, null);
				setFailedPrereqStep(step);
				OLogger.justlog(OLogger.INFO, step.toString());
				throw new OPatchException(errorMsg);
		}
	}
	
	
	
	/**
	 * Each check runs in a fixed order and stops at the first failure, recording it through
	 * setFailedPrereqStep. The first two checks run before the lock, so nothing needs unlocking if
	 * they fail.
	 */
	protected void   doPrereq(OPatchFAOperation operation) throws OPatchException 
	{
		String oracleHomePath = getOracleHome();
		OPatchException oe, ex=null;
		OPatchStepOperation step = null;
		boolean homeLocked = false;

		if (oracleHomePath == null || oracleHomePath.equals("")) {
			String errorMsg = "OPatch was not able to find out the Oracle Home for which"
				+ " this artifact needs to be mapped.";
			String stepMsg = "Find if artifact is mapped to OH.";
			step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ORACLE_HOME_BIND_TO_ARTIFACT, stepMsg, errorMsg, null);
			setFailedPrereqStep(step);
			OLogger.justlog(OLogger.INFO, step.toString());
			throw new OPatchException(errorMsg);
		}
		OPatchPatch  patch = getWrapperPatch();
		if (patch == null) {
			String errorMsg = "OPatch was not able to find out the patch to which this artifact is mapped.";
			String stepMsg = "Check if there is a patch associated with the artifact.";
			step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ENCLOSED_PATCH_FOR_ARTIFACT, stepMsg, errorMsg, null);
			setFailedPrereqStep(step);
			OLogger.justlog(OLogger.INFO, step.toString());
			throw new OPatchException(errorMsg);	
		}
		
		
		// Everything after the lock attempt sits in this try so that the finally always unlocks a
		// locked home.
		try {
			try {
				 OPatchUtils.lockHome(oracleHomePath);
				 homeLocked = true;
			} catch (OPatchException ex2){
				String errorMsg = "Not able to lock the Oracle Home \"" + oracleHomePath + "\"";
				String stepMsg = "Check if we are able to lock the Oracle Home.";
				RuntimeException re = new RuntimeException(ex2.getMessage());
				re.setStackTrace(ex2.getStackTrace());
				step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_LOCK_HOME, stepMsg, errorMsg, re);
				setFailedPrereqStep(step);
				OLogger.justlog(OLogger.INFO, step.toString());
				throw ex2;
			}
			
			// A real run checks what the inventory shows as installed; a dry run checks what the
			// patch would copy.
			if (!isDryRun()) {
				if (! switchOffPatchInstallCheck && !OPatchUtils.isApplied(patch, oracleHomePath)) {
					String errorMsg = "OPatch requires that Patch \"" + patch.getPatchLanguageId() + "\" be " +
							"installed in Oracle Home \"" + oracleHomePath +
							"\" for the FA operation \"" + operation.toString() + "\"";
					String stepMsg = "Check if FA Patch is installed.";
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_FA_PATCH_INSTALLED, stepMsg, errorMsg, null);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					throw new OPatchException(errorMsg);
				} 
				// Starts true and is changed only by isFileCopied; a throw there is reported as a
				// separate failure from a false result.
				boolean fileCopied = true;
				try {
					fileCopied = OPatchUtils.isFileCopied(patch, this, oracleHomePath);
				} catch (Exception e) {
					String errorMsg = "OPatch was not able to verify if the artifact was copied during " +
							"the installation of the patch \"" + patch.getPatchLanguageId() + "\"";
					String stepMsg = "Check if the artifact file is copied.";
					RuntimeException r = new RuntimeException(e.getMessage());
					r.setStackTrace(e.getStackTrace());
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg, errorMsg, r);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					OPatchException re = new OPatchException(errorMsg);
					re.setStackTrace(e.getStackTrace());
					throw re;	
				}
				if (!fileCopied) {
					String errorMsg = "OPatch will not able to deploy this artifact as " +
							"the corresponding file was not copied during " +
							"installation of the patch \"" + patch.getPatchLanguageId() + "\"";
					String stepMsg = "Check if the artifact file is copied.";
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg, errorMsg, null);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					throw new OPatchException(errorMsg);
				}
			} else {
				// Each copy action is keyed by the canonical form of its complete path under the
				// home. The canonicalized deploy path can then match it even if the two strings
				// are spelled differently: for example, /oh/a/../lib/x.jar and /oh/lib/x.jar give
				// the same key.
				if(copyPaths == null) {
					copyPaths = new HashMap<String,OPatchCopyAction>();
					
					Vector includedPC = new Vector();
					// includedPC is filled in place, and each entry is then read as a
					// PatchComponent.
					PrereqAPI.checkComponents(getOracleHome(),patch.po,includedPC);
			        Vector copyActions = new Vector();
					
					for (int i = 0; i < includedPC.size(); i++) {
			        	PatchComponent validPC = (PatchComponent) includedPC.get(i);
			        	OPatchComponent oPC = new OPatchComponent(validPC);
						OPatchAction [] oa = patch.getActions(oPC);
			        	for (int j=0; j<oa.length; j++) {
			        		
			        		if (oa[j] instanceof OPatchCopyAction) { 
			        			OPatchCopyAction oca = (OPatchCopyAction)oa[j]; 
			        			copyPaths.put((new File(oca.getCompleteFilePath(getOracleHome()))).getCanonicalPath(), oca);
			        		}
			        	}
					}
				}
				// An empty map, whether built or injected, fails the dry run whatever the patch
				// type.
				if (copyPaths.size() == 0) {
					// there are no copiable elements in this patch
					String errorMsg = "OPatch will not able to deploy this artifact as" +
							" there are no valid patch actions to be applied" +
							" for the Oracle Home.";
					String stepMsg = "Check if copy action can be performed.";
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg, errorMsg, null);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					throw new OPatchException(errorMsg);
				}

				// Only snowball patches get the per-file presence and version checks.
				if (patch.getPatchType() == OPatchPatchType.SNOWBALL) {
					String cp = this.getCompleteDeployFilePath();
					String cpCan = (new File(cp)).getCanonicalPath();
					boolean cpPresent = false;
					if(copyPaths.containsKey(cpCan) )
						cpPresent = true;
					if (!cpPresent) {
						String errorMsg = "OPatch will not able to deploy this artifact as" +
								" there is no equivalent copy action in the patch.";
						String stepMsg = "Check for the presence of copy action in the patch.";
						step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg, errorMsg, null);
						setFailedPrereqStep(step);
						OLogger.justlog(OLogger.INFO, step.toString());
						throw new OPatchException(errorMsg);
					}
					// Uses the shared map when set; otherwise a map is built for this call only
					// and is not stored in copyVerHash.
					Map<CopyAction, String> m = null;
					if (copyVerHash != null)
						m = copyVerHash;
					else
						m = PrereqAPI.getCopyActionMap(oracleHomePath);
					OPatchCopyAction copyAct = copyPaths.get(cpCan);
					// A false result from checkFileVersion fails the check; the message describes
					// it as the patch version being less than or equal to the installed one.
					if (!PrereqAPI.checkFileVersion(oracleHomePath, copyAct.getCopyAction(), m)) {
						String errorMsg = "OPatch will not able to deploy this artifact as" +
								" the equivalent copy action has version" +
								" less than or equal to the ones installed in Oracle Home.";
						String stepMsg = "Check if copy action can be performed.";
						step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_COPY, stepMsg, errorMsg, null);
						setFailedPrereqStep(step);
						OLogger.justlog(OLogger.INFO, step.toString());
						throw new OPatchException(errorMsg);
					}
				}
			}
			// Runs only on a real run with no input patch location. It passes this action alone as
			// the array.
			if (!isDryRun() && (inputPatchLoc==null || inputPatchLoc.equals(""))) {
				// Check if this artifact is touched by a later installed patch, and in that case we won't allow the artifact to be deployed.
				boolean isTouched = false;
				try {
					if (!switchOffPatchInstallCheck)
						isTouched = isTouchedByLaterAppliedPatch(new OPatchDeployAction[] {this});	
				} catch (Exception e) {
					String errorMsg = "OPatch could not figure out if some patches installed later touch this artifact \"" + toString() + "\"";
					String stepMsg = "Check if any later installed patch touches this artifact";
					RuntimeException re = new RuntimeException(e.getMessage());
					re.setStackTrace(e.getStackTrace());
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_TOUCHED_BY_LATER_INSTALLED_PATCH, stepMsg, errorMsg, re);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					throw new OPatchException(errorMsg);
				}
				if (isTouched) {
					// the artifact is touched by a later applied patch
					String errorMsg = "OPatch cannot deploy this artifact as this artifact \"" + toString() + "\"" +
							"is touched by a later installed patch";
					String stepMsg = "Check if any later installed patch touches this artifact";
					step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_ARTIFACT_TOUCHED_BY_LATER_INSTALLED_PATCH, stepMsg, errorMsg, null);
					setFailedPrereqStep(step);
					OLogger.justlog(OLogger.INFO, step.toString());
					throw new OPatchException(errorMsg);
				}
			}
		} 
		catch (Throwable ot) {
			oe = new OPatchException(ot.getMessage());
			oe.setStackTrace(ot.getStackTrace());
			ex = oe;
		} 
		finally {
			// An unlock failure is only logged, not recorded with setFailedPrereqStep, and it does
			// not replace ex. With no earlier error, doPrereq then returns normally.
			try {
				if(homeLocked && !oracleHomePath.equals(""))
					OPatchUtils.unlockHome(oracleHomePath);
			} catch (Throwable ot) {
				String errorMsg = "OPatch failed to unlock the Oracle Home \"" + oracleHomePath + "\"";
				String stepMsg = "Check if OPatch can unlock the Oracle Home.";
				RuntimeException re = new RuntimeException(ot.getMessage());
				re.setStackTrace(ot.getStackTrace());
				step = OPatchUtils.constructFailedStep(OPatchFAStep.CHECK_UNLOCK_HOME, stepMsg, errorMsg, re);
				OLogger.justlog(OLogger.INFO, step.toString());
			}
			if (ex != null)
				throw ex;
		}
	}
	
	/**Returns the file name associated with DeployAction
	 * 
	 * @return returns the file to be deployed
	 */
    public String   getDeployFileName () {
		return dael.getDeployFileName();
	}
    
	/**Returns the path string associated with DeployFile
	 * 
	 * @return returns the deploy file path
	 */
	public String   getDeployFilePath () 
	{
		return dael.getDeployPath();
	}
	
	/**
	 * Returns the complete path of the deploy file under the Oracle Home
	 * @return the complete path of the deploy file
	 */
	public String   getCompleteDeployFilePath() throws OPatchException {
		// Joins the home, the deploy path and the file name through sanitizePath; any exception is
		// rethrown as OPatchException with its stack trace.
		String fullPath ="";
		try {
			String oracleHomePath = getOracleHome();

			String filePath = getDeployFilePath();

			String fileName = getDeployFileName();

			fullPath = FMWClientFactory.sanitizePath(oracleHomePath,
					filePath, fileName);
		}  catch (Exception e) {
			OPatchException re = new OPatchException(e.getMessage());
			re.setStackTrace(e.getStackTrace());
			throw re;
		}
		return fullPath;
	}
	
	
	/**
	 * Takes the home and the wrapper patch from actions[0] alone. Active and inactive inventory
	 * entries are merged and sorted, and each entry before the wrapper patch is treated as
	 * installed later. Each action is then checked against each of those entries. Returns false
	 * when the inventory has no entries or the wrapper patch is not among them.
	 */
	protected static boolean isTouchedByLaterAppliedPatch(OPatchDeployAction [] actions) 
												throws OPatchException
	{
		GenericInventory	inventory  = null;
		OneOffEntry[]		oneOffs	   = null;

		if (actions == null || actions.length == 0) {
			throw new OPatchException("Input actions to isTouchedByLaterAppliedPatch() can't be null or empty");
		}
		
		try {
			inventory = PrereqSession.getGenericInventory(actions[0].getOracleHome());
		} catch (RuntimeException re) {
			throw re;
		}
		catch (Throwable ot) {
			OLogger.justlog(OLogger.INFO, "Unable to obtain inventory instance");
			OPatchException re = new OPatchException(ot.getMessage());
			re.setStackTrace(ot.getStackTrace());
			throw re;
		}

		boolean actionFound = false;
		
		OneOffEntry[] activeOneOffs = inventory.getInstalledPatches();
		OneOffEntry[] inactiveOneOffs = inventory.getInactivePatches();
		oneOffs = null;
		
		// When both lists are null or empty the block is skipped and false is returned.
		if (!((activeOneOffs == null || activeOneOffs.length == 0)
				&& (inactiveOneOffs == null || inactiveOneOffs.length == 0))) {
			if (inactiveOneOffs != null) {
				// Inactive entries with a null active list throw; an empty active array is
				// accepted.
				if (activeOneOffs == null)
					throw new OPatchException("The patch of the artifacts is not an active patch"
												+" in Oracle Home or it was not installed.");
				// For example, with 3 active and 2 inactive entries the array has 5 slots, and the
				// inactive entries go to indexes 3 and 4 before sorting.
				oneOffs = new OneOffEntry[activeOneOffs.length+inactiveOneOffs.length];
				System.arraycopy(activeOneOffs, 0, oneOffs, 0, activeOneOffs.length);
				System.arraycopy(inactiveOneOffs, 0, oneOffs, activeOneOffs.length, inactiveOneOffs.length);
			} else {
				oneOffs = activeOneOffs;
			}
			Arrays.sort(oneOffs);
			OPatchPatch  patchObj = actions[0].getWrapperPatch();
			OneOffEntry targetOneOff = null;
			if (patchObj != null) {
				targetOneOff = patchObj.patch;
			}
			// Find the position of the wrapper patch; the entries before it
			// are treated as later installed patches.
			boolean currPatchFound = false;
			int k;
			for (k = 0; k < oneOffs.length; k++) {
				if(oneOffs[k].equals(targetOneOff)) {
					currPatchFound = true;
					break;
				}
			}
			if (!currPatchFound) {
				return false;// the wrapper patch is not among the installed patches
			} else {
				// With the wrapper patch at k = 2, only oneOffs[0] and oneOffs[1] are checked. The
				// loops do not stop at the first hit, so each matching action and patch pair is
				// logged.
				for (int i = 0; i < k; i++) {
					OPatchPatch laterPatch = new OPatchPatch(oneOffs[i]);
					for (int j = 0; j < actions.length; j++) {
						try {
							if (OPatchUtils.isFileCopied(laterPatch, actions[j], actions[j].getOracleHome())) {
								OLogger.justlog(OLogger.INFO, "The artifact \"" + actions[j].toString() + "\" is " +
										"touched by a later installed patch \"" + laterPatch.getPatchId() + 
										"\". Hence, this artifact cannot be deployed.");
								actionFound = true;
							}
						} catch (Exception e) {
							OPatchException re = new OPatchException(e.getMessage());
							re.setStackTrace(e.getStackTrace());
							throw re;
						}
					}
				}
			}
		}
		return actionFound;
	}

	 public String toString() {
		 // Replaces the literal %ORACLE_HOME% in the element's text with the home path, but only
		 // when a home is known.
		 String strOutput = dael.toString();
		 String oh = getOracleHome();
		 if (oh != null && !oh.equals(""))
			 strOutput = strOutput.replace("%ORACLE_HOME%", oh);
		 return strOutput;
	 }

	 public Object clone() {
		 // The element is cloned as well, so changes to the clone's dael do not reach this
		 // instance's element.
		 OPatchDeployAction	oda = (OPatchDeployAction)super.clone();
		 DeployActionEl dEl = new DeployActionEl();
		 dEl = (DeployActionEl)dael.clone();
		 oda.dael = dEl;
		 return oda;
	 }
	 
	 /**
	  * Two actions are equal when their deploy file name and deploy path are equal; the home and
	  * the patch are not compared.
	  */
	 public boolean equals (Object o) {
		 if (o instanceof OPatchDeployAction) {
			 OPatchDeployAction faAction = (OPatchDeployAction)o;
			 if (this.getDeployFileName().equals(faAction.getDeployFileName()) &&
					 this.getDeployFilePath().equals(faAction.getDeployFilePath()))
				 return true;
			 return false;
		 }
		 return false;
	 }
}
