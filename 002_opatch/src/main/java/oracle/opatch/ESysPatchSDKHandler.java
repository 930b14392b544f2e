package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import model.patchmodel.GenericPatch;
import model.patchmodel.PatchPackage;
import model.patchmodel.PatchType;

import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.omsdata.OMSAutomationXMLHandler;
import oracle.opatch.omsdata.OMSDataHelper;
import oracle.opatch.omsdata.OMSDataXMLValidationException;
import oracle.opatch.omsdata.jaxb.AutomationData;
import oracle.opatch.omsdata.jaxb.AutomationTagValue;
import oracle.opatch.opatchautomation.ApplyAutomation;
import oracle.opatch.opatchautomation.RollbackAutomation;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchsdk.OPatchAutomationAction;
import oracle.opatch.opatchsdk.OPatchPatch;
import oracle.opatch.opatchutil.OPatchUtilACL;
import oracle.opatch.opatchutil.OUSession;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatch;
import oracle.opatch.patchsdk.OPatchEngineeredSystemPatchValidatorAndGenerator;
import oracle.opatch.patchsdk.OPatchSingletonPatch;
import oracle.opatch.patchsdk.OPatchSingletonPatchValidatorAndGenerator;
import oracle.opatch.system.automation.AutomationXMLValidationException;
import oracle.osysmodel.patchsdk.PatchFactory;
import oracle.osysmodel.patchsdk.PatchPackageException;

/**
 * the Patch SDK  handler for engineered system Patch
 */
public class ESysPatchSDKHandler {
	private static PatchPackage[] patchInstances = new PatchPackage[0];
	private static PatchFactory factory = new PatchFactory(false);
	// Store the original automation xml files which are backed up. Key is the
	// original location and the value is the backup location.
	private static Map<String, String> backupAutomationFileMap = new HashMap<String, String>();
	private static String backupAutomationDir = null;
	static {
		factory.addPatchValidatorAndGenerator(new  OPatchSingletonPatchValidatorAndGenerator());
		factory.addPatchValidatorAndGenerator(new OPatchEngineeredSystemPatchValidatorAndGenerator());
	}

	/**
	 * check if the system patch contains artifacts of MRS or not
	 * @param patchObjects
	 * @return
	 */
	public static boolean doesSystemPatchContainMRSArtifacts(PatchObject[] patchObjects, boolean apply) {
		boolean isMRSArtifact = false;
		//Check if any of the sub patches contain OMS_MRSArtifacts
		//OMS_REGISTER
		//OMS_DEREGISTER
		try {
			// Each sub patch is checked at <patch>/etc/config/artifact_apply.xml, or
			// artifact_rollback.xml when apply is false. The first OMS_REGISTER or OMS_DEREGISTER
			// entry returns true at once.
			for (int i = 0; i < patchObjects.length; i++) {
				String patchLoc = patchObjects[i] .getPatchLocation();
				StringBuffer osPatchDataXmlLoc = new StringBuffer(patchLoc);
				osPatchDataXmlLoc.append(File.separator);
				osPatchDataXmlLoc.append("etc");
				osPatchDataXmlLoc.append(File.separator);
				osPatchDataXmlLoc.append("config");
				osPatchDataXmlLoc.append(File.separator);
				if (apply) {
					osPatchDataXmlLoc.append("artifact_apply.xml");
				} else {
					osPatchDataXmlLoc.append("artifact_rollback.xml");
				}
				File f = new File(osPatchDataXmlLoc.toString());
				f.getCanonicalFile();
				AutomationData ad = OMSDataHelper.getInstance().readAutomation(f, true);
				List<AutomationData.DataEntity> deList = ad.getDataEntity();
				for (AutomationData.DataEntity ade: deList) {
					if (ade.getAutomationTag() == AutomationTagValue.OMS_REGISTER || 
							ade.getAutomationTag() == AutomationTagValue.OMS_DEREGISTER) {
						return true;
					}
				}
			}
		}catch (Exception e) {
			OLogger.printStackTrace(e);
			//The exception is thrown while checking if the system patch contains any dependencies. 
			//To be on the safe side return true
			return true;
		}
		// Reached only when no entry matched; an empty array also gives false.
		return isMRSArtifact;
	}


