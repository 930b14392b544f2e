/*
 * Finds the single automation XML for a patch and returns it as a URL inside a list. The patch
 * root and the operation come from the OPlan singleton's environment. The operation picks
 * apply_automation.xml for APPLY and rollback_automation.xml otherwise. isBundle picks the
 * directory: <root>/automation/ when bundle.xml sits in the root, else <root>/etc/config/.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.Operation;

public class OMSAutomationSetSelection extends AutomationSetSelection {

	private Logger logger = Logger.getLogger(OMSAutomationSetSelection.class
			.getName());

	/**
	 * gets if patch is a OMS onepatch (contains bundle.xml)
	 * 
	 * @param patch
	 *            location
	 */
	public boolean isBundle(File patch) {
		logger.entering(OMSAutomationSetSelection.class.getName(), "isBundle");
		// True whenever anything named bundle.xml exists directly inside the given directory. Both
		// outcomes are logged at severe level.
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
		// Any operation other than APPLY selects the rollback file.
		if (OPlan.getInstance().getOPlanEnv().getOperation()
				.equals(Operation.APPLY)) {
			automationFileName = "apply_automation.xml";
		} else {
			automationFileName = "rollback_automation.xml";
		}
		/**
		 * If it is onepatch, then automation xmls go <patch
		 * root>/automation/<automation xml> Otherwise, it goes <patch
		 * root>/etc/config/<automation xml>
		 * */
		if (this.isBundle(patchRoot)) {
			automationBuff.append("automation");
			automationBuff.append(File.separator);
		} else {
			// Example: root /p with no bundle.xml and operation APPLY gives
			// /p/etc/config/apply_automation.xml.
			automationBuff.append("etc");
			automationBuff.append(File.separator);
			automationBuff.append("config");
			automationBuff.append(File.separator);
		}
		automationBuff.append(automationFileName);

		String automationName = automationBuff.toString();
		File automationFile = new File(automationName);
		// The result holds zero or one URL; a missing file gives an empty list, not an error.
		if (automationFile.exists()) {
			try {
				URL url = automationFile.toURL();
				automationFiles.add(url);
				logger.finest("Automation URL:" + url);
			} catch (Exception e) {
				// A URL conversion failure is rethrown unchecked, so the caller gets no list.
				throw new RuntimeException(e);
			}
		}
		
		return automationFiles;
	}

}
