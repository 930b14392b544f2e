/*
 * Extends PatchPackage for JAXB with an id string, two optional strings, and required ID-reference
 * lists of DeploymentOptions and GenericPatch sub-patches. It does not override getPatchType, so a
 * plain Bundle reports PatchPackage's UNKNOWN, while its subclasses supply their own type.
 */
package model.patchmodel;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the Bundle complex type.
 */
@XmlType(name = "Bundle", propOrder = { "ARUid", "bundleXml",
		"bundleXmlLoc", "deploymentOptions", "subPatches" })
public class Bundle extends PatchPackage {

	// The field is package-private, so classes in model.patchmodel can read or write it directly
	// and bypass the accessors.
	String ARUid;

	@XmlElement(required = true)
	public String getARUid() {
		return ARUid;
	}

	public void setARUid(String aruId) {
		this.ARUid = aruId;
	}

	protected String bundleXmlLoc;

	@XmlElement(required = false)
	public String getBundleXmlLoc() {
		return bundleXmlLoc;
	}

	public void setBundleXmlLoc(String bundleXmlLoc) {
		this.bundleXmlLoc = bundleXmlLoc;
	}

	protected String bundleXml;

	@XmlElement(required = false)
	public String getBundleXml() {
		return bundleXml;
	}

	public void setBundleXml(String bundleXml) {
		this.bundleXml = bundleXml;
	}

	// Replaces PatchPackage's own field. Because both accessors are overridden, on a Bundle the
	// superclass field stays null, and the element becomes required instead of optional.
	private List<DeploymentOptions> deploymentOptions = null;

	@Override
	@XmlElement(required = true)
	@XmlIDREF
	public List<DeploymentOptions> getDeploymentOptions() {
		return deploymentOptions;
	}

	@Override
	public void setDeploymentOptions(List<DeploymentOptions> deploymentOptions) {
		this.deploymentOptions = deploymentOptions;
	}

	// Accepts any GenericPatch, including GenericSingletonPatch and its subclasses, and writes
	// each one as its ID.
	private List<GenericPatch> subPatches = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<GenericPatch> getSubPatches() {
		return subPatches;
	}

	public void setSubPatches(List<GenericPatch> subPatches) {
		this.subPatches = subPatches;
	}

}