	/**
	 * this function will return a array of PatchPackage. 
	 * either a Patch base Dir or a Patch Base File will be passed
	 * @return PatchPackage[]
	 */
	public static PatchPackage[] getPatchInstances() {
		// Instances are built once and cached in a static field. An empty result is rebuilt on
		// every call because the check treats length 0 as not loaded.
		if (patchInstances == null || patchInstances.length == 0) {
			ArrayList<PatchPackage> patchList = new ArrayList<PatchPackage>();
			// if the user pass on a list of patch base, use all them to
			// generate patch base
			if (OUSession.isPatchBaseDirProvided()
					|| OUSession.isPatchBaseFileProvided()) {
				String[] patchLocs = null;
				try {
					patchLocs = OPatchUtilACL.parseBaseDirListFile(new ESysPatchSDKHandler());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}


				// Factory loading is silenced on the console. Output is re-enabled only if it was
				// enabled on entry, so an outer caller's disabled state is kept.
				boolean isConsoleOutputDisabled = OLogger
						.isConsoleOutputDisabled();
				if (!isConsoleOutputDisabled) {
					OLogger.disableConsoleOutput(true);
				}
				for (int i = 0; i < patchLocs.length; i++) {

					try {
						PatchPackage instance = factory.getInstance(patchLocs[i]);
						// Every entry in the patch base must load and be an "opatch" patch. Any
						// other result aborts the whole list with a RuntimeException.
						if (instance != null
								&& instance.getPatchTool().equals("opatch")) {
							patchList.add(instance);
						} else {
							throw new RuntimeException(
									"Patch \""
											+ patchLocs[i]
													+ "\" inside the patch base directory is not an valid OPatch patch.");
						}
					} // end of try
					catch (PatchPackageException pe) {
						OLogger.printStackTrace(pe);
						throw new RuntimeException(
								"Patch \""
										+ patchLocs[i]
												+ "\" inside the patch base directory is not a valid OPatch patch.", pe);
					}
				}

				if (!isConsoleOutputDisabled) {
					OLogger.enableConsoleOutput(true);
				}
			} else {
				// if there is only one patch base, treat it as a OSys patch
				// must not be a patch base Dir.
				String patchLoc = OPatchEnv.getPatchloc();

				try {
					PatchPackage instance = getPatchInstance(patchLoc);
					if (instance != null
							&& instance.getPatchTool().equals("opatch")) {
						patchList.add(instance);
					} else {
						throw new RuntimeException("Patch \""
								+ patchLoc
								+ "\" is not an valid opatch patch.");
					}
				}// end of try
				catch (PatchPackageException pe) {
					throw new RuntimeException(
							"Patch \""
									+ patchLoc
									+ "\" is not a valid opatch patch.", pe);
				}
			}

			patchInstances = new PatchPackage[patchList.size()];
			patchList.toArray(patchInstances);
		}
		return patchInstances;

	}
	/**
	 * this function will return a the ESys Patch ID which contains
	 * the passed unique patch ID. 
	 * Return null if not found.
	 * @param patchID
	 * @return ESysPatchID
	 */
	public static String getESysPatchID(String patchID) {
		PatchPackage[] instanceList = getPatchInstances();
		for (PatchPackage instance : instanceList) {
			// Only engineered system instances are searched, and only by exact patch ID, with no
			// translation prefix match.
			if (instance.getPatchType() == PatchType.ENGSYSTEM) {
				ArrayList<PatchObject> poList = getPatchObjects(instance);
				for (PatchObject po : poList) {
					if (po.getPatchID().equals(patchID)) {
						String  instanceLocation = instance.getPatchLocation();
						File instanceFile = new File(instanceLocation);
						// Returns the last path element of the system patch location, not its
						// patch ID. For example, "/stage/9876" gives "9876".
						return instanceFile.getName();
					}
				}
			}
		}

		return null;
	}
	public static String getESysPatchIDFromPatchLocation(String patchLocation) {
		try {
			PatchPackage instance = getPatchInstance(patchLocation);
			if (instance == null)
				return null;
			if (instance.getPatchType() == PatchType.ENGSYSTEM) {
				return  instance.getPatchID();
			} else if (instance.getPatchType() == PatchType.SINGLETON) {
				OPatchSingletonPatch sPatch = (OPatchSingletonPatch)instance;
				OPatchPatch patchObject = sPatch.getPatchObject();
				return patchObject.getESysPatchID();
			}
		}catch (PatchPackageException e) {
			throw new RuntimeException(e);
		}

		return null;
	}
	/**
	 * return the patch instance of the patch loaction
	 * throws PatchPackageException.
	 * @param patchLocation
	 * @return
	 */
	public static PatchPackage getPatchInstance(String patchLocation) throws PatchPackageException  {
		// A null or empty location yields null without consulting the factory. Callers must handle
		// a null package.
		if (patchLocation == null || patchLocation.equals("")) {
			return null;
		}
		PatchPackage patch = null;
		// Output is restored in finally only when this call disabled it, so nested callers that
		// already turned it off keep it off.
		boolean isConsoleOutputDisabled = OLogger.isConsoleOutputDisabled();
		try {
			if (!isConsoleOutputDisabled) {
				OLogger.disableConsoleOutput(true);
			}
			patch = factory.getInstance(patchLocation);
		} catch (PatchPackageException pe) {
			throw pe;
		} finally {
			if (!isConsoleOutputDisabled) {
				OLogger.enableConsoleOutput(true);
			}
		}

		return patch;
	}
	/**
	 * get the list of all the cooked Patch IDs inside the passed patch.
	 * for singleton patch, the list will contain a cooked patch ID
	 * for system patch, the list will contain all the unique patch IDs inside
	 * the system patch.
	 * @param patch
	 * @return
	 */


