/*
 * Links a Bundle, an AutomationXml and a PatchPackage through optional ID references. It is the
 * element type of the deploymentOptions lists in PatchPackage and Bundle.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "DeploymentOptions", propOrder = { "automation_xml",
		"patch", "patchBundle" })
public class DeploymentOptions extends AbstractBaseTarget {

	private Bundle patchBundle = null;

	@XmlElement
	@XmlIDREF
	public Bundle getPatchBundle() {
		return patchBundle;
	}

	public void setPatchBundle(Bundle patchBundle) {
		this.patchBundle = patchBundle;
	}

	private AutomationXml automation_xml = null;

	@XmlElement
	@XmlIDREF
	public AutomationXml getAutomation_xml() {
		return automation_xml;
	}

	public void setAutomation_xml(AutomationXml automation_xml) {
		this.automation_xml = automation_xml;
	}

	// Typed as PatchPackage, so it may also reference a Bundle, separately from patchBundle, and
	// nothing here makes the two agree.
	private PatchPackage patch = null;

	@XmlElement
	@XmlIDREF
	public PatchPackage getPatch() {
		return patch;
	}

	public void setPatch(PatchPackage patch) {
		this.patch = patch;
	}

}
