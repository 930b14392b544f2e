/*
 * Selects automation XMLs from the directory named by the primary patch package in the
 * environment's patch bag, and returns each XML file found there as a URL. It returns an empty
 * list, not null, when there is no primary package, when the package names no automation location
 * or has no auto XMLs, or when that location does not exist.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;

public class IDMAutomationSetSelection extends AutomationSetSelection {

	private Logger logger = Logger.getLogger(IDMAutomationSetSelection.class.getName());
	/**
	 * Grabs the automation xmls from the primary package of the IDM Bundle patch.
	 * Returns an empty list if there is no primary package or it has no automation xmls.
	 */
	@Override
	public List<URL> selectAutomationSetForPatches() {
		OPlanEnv env = OPlan.getInstance().getOPlanEnv();
		PatchPackage primaryPatch = env.getPatchesBag().getPrimaryPatchPackage();
		List<URL> automationURLs = new ArrayList<URL>();
		if(primaryPatch == null) {
			return automationURLs;
		}
		logger.log(Level.INFO, "Found primary package at location "+primaryPatch.getPatchLocation());
		// getAutoXmls is checked only for null or emptiness. The URLs returned come from listing
		// the directory, not from that list.
		if((primaryPatch.getAutomationXmlLocation()==null || primaryPatch.getAutoXmls()==null || primaryPatch.getAutoXmls().isEmpty())) {
			return automationURLs;
		}
		logger.log(Level.CONFIG, "The primary patch contains automationXmls. Hence,using the automations included in the patch instead of the library automation xmls.");
		File automationXmlsLocation = new File(primaryPatch.getAutomationXmlLocation());
		if(automationXmlsLocation.exists()) {
			// The assert is checked only when the JVM runs with assertions enabled.
			assert(automationXmlsLocation.isDirectory());
			/*Grab all the autoxmls here*/
			for(File autoxml:automationXmlsLocation.listFiles()) {
				// Uses contains rather than endsWith, so a name like a.xml.bak is also taken,
				// while subdirectories are skipped. Order follows listFiles, which promises no
				// order.
				if(autoxml.isFile() && autoxml.getName().contains(".xml")) {
					URL url = null;
					try {
						url = autoxml.toURI().toURL();
						logger.log(Level.INFO, "Adding URL of automation.xml"+url.toString());
					} catch (MalformedURLException e) {
						logger.log(Level.SEVERE, "Couldn't make a URL out of the automation xml at path "+autoxml.getAbsolutePath());
					}
					// A file whose URL can't be built is logged and left out, so one bad path
					// doesn't stop the rest.
					if(url!=null) {
						automationURLs.add(url);
					}
				}
			}
		}
		return automationURLs;
	}
}