	public static ArrayList<String> getPatchIDList(PatchPackage patch) {
		ArrayList<String> patchIDList = new ArrayList<String>();
		// A singleton contributes its own cooked ID. A system patch contributes one per singleton
		// sub patch, and other sub patch kinds are skipped. Any other type gives an empty list.
		if (patch.getPatchType() == PatchType.SINGLETON) {
			OPatchSingletonPatch singletonPatch = (OPatchSingletonPatch) patch;            
			patchIDList.add(singletonPatch.getPatchObject().getCookedPatchID());
		} 
		if (patch.getPatchType() == PatchType.ENGSYSTEM) {
			OPatchEngineeredSystemPatch eSysPatch = (OPatchEngineeredSystemPatch) patch;
			List<GenericPatch> subPatchList = eSysPatch.getSubPatches();
			for (GenericPatch subPatch : subPatchList) {

				if (subPatch instanceof OPatchSingletonPatch) {
					OPatchSingletonPatch singletonPatch = (OPatchSingletonPatch) subPatch;
					patchIDList.add(singletonPatch.getPatchObject().getCookedPatchID());
				}
			}

		}
		return patchIDList;
	}
	/**
	 * get  list of PatchObject
	 * It will convert the patchlocation string to the PatchObject
	 * @param patch
	 * @return
	 */
	public static ArrayList<PatchObject> getPatchObjects(PatchPackage patch) {
		ArrayList<PatchObject> patchObjectList = new ArrayList<PatchObject>();
		try {
			if (patch.getPatchType() == PatchType.SINGLETON) {
				OPatchSingletonPatch singletonPatch = (OPatchSingletonPatch) patch;   		 
				patchObjectList.add(new PatchObject(singletonPatch.getPatchLocation()));
			} 
			if (patch.getPatchType() == PatchType.ENGSYSTEM) {
				OPatchEngineeredSystemPatch eSysPatch = (OPatchEngineeredSystemPatch) patch;
				List<GenericPatch> subPatchList = eSysPatch.getSubPatches();
				for (GenericPatch subPatch : subPatchList) {
					if (subPatch instanceof OPatchSingletonPatch) {
						OPatchSingletonPatch singletonPatch = (OPatchSingletonPatch) subPatch;
						patchObjectList.add(new PatchObject(singletonPatch.getPatchLocation()));
					}	
				}
			}
		} catch(Exception e) {
			throw new RuntimeException("Faile to create PatchObject instance.");
		}
		return patchObjectList;
	}

	/**
	 * this will get all the patchobjects in the patch source.
	 * if the -id is specified, only the Patchobjects with the ID in the -ids will be returned
	 * otherwise, all the patchbojects will be returned.
	 * it will convert the list of PatchPackage to the list of PatchObject
	 * @return PatchObject[]
	 */
	public static PatchObject[] getPatchObjects() {
		PatchPackage[] instanceList = getPatchInstances();
		ArrayList<PatchObject> poList = new ArrayList<PatchObject>();
		for (PatchPackage instance : instanceList) {  	  
			poList.addAll(getPatchObjects(instance));
		}
		boolean sListOK = false;
		boolean isPatchIDListOk = true; // check if all patch IDs in '-id' contains in Patches in the 'Patch source'
		String[] selectedList = OPatchEnv.getUserSuppliedPatchIDs();
		// With no -id list, every PatchObject from every instance is returned in instance order.
		if (selectedList == null || selectedList.length == 0) {
			PatchObject[] patchObjects = new PatchObject[poList.size()];


			poList.toArray(patchObjects);
			return patchObjects;
		}
		ArrayList<PatchObject> sList = new ArrayList<PatchObject>();
		int count = 0;
		for (int i = 0; i < selectedList.length; i++) {
			sListOK = false;
			String sid = selectedList[i];
			//Need to check if the captured sid does not contain <patch-id>_<language>
			for (PatchObject po : poList) {
				// An ID matches exactly, or, for a possible translation, by prefix
				// "<id>_<language>". For example, id "123" with language "ja" matches a patch ID
				// starting with "123_ja".
				if (po != null && sid.equals(po.getPatchID()) ) {
					sList.add(po);
					sListOK = true;
					continue;
				} else if (po != null && po.getPatchInventory().mayBeTranslation()) {
					String lang = po.getPatchInventory().getPatchLanguage();
					String langId = sid + "_" + lang;
					if (po.getPatchID().startsWith(langId)) {
						sList.add(po);
						sListOK = true;
					}
				} 
			}
			// An ID is flagged only after every PatchObject has been scanned. All IDs are checked
			// before one exception reports that some were not found.
			if (sListOK == false) {
				isPatchIDListOk = false;
			}
		}
		if (isPatchIDListOk == false) {
			throw new RuntimeException("Some of the patch IDs specified by 'id' option do not exist among the given individual patches.");
		}
		PatchObject[] patchObjects = new PatchObject[sList.size()];
		sList.toArray(patchObjects);
		return patchObjects;
	}


