/*
 * A Bundle subtype for JAXB that reports the type ENGSYSTEM and adds an optional minOPlanVersion
 * string.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the EngineeredSystemPatch complex type.
 */
@XmlType(name = "EngineeredSystemPatch", propOrder = { "minOPlanVersion",
		"patchType" })
public class EngineeredSystemPatch extends Bundle {

	// Hides the static patchType that Bundle inherits; the overriding getter below is what makes
	// instances report ENGSYSTEM instead of UNKNOWN.
	protected static PatchType patchType = PatchType.ENGSYSTEM;

	@Override
	@XmlElement(required = false)
	public PatchType getPatchType() {
		return patchType;

	}

	protected String minOPlanVersion;

	@XmlElement(required = false)
	public String getMinOPlanVersion() {
		return minOPlanVersion;
	}

	public void setMinOPlanVersion(String minOPlanVersion) {
		this.minOPlanVersion = minOPlanVersion;
	}

}
