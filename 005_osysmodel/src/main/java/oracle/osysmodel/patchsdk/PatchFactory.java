package oracle.osysmodel.patchsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;
import model.bundle_xml.TargetType;
import model.patchmodel.EngineeredSystemPatch;
import model.patchmodel.GenericPatch;
import model.patchmodel.GenericSingletonPatch;
import model.patchmodel.OPatchSingleton;
import model.patchmodel.PatchPackage;
import model.util.BundleValidationException;
import model.util.BundleXmlException;
import model.util.BundleXmlHelper;

import oracle.osysmodel.engineeredsystem.EngineeredSystemPatchValidatorAndGenerator;

/**
 * PatchFactory provides methods to instantiate and validate patches.
 *
 * A patch can be given either as a location on disk or as a zip input stream.
 */
public class PatchFactory {
	static Logger logger = Logger.getLogger(PatchFactory.class.getName());

	/**
	 * Validators grouped by the patch-tool name from getPatchTool(); sub patches are looked up by
	 * the bundle's patching-tool string.
	 */
	private Map<String, List<PatchValidatorAndGenerator>> constructables = new HashMap<String, List<PatchValidatorAndGenerator>>();

	private ZipStreamMapConstructor constructor = null;

	public PatchFactory() {
		this(true);
	}

	/**
	 * Constructor for PatchFactory
	 *
	 * @param addDefault
	 *            if true, the Factory is initialized with default patch
	 *            validator generators; if false, you will need to add a patch
	 *            validator when creating a PatchPackage object.
	 *
	 *
	 */
	public PatchFactory(boolean addDefault) {
		if (addDefault) {
			addPatchValidatorAndGenerator(new EngineeredSystemPatchValidatorAndGenerator());
		}
	}

	/**
	 * Add a PatchValidatorAndGenerator that validates a patch of type
	 * PatchPackage for the given patch tool and generate the patch
	 *
	 * @param vg
	 *            instance of a object that extends PatchValidatorAndGenerator.
	 */
	public void addPatchValidatorAndGenerator(PatchValidatorAndGenerator vg) {
		logger.entering(PatchFactory.class.getName(), "getInstance()");
		String ptool = vg.getPatchTool();
		// Validators for one tool are kept in the order they were added; duplicates are not
		// checked.
		if (constructables.containsKey(ptool)) {
			constructables.get(ptool).add(vg);
		} else {
			List<PatchValidatorAndGenerator> vgList = new ArrayList<PatchValidatorAndGenerator>();
			vgList.add(vg);
			constructables.put(ptool, vgList);
		}
	}

