/*
 * Wraps the OPlan engine so a caller can turn a system instance, patch inputs and a deployment
 * type, subtype, operation and strategy into an execution plan and write it out. Most constructors
 * only record inputs, and a lazy, synchronized init configures the shared OPlan singleton: its
 * environment properties, log directory, product driver, config graph and patching context.
 * generateExecutionPlan selects exactly one automation, runs it with the system instance's config
 * graph through SequencingEngine and caches the plan. The writers, the phase filter and the
 * message helper all work on that cached plan, so they must follow plan generation, and
 * setSelectivePatching must come before anything that triggers init.
 */
package oracle.opatch.oplan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.SystemInstance;
import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.automationselection.AutomationSelection;
import oracle.opatch.oplan.engine.SequencingEngine;
import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.IOUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.oplan.oplan.PlatformUtils;
import oracle.opatch.oplan.patch.PatchPackagesBag;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.AutomationMessageHelper;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.Strategy;
import oracle.osysmodel.driver.crs.DummyProductDriver;

/*
 * This is facade over OPlan Engine.
 * This class should be used for any interaction with OPlanEngine except
 * for special cases that are not supported yet.
 * Unless stated otherwise all the method calls are to be invoked in-order.
 */
public class OplanFacade {

	public enum HomeType {
		crs, rac
	};

	final Logger                  logger = Logger.getLogger(OplanFacade.class.getName());

	/**
	 * Bundle patch directory, exported as BundlePatchLocation; null when built through the
	 * package-private constructor, which relies on the patches bag instead.
	 */
	protected final File          patchLocation;
	/**
	 * Handed to the OPlan environment during init only when patchesBag is null.
	 */
	protected final InputStream   bundleXMLStream;
	protected final SystemInstance          tobePatchedSystemInstance;
	protected final DeploymentType deploymentType;
	protected final DeploymentSubType subType;
	protected final Operation     operation;
	protected final Strategy      strategy;
	/**
	 * When non-empty, init joins these into comma-separated RACPatchLocations and GIPatchLocations
	 * properties.
	 */
	protected final List<File>    racPatchLocations;
	protected final List<File>    giPatchLocations;
	/**
	 * Passed into the SIPatchingContext that init creates.
	 */
	boolean                       switchBackAfterMigrate = false;

	/**
	 * Created only by init(); the Properties constructor sets init to true without creating it, so
	 * in that path it stays null.
	 */
	protected SIPatchingContext   sipc;

	protected OPlan				  oplan;
	protected OPlanEnv			  env;
	protected ConfigGraph         configGraph;
	protected ExecutionPlan       execPlan;
	protected AutomationMessageHelper mesgHelper;
	protected List<Automation>          automations;
	/**
	 * Set by setupAutomationMap to the single selected automation.
	 */
	protected Automation          usedAutomation;
	/**
	 * Copied into the SelectivePatchingEnabled property during init, so changing it afterwards has
	 * no effect.
	 */
	boolean                       selectivePatchingEnabled;
	/**
	 * Defaults to EM; the deprecated constructors keep this default.
	 */
	protected  ExecutionMode		exeMode = ExecutionMode.EM;
	/**
	 * When non-null, init gives the environment this bag instead of the bundle XML stream; the
	 * deprecated constructors leave it null.
	 */
	protected  PatchPackagesBag	patchesBag;

	/**
	 * Bag-based constructor: location, stream and both location lists are set to null, so init
	 * feeds the environment from the bag only.
	 */
	OplanFacade(SystemInstance tobePatchedSystemInstance, PatchPackagesBag patchesBag,
			DeploymentType deploymentType, DeploymentSubType subType,
			Operation operation,
			Strategy strategy, boolean switchBackAfterMigrate,
			ExecutionMode exeMode) {
		assert tobePatchedSystemInstance != null;
		assert patchesBag != null;
		assert deploymentType != null;
		assert subType != null;
		assert operation != null;
		assert strategy != null;
		assert exeMode != null;

		this.tobePatchedSystemInstance = tobePatchedSystemInstance;
		this.patchesBag = patchesBag;
		this.deploymentType = deploymentType;
		this.subType = subType;
		this.operation = operation;
		this.strategy = strategy;
		this.switchBackAfterMigrate = switchBackAfterMigrate;
		this.exeMode = exeMode;

		patchLocation = null;
		bundleXMLStream = null;
		racPatchLocations = null;
		giPatchLocations = null;
	}