	/**
	 * check if the given string is pointed to an valid Oracle Patch
	 * @param loc
	 * @return
	 */
	public static boolean isValidPatchLoc(String loc) {
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch (PatchPackageException pe) {
			// catch and re-throw a Runtime Exception
			// all the other code just handles Runtime Exception.
			// has to convert from PatchPackageException
			OLogger.printStackTrace(pe);
			throw new RuntimeException("Location \"" + loc
					+ "\" is not a valid OPatch patch location.");
		}

		if (patch != null && patch.getPatchTool().equals("opatch")) {
			return true;
		} 

		return false;

	}

	/**
	 * check if the given Patch Location is pointed to an system patch
	 * @param loc
	 * @return
	 */
	public static boolean isSystemPatchLoc(String loc) {
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch (PatchPackageException pe) {
			// catch and re-throw a Runtime Exception
			// all the other code just handles Runtime Exception.
			// has to convert from PatchPackageException
			OLogger.printStackTrace(pe);
			throw new RuntimeException("Location \"" + loc
					+ "\" is not a valid OPatch patch location.");
		}

		if (patch != null && patch.getPatchType() == PatchType.ENGSYSTEM ) {
			return true;
		}

		return false;

	}

	/**
	 * check if the given Patch Location is pointed to an system patch
	 * @param loc
	 * @return
	 */
	public static boolean isSystemPatch(String loc) {
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch (PatchPackageException pe) {
			// A load failure is treated as "not a system patch" rather than an error.
			OLogger.printStackTrace(pe);
			return false;
		}

		if (patch == null) {
			return false;
		}


		return patch.getPatchType() == PatchType.ENGSYSTEM;

	}

	/**
	 * check if the given Patch Location is pointed to an auto patch
	 * @param loc
	 * @return
	 */
	public static boolean isAutoPatch(String loc,boolean apply) {
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch (PatchPackageException pe) {
			OLogger.printStackTrace(pe);
			return false;
		}

		if (patch == null) {
			return false;
		}
		// A system patch answers from its own flag regardless of apply. A singleton answers
		// isAutoPatch for apply and isAutoDone for rollback.
		if (patch.getPatchType() == PatchType.ENGSYSTEM && patch.getPatchTool().equals("opatch") ) {
			OPatchEngineeredSystemPatch eSysPatch = (OPatchEngineeredSystemPatch) patch;
			return eSysPatch.isAutoPatch();
		} else if (patch.getPatchType() == PatchType.SINGLETON && patch.getPatchTool().equals("opatch") ) {
			OPatchSingletonPatch singletonPatch = (OPatchSingletonPatch) patch;
			if (apply) {
				return singletonPatch.getPatchObject().isAutoPatch();
			} else{
				return singletonPatch.getPatchObject().isAutoDone();
			}
		}

		return false;
	}




	/**
	 * get the patch type of the given Patch Location
	 * @param loc
	 * @return the patch type, or null if it cannot be determined.
	 */
	public static PatchType getPatchType(String loc) {
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch (PatchPackageException pe) {
			OLogger.printStackTrace(pe);
			return null;
		}

		if (patch == null) {
			return null;
		}


		return patch.getPatchType();

	}

