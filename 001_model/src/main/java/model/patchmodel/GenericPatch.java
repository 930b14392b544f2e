/*
 * Adds two optional string lists to PatchPackage for JAXB. It does not override getPatchType, so a
 * GenericPatch itself reports UNKNOWN.
 */
package model.patchmodel;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the GenericPatch complex type.
 */
@XmlType(name = "GenericPatch", propOrder = { "applicableTargets",
		"supportedPlatforms" })
public class GenericPatch extends PatchPackage {

	// These are plain strings, not ID references, so JAXB writes each value as its own element and
	// resolves nothing against other objects.
	protected List<String> applicableTargets;

	@XmlElement(required = false)
	public List<String> getApplicableTargets() {
		return applicableTargets;
	}

	public void setApplicableTargets(List<String> applicableTargets) {
		this.applicableTargets = applicableTargets;
	}

	protected List<String> supportedPlatforms;

	@XmlElement(required = false)
	public List<String> getSupportedPlatforms() {
		return supportedPlatforms;
	}

	public void setSupportedPlatforms(List<String> supportedPlatforms) {
		this.supportedPlatforms = supportedPlatforms;
	}

}
