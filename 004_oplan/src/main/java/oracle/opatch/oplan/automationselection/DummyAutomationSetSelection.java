/*
 * Finds the one automation XML that a patch carries at a fixed place and returns it as a URL
 * inside a list. selectAutomationSetForPatches reads the patch root and the current operation from
 * the OPlan singleton's environment. It picks apply_automation.xml for APPLY and
 * rollback_automation.xml otherwise, and looks under <root>/automation/.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.Operation;

public class DummyAutomationSetSelection extends AutomationSetSelection {

	private Logger logger = Logger.getLogger(DummyAutomationSetSelection.class
			.getName());

	/**
	 * gets if patch is a onepatch (contains bundle.xml)
	 * 
	 * @param patch
	 *            location
	 */
	public boolean isBundle(File patch) {
		logger.entering(DummyAutomationSetSelection.class.getName(), "isBundle");
		// Only checks that something named bundle.xml exists directly under the given directory. A
		// directory with that name also counts.
		File bundleXml = new File(patch, "bundle.xml");
		if (bundleXml.exists()) {
			logger.severe("The patch is a OMS onepatch.");
			return true;
		}
		logger.severe("The patch is a OMS one-off.");
		return false;
	}

	@Override
	public List<URL> selectAutomationSetForPatches() {

		File patchRoot = OPlan.getInstance().getOPlanEnv()
				.getBundlePatchloc();
		logger.config("Searching for automations for "
				+ patchRoot.getAbsolutePath());
		List<URL> automationFiles = new ArrayList<URL>();

		StringBuffer automationBuff = new StringBuffer(
				patchRoot.getAbsolutePath());
		
		automationBuff.append(File.separator);
		
		String automationFileName = "";
		// Any operation other than APPLY, not only a rollback, selects the rollback file.
		if (OPlan.getInstance().getOPlanEnv().getOperation()
				.equals(Operation.APPLY)) {
			automationFileName = "apply_automation.xml";
		} else {
			automationFileName = "rollback_automation.xml";
		}
		/**
		 * Automation xmls go <patch root>/automation/<automation xml>
		 * */
		automationBuff.append("automation");
		automationBuff.append(File.separator);
		automationBuff.append(automationFileName);

		String automationName = automationBuff.toString();
		File automationFile = new File(automationName);
		// A missing file is not an error: the list comes back empty, so the result holds zero or
		// one entry. For root /p and APPLY, the path checked is
		// /p/automation/apply_automation.xml.
		if (automationFile.exists()) {
			try {
				URL url = automationFile.toURL();
				automationFiles.add(url);
				logger.finest("Automation URL:" + url);
			} catch (Exception e) {
				// A URL conversion failure is rethrown unchecked, so the caller gets no list at
				// all.
				throw new RuntimeException(e);
			}
		}
		
		return automationFiles;
	}

}
