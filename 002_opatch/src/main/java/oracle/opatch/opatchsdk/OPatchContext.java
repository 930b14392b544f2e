package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Locale;
import java.util.Vector;

import oracle.opatch.GenericInventory;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchingModel;
import oracle.opatch.opatchext.BitVector;
import oracle.opatch.opatchext.OHComponent;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;
import oracle.opatch.opatchutil.OPatchFmwPointer;
import oracle.opatch.opatchutil.OUSession;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * This class represents an Oracle Home and provides the members and methods necessary for operating on that Oracle Home,
 * such as reading its Installed Products and Installed Patches from the inventory.
 */
public class OPatchContext {

	private OPatchPatch[] prereqPatches = new OPatchPatch[0];
	private String rollbackPatchIDs[] = new String[0];
	private static OPatchContext oc = null;

	private boolean logFinest = false;
	private String preArguments = "";
	private String postArguments = "";
	private String initArguments = "";

	protected boolean forceConflict = false;
	protected boolean skipConflict = false;

	private boolean noDelay = false;
	private boolean noRetry = false;
	private String beaHomePath = "";

	private static String ouiLocation = "";

	private String customScratchDir = null;

	private OPatchContext() {
	}

	/**
	 * This method returns the <code>OPatchContext</code> object that represents the <code>ORACLE_HOME</code>
	 *
	 * @param oracleHomePath
	 * 		path of <code>ORACLE_HOME</code>
	 *
	 * @param invPtrLocation
	 * 		path to Inventory Pointer File. It is ignored on Windows or when it is <code>null</code> or empty.
	 *
	 * @return <code>OPatchContext</code> object that represents given <i>ORACLE_HOME</i>
	 *
	 * @throws OPatchException
	 * 		for any wrong input. Please take note of the following cases:<br>
	 * 		If <code>oracleHomePath</code> is <code>null</code> <br>
	 * 		If <code>oracleHomePath</code> is an empty string <br>
	 * 		If the inventory of <code>oracleHomePath</code> cannot be accessed<br>
	 * 		If an OPatchContext object is created on another <code>ORACLE_HOME</code> without destroying the previously instantiated context object.<br>
	 *
	 * @see OPatchContext#destroyContextReference()
	 */
	public static synchronized OPatchContext getInstance(String oracleHomePath, String invPtrLocation)
			throws OPatchException {
		// Only one context exists per JVM; a second request for the same home returns the existing
		// object, while a different home fails until destroyContextReference is called.
		if (oc != null) {
			String oh = oc.getOracleHome();
			// The comparison is an exact string match, so a path that differs only by a trailing
			// separator or by case counts as a different home.
			if (!oracleHomePath.equals(oh))
				throw new OPatchException(
						"Already set Oracle Home"
								+ "do not match. If you want to have context"
								+ "\nobject on different Oracle Home,"
								+ "\nPlease call OPatchContext::destroyContextReference() to destroy the existing"
								+ "context and then use this method to get new context.");

			return oc;
		}

		// On a failed construction the static state loaded so far is unloaded with the log closed,
		// so a later call starts from a clean state instead of a half-initialized one.
		try {
			oc = new OPatchContext(oracleHomePath, invPtrLocation);
		} catch (OPatchException e) {
			oc = null;
			OPatchSDK.unLoadStaticReferences(true);
			throw e;
		}

		return oc;
	}

	/**
	 * Get the Patching Model of this <i>Oracle Home</i>.
	 *
	 * @return <code>OracleHomeModel</code> object representing the model of <i>Oracle home</i>,
	 * 			or <code>null</code> if the model is neither one-off nor snowball.
	 *
	 * @throws OPatchException
	 * 			If there is a problem in retrieving the patching model of the given contents from <code>oracleHomePath</code>.
	 */
	public OracleHomeModel getPatchingModel() throws OPatchException {
		OracleHomeModel model = null;
		String oracleHomePath = getOracleHome();

		// The outer finally always unlocks the home, even when the model lookup fails; an
		// exception thrown by the unlock replaces any exception thrown by the lookup.
		try {
			try {
				int modelCode = PatchingModel.returnModelCode(oracleHomePath);

				// Model codes other than 1 and 2 leave the model null, which callers see as
				// neither one-off nor snowball.
				switch (modelCode) {
				case 1:
					model = OracleHomeModel.ONEOFF;
					break;

				case 2:

					model = OracleHomeModel.SNOWBALL;
					break;
				}
			} catch (Throwable th) {
				OPatchException oe = new OPatchException(th.getMessage());
				oe.setStackTrace(th.getStackTrace());
				throw oe;
			}
		} finally {
			try {
				OPatchUtils.unlockHome(oracleHomePath);
			} catch (Throwable th) {
				OPatchException oe = new OPatchException(th.getMessage());
				oe.setStackTrace(th.getStackTrace());
				throw oe;
			}
		}

		return model;
	}

	/**
	 * This api returns all the active patches that needs to be rolled back if the argument <code>patchesToBeApplied</code>
	 * are applied on the given <i>Oracle Home</i>.
	 *
	 * <p>An installed patch is returned if a patch to be applied is a superset of it, or conflicts with it
	 * without being an overlay.
	 *
	 * @param patchesToBeApplied patches to be applied
	 *
	 * @return Array of patches that needs to be rolled back.
	 *
	 * This method is synonymous to calling
	 * {@link #getDeltaPatchesToRollBack(OPatchPatch[], boolean)}
	 * with second argument under <code>false</code> value.
	 *
	 * @throws OPatchException
	 * 		if <i>ORACLE_HOME</i> model is <i>snowball</i>
	 */
	public OPatchPatch[] getDeltaPatchesToRollBack(
			OPatchPatch[] patchesToBeApplied) throws OPatchException {

		return getDeltaPatchesToRollBack(patchesToBeApplied, false);
	}