	/**
	 * Leaves patchesBag null, so init falls back to bundleXMLStream, and exeMode stays EM.
	 */
	@Deprecated
	public OplanFacade(File patchLocation, InputStream bundleXMLStream,
			SystemInstance tobePatchedSystemInstance,
			DeploymentType deploymentType, DeploymentSubType subType,
			Operation operation,
			Strategy strategy, boolean switchBackAfterMigrate,
			List<File> racPatchLocations, List<File> giPatchLocations) {

		assert patchLocation != null;
		assert bundleXMLStream != null;
		assert tobePatchedSystemInstance != null;
		assert deploymentType != null;
		assert subType != null;
		assert operation != null;
		assert strategy != null;

		this.patchLocation = patchLocation;
		this.bundleXMLStream = bundleXMLStream;
		this.tobePatchedSystemInstance = tobePatchedSystemInstance;
		this.deploymentType = deploymentType;
		this.subType = subType;
		this.operation = operation;
		this.strategy = strategy;
		this.racPatchLocations = racPatchLocations;
		this.giPatchLocations = giPatchLocations;
		this.switchBackAfterMigrate = switchBackAfterMigrate;
	}

	@Deprecated
	public OplanFacade(File patchLocation, InputStream bundleXMLStream,
			SystemInstance tobePatchedSystemInstance,
			DeploymentType deploymentType, DeploymentSubType subType,
			Operation operation,
			Strategy strategy) {
		// Delegates with switchBackAfterMigrate false and no RAC or GI location lists.
		this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType,
				subType, operation, strategy, false, null, null);
	}

	@Deprecated
	public OplanFacade(File patchLocation, InputStream bundleXMLStream,
			SystemInstance tobePatchedSystemInstance,
			DeploymentType deploymentType, DeploymentSubType subType,
			Operation operation,
			Strategy strategy, List<File> racPatchLocations,
			List<File> giPatchLocations) {
		this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType,
				subType, operation, strategy, false, racPatchLocations, giPatchLocations);
	}

	@Deprecated
	public OplanFacade(File patchLocation,
			InputStream bundleXMLStream,
			SystemInstance tobePatchedSystemInstance,
			DeploymentType deploymentType,
			DeploymentSubType subType,
			Operation operation,
			Strategy strategy,
			boolean switchBackAfterMigrate) {
		this(patchLocation, bundleXMLStream, tobePatchedSystemInstance, deploymentType,
				subType, operation, strategy, switchBackAfterMigrate, null, null);
	}

	/**
	 * With non-null props, the environment is configured at once from those properties and lazy
	 * init never runs, so no log setup, product driver, config graph field or patching context is
	 * created; with null props, init runs normally on first use.
	 */
	public OplanFacade(File patchLocation,
			SystemInstance tobePatchedSystemInstance,
			DeploymentType deploymentType, DeploymentSubType subType,
			Operation operation,
			Strategy strategy, Properties props) {
		assert patchLocation != null;
		assert tobePatchedSystemInstance != null;
		assert deploymentType != null;
		assert subType != null;
		assert operation != null;
		assert strategy != null;

		this.patchLocation = patchLocation;
		this.bundleXMLStream = null;
		this.tobePatchedSystemInstance = tobePatchedSystemInstance;
		this.deploymentType = deploymentType;
		this.subType = subType;
		this.operation = operation;
		this.strategy = strategy;
		this.racPatchLocations = null;
		this.giPatchLocations = null;
		if (props != null) {
			// The caller's Properties object is modified in place before being applied to the
			// environment.
			props.setProperty("Operation", this.operation.value());
			props.setProperty("BundlePatchLocation", patchLocation.getAbsolutePath());
			// Uses the supplied properties directly as the OPlan environment
			// and marks the facade initialized, so init() is skipped.
			oplan = OPlan.getInstance();
			env = oplan.getOPlanEnv();
			env.setProperties(props);
			init = true;
		}
	}

	/**
	 * Set by init() or the Properties constructor; makes init idempotent and makes
	 * setSelectivePatching throw.
	 */
	boolean init = false;
	private synchronized void init() {
		init(null);
	}

	/**
	 * Steps run once per facade under the object lock: environment, log directory, properties,
	 * patch source, product driver, then config graph and patching context.
	 */
	private synchronized void init(Properties baseProps) {
		if( init ) return;
		oplan = OPlan.getInstance();

		oplan.setRunningStandalone(false);
		
		env = oplan.getOPlanEnv();

		// Coming from EM
		String userInvokingOplan = "emgc";

		// Example: with java.io.tmpdir of /tmp, the directory is /tmp/oplanlog and logDir becomes
		// /tmp/oplanlog/oplan; an existing directory is reused without changing its permissions.
		String oplanLogDirLoc = System.getProperty("java.io.tmpdir")
				+ File.separator + "oplanlog";
		File oplanLogDir = new File(oplanLogDirLoc);
		if (!oplanLogDir.exists()) {
			oplanLogDir.mkdirs();
			IOUtils.chmodTo777(oplanLogDir);
		}
		String logDir = oplanLogDir + File.separator + "oplan";
		env.setProperty("logDir", logDir);
		env.setProperty("OracleHome", "/tmp");
		
		// Runs after logDir is set on the environment at the preceding step.
		oplan.setUpLogs(false);

		// init() always passes null, so a fresh Properties is built; a supplied object would be
		// modified in place.
		if( null == baseProps ) { baseProps = new Properties(); }
		if( patchLocation != null ) {
			baseProps.setProperty("BundlePatchLocation", patchLocation.getAbsolutePath());
		}
		baseProps.put("OPlanVersion", OPlan.getVersionInfo());
		baseProps.setProperty("UserInvokingOplan", userInvokingOplan);
		baseProps.setProperty("ConfigureOCM", "false");
		baseProps.setProperty("ExecutionMode", exeMode.toString());
		baseProps.setProperty("SelectivePatchingEnabled", Boolean.toString(selectivePatchingEnabled));
		// The emptiness check matters because makePatchLocationStringFromList needs at least one
		// element.
		if (racPatchLocations != null && !racPatchLocations.isEmpty()) {
			String rpLocs = makePatchLocationStringFromList(racPatchLocations);
			baseProps.setProperty("RACPatchLocations", rpLocs);
		}
		if (giPatchLocations != null && !giPatchLocations.isEmpty()) {
			String gpLocs = makePatchLocationStringFromList(giPatchLocations);
			baseProps.setProperty("GIPatchLocations", gpLocs);
		}
		env.setProperties(baseProps);
		
		if (patchesBag != null) {
			env.setPatchesBag(patchesBag);
		} else {
			env.setBundleXMLStream(bundleXMLStream);
		}
		// The driver wraps the system instance and is registered before the config graph is
		// fetched at the next step.
		DummyProductDriver dpd = new DummyProductDriver();
		dpd.setConfigInstance(tobePatchedSystemInstance);
		oplan.setProductDriver(dpd);

		configGraph = oplan.getConfigGraph();
		sipc = new SIPatchingContext(tobePatchedSystemInstance, configGraph, 
				switchBackAfterMigrate);

		init = true;
	}

	/**
	 * Joins absolute paths with commas and strips the trailing comma, e.g. [/p/a, /p/b] gives
	 * "/p/a,/p/b"; an empty list would make substring(0, -1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private String makePatchLocationStringFromList(List<File> patchLocations) {
		String patchLocs = "";
		for (File file : patchLocations) {
			patchLocs += file.getAbsolutePath() +",";
		}
		patchLocs = patchLocs.substring(0, patchLocs.length()-1);
		return patchLocs;
	}

	/**
	 * Triggers lazy init, so any caller of this method may perform the full environment setup.
	 */
	protected OPlan getOPlan() {
		init();
		return oplan;
	}


	/**
	 * Returns the cached plan on later calls. The assert runs isSupported only with assertions
	 * enabled; otherwise setupAutomationMap is called directly and throws
	 * UnSupportedPatchException when zero or several automations match. The list then holds
	 * exactly one automation, so the iterator always yields it.
	 */
	public synchronized ExecutionPlan generateExecutionPlan() {
		init();
		if( execPlan != null ) { return execPlan; }

		assert isSupported();

		setupAutomationMap();

		Iterator<Automation> autoIterator = automations.iterator();
		if( autoIterator.hasNext() ) {
			Automation auto = autoIterator.next();
			logger.config("Generating execplan for " + OPlanUtils.getAutomationInfo(auto));
			SequencingEngine se = new SequencingEngine(getOPlan().getConfigGraph(tobePatchedSystemInstance), auto);
			execPlan = se.getExecutionPlan();

			assert execPlan != null;

			logger.config("Generating execplan for " + OPlanUtils.getAutomationInfo(auto));
		}

		return execPlan;
	}

	/**
	 * Runs its selection at most once per facade; later calls return early because automations is
	 * cached.
	 */
	private void setupAutomationMap() {
		if( automations != null ) {
			return;   // already initialized.
		}
		List<Automation> autos;
		
		// NON_ROLLING_UPGRADE reuses the ROLLING_UPGRADE automation.
		if (DeploymentSubType.NON_ROLLING_UPGRADE.equals(this.subType)) {
			// Hard-code to ROLLING_UPGRADE in search for Automation
			autos = AutomationSelection.selectAutomation(deploymentType, DeploymentSubType.ROLLING_UPGRADE, operation,
					strategy);
			
			if (autos.size() < 1) {
				throw new OPlanException.UnSupportedPatchException("Did not find any automation.xml for ROLLING-UPGRADE. This is needed for generating NON-ROLLING-UPGRADE instructions. Details of lookup: {"
						+ deploymentType + ", " + DeploymentSubType.ROLLING_UPGRADE + ", " + operation + ", " + strategy);
			}
			if (autos.size() > 1) {
				throw new OPlanException.UnSupportedPatchException("Found more than one automation XML for ROLLING-UPGRADE. This is needed for generating NON-ROLLING-UPGRADE instructions. Details of lookup: {: {"
						+ deploymentType + ", " + this.subType + ", " + operation + ", " + strategy + " Automation XMLs: "
						+ autos);
			}
			
			// Then mark the found automation as NON_ROLLING_UPGRADE:
			for (Automation a : autos) {
				logger.info("Found a ROLLING-UPGRADE automation, setting it as NON-ROLLING-UPGRADE: " + a);
				a.setDeploymentSubType(DeploymentSubType.NON_ROLLING_UPGRADE);
			}
		} else {
			autos = AutomationSelection.selectAutomation(deploymentType, subType, 
					operation, strategy);
		}

		// For the NON_ROLLING_UPGRADE branch these checks were already passed; they enforce
		// exactly one match for all other subtypes.
		if( autos.size() < 1 ) {
			throw new OPlanException.UnSupportedPatchException("Did not find any automation.xml for: {" + deploymentType + ", " +
					subType + ", " + operation + ", " + strategy);
		}
		if( autos.size() > 1 ) {
			throw new OPlanException.UnSupportedPatchException("Found more than one automation XML for : {" + deploymentType + ", " +
					subType + ", " + operation + ", " + strategy + " Automation XMLs: " + autos);
		}

		logger.info("Automations found: " + autos);

		this.env.setAutomations(autos);
		// Because the list has exactly one element, this loop assigns that element.
		for( Automation a : autos ) {
			this.usedAutomation = a;
		}

		this.automations = autos;
	}
	@Deprecated
	public synchronized boolean isSupported() {
		if( PlatformUtils.isWindows() ) {
			logger.severe("oplan is not supported to run on windows platform. Returning false.");
			return false;
		}
		init();
		try {
			setupAutomationMap();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "", e);
		}
		// automations stays null when setupAutomationMap threw before assigning it.
		if( automations == null || automations.size() == 0 ) {
			return false;
		}
		return true;
	}

	public synchronized void restoreThreadContext() {
		// Checking the flag first avoids getOPlan triggering a full init merely to restore or
		// clean up.
		if( ! init ) { return; }
		getOPlan().restoreThreadContext();
	}

	public synchronized void cleanupThreadContext() {
		if( ! init ) { return; }
		if( getOPlan() != null ) {
			getOPlan().cleanupThreadContext();
		}
	}

	/**
	 * Returns null until generateExecutionPlan has run; this getter does not generate the plan.
	 */
	public ExecutionPlan getExecutionPlan() {
		return execPlan;
	}

	/**
	 * Requires a generated plan. A NON_ROLLING_UPGRADE plan is temporarily written as
	 * ROLLING_UPGRADE and then relabelled; if the write throws, the method exits before the
	 * restore step and the plan keeps the ROLLING_UPGRADE label.
	 */
	public synchronized void writePlanToHTML(final File fileToBeWritten) throws IOException {
		DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
		changeDeploymentSubTypeOfPlanToRolling();
		checkAndDeleteFile(fileToBeWritten);
		getOPlan().getReadmeFactory().writePlanToHTML(fileToBeWritten, execPlan);
		restoreDeploymentSubTypeOfPlan(orig);
		logger.info("Execution plan serialized to HTML: " + fileToBeWritten);
	}

	/**
	 * Same subtype swap and file replacement as the HTML writer, producing plain text.
	 */
	public synchronized void writePlanToText(final File fileToBeWritten) throws IOException {
		DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
		changeDeploymentSubTypeOfPlanToRolling();
		checkAndDeleteFile(fileToBeWritten);
		getOPlan().getReadmeFactory().writePlanToText(fileToBeWritten, execPlan);
		restoreDeploymentSubTypeOfPlan(orig);
		logger.info("Execution plan serialized to Text: " + fileToBeWritten);
	}

	/**
	 * Same pattern, producing the golden-steps format meant for comparing plans.
	 */
	public synchronized void writePlanAsDiffableOutput(final File fileToBeWritten) throws IOException {
		DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
		changeDeploymentSubTypeOfPlanToRolling();
		checkAndDeleteFile(fileToBeWritten);
		getOPlan().getReadmeFactory().writePlanAsGoldenSteps(fileToBeWritten, execPlan);
		restoreDeploymentSubTypeOfPlan(orig);
		logger.info("Execution plan serialized to diff format: " + fileToBeWritten);
	}

	/**
	 * No change for a deploymentSubTypes other than NON_ROLLING_UPGRADE.
	 */
	private void changeDeploymentSubTypeOfPlanToRolling() {
		// Any other subtype is left untouched, so the later restore just sets the same value
		// again.
		DeploymentSubType orig = execPlan.getAutomation().getDeploymentSubType();
		if (DeploymentSubType.NON_ROLLING_UPGRADE.equals(orig)) {
			this.execPlan.getAutomation().setDeploymentSubType(DeploymentSubType.ROLLING_UPGRADE);
		}
	}

	/**
	 * It will restore the original subtype of plan
	 * @param orig DeploymentSubType
	 */
	private void restoreDeploymentSubTypeOfPlan(DeploymentSubType orig) {
		execPlan.getAutomation().setDeploymentSubType(orig);
	}

	private void checkAndDeleteFile(File fileToBeWritten) {
		if (fileToBeWritten.exists()) {
			logger.info(fileToBeWritten + " already exists. Deleting it before writing a new one.");
			fileToBeWritten.delete();
		}
	}

	/**
	 * Fetches the graph for this system instance from the engine, which may differ from the
	 * configGraph field that init obtained without arguments.
	 */
	public ConfigGraph getConfigGraph() {
		init();
		return getOPlan().getConfigGraph(tobePatchedSystemInstance);
	}

	public SystemInstance getSystemInstance() {
		return tobePatchedSystemInstance;
	}

	/**
	 * Keeps plan order and selects phases whose automation patching phase has one of the given
	 * types; with no arguments the result is empty.
	 */
	public List<ExecutionPhase> getExecutionPhasesOfType(
			PhaseType... phaseTypes) {
		if (execPlan == null) {
			throw new IllegalStateException(
					"This method can be called only after generateExecutionPlan() is called.");
		}
		List<PhaseType> wanted = Arrays.asList(phaseTypes);
		List<ExecutionPhase> ret = new ArrayList<ExecutionPhase>();
		for (ExecutionPhase ep : execPlan.getExecutionPhase()) {
			if (wanted.contains(ep.getAutomationPatchingPhase()
					.getPhaseType())) {
				ret.add(ep);
			}
		}
		return ret;
	}

	public SIPatchingContext getSystemInstancePatchingContext() {
		return sipc;
	}

	@Override
	protected void finalize() {
		cleanupThreadContext();
		oplan = null;
	}

	/**
	 * Must precede any call that triggers init; after the Properties constructor with non-null
	 * props it always throws.
	 */
	public void setSelectivePatching(boolean isEnabled) {
		if( init ) {
			throw new IllegalStateException("This method should be called immediately after creating OplanFacade object.");
		}
		this.selectivePatchingEnabled = isEnabled;
	}

	/**
	 * Triggers init if needed, then writes straight into the shared environment, overriding any
	 * property set earlier.
	 */
	public void setOPlanEnvProperty(String propName, String propValue) {
		getOPlan().getOPlanEnv().setProperty(propName, propValue);
	}

	/**
	 * Both static accessors return the same filter list.
	 */
	@Deprecated
	public static List<AbstractBaseTarget> getSysteInstanceValidationFilterForPatchingGI() {
		return SIValidationFilterForPatching.getObjectsToValidate();
	}

	@Deprecated
	public static List<AbstractBaseTarget> getSystemInstanceValidationFilterForPatchingGI() {
		return SIValidationFilterForPatching.getObjectsToValidate();
	}
	/**
	 * To be invoked after execution plan is generated successfully.
	 * @return the message helper
	 */
	@Deprecated
	public synchronized AutomationMessageHelper getAutomationMessageHelper() {
		if( mesgHelper != null ) { return mesgHelper; }
		if( execPlan == null ) {
			throw new IllegalStateException("This method can be called only after generateExecutionPlan() is called.");
		}
		mesgHelper = new AutomationMessageHelper();
		return mesgHelper;

	}
}
