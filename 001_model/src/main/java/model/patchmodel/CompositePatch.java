/*
 * A GenericPatch for JAXB that groups singleton patches by ID reference and records optional flags
 * and strings about them. Its type comes from a static field that hides PatchPackage's field and
 * is read through an overriding getter. As a result, the type written for every CompositePatch is
 * COMPOSITE.
 */
package model.patchmodel;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the CompositePatch complex type.
 */
@XmlType(name = "CompositePatch", propOrder = { "instanceShutdownPatch",
		"minimumOPatchVersion", "patchIdOfRollbackPatch", "patchMDxml",
		"patchType", "sqlPatch", "subPatches" })
public class CompositePatch extends GenericPatch {

	// Static fields are hidden, not overridden, so PatchPackage.getPatchType would still return
	// UNKNOWN. That is why getPatchType is overridden below to read this field; for example, new
	// CompositePatch().getPatchType() gives COMPOSITE.
	protected static PatchType patchType = PatchType.COMPOSITE;

	@Override
	@XmlElement(required = false)
	public PatchType getPatchType() {
		return patchType;
	}

	protected Boolean instanceShutdownPatch;

	@XmlElement(required = false)
	public Boolean getInstanceShutdownPatch() {
		return instanceShutdownPatch;
	}

	public void setInstanceShutdownPatch(Boolean instanceShutdownPatch) {
		this.instanceShutdownPatch = instanceShutdownPatch;
	}

	protected String minimumOPatchVersion;

	@XmlElement(required = false)
	public String getMinimumOPatchVersion() {
		return minimumOPatchVersion;
	}

	public void setMinimumOPatchVersion(String minimumOPatchVersion) {
		this.minimumOPatchVersion = minimumOPatchVersion;
	}

	protected String patchMDxml;

	@XmlElement(required = false)
	public String getPatchMDxml() {
		return patchMDxml;
	}

	public void setPatchMDxml(String patchMDxml) {
		this.patchMDxml = patchMDxml;
	}

	protected Boolean sqlPatch;

	@XmlElement(required = false)
	public Boolean getSqlPatch() {
		return sqlPatch;
	}

	public void setSqlPatch(Boolean sqlPatch) {
		this.sqlPatch = sqlPatch;
	}

	// Stored as a plain string, not as an ID reference, so JAXB does not check that it names a
	// patch in the document.
	protected String patchIdOfRollbackPatch;

	@XmlElement(required = false)
	public String getPatchIdOfRollbackPatch() {
		return patchIdOfRollbackPatch;
	}

	public void setPatchIdOfRollbackPatch(String patchIdOfRollbackPatch) {
		this.patchIdOfRollbackPatch = patchIdOfRollbackPatch;
	}

	// Narrower than Bundle's subPatches: only GenericSingletonPatch and its subclasses, such as
	// OPatchSingleton, can be listed here.
	private List<GenericSingletonPatch> subPatches = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<GenericSingletonPatch> getSubPatches() {
		return subPatches;
	}

	public void setSubPatches(List<GenericSingletonPatch> subPatches) {
		this.subPatches = subPatches;
	}

}