	/**
	 * This method returns an array of patches that needs to be rolled back in order to apply the argument
	 * <code> patchesToBeApplied </code>
	 *
	 * @param patchesToBeApplied
	 * 		patches to be applied
	 *
	 * @param subsetOnly
	 * 		This flag indicates that only subsuming patches(if any) of the patches to be applied needs to be
	 * 		rolledback.
	 *
	 * @return Array of patches that needs to be rolled back.
	 *
	 * @throws OPatchException
	 * 		for <i>snowball</i> models and if there is any problem in loading
	 * 		the patches info
	 */
	public OPatchPatch[] getDeltaPatchesToRollBack(
			OPatchPatch[] patchesToBeApplied, boolean subsetOnly)
			throws OPatchException {

		OracleHomeModel model = getPatchingModel();
		if (model == OracleHomeModel.SNOWBALL)
			throw new OPatchException(
					"This API is not supported for 'snowball' model Oracle Home \""
							+ getOracleHome() + "\"");

		// Read before the empty-input check, so a snowball home or an unreadable inventory still
		// raises an exception even when no patches are given.
		OPatchPatch[] patchesInOH = getInstalledActivePatches();

		if (patchesToBeApplied == null || patchesToBeApplied.length == 0)
			return new OPatchPatch[0];

		Patch[] pa = OPatchUtils.getExtPatch(patchesToBeApplied);

		OPatchInstalledComponent[] insComp = getInstalledProducts();
		OHComponent[] ohComp = new OHComponent[insComp.length];
		for (int i = 0; i < ohComp.length; i++)
			ohComp[i] = new OHComponent(insComp[i].getName(), insComp[i]
					.getVersion(), true);

		// The installed list is read a second time here; its index j is matched against
		// patchesInOH, so both reads must return the patches in the same order.
		Patch[] installed = OPatchUtils.getExtPatch(getInstalledActivePatches());

		BitVector[][] result = OPatchSDK.conflictCheck(pa, installed, ohComp);

		ArrayList patchList = new ArrayList();
		ArrayList blackList = new ArrayList();

		for (int i = 0; i < pa.length; i++) {
			for (int j = 0; j < installed.length; j++) {
				// A patch blacklisted by an earlier patch to be applied is skipped for all later
				// ones, so a conflict found in subset-only mode cannot be undone by a later
				// superset result.
				if (blackList.contains(patchesInOH[j]))
					continue;

				// The three low bits of each conflict result are read as superset (bit 2),
				// conflict (bit 1) and overlay (bit 0); result[i][j] pairs patch i to be applied
				// with installed patch j.
				BitSet bs = result[i][j].getBitVector();
				boolean isSuperSet = bs.get(2);
				boolean isConflict = bs.get(1);
				boolean isOverLay = bs.get(0);

				// A superset is always rolled back; a plain conflict that is not an overlay is
				// rolled back only when subsetOnly is false.
				boolean addPatch = isSuperSet
						|| (isConflict && !isOverLay && !subsetOnly);
				// In subset-only mode a non-overlay conflict removes the installed patch from the
				// result and bars it from being added back by any later patch to be applied.
				boolean removePatch = isConflict && !isOverLay && subsetOnly;

				if (addPatch) {
					if (!patchList.contains(patchesInOH[j])) {
						patchList.add(patchesInOH[j]);
					}

				} else if (removePatch) {
					if (patchList.contains(patchesInOH[j])) {
						patchList.remove(patchesInOH[j]);
					}
					blackList.add(patchesInOH[j]);
				}
			}
		}

		OPatchPatch[] finalList = new OPatchPatch[patchList.size()];
		patchList.toArray(finalList);

		return finalList;
	}

	/**
	 * This method destroys the context reference that was instantiated using {@link OPatchContext#getInstance(String, String)}
	 *
	 * @throws OPatchException
	 */
	public static synchronized void destroyContextReference()
			throws OPatchException {

		// The custom OUI location is cleared along with the per-context options, so the next
		// context sets up the OUI properties from its own home again.
		ouiLocation = "";

		if (oc != null) {
			oc.preArguments = "";
			oc.postArguments = "";
			oc.initArguments = "";

			oc.logFinest = false;

			oc.noDelay = false;
			oc.noRetry = false;

			oc.beaHomePath = "";
		}

		destroyContextReference(true);
	}

	/**
	 * This method destroys the context reference that was instantiated using {@link OPatchContext#getInstance(String, String)}
	 *
	 * @param closeLog closeLog lag describes the way to handle log
	 */
	public static synchronized void destroyContextReference(boolean closeLog) {
		OPatchSDK.unLoadStaticReferences(closeLog);
		oc = null;
		// Force target info to be initialized again for the next context
		OPatchTarget.isTargetInitialized = false;
	}

	/**
	 *
	 * @param oracleHomePath
	 * 		<i>ORACLE_HOME</i> location
	 *
	 * @param invPtrLocation
	 * 		Inventory Pointer File location
	 *
	 * @throws OPatchException
	 * 		if any problem in instantiation
	 *
	 * @see OPatchContext#getInstance(String, String)
	 */
	protected OPatchContext(String oracleHomePath, String invPtrLocation)
			throws OPatchException {
		// Guards direct construction by subclasses; getInstance has already returned or replaced
		// any existing context before it gets here.
		if (oc != null) {
			throw new OPatchException(
					"Already OPatchContext instance is initialized. Please invoke OPatchContext::removeContextReference() to destroy the earlier reference.");
		}
		if (oracleHomePath == null)
			throw new OPatchException(
					"OPatchSDK was not able to instantiate OPatchContext object. Argument oracleHomePath is null. Please provide valid arguments.");

		if (oracleHomePath.trim().length() == 0)
			throw new OPatchException(
					"Cannot instantiate OPatchContext. Argument oracleHomePath is an empty string. Please Provide valid arguments.");

		// The JDK check runs only when the home has an oui directory; a home without one skips it
		// and relies on the inventory load below to fail.
		File f = new File(oracleHomePath + File.separator + "oui");
		if (f.exists()) {
			if (f.isDirectory()) {
				PrereqResult resObj = PrereqAPI
						.checkJDKCompatibleOUI(oracleHomePath);

				if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
					StringBuilder buff = new StringBuilder("");
					Vector details = resObj.getResultDetails();
					for (int i = 0; i < details.size(); i++) {
						buff.append(details.get(i)).append("\n");
					}

					throw new OPatchException(buff.toString());
				}
			}

		}

