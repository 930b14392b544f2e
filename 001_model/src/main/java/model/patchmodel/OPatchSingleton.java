/*
 * A GenericSingletonPatch for JAXB that adds optional strings and flags plus two required ID
 * references, one to an ActionsXML object and one to an InventoryXML object. It inherits SINGLETON
 * as its patch type. Several of its properties repeat CompositePatch's, but the two classes share
 * no code for them.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the OPatchSingleton complex type.
 */
@XmlType(name = "OPatchSingleton", propOrder = { "actionsXML",
		"instanceShutdownPatch", "inventoryXML", "inventoryXml",
		"minimumOPatchVersion", "patchMDxml", "sqlPatch" })
public class OPatchSingleton extends GenericSingletonPatch {

	// Has the same name and type as CompositePatch's field but is held separately, so a value set
	// on one class is never seen by the other.
	protected String patchMDxml;

	@XmlElement(required = false)
	public String getPatchMDxml() {
		return patchMDxml;
	}

	public void setPatchMDxml(String patchMDxml) {
		this.patchMDxml = patchMDxml;
	}

	// This is distinct from the inventoryXML property below: this one is a plain string and that
	// one is an ID reference. propOrder lists both names because they differ only in case.
	protected String inventoryXml;

	@XmlElement(required = false)
	public String getInventoryXml() {
		return inventoryXml;
	}

	public void setInventoryXml(String inventoryXml) {
		this.inventoryXml = inventoryXml;
	}

	protected String minimumOPatchVersion;

	@XmlElement(required = false)
	public String getMinimumOPatchVersion() {
		return minimumOPatchVersion;
	}

	public void setMinimumOPatchVersion(String minimumOPatchVersion) {
		this.minimumOPatchVersion = minimumOPatchVersion;
	}

	protected Boolean sqlPatch;

	@XmlElement(required = false)
	public Boolean getSqlPatch() {
		return sqlPatch;
	}

	public void setSqlPatch(Boolean sqlPatch) {
		this.sqlPatch = sqlPatch;
	}

	protected Boolean instanceShutdownPatch;

	@XmlElement(required = false)
	public Boolean getInstanceShutdownPatch() {
		return instanceShutdownPatch;
	}

	public void setInstanceShutdownPatch(Boolean instanceShutdownPatch) {
		this.instanceShutdownPatch = instanceShutdownPatch;
	}

	// Required in the element declaration, yet it starts null, and it must reference an ActionsXML
	// that carries an ID within the same document.
	private ActionsXML actionsXML = null;

	@XmlElement(required = true)
	@XmlIDREF
	public ActionsXML getActionsXML() {
		return actionsXML;
	}

	public void setActionsXML(ActionsXML actionsXML) {
		this.actionsXML = actionsXML;
	}

	private InventoryXML inventoryXML = null;

	@XmlElement(required = true)
	@XmlIDREF
	public InventoryXML getInventoryXML() {
		return inventoryXML;
	}

	public void setInventoryXML(InventoryXML inventoryXML) {
		this.inventoryXML = inventoryXML;
	}

}