	/**
	 * Get PatchPackage instance associated with the given patch location.
	 *
	 * @param patchLocation
	 *            the location of the patch on disk or mounted storage.
	 *
	 * @return An instance of PatchPackage which models the Patch package parsed
	 *         from patch location.
	 * @throws PatchPackageException
	 */
	public PatchPackage getInstance(String patchLocation) throws PatchPackageException {
		logger.entering(PatchFactory.class.getName(), "getInstance()");
		assert patchLocation != null;
		PatchPackage patch = null;
		// To make sure that the given patch is valid by one of the validators
		boolean patchAlreadyValidated = false;

		// Iterate over the PVG map and create the instance of patch using the generate method of
		 // the PVG associated with the patch type
		for (String ptool : constructables.keySet()) {
			for (PatchValidatorAndGenerator vg : constructables.get(ptool)) {
				if (vg.isPatchValid(patchLocation) == true) {
					logger.log(Level.INFO, "Given patch location was validated by " + vg.getClass().getName());
					if (patchAlreadyValidated) {
						throw new PatchPackageException("This patch is invalid as it can be matched with two patch                             patterns.");
					}
					patch = vg.generate(patchLocation);
					patchAlreadyValidated = true;
				}
			}
		}

		// If the patch is an instance of EngineeredSystemPatch then get_all its sub_patches
		if (patch instanceof EngineeredSystemPatch) {

			logger.log(Level.FINE, "Patch represented by the given patch location " + patchLocation
					+ " is an Engineered System Patch.");
			EngineeredSystemPatch esysPatch = (EngineeredSystemPatch) patch;
			try {
				BundleXmlHelper bxh = new BundleXmlHelper();
				SystemPatchBundleXML esysBundle = bxh.readBundle(esysPatch.getBundleXml());
				// A bundle without an automation element makes this throw outside the two caught
				// exceptions.
				esysPatch.setMinOPlanVersion(esysBundle.getAutomation().getOplanVersion());
				boolean areAllSubPatchesRolling = true; // indicates whether
														// all subPatches in
														// the esys patch are
														// rolling

				for (Subpatch subPatchXml : esysBundle.getSubpatches()) {

					// Subpatches whose tool has no registered validator are skipped, and they do
					// not affect the rolling flag.
					if (constructables.get(subPatchXml.getPatchingTool().toString()) != null
							&& !constructables.get(subPatchXml.getPatchingTool().toString()).isEmpty()) {

						for (PatchValidatorAndGenerator vg : constructables.get(subPatchXml.getPatchingTool()
								.toString())) {
							logger.log(Level.INFO, "Trying to create sub patch with the PatchValidatorAndGenerator "
									+ vg.getClass().getName());
							// The sub patch path is the esys patch location joined with the
							// subpatch location from bundle.xml.
							StringBuffer esysSubPatchLocation = new StringBuffer(esysPatch.getPatchLocation());
							esysSubPatchLocation.append(File.separator);
							esysSubPatchLocation.append(subPatchXml.getLocation());

							if (vg.isPatchValid(esysSubPatchLocation.toString()) == true) {
								PatchPackage subPatch = vg.generate(esysSubPatchLocation.toString());
								GenericPatch o;
								if (subPatch instanceof GenericSingletonPatch) {

									o = (GenericSingletonPatch) subPatch;
									((GenericSingletonPatch) o).setApplicableTargets(makeApplicableTargetsList(subPatchXml
											.getTargetTypes()));

									((GenericSingletonPatch) o).setPatchID(subPatchXml.getPatchID());
								} else {
									// Only singleton sub patches are accepted; any other generated
									// type aborts the whole esys patch.
									throw new PatchPackageException("The given esys patch contains a patch that"
											+ "is not a singleton. ");
								}

								if (o instanceof model.patchmodel.OPatchSingleton) {
									OPatchSingleton opatchSubPatch = (OPatchSingleton) o;
									o = opatchSubPatch;
								}
								esysPatch.getSubPatches().add(o);
								// A null rolling flag counts as not rolling, so one unknown sub
								// patch makes the whole bundle non-rolling.
								if ((subPatch.getRollingPatch() == null) || (subPatch.getRollingPatch() == false)){
									areAllSubPatchesRolling = false;
								}
							}// end of validPatch check for subpatch

						}// end of patchValidator(vg) loop for subPatch

					}// end of patchTool if condition

				}// end of subpatch loop
				// The esys patch is rolling only if all its sub patches are rolling
				esysPatch.setRollingPatch(new Boolean(areAllSubPatchesRolling));
			} catch (BundleXmlException e) {
				throw new PatchPackageException("Couldn't instantiate the Bundle helper because of " + e.getMessage(),
						e);
			} catch (BundleValidationException e) {
				throw new PatchPackageException("The patch is of type EngineeredSystemPatch"
						+ " however, bundleXml" + "cannot be validated by Esys Patch BundleXSD.");
			}
			// Returns before the exiting log call, so the esys path never logs exit.
			return esysPatch;

		}// end of if instance of is esysPatch

		logger.exiting(PatchFactory.class.getName(), "getInstance()");

		return patch;
	}

	/**
	 * To read and parse the byte streams of the patch in the form zip inputstream.
	 * This is set 'Before' the method getInstance for zip Inpustream is invoked,
	 * by the user of the PatchFactory.
	 * If this method never invoked but a patch in the form of zip stream is passed
	 * then an exception is thrown to the user.
	 * @param constructor
	 */
	public void addZipStreamMapConstructor ( ZipStreamMapConstructor constructor )
	{
		this.constructor = constructor;
	}