		try {
			// The home is recorded before the system property and the inventory lookups below,
			// because getOracleHome reads it back from the environment.
			OPatchACL.setOracleHome(this, oracleHomePath);

			OPatchACL.setSilent(this, true);

		} catch (IllegalAccessException e) {
			// An access failure here means this context was not accepted as the caller, which is
			// treated as an internal error rather than an input error.
			throw new java.lang.AssertionError();
		}

		System.setProperty("OPatch.ORACLE_HOME", getOracleHome());

		// The inventory pointer is applied only when non-blank and not on Windows; in every other
		// case the default location is kept.
		if (invPtrLocation != null
				&& invPtrLocation.trim().length() > 0
				&& !OPatchEnv.isWindows()) {
			OPatchSDK.setOraInstLoc(invPtrLocation);
		}

		GenericInventory inventory = null;
		// The inventory is loaded once only to prove it can be read and is then released, so a
		// context is never returned for a home whose inventory is unreadable.
		try {
			inventory = getInventory();
		} catch (Throwable th) {
			OPatchException oe = new OPatchException(th.getMessage());
			oe.setStackTrace(th.getStackTrace());
			throw oe;
		} finally {
			releaseInventory(inventory);
		}
	}

  /**
   * Get Generic Inventory
   *
   * @return inventory
   */
  protected GenericInventory getInventory() {
    GenericInventory inventory = null;

    try {
      // OUI properties are taken from the home's own oui directory only when no custom OUI
      // location has been set through setCustomOUILocation.
      if (ouiLocation == null || ouiLocation.equals("")) {
        OPatchSDK.setOUIProperties(getOracleHome() + File.separator + "oui");
      }
      inventory = GenericInventory.createInstance(getOracleHome(), "", OPatchSession.LSINVENTORY);
    } catch (Throwable th) {
      th.printStackTrace();
      throw new RuntimeException("Cannot access inventory of the Oracle Home..", th);
    }

    // load runs outside the try, so a failure while loading propagates as is and is not wrapped in
    // the inventory-access message.
    inventory.load();
    return inventory;
  }

	/**
	 * Release given Generic Inventory Object
	 *
   * @param inventory
   *          Generic Inventory Object
   */
  protected void releaseInventory(GenericInventory inventory) {
    // A null inventory is ignored, so finally blocks can call this even when getInventory failed
    // before returning.
    if (inventory != null) {
      try {
        inventory.release(getOracleHome());
      } catch (Throwable th) {
        throw new RuntimeException(
            "Cannot release lock on the inventory of the Oracle Home..", th);
      }
    }
  }

	/**
	 * Set the custom working directory.
	 *
	 * <b>Please note that:</b>
	 * All the logs, artifacts
	 * pertaining to various operations are generated in this directory.
	 *
	 * <p><i>Please ensure that this directory
	 * has Read-Write permissions</i></p>
	 *
 *@param customDir
   * 		Directory to set as Custom Scratch Dir/Log Dir
	 * @throws OPatchException
   * 		If there is a problem in setting the custom working
	 * 		directory
	 */
	public void setCustomScratchWorkingdirectory(String customDir)
			throws OPatchException {

		if (customDir == null || customDir.equals(""))
			throw new OPatchException(
					"The input custom scratch directory for operation can't be empty or <null>");

		File f = new File(customDir);

		// The condition reduces to "exists and is a directory"; only then is the directory stored
		// and passed on as the log directory.
		if (f.exists() && (!f.exists() || f.isDirectory())) {
			customScratchDir = customDir;

			OPatchEnv.setCustomLogDir(customScratchDir);
		} else {
			if (!f.isDirectory())
				throw new OPatchException("The given input directory \""
						+ customDir
						+ "\" does not exist (or) is not a directory. "
						+ "Please check input");
		}
	}

	/**
	 * Remove the custom working directory that was set using <code></code>
	 * {@link #setCustomScratchWorkingdirectory(String)} method
	 *
	 */
	public void restCustomScratchWorkingDirectory() {
		// Resets to an empty string rather than null, so getCustomScratchWorkingDirectoryHandle
		// does not fail after a reset; before any set the field is still null.
		customScratchDir = "";
		OPatchEnv.setCustomLogDir("");
	}

	/**
	 * Get the <code>File</code> handle to the Custom Scratch Working Directory
	 *
	 * @return File handle for the custom scratch working directory
	 */
	public File getCustomScratchWorkingDirectoryHandle() {
		File f = new File(customScratchDir);
		return f;
	}

	/**
	 * Set the custom location of <b><i>Oracle Universal Installer</i></b> libraries/utils.
	 *
	 *
	 * @param ouiLocation custom location of OUI libraries/utils
	 *
	 * @throws OPatchException
	 */
	public static void setCustomOUILocation(String ouiLocation)
			throws OPatchException {
		// The property has to be set before the check, because the check is given no home and
		// reads the location from this property.
		System.setProperty("OPatch.OUI_LOCATION", ouiLocation);
		PrereqResult resObj = PrereqAPI.checkJDKCompatibleOUI(null);
		if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED) {
			StringBuilder buff = new StringBuilder("");
			Vector details = resObj.getResultDetails();
			for (int i = 0; i < details.size(); i++) {
				buff.append(details.get(i)).append("\n");
			}

			throw new OPatchException(buff.toString());
		}

		OPatchSDK.setOUIProperties(ouiLocation);

		// Stored only after the check has passed, so a failed check leaves getInventory using the
		// home's own oui directory.
		OPatchContext.ouiLocation = ouiLocation;
	}

	/**
	 * Get all the registered <i>Oracle Home(s)</i> from <i>Central Inventory</i>.
	 *
	 * @return String[] registered list of <i>Oracle Home(s)</i>.
	 *
	 * @throws OPatchException
	 * 		If there is a problem loading the <i>Central Inventory</i>.
	 */
	public String[] getAllHomesFromCentralInventory() throws OPatchException {
		String[] oracleHomes = new String[0];

		GenericInventory inventory = null;

		try {
			inventory = getInventory();
			oracleHomes = OPatchFmwPointer.getValidOracleHomesFromMwHome(
					getOracleHome(), true, "");

		} catch (Exception e) {
			throw new OPatchException(
					"OPatch was not able to retrieve list of registered Oracle Homes from Central Inventory.");
		} finally {
			releaseInventory(inventory);
		}

		return oracleHomes;
	}

	/**
	 * Get the list of all registered <i>Oracle Home(s)</i> from <i>Central Inventory</i> that can accommodate
	 * given <code>patch</code>.
	 *
	 * @param patch patch to check compatibility
	 *
	 * @return String[] list of <i>Oracle Home(s)</i> on which the given <code>patch</code> may be installed.
	 * The size of array will be 0, if given <code>patch</code> is not compatible with any of the registered <i>Oracle Home(s)</i>.
	 *
	 * @throws OPatchException
	 * 		if there is a problem loading the <i>Central Inventory</i> or if the patch is already installed on some <i>Oracle Home(s)</i>.
	 */
	public String[] getListOfCompatibleHomesForPatch(OPatchPatch patch)
			throws OPatchException {
		if (patch == null)
			throw new OPatchException(
					"Please provide valid <OPatchPatch> object. The object given is <null>.");

		ArrayList passedHomes = new ArrayList();

		GenericInventory inventory = null;
		try {
			inventory = getInventory();

			String patchOH = patch.getOracleHome();
			// A patch that already reports an Oracle Home is rejected; only patches not yet
			// installed anywhere are checked.
			if (patchOH != null && !patchOH.equals(""))
				throw new OPatchException(
						"Please provide a patch that is not installed in any reference Oracle Home.");

			String[] oracleHomes = getAllHomesFromCentralInventory();

			for (int i = 0; i < oracleHomes.length; i++) {
				try {
					File f = new File(oracleHomes[i]);
					// Homes listed in the inventory but missing on disk are skipped without error.
					if (f.exists() && f.exists() && f.isDirectory()) {
						PrereqResult applicableRes = PrereqAPI.checkComponents(
								oracleHomes[i], new PatchObject[] { patch.po });

						if (applicableRes.getResult() == PrereqResult.ExecuteStatus.PASSED) {
							passedHomes.add(oracleHomes[i]);
						}
					}
				} finally {
					try {
						// The OUI lock taken while checking each home is released even when the
						// check throws, and a failure to release is ignored so the loop can go on.
						OPatchACL.releaseOUILock(this, oracleHomes[i]);
					} catch (Exception e) {

					}
				}
			}

		} catch (OPatchException e) {
			throw e;
		} finally {
			releaseInventory(inventory);
		}

		String[] finalList = new String[passedHomes.size()];
		passedHomes.toArray(finalList);

		return finalList;
	}

	/**
	 * Get all the Active Patches installed in the <i>Oracle Home</i>.
	 *
	 *
	 * @return Installed <code>OPatchPatch</code> objects in the <i>Oracle Home</i>, an empty array if no Installed Active Patches.
	 *
	 * @throws OPatchException
	 * 		if there is any problem in loading the <i>Central Inventory</i>.
	 */
	public OPatchPatch[] getInstalledActivePatches() throws OPatchException {
		OPatchException oe = null;
		OPatchPatch[] installedPatches;

		GenericInventory inventory = null;

		try {
			inventory = getInventory();

			OneOffEntry[] oneOffs = inventory.getInstalledPatches();

			// Now convert OneOffEntry to OPatchPatch object

			installedPatches = new OPatchPatch[oneOffs.length];

			String oracleHomePath = getOracleHome();

			for (int i = 0; i < oneOffs.length; i++) {
				// Each patch is tagged with this context's home so later calls know where it is
				// installed.
				installedPatches[i] = new OPatchPatch(oneOffs[i]);
				installedPatches[i].setOracleHome(oracleHomePath);
			}
		} catch (Exception e) {
			oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		} finally {
			releaseInventory(inventory);
		}

		return installedPatches;

	}

	/**
	 * Get the active non-language patch that is installed in the given <i>ORACLE_HOME</i> with
	 * the mentioned <code>patchID</code>.
	 *
	 * <p>Language patches are skipped; use {@link #getInstalledActivePatch(String, String)} to
	 * retrieve a language patch.
	 *
	 * @param patchID
	 * 		patch_id of the patch that is to be retrieved from OH.
	 *
	 * @return
	 * 		Installed <code>OPatchPatch</code> object corresponding to the <code>patchID</code> that was installed to <i>Oracle Home</i><br>
	 * 		<i>Null</i> if no non-language patch with the <code>patchID</code> exists in the <i>Oracle Home</i>
	 *
	 * @see OPatchContext#getInstalledActivePatches()
	 * @see OPatchPatch#getPatchId()
	 *
	 * @throws OPatchException
	 */
	public OPatchPatch getInstalledActivePatch(String patchID)
			throws OPatchException {
		if (patchID == null)
			throw new OPatchException("Please provide a valid patchID.");

		OPatchPatch[] patches = getInstalledActivePatches();

		String inputPatchID = patchID;
		for (int i = 0; i < patches.length; i++) {
			// A patch with this ID but with a language set is skipped, so only the non-language
			// entry matches.
			if (inputPatchID.equals(patches[i].getPatchId())) {
				Locale langLocale = patches[i].getPatchLanguage();
				if (langLocale == null)
					return patches[i];
			}
		}

		return null;
	}

	/**
	 * This method extends the functionality of
	 * {@link OPatchContext#getInstalledActivePatch(String)}
	 * by filtering on the 2nd argument.
	 *
	 * <p>Please noted that:
	 * if <code>language</code> is <code>null</code>, empty or <font color="blue">en</font>, then method
	 * above is invoked.
	 *
	 * <p>Otherwise this method returns only the particular patch of
	 * given <code>patchID</code> that has language code as given by <code>language</code>.
	 *
	 * @param patchID
	 * 		patch_id of the patch that is to be retrieved from OH.
	 *
	 * @param language
	 * 		Language code of the patch corresponding to <code>patchID</code>.
	 *
	 * @return
	 * 		Installed language patch (active) <code>OPatchPatch</code> object corresponding to the <code>patchID</code> that was installed to <i>Oracle Home</i><br>
	 * 		<i>Null</i> if the <code>patchID</code> does not exist in the <i>Oracle Home</i><br>
	 * 		<i>NOTE:</i> If multiple language specific patches exists in the <code>ORACLE_HOME</code>, then the first one in sorted order will be returned.
	 *
	 * @see OPatchContext#getInstalledActivePatch(String)
	 * @see OPatchContext#getInstalledActivePatches(String, String)
	 * @see OPatchPatchLanguage#getLanguageCode(Locale)
	 *
	 * @throws OPatchException if <code>patchID</code> is <code>null</code>
	 */
	public OPatchPatch getInstalledActivePatch(String patchID, String language)
			throws OPatchException {
		if (patchID == null)
			throw new OPatchException("Please provide a valid patchID.");

		// "en" is handled as the base patch, because getInstalledActivePatches(String, String)
		// rejects that code.
		if (language == null || language.equals("") || language.equals("en"))
			return getInstalledActivePatch(patchID);

		OPatchPatch[] trPatches = getInstalledActivePatches(patchID, language);
		if (trPatches.length == 0)
			return null;

		// Sorting uses the patches' natural order, so the result for several matches is the same
		// on every call.
		Arrays.sort(trPatches);

		return trPatches[0];
	}

	/**
	 * Get all language patches whose patchID matches the given <code>patchID</code>.
	 *
	 * @param patchID
	 * 		patch_id of the patch that is to be retrieved from OH.
	 *
	 * @param language
	 * 		language code of the <code>patchID</code>. Only patches with mentioned language code are returned.
	 *
	 * @return array of <code>OPatchPatch</code> objects that are installed in <i>ORACLE_HOME</i>
	 * 		and have the language code of <code>language</code> and its <code>patchID</code> same
	 * 		as <code>patchID</code>.
	 * 		If given <code>patchID</code> does not belong to the <i>ORACLE_HOME</i>,
	 * 		then an array with size 0 will be returned.
	 *
	 * @see OPatchContext#getInstalledActivePatch(String, String)
	 * @see OPatchContext#getInstalledActivePatches()
	 *
	 * @throws OPatchException if <code>patchID</code> is <code>null</code>, or <code>language</code>
	 * 		is <code>null</code>, empty or "en"
	 */
	public OPatchPatch[] getInstalledActivePatches(String patchID,
			String language) throws OPatchException {

		if (patchID == null)
			throw new OPatchException("Please provide a valid patchID.");

		if (language == null || language.equals(""))
			throw new OPatchException(
					"Please provide a valid language code for the patch.");

		if (language.equals("en"))
			throw new OPatchException(
					"A language patch does not support 'en' language code.");

		OPatchPatch[] patches = getInstalledActivePatches();

		ArrayList langPatches = new ArrayList();

		String inputPatchID = patchID;
		for (int i = 0; i < patches.length; i++) {
			Locale langLocale = patches[i].getPatchLanguage();
			if (langLocale == null)
				continue;

			String lang = OPatchPatchLanguage.getLanguageCode(langLocale);

			// The empty-language branch cannot run, because empty input has already been rejected
			// above.
			if (!language.equals("")) {
				if (inputPatchID.equals(patches[i].getPatchId())
						&& language.equals(lang))
					langPatches.add(patches[i]);
			} else {
				if (inputPatchID.equals(patches[i].getPatchId()))
					langPatches.add(patches[i]);
			}
		}

		if (langPatches.size() == 0)
			return new OPatchPatch[0];

		OPatchPatch[] langPatchArr = new OPatchPatch[langPatches.size()];
		langPatches.toArray(langPatchArr);

		return langPatchArr;
	}

	/**
	 * Get all the installed patches (active and inactive)
	 *
	 * @return
	 * 		OPatchPatch[] all installed patches
	 *
	 * @throws OPatchException
	 */
	public OPatchPatch[] getAllInstalledPatches() throws OPatchException {
		OPatchPatch[] allPatches = new OPatchPatch[0];
		try {
			OPatchPatch[] patchActive = getInstalledActivePatches();
			OPatchPatch[] patchInactive = getInstalledInactivePatches();

			// These null checks never change anything, because both getters return an array or
			// throw.
			if (patchActive == null)
				patchActive = new OPatchPatch[0];

			if (patchInactive == null)
				patchInactive = new OPatchPatch[0];

			allPatches = new OPatchPatch[patchActive.length
					+ patchInactive.length];

			int count = 0;

			for (int i = 0; i < patchActive.length; i++)
				allPatches[count++] = patchActive[i];

			for (int i = 0; i < patchInactive.length; i++)
				allPatches[count++] = patchInactive[i];

		} catch (OPatchException oe) {
			throw oe;
		}

		return allPatches;
	}

	/**
	 * Get all installed <i>inactive</i> patches present in the <i>Oracle Home</i>
	 *
	 * @return Installed <i>inactive</i><code>OPatchPatch</code> objects in the <i>Oracle Home</i>, an empty array if no inactive patches.
	 *
	 * @throws OPatchException
	 * 		if there is any problem in loading the <i>Central Inventory</i>.
	 */
	public OPatchPatch[] getInstalledInactivePatches() throws OPatchException {
		OPatchException oe = null;
		OPatchPatch[] installedPatches;

		GenericInventory inventory = null;

		try {
			inventory = getInventory();

			OneOffEntry[] oneOffs = inventory.getInactivePatches();

			// Now convert OneOffEntry to OPatchPatch object

			installedPatches = new OPatchPatch[oneOffs.length];

			String oracleHomePath = getOracleHome();

			for (int i = 0; i < oneOffs.length; i++) {
				installedPatches[i] = new OPatchPatch(oneOffs[i]);
				installedPatches[i].setOracleHome(oracleHomePath);
			}

		} catch (Exception e) {
			oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		} finally {
			releaseInventory(inventory);
		}

		return installedPatches;
	}

	/**
	 * Get formatted string containing entire inventory info.
	 *
	 * this method retrieves the complete inventory of <i>Oracle Home</i> and returns in
	 * as a String.
	 *
	 * @return String printing the entire inventory, Products
	 * and Patch details.
	 *
	 */
	public String getInventoryAsString() {
		StringBuffer buff = new StringBuffer();

		buff.append(getTopLevelInstalledProductsAsString());
		buff.append(getInstalledProductsAsString());
		buff.append(getInstalledActivePatchesAsString());
		buff.append(getInstalledInactivePatchesAsString());

		return buff.toString();
	}

	/**
	 * Get all the products that are installed in the <i>Oracle Home</i>.
	 *
	 * @return <code>OPatchInstalledComponent</code> array
	 * @throws OPatchException
	 */
	public OPatchInstalledComponent[] getInstalledProducts()
			throws OPatchException {

    GenericInventory inventory = null;
    try {
      inventory = getInventory();

			InstalledComponent[] ic = inventory.getInstalledComponents();
			OPatchInstalledComponent[] oic = new OPatchInstalledComponent[ic.length];

			for (int i = 0; i < ic.length; i++)
				oic[i] = new OPatchInstalledComponent(ic[i]);

			return oic;
    } catch (Exception e) {
      OPatchException oe = new OPatchException(e.getMessage());
      oe.setStackTrace(e.getStackTrace());
      throw oe;
    } finally {
      releaseInventory(inventory);
    }
  }

	/**
	 * Get all the Top level products that are installed in the <i>Oracle Home</i>.
	 *
	 * @return <code>OPatchInstalledComponent</code> array
	 * @throws OPatchException
	 */
	public OPatchInstalledComponent[] getTopLevelInstalledProducts()
			throws OPatchException {

    GenericInventory inventory = null;
    try {
      inventory = getInventory();

			InstalledComponent[] ic = inventory.getTopLevelInstalledComponents();
			OPatchInstalledComponent[] oic = new OPatchInstalledComponent[ic.length];

			for (int i = 0; i < ic.length; i++) {
				oic[i] = new OPatchInstalledComponent(ic[i]);
			}

			return oic;
    } catch (Exception e) {
      OPatchException oe = new OPatchException(e.getMessage());
      oe.setStackTrace(e.getStackTrace());
      throw oe;
    } finally {
      releaseInventory(inventory);
    }
  }

	/**
	 * Get <code>String</code> representation of all the top level products that are installed in
	 * <i>Oracle Home</i> corresponding to the <i>Central Inventory</i>.
	 *
	 * @return String representation of all installed Top level product installed components (See
	 *	{@link oracle.opatch.InstalledComponent} class for details on the exact object)
	 */
	public String getTopLevelInstalledProductsAsString() {

		StringBuffer buff = new StringBuffer();

		OPatchInstalledComponent[] comps = new OPatchInstalledComponent[0];
		try {
			comps = getTopLevelInstalledProducts();
		} catch (OPatchException e) {
			e.printStackTrace();
			return "";
		}

		int count = comps.length;

		if (count != 0) {
			buff.append("\n");
			buff.append(OLogger.getString("OUI-67097"));

			// The resource string is expected to hold a "{0}" placeholder for the count; indexOf
			// gives -1 if it is missing, and replace then fails.
			int start = buff.indexOf("{0}");
			int end = start + "{0}".length();
			buff.replace(start, end, count + "");

			for (int i = 0; i < count; i++) {
				StringBuffer sb = new StringBuffer(comps[i].toString());
				// The label in each component's toString is renamed; for example
				// "InstalledComponent: X" becomes "Top-level Product: X".
				int s1 = sb.indexOf("InstalledComponent");
				int s2 = s1 + "InstalledComponent".length();

				sb.replace(s1, s2, "Top-level Product");
				buff.append(sb);
				buff.append("\n");
			}
		}

		return buff.toString();
	}

	/**
	 * Get <code>String</code> representation of all the products that are installed in
	 * <i>Oracle Home</i> corresponding to the <i>Central Inventory</i>.
	 *
	 * @return String representation of all installed product installed components (See
	 *	{@link oracle.opatch.InstalledComponent} class for details on the exact object)
	 */
	public String getInstalledProductsAsString() {

		StringBuffer buff = new StringBuffer();

		OPatchInstalledComponent[] comps = new OPatchInstalledComponent[0];
		try {
			comps = getInstalledProducts();
		} catch (OPatchException e) {
			e.printStackTrace();
			return "";
		}

		int count = comps.length;

		if (count != 0) {
			buff.append("\n");
			buff.append(OLogger.getString("OUI-67130"));

			int start = buff.indexOf("{0}");
			int end = start + "{0}".length();
			buff.replace(start, end, count + "");

			for (int i = 0; i < count; i++) {
				StringBuffer sb = new StringBuffer(comps[i].toString());
				// The same placeholder and label replacement as for top-level products, with the
				// label renamed to "Product".
				int s1 = sb.indexOf("InstalledComponent");
				int s2 = s1 + "InstalledComponent".length();

				sb.replace(s1, s2, "Product");
				buff.append(sb);
				buff.append("\n");
			}
		}

		return buff.toString();
	}

	/**
	 * Get <code>String</code> representation of all the active patches that are installed in
	 * <i>Oracle Home</i> corresponding to the <i>Central Inventory</i>.
	 *
	 * @return String representation of all installed active patches (See
	 *	{@link OPatchPatch#toString()} method for details on the exact object)
	 */
	public String getInstalledActivePatchesAsString() {
		OPatchPatch[] patches = new OPatchPatch[0];
		try {
			patches = getInstalledActivePatches();
		} catch (OPatchException e) {
			e.printStackTrace();
			return "";
		}

		StringBuffer buff = new StringBuffer();
		buff.append("\n\nInstalled Patches(");

		if (patches == null || patches.length == 0) {
			buff.append("0):\n");
			buff.append("No patches found.");
		} else {
			buff.append(patches.length + "):");
			for (int i = 0; i < patches.length; i++) {
				buff.append("\nPatch: ");
				buff.append(patches[i].toString());
				buff.append("\n ");
			}
		}

		return buff.toString();
	}

	public OiiiVersion getOPatchVersion() throws OPatchException {
		try {
			String version = OPatchACL.getOPatchVersion(this);
			OiiiVersion ov = new OiiiVersion(version);

			return ov;
		} catch (Exception e) {
			OPatchException oe = new OPatchException(e.getMessage());
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		}
	}

	public String getOPatchReleaseDate() {
		try {
			String version = OPatchACL.getOPatchReleaseDate(this);
			return version;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Get <code>String</code> representation of all the Inactive patches that are installed in
	 * <i>Oracle Home</i> corresponding to the <i>Central Inventory</i>.
	 *
	 * @return String representation of all installed inactive patches (See
	 *	{@link OPatchPatch#toString()} method for details on the exact object).Each
	 *   patch structure is separated by a newline
	 */
	public String getInstalledInactivePatchesAsString() {
		OPatchPatch[] patches = new OPatchPatch[0];
		try {
			patches = getInstalledInactivePatches();
		} catch (OPatchException e) {
			e.printStackTrace();
			return "";
		}

		StringBuffer buff = new StringBuffer();
		buff.append("\n\nInactive Patches(");

		if (patches == null || patches.length == 0) {
			buff.append("0):\n");
			buff.append("No patches found.");
		} else {
			buff.append(patches.length + "):");

			for (int i = 0; i < patches.length; i++) {
				buff.append("\nPatch: ");
				buff.append(patches[i].toString());
				buff.append("\n ");
			}
		}

		return buff.toString();
	}

	public String getInvPtrLocation() {
		return OPatchEnv.getInvPtrLoc();
	}

	public String getOracleHome() {
		return OPatchEnv.getOracleHome();
	}

	/**
	 * This method is to be used for setting the <i>FMW</i> Domain Name.
	 *
	 * <p><b>Please note that this parameter must be used only for <i>Fusion Middleware</i> patches.</b>
	 *
	 * @param domain Oracle Middleware domain name
	 *
	 */
	public void setFMWDomainName(String domain) {
		OPatchEnv.setFMWDomainName(domain);
	}

	/**
	 * Set Middleware Home Path
	 * @param middlewareHome String
	 */
	public void setMiddlewareHome(String middlewareHome) {
		System.setProperty("OPatch.MW_HOME", middlewareHome);
	}

	/**
	 * Get Middleware Home Path
	 * @return middlewareHome String
	 */
	public String getMiddlewareHome() {
		return System.getProperty("OPatch.MW_HOME");
	}

	/**
	 * Set Common Components Home Path
	 * @param commonHome String
	 */
	public void setCommonComponentsHome(String commonHome) {
		System.setProperty("OPatch.COMMON_COMPONENTS_HOME", commonHome);
	}

	/**
	* Get Common Components Home Path
	* @return commonHome String
	*/
	public String getCommonComponentsHome() {
		return System.getProperty("OPatch.COMMON_COMPONENTS_HOME");
	}

	/**
	 * Set WebLogic Home Path
	 * @param webLogicHome String
	 */
	public void setWebLogicHome(String webLogicHome) {
		System.setProperty("OPatch.WL_HOME", webLogicHome);
	}

	/**
	 * Get WebLogic Home Path
	 * @return wlsHome String
	 */
	public String getWebLogicHome() {
		return System.getProperty("OPatch.WL_HOME");
	}

	/**
	 *
	 * @param beaHomePath bea home path
	 * @see OPatchContext#getBeaHomePath()
	 */
	public void setBeaHomePath(String beaHomePath) {
		this.beaHomePath = beaHomePath;
	}

	/**
	 *
	 * @return <code>BeaHome</code> path
	 *
	 * @see OPatchContext#setBeaHomePath(String)
	 */
	public String getBeaHomePath() {
		return beaHomePath;
	}

	protected OPatchPatch[] getPrereqPatches() {
	    return prereqPatches;
	}

	protected void setPrereqPatches(OPatchPatch[] patches, String filePath) {
		prereqPatches = patches;
		setPatchHomePointerLocation(filePath);
	}

	/**
	 * This method is to setup the environment for performing the pre-requisite
	 * tests(or checks) that are needed to be performed before proceeding to
	 *  perform apply/rollback operations.
	 *
	 * <p><font color="blue">This method is synonymous to calling
	 * {@link #setPrereqPatchesToTest(OPatchPatch[], boolean, boolean)}
	 * with third argument under <code>false</code> value.</font>
	 *
	 * @param patches Array of OPatchPatch objects that are to be tested
	 * 			for applicability or conflict or space requirements.
	 *
	 * @param isApply
	 * 		indicates whether patches are for apply or rollback
	 *
	 * @throws OPatchException if the patches cannot be set up for the prereq tests.
	 */
	public void setPrereqPatchesToTest(OPatchPatch[] patches, boolean isApply)
		throws OPatchException {
		setPrereqPatchesToTest(patches, isApply, false);
	}

	/**
	 * This method is to setup the environment for performing the pre-requisite
	 * tests(or checks) that are needed to be performed before proceeding to
	 * perform apply/rollback operations.
	 *
	 * @param patches
	 * 		Array of OPatchPatch objects that are to be tested for applicability or conflict or space requirements.
	 *
	 * @param isApply
	 * 		indicates whether patches are for apply or rollback
	 *
	 * @param reset
	 * 		indicates whether patches are to be tested as a standlone action or
	 * 		along with the ones that are already mentioned before.
	 *
	 * @throws OPatchException
	 * 		if the patches cannot be set up for the prereq tests.
	 */
	public void setPrereqPatchesToTest(OPatchPatch[] patches, boolean isApply,
			boolean reset) throws OPatchException {

		PrintWriter pw = null;
		try {
			String filePath = OPatchTarget.getWorkSheet(getOracleHome());

			File wsObj = new File(filePath);
			// The worksheet file is always opened and truncated, but on rollback it is never
			// written; rollback passes patch IDs instead of locations.
			FileWriter fw = new FileWriter(wsObj);
			pw = new PrintWriter(fw);

			ArrayList patchIDList = new ArrayList();

			for (int i = 0; i < patches.length; i++) {
				if (isApply) {
					// On apply, each patch location goes on its own line of the worksheet, which
					// later becomes the patch-home pointer file.
					String patchLocation = patches[i].getPatchLocation();
					pw.println(patchLocation);
				} else {
					String patchID = patches[i].getPatchLanguageId();
					patchIDList.add(patchID);
				}
			}

			// Resetting clears the patch home set earlier, so these patches are tested by
			// themselves and not together with the ones set before.
			if (reset) {
				PQSession.unsetPatchHome(this);
			}

			if (isApply) {
				// The file must be flushed and closed before setPrereqPatches, because the pointer
				// check requires a readable file that already holds its content.
				pw.flush();
				pw.close();
				fw.close();

				setPrereqPatches(patches, filePath);

			} else {
				String[] patchIDs = new String[patchIDList.size()];
				patchIDList.toArray(patchIDs);

				setPrereqPatches(patchIDs);
				setPrereqPatches(patches);
			}

		} catch (Exception e) {
			String msg = "Not able to set prereq OPatchPatch patches for prereq tests.";
			OPatchException oe = new OPatchException(msg);
			// The original message is replaced; only the stack trace of the underlying failure is
			// kept.
			oe.setStackTrace(e.getStackTrace());
			throw oe;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	protected void setPrereqPatches(String[] patchIDs) {
		rollbackPatchIDs = patchIDs;

		try {
			// The single rollback ID is cleared so that only the list supplied by the user is
			// used.
			OPatchACL.setRollbackPatchid(this, "");
			OPatchACL.setUserSuppliedPatchIDs(this, rollbackPatchIDs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void setPrereqPatches(OPatchPatch[] patches) {
		prereqPatches = patches;
	}

	private void setPatchHomePointerLocation(String filePath) {
		File f = null;
		try {
			f = new File(filePath);
		} catch (NullPointerException e) {
			throw new IllegalArgumentException("Argument filePath is null. ");
		}
		// The pointer file must be an absolute, readable, regular file; for example a relative
		// path such as "ws.txt" is rejected even if it exists.
		if (!f.isAbsolute() || !f.isFile() || !f.canRead()) {
			throw new IllegalArgumentException(
					"Invalid argument filePath. Possible causes are: filePath is not an absolute path, filePath is not a path to a file, filePath is not readable. ");
		}
		// The same pointer file is handed to both the prereq session and the OUI session so that
		// both see the same patch list.
		PQSession.phbasefile(filePath);
		OUSession.phbasefile(filePath);
	}

	/**
	 * Set whether operations run without delay.
	 *
	 * @param in
	 *            boolean; when true the delay is 0, otherwise it is 120.
	 */

	public void setNoDelay(boolean in) {
		this.noDelay = in;
		try {
			if (noDelay) {
				// With no delay the delay is 0; otherwise it goes back to 120, so calling this
				// with false restores the default and does not leave the old value.
				OPatchACL.setDelay(this, 0);
			} else {
				OPatchACL.setDelay(this, 120);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set whether operations run without retry.
	 *
	 * @param in
	 *            boolean; when true the retry count is 0, otherwise it is 30.
	 */

	public void setNoRetry(boolean in) {
		try {
			noRetry = in;
			if (noRetry) {
				// The retry count is 0 when set and 30 otherwise, on the same pattern as
				// setNoDelay.
				OPatchACL.setRetry(this, 0);
			} else {
				OPatchACL.setRetry(this, 30);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set pre patching scripts execution arguments
	 * @param args pre patching scripts execution arguments
	 */
	public void setPreArguments(String[] args) {
		// The arguments are joined with a trailing space; for example {"a","b"} gives "a b ". An
		// empty array leaves "", which getOtherArgs treats as unset. A null array throws
		// NullPointerException.
		preArguments = "";
		for (int i = 0; i < args.length; i++) {
			preArguments = preArguments + args[i];
			preArguments = preArguments + " ";
		}
	}

	/**
	 * Set init scripts execution arguments
	 * @param args init scripts execution arguments
	 */
	public void setInitArguments(String[] args) {
		initArguments = "";
		for (int i = 0; i < args.length; i++) {
			initArguments = initArguments + args[i];
			initArguments = initArguments + " ";
		}
	}

	/**
	 * Set post patching scripts execution arguments
	 * @param args post patching scripts execution arguments
	 */
	public void setPostArguments(String[] args) {
		postArguments = "";
		for (int i = 0; i < args.length; i++) {
			postArguments = postArguments + args[i];
			postArguments = postArguments + " ";
		}
	}

	// Builds the extra command line options from the settings of this context
	protected String getOtherArgs() {
		// Each option begins with a space so the result can be appended directly to an existing
		// command line. For example, noDelay together with pre arguments "x " gives " -delay 0
		// -pre x  -opatch_pre_end".
		StringBuffer buff = new StringBuffer("");

		if (noDelay) {
			buff.append(" ");
			buff.append("-");
			buff.append("delay");
			buff.append(" 0");
		}

		if (noRetry) {
			buff.append(" ");
			buff.append("-");
			buff.append("retry");
			buff.append(" 0");
		}

		// Each script argument block is closed by its own end marker, so the arguments may
		// themselves contain options without being read as OPatch options.
		if (!preArguments.equals("")) {
			buff.append(" ");
			buff.append("-");
			buff.append("pre");
			buff.append(" ");
			buff.append(preArguments);
			buff.append(" ");
			buff.append("-");
			buff.append("opatch_pre_end");
		}

		if (!initArguments.equals("")) {
			buff.append(" ");
			buff.append("-");
			buff.append("init");
			buff.append(" ");
			buff.append(initArguments);
			buff.append(" ");
			buff.append("-");
			buff.append("opatch_init_end");
		}

		if (!postArguments.equals("")) {
			buff.append(" ");
			buff.append("-");
			buff.append("post");
			buff.append(" ");
			buff.append(postArguments);
			buff.append(" ");
			buff.append("-");
			buff.append("opatch_post_end");
		}
		if (skipConflict) {
			buff.append(" ");
			buff.append("-");
			buff.append("emsc");
		}

		if (forceConflict) {
			buff.append(" ");
			buff.append("-");
			buff.append("force_conflict");
		}

		return buff.toString();
	}

	/**
	 * String representation of the <code>OPatchContext</code>
	 *
	 * @return overriden <code>toString</code>
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nOracle Home            = " + getOracleHome());
		sb.append("\nInventory ptr location = " + getInvPtrLocation());
		sb.append("\n" + getInventoryAsString());

		return sb.toString();
	}

	/**
	 * Set the LogLevel for the SDK
	 * @param osll Log Level required for the SDK
	 */
	public void setSDKLogLevel(OPatchSDKLogLevel osll) {
		try {
			// A null level is ignored and the current log level is kept.
			if (osll != null) {
				OPatchACL.setLogFileLevel(this, osll.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