	/**
	 * check if the given ID is found in a System Patch
	 * @param id
	 * @param loc 
	 * @return true if found.
	 */
	public static boolean isIdFoundInSystemPatch(String id, String loc) {
		// only check for system patch
		PatchPackage patch = null;
		try {
			patch = getPatchInstance(loc);
		}catch(PatchPackageException pe) {
			OLogger.printStackTrace(pe);
			throw new RuntimeException("Location \"" + loc
					+ "\" is not a valid opatch patch location.");
		}

		if (patch.getPatchType() == PatchType.ENGSYSTEM && patch.getPatchTool().equals("opatch")) {
			OPatchEngineeredSystemPatch eSysPatch = (OPatchEngineeredSystemPatch) patch;
			List<GenericPatch> subPatchList = eSysPatch.getSubPatches();
			for (GenericPatch subPatch : subPatchList) {
				if (subPatch instanceof OPatchSingletonPatch) {
					OPatchSingletonPatch instance = (OPatchSingletonPatch) subPatch;
					PatchObject po = null;
					// A sub patch whose PatchObject cannot be built is skipped instead of failing
					// the search.
					try {
						po = new PatchObject(instance.getPatchLocation());
					}catch (Exception e) {
						po = null;
					}
					if (po != null && id.equals(po.getPatchID())) {
						return true;
					} else if (po != null && po.getPatchInventory().mayBeTranslation()){
						String lang = po.getPatchInventory().getPatchLanguage();
						String langId = id + "_" + lang;
						if (po.getPatchID().startsWith(langId)) {
							return true;
						}
					} 

				}	
			}
		}
		return false;
	}

	/**
	 * check if the Patch Automation part will retain same if we combine the passed Patches
	 * together. The main check is if the apply_automation ans rollback_automation are same
	 * @param patchInstances
	 * @return true if retains.
	 */
	public static boolean verifyPatchAutomation(PatchPackage[] patchInstances) {
		ApplyAutomation applyAutomationToBeCompared = null;
		RollbackAutomation rollbackAutomationToBeCompared = null;
		// The first instance becomes the baseline, and every later one must have the same number
		// of actions, equal in the same order. An empty array gives true.
		for (int i = 0; i < patchInstances.length; i++) {
			// Any non-opatch instance fails the check at once. The casts below assume opatch
			// instances implement both automation interfaces.
			if (! patchInstances[i].getPatchTool().equals("opatch")) {
				return false;
			}
			ApplyAutomation applyAutomation = (ApplyAutomation) patchInstances[i];
			RollbackAutomation rollbackAutomation  = (RollbackAutomation) patchInstances[i];
			if (applyAutomationToBeCompared != null) {
				OPatchAutomationAction[] applyAutomationActionsToBeCompared = applyAutomationToBeCompared.getAllApplyAutomationActions();
				OPatchAutomationAction[] applyAutomationActions = applyAutomation.getAllApplyAutomationActions();
				if (applyAutomationActionsToBeCompared.length != applyAutomationActions.length)
					return false;
				for (int j = 0; j < applyAutomationActionsToBeCompared.length; j++) {
					if (! applyAutomationActionsToBeCompared[j].equals(applyAutomationActions[j]))
						return false;
				}
			} else {
				applyAutomationToBeCompared = applyAutomation;
			}

			if (rollbackAutomationToBeCompared != null) {
				OPatchAutomationAction[] rollbackAutomationActionsToBeCompared = rollbackAutomationToBeCompared.getAllRollbackAutomationActions();
				OPatchAutomationAction[] rollbackAutomationActions = rollbackAutomation.getAllRollbackAutomationActions();
				if (rollbackAutomationActionsToBeCompared.length != rollbackAutomationActions.length)
					return false;
				for (int j = 0; j < rollbackAutomationActionsToBeCompared.length; j++) {
					if (! rollbackAutomationActionsToBeCompared[j].equals(rollbackAutomationActions[j]))
						return false;
				}
			} else {
				rollbackAutomationToBeCompared = rollbackAutomation;
			}
		}
		return true;
	}

	/**
	 * This is the interface function for Oplan
	 */
	public static String createTempPatchForOplan(String patchLocation, String tempLocation, List<String> filterPatchID, boolean apply) {
		return createTempPatchForOplan(patchLocation, tempLocation, null, null, filterPatchID, apply);
	}

	public static String createTempPatchForOplan(String patchLocation, String tempLocation, boolean apply) {
		return createTempPatchForOplan(patchLocation, tempLocation, null, null, apply);
	}

	public static String createTempPatchForOplan(String patchLocation, String tempLocation, List<String> applyDataXmlList, List<String> rollbackDataXmlList, boolean apply) {
		return createTempPatchForOplan(patchLocation, tempLocation, applyDataXmlList, rollbackDataXmlList, null, apply);
	}