	/**
	 * Get PatchPackage instance associated with zStream.
	 *
	 * @param zStream
	 *
	 * @return An instance of PatchPackage which models the Patch package parsed
	 *         from the zip stream.
	 * @throws PatchPackageException
	 */
	public PatchPackage getInstance(ZipInputStream zStream) throws PatchPackageException {
		logger.entering(PatchFactory.class.getName(), "getInstance()");
		assert zStream != null;
		if ( constructor == null )
		{
			throw new PatchPackageException("Before the method getInstance is invokded, the map" +
					" constructor that parses the patch zip stream must be initialized.");
		}
		// Needs addZipStreamMapConstructor to have been called first; validators and generators
		// then work from this map, not from disk.
		HashMap<String, Object> map = constructor.ConstructMap(zStream);
		PatchPackage patch = null;
		// To make sure that the given patch is valid by one of the validators
		boolean patchAlreadyValidated = false;

		// Iterate over the PVG map and create the instance of patch using the generate method of
		 // the PVG associated with the patch type
		for (String ptool : constructables.keySet()) {
			for (PatchValidatorAndGenerator vg : constructables.get(ptool)) {
				if (vg.isPatchValid(map) == true) {
					logger.log(Level.INFO, "Given patch was validated by " + vg.getClass().getName());
					if (patchAlreadyValidated) {
						throw new PatchPackageException("This patch is invalid as it can be matched with two patch                             patterns.");
					}
					patch = vg.generate(map);
					patchAlreadyValidated = true;
				}
			}
		}

		// If the patch is an instance of EngineeredSystemPatch then get_all its sub_patches
		if (patch instanceof EngineeredSystemPatch) {

			logger.log(Level.FINE, "The patch zip file is an Engineered System Patch.");
			EngineeredSystemPatch esysPatch = (EngineeredSystemPatch) patch;
			try {
				BundleXmlHelper bxh = new BundleXmlHelper();
				SystemPatchBundleXML esysBundle = bxh.readBundle(esysPatch.getBundleXml());
				esysPatch.setMinOPlanVersion(esysBundle.getAutomation().getOplanVersion());
				List<GenericPatch> subPatchList = esysPatch.getSubPatches();
				for (Subpatch subPatchXml : esysBundle.getSubpatches()) {
					// Here sub patches are expected to be already built by generate(map); they are
					// matched to bundle entries by path suffix, so a location that is a suffix of
					// another can match both.
					for (GenericPatch subPatch : subPatchList) {
						if (subPatch.getPatchLocation().endsWith(subPatchXml.getLocation())) {

							subPatch.setApplicableTargets(makeApplicableTargetsList(subPatchXml.getTargetTypes()));
							if (subPatch instanceof model.patchmodel.OPatchSingleton) {
								OPatchSingleton opatchSubPatch = (OPatchSingleton) subPatch;
								// Only OPatch singletons receive the bundle's minimum OPatch
								// version; unlike the location path, the rolling flag is not
								// computed here.
								opatchSubPatch.setMinimumOPatchVersion(esysBundle.getFvalue().getMinOpatchVersion());
								subPatch = opatchSubPatch;
							}
						}
					}
				}

			} catch (BundleXmlException e) {
				throw new PatchPackageException("Couldn't instantiate the Bundle helper because of " + e.getMessage(),
						e);
			} catch (BundleValidationException e) {
				throw new PatchPackageException("The patch is of type EngineeredSystemPatch"
						+ " however, bundleXml" + "cannot be validated by Esys Patch BundleXSD.");
			}

			return esysPatch;

		}

		logger.exiting(PatchFactory.class.getName(), "getInstance()");
		return patch;
	}

	/**
	 * Returns the live map, not a copy, so callers' changes affect later lookups.
	 */
	public Map<String, List<PatchValidatorAndGenerator>> getAllPatchValidatorsAndGenerators() {
		return constructables;
	}


	/**
	 * This method iterates over the list of target types of the sub patch and makes list of all
	 * the applicable target types(e.g. storage,compute_node)
	 * @param subPatchTargetTypes, list of target types of subpatch
	 * @return list of the applicable target type names
	 */
	public List<String> makeApplicableTargetsList(List<TargetType> subPatchTargetTypes) throws PatchPackageException {
		List<String> applicableTargets = new ArrayList<String>();
		// Null or empty target types are an error, so every sub patch must declare at least one.
		if (subPatchTargetTypes == null || subPatchTargetTypes.isEmpty()) {
			throw new PatchPackageException("The given patch has no target types.");
		}
		for (TargetType subPatchTarget : subPatchTargetTypes) {
			applicableTargets.add(subPatchTarget.getType().toString());
		}

		return applicableTargets;
	}

}