	/**
	 * This function can not only work for system patch, but also work for singleton patch if necessary.
	 * The main action here is to generate the Temp patch if necessary and also, not included patch IDs will 
	 * be removed
	 * @param patchLocation
	 * @param tempLocation          the location to store the temp patch( generated or other files)
	 * @param applyDataXmlList      the data.xml for apply action. All the files in this list will be combined to 
	 *                              automation xml files to modify the patch dir
	 * @param rollbackDataXmlList   the data.xml for rollback action. All the files in this list will be combined to 
	 *                              automation xml files to modify the patch dir
	 * @param filterPatchID         the id that we want and all other ids should be filtered
	 * @param apply                 the patch is APPLY / ROLLBACK
	 * @return temp patch location
	 */
	public static String createTempPatchForOplan(String patchLocation, String tempLocation, List<String> applyDataXmlList, List<String> rollbackDataXmlList, List<String> filterPatchID, boolean apply) {
		// Builds "<tempLocation>/<patchID>_temp" as the returned path. For example, tempLocation
		// "/tmp/t" and patch ID "P1" give "/tmp/t/P1_temp". The singleton copy and automation
		// files are written under this directory in both branches.
		StringBuffer tempPatchLocation = new StringBuffer(tempLocation);
		tempPatchLocation.append(File.separator);
		List<OPatchSingletonPatch> osPatchList = new ArrayList<OPatchSingletonPatch>();
		boolean rename = false;    //whether the singleton patch in the temp folder need to be named with "_temp"
		boolean etcDirectly = false;
		StringBuffer dstLocation = new StringBuffer(tempPatchLocation);
		try {         
			PatchPackage patch = getPatchInstance(patchLocation);
			tempPatchLocation.append(patch.getPatchID());
			tempPatchLocation.append("_temp");
			StringBuffer dstAutomationLocation = new StringBuffer(tempPatchLocation);
			dstAutomationLocation.append(File.separator);
			StringBuffer srcAutomationLocation = new StringBuffer(patchLocation);
			srcAutomationLocation.append(File.separator);
			// A singleton keeps its automation xml under etc/config, while a system patch keeps it
			// under its top-level automation directory. The source path must match that layout.
			if (patch.getPatchType() == PatchType.SINGLETON) {
				OPatchSingletonPatch osPatch = (OPatchSingletonPatch) patch;
				osPatchList.add(osPatch);
				dstAutomationLocation.append("automation");
				dstAutomationLocation.append(File.separator);
				srcAutomationLocation.append("etc");
				srcAutomationLocation.append(File.separator);
				srcAutomationLocation.append("config");
				rename  = true;
			}
			if (patch.getPatchType() == PatchType.ENGSYSTEM) {
				etcDirectly = true;
				dstLocation.append(patch.getPatchID());
				dstLocation.append("_temp");
				OPatchEngineeredSystemPatch oesPatch = (OPatchEngineeredSystemPatch) patch;
				dstAutomationLocation.append("automation");
				dstAutomationLocation.append(File.separator);
				srcAutomationLocation.append("automation");
				srcAutomationLocation.append(File.separator);
				for (GenericPatch gsPatch : oesPatch.getSubPatches()) {
					if (gsPatch instanceof OPatchSingletonPatch) {
						osPatchList.add((OPatchSingletonPatch) gsPatch);
					}
				}
				// The system patch's own messages.properties is copied only when present.
				StringBuffer srcMessagesLoc = new StringBuffer(srcAutomationLocation);
				srcMessagesLoc.append("messages.properties");
				StringBuffer dstMessagesLoc = new StringBuffer(dstAutomationLocation);
				dstMessagesLoc.append("messages.properties");
				if ((new File(srcMessagesLoc.toString())).exists()) {
					SystemCall.copyFile(new File(srcMessagesLoc
							.toString()), new File(dstMessagesLoc
									.toString()));
				}
			}
			// if the list is empty, there is no singleton patch to copy
			if (osPatchList.size() > 0) {
				// Only the first singleton in the list is copied as a patch directory. For a
				// system patch, etcDirectly puts its etc/config straight under "<id>_temp". For a
				// singleton, rename puts it under "<tempLocation>/<id>_temp", which is the same
				// returned directory.
				createTempSingletonPatchForOplan(osPatchList.get(0), dstLocation.toString(), rename, etcDirectly);
			}
			// Apply and rollback automation are generated independently. A null data xml list
			// makes the callee collect artifact xmls from the filtered singletons instead.
			createTempAutomationXmlForOplan(osPatchList, srcAutomationLocation.toString(), dstAutomationLocation.toString(), applyDataXmlList, filterPatchID, apply, true);
			createTempAutomationXmlForOplan(osPatchList, srcAutomationLocation.toString(), dstAutomationLocation.toString(), rollbackDataXmlList, filterPatchID, apply, false);
		}catch (PatchPackageException e) {
			throw new RuntimeException(e);  
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return tempPatchLocation.toString();
	}

	/**
	 * create the temp singleton patch to the destination location
	 */
	private static void createTempSingletonPatchForOplan(OPatchSingletonPatch osPatch, String dstLocation, boolean rename, boolean etcDirectly) {
		StringBuffer patchEtcConfig = new StringBuffer(osPatch
				.getPatchLocation());
		patchEtcConfig.append(File.separator);
		patchEtcConfig.append("etc");
		patchEtcConfig.append(File.separator);
		patchEtcConfig.append("config");
		patchEtcConfig.append(File.separator);

		StringBuffer srcInventoryXmlLoc = new StringBuffer(
				patchEtcConfig);
		srcInventoryXmlLoc.append("inventory.xml");
		StringBuffer srcActionXmlLoc = new StringBuffer(patchEtcConfig);
		srcActionXmlLoc.append("actions.xml");
		StringBuffer srcMessagesLoc = new StringBuffer(patchEtcConfig);
		srcMessagesLoc.append("messages.properties");
		StringBuffer srcApplyAutomationLoc = new StringBuffer(
				patchEtcConfig);
		srcApplyAutomationLoc.append("apply_automation.xml");
		StringBuffer srcRollbackAutomationLoc = new StringBuffer(
				patchEtcConfig);
		srcRollbackAutomationLoc.append("apply_automation.xml");

		StringBuffer dstSingletonPatchLocation = new StringBuffer(
				dstLocation);

		// Unless etcDirectly is set, the singleton goes into a subdirectory named by its patch ID,
		// with "_temp" appended when rename is set.
		if (!etcDirectly) {
			dstSingletonPatchLocation.append(File.separator);
			dstSingletonPatchLocation.append(osPatch.getPatchID());
			if (rename) {
				dstSingletonPatchLocation.append("_temp");
			}      
		}
		StringBuffer dstMessagesLoc = new StringBuffer(
				dstSingletonPatchLocation);
		dstMessagesLoc.append(File.separator);
		dstMessagesLoc.append("automation");
		dstMessagesLoc.append(File.separator);
		dstMessagesLoc.append("messages.properties");
		StringBuffer dstApplyAutomationLoc = new StringBuffer(
				dstSingletonPatchLocation);
		dstApplyAutomationLoc.append(File.separator);
		dstApplyAutomationLoc.append("automation");
		dstApplyAutomationLoc.append(File.separator);
		dstApplyAutomationLoc.append("apply_automation.xml");
		StringBuffer dstRollbackAutomationLoc = new StringBuffer(
				dstSingletonPatchLocation);
		dstRollbackAutomationLoc.append(File.separator);
		dstRollbackAutomationLoc.append("automation");
		dstRollbackAutomationLoc.append(File.separator);
		dstRollbackAutomationLoc.append("rollback_automation.xml");

		dstSingletonPatchLocation.append(File.separator);
		dstSingletonPatchLocation.append("etc");
		dstSingletonPatchLocation.append(File.separator);
		dstSingletonPatchLocation.append("config");
		dstSingletonPatchLocation.append(File.separator);


		StringBuffer dstInventoryXmlLoc = new StringBuffer(
				dstSingletonPatchLocation);
		dstInventoryXmlLoc.append("inventory.xml");
		StringBuffer dstActionXmlLoc = new StringBuffer(
				dstSingletonPatchLocation);
		dstActionXmlLoc.append("actions.xml");

		// inventory.xml and actions.xml are always copied, while messages.properties is copied
		// only if it exists.
		SystemCall.copyFile(new File(srcInventoryXmlLoc
				.toString()), new File(dstInventoryXmlLoc
						.toString()));
		SystemCall.copyFile(new File(srcActionXmlLoc.toString()),
				new File(dstActionXmlLoc.toString()));  

		if ((new File(srcMessagesLoc.toString())).exists()) {
			SystemCall.copyFile(new File(srcMessagesLoc.toString()),
					new File(dstMessagesLoc.toString()));
		}                	
	}

	private static void createTempAutomationXmlForOplan(List<OPatchSingletonPatch> osPatchList,
			String srcPatchLocation, String dstPatchLocation,  List<String> filterPatchID, boolean apply, boolean applyAutomation) {
		createTempAutomationXmlForOplan(osPatchList, srcPatchLocation, dstPatchLocation, null, filterPatchID, apply, applyAutomation);
	}

	private static void createTempAutomationXmlForOplan(List<OPatchSingletonPatch> osPatchList,
			String srcPatchLocation, String dstPatchLocation, List<String> originalDataXmlList, List<String> filterPatchID, boolean apply, boolean applyAutomation) {
		StringBuffer dstAutomationXmlLocation = new StringBuffer(dstPatchLocation);
		dstAutomationXmlLocation.append(File.separator);
		StringBuffer srcAutomationXmlLocation = new StringBuffer(srcPatchLocation);
		srcAutomationXmlLocation.append(File.separator);
		if (applyAutomation) {
			dstAutomationXmlLocation.append("apply_automation.xml");
			srcAutomationXmlLocation.append("apply_automation.xml");
		}else {
			dstAutomationXmlLocation.append("rollback_automation.xml");
			srcAutomationXmlLocation.append("rollback_automation.xml");
		} 
		File srcAutomationXml = new File(srcAutomationXmlLocation.toString());
		// Without a source automation xml, nothing is generated, so the temp patch has no file for
		// that action.
		if (! srcAutomationXml.exists())
			return;
		// A caller-supplied list is used as given and filterPatchID is not applied to it. Only
		// collected artifact xmls are filtered.
		if (originalDataXmlList == null) {
			// collect the artifact xml files of the (filtered) singleton patches
			originalDataXmlList = new ArrayList<String>();
			for (OPatchSingletonPatch osPatch : osPatchList) {
				// A null filter keeps every singleton. Otherwise only singletons whose patch ID is
				// in the filter contribute artifact xmls.
				if (filterPatchID != null) {
					if (!filterPatchID.contains(osPatch.getPatchObject().getPatchId())) {
						continue;
					}
				}
				StringBuffer osPatchDataXmlLoc = new StringBuffer(osPatch.getPatchLocation());
				osPatchDataXmlLoc.append(File.separator);
				osPatchDataXmlLoc.append("etc");
				osPatchDataXmlLoc.append(File.separator);
				osPatchDataXmlLoc.append("config");
				osPatchDataXmlLoc.append(File.separator);
				if (applyAutomation) {
					osPatchDataXmlLoc.append("artifact_apply.xml");
				} else {
					osPatchDataXmlLoc.append("artifact_rollback.xml");
				}
				File dataXml = new File(osPatchDataXmlLoc.toString());
				if (dataXml.exists()) {
					originalDataXmlList.add(osPatchDataXmlLoc.toString());
				}
			}
		} 
		String[] originalDataXmls = new String[originalDataXmlList.size()];
		originalDataXmlList.toArray(originalDataXmls);

		File dstAutomationXml = new File(dstAutomationXmlLocation.toString());
		// Creates the automation directory, because the generator writes to this path and the temp
		// tree may not exist yet.
		if (!dstAutomationXml.getParentFile().exists()) {
			dstAutomationXml.getParentFile().mkdirs();
		}

		try {
			OMSAutomationXMLHandler.generateAutomationXml(srcAutomationXmlLocation.toString()
					, originalDataXmls
					, dstAutomationXmlLocation.toString()
					, applyAutomation);
			// record the generated automation xml in the OMS log map
			OPatchEnv.getOMSOHLogMap().add(NodeUtils.getCoreOracleHome(), dstAutomationXmlLocation.toString(), "temp");
		} catch (AutomationXMLValidationException e) {
			// Checked generation failures are rethrown unchecked so callers only need to handle
			// RuntimeException.
			throw new RuntimeException(e);  
		} catch (OMSDataXMLValidationException e) {
			throw new RuntimeException(e); 
		} catch (JAXBException e) {
			throw new RuntimeException(e);   
		}
	}

	/**
	 * Copy back the automation xml files from backup's location to the original location.
	 */
	public static void copyBackAutomationXmlFiles() {
		// Each existing file at a key path is copied to its mapped value path and then deleted.
		// Keys whose file is gone are skipped.
		for (String srcFileLocation : backupAutomationFileMap.keySet()) {
			File srcFile = new File(srcFileLocation);
			File dstFile = new File(backupAutomationFileMap.get(srcFileLocation));
			if (srcFile.exists()) {
				SystemCall.copyFile(srcFile, dstFile);
				srcFile.delete();
			}
		}
		if (backupAutomationDir != null) {
			File srcDir = new File(backupAutomationDir);
			if (srcDir.exists()) {
				// File.delete removes a directory only when it is empty, so this succeeds only
				// after its files are gone.
				srcDir.delete();
			}
		}
	}

}
