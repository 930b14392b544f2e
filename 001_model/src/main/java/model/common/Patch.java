package model.common;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * CRS xml will contain patch information as Patch objects. This object holds
 * all necessary details as to which instances patch was applied etc.
 * 
 */
@XmlType(name = "Patch", propOrder = { "appliedDate", "bug", "constituent",
		"coreqPatch", "creationDate", "executable", "file",
		"minimumOPatchVersion", "optionalComponent", "osPlatform",
		"overlayPatch", "patchAction", "patchDescription", "patchLanguage",
		"patchType", "patchingModel", "prereqBug", "prereqPatch", "productId",
		"release", "requiredComponent", "rollbackable", "sqlPatch",
		"sqlPatchDatabaseStartupMode", "uniquePatchID", "wlsPrereqPatch" })
public class Patch extends BasePatch {

	// Each FlexibleDataType entry is written as a FlexibleDataType child inside a bug wrapper
	// element, as set by the annotations on getBug.
	List<FlexibleDataType> bug;
	List<String> prereqPatch;
	String creationDate;
	// Unlike creationDate, which is kept as text, this is a Date, so JAXB writes it in its own
	// date-time form.
	Date appliedDate;
	// A primitive boolean, so an unset value is false and is still written, never left out.
	boolean rollbackable;
	String uniquePatchID;
	String productId;
	String release;
	// Private, unlike most fields here; JAXB reaches it only through the annotated getter and
	// setter.
	private String patchDescription;
	private List<String> wlsPrereqPatch;
	// Marked required = false on its getter, one of the few optional elements in the propOrder
	// list.
	protected String constituent;
	String minimumOPatchVersion;
	String patchLanguage;
	String patchingModel;
	// Lists held by reference: setters store the caller's list and getters return it, so changes
	// made on either side show in this object.
	List<FlexibleDataType> osPlatform;
	List<FlexibleDataType> requiredComponent;
	List<FlexibleDataType> optionalComponent;
	List<String> executable;
	List<String> prereqBug;
	List<String> coreqPatch;
	List<String> overlayPatch;
	List<String> patchAction;
	List<String> file;
	protected String patchType;
	// A primitive, so an absent element leaves false, which cannot be told apart from an explicit
	// false.
	protected boolean sqlPatch;
	protected String sqlPatchDatabaseStartupMode;

	/**
	 * Gets the value of the bug property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FlexibleDataType }
	 * 
	 */
	@XmlElementWrapper(name = "bug")
	@XmlElement(name = "FlexibleDataType", required = true)
	public List<FlexibleDataType> getBug() {
		// May be null when no list was set; callers should check before iterating.
		return bug;
	}

	public void setBug(List<FlexibleDataType> bug) {
		this.bug = bug;
	}

	/**
	 * Gets the value of the prereqPatch property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getPrereqPatch() {
		return prereqPatch;
	}

	/**
	 * Sets the value of the prereqPatch property.
	 * 
	 * @param prereqPatch
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setPrereqPatch(List<String> prereqPatch) {
		this.prereqPatch = prereqPatch;
	}

	/**
	 * Gets the value of the creationDate property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getCreationDate() {
		return creationDate;
	}

	/**
	 * Sets the value of the creationDate property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCreationDate(String value) {
		this.creationDate = value;
	}

	/**
	 * Gets the value of the appliedDate property.
	 * 
	 * @return possible object is {@link Date }
	 * 
	 */
	@XmlElement(required = true)
	public Date getAppliedDate() {
		return appliedDate;
	}

	/**
	 * Sets the value of the appliedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link Date }
	 * 
	 */
	public void setAppliedDate(Date value) {
		this.appliedDate = value;
	}

	/**
	 * Gets the value of the rollbackable property.
	 * 
	 */
	@XmlElement(required = true)
	public boolean getRollbackable() {
		// Named get rather than is, which JAXB still accepts for a boolean property.
		return rollbackable;
	}

	/**
	 * Sets the value of the rollbackable property.
	 * 
	 */
	public void setRollbackable(boolean value) {
		this.rollbackable = value;
	}

	/**
	 * Gets the value of the uniquePatchID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getUniquePatchID() {
		return uniquePatchID;
	}

	/**
	 * Sets the value of the uniquePatchID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUniquePatchID(String value) {
		this.uniquePatchID = value;
	}

	/**
	 * Gets the value of the productId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the value of the productId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProductId(String value) {
		this.productId = value;
	}

	/**
	 * Gets the value of the release property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getRelease() {
		return release;
	}

	/**
	 * Sets the value of the release property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelease(String value) {
		this.release = value;
	}

	/**
	 * Gets the value of the patchDescription property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getPatchDescription() {
		return patchDescription;
	}

	/**
	 * Sets the value of the patchDescription property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatchDescription(String value) {
		this.patchDescription = value;
	}

	/**
	 * Gets the value of the wlsPrereqPatch property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getWlsPrereqPatch() {
		// Each propOrder name must match a property reachable through these getters, or JAXB
		// rejects the type when the context is built.
		return wlsPrereqPatch;
	}

	/**
	 * Sets the value of the wlsPrereqPatch property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setWlsPrereqPatch(List<String> value) {
		this.wlsPrereqPatch = value;
	}

	/**
	 * Gets the value of the constituent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = false)
	public String getConstituent() {
		return constituent;
	}

	/**
	 * Sets the value of the constituent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConstituent(String value) {
		this.constituent = value;
	}

	/**
	 * Gets the value of the minimumOPatchVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getMinimumOPatchVersion() {
		return minimumOPatchVersion;
	}

	/**
	 * Sets the value of the minimumOPatchVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMinimumOPatchVersion(String value) {
		this.minimumOPatchVersion = value;
	}

	/**
	 * Gets the value of the patchLanguage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getPatchLanguage() {
		return patchLanguage;
	}

	/**
	 * Sets the value of the patchLanguage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatchLanguage(String value) {
		this.patchLanguage = value;
	}

	/**
	 * Gets the value of the patchingModel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getPatchingModel() {
		return patchingModel;
	}

	/**
	 * Sets the value of the patchingModel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatchingModel(String value) {
		this.patchingModel = value;
	}

	/**
	 * Gets the value of the osPlatform property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FlexibleDataType }
	 * 
	 */
	@XmlElementWrapper(name = "osPlatform")
	@XmlElement(name = "FlexibleDataType", required = true)
	public List<FlexibleDataType> getOsPlatform() {
		return osPlatform;
	}

	public void setOsPlatform(List<FlexibleDataType> osPlatform) {
		this.osPlatform = osPlatform;
	}

	/**
	 * Gets the value of the requiredComponent property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FlexibleDataType }
	 * 
	 */
	@XmlElementWrapper(name = "requiredComponent")
	@XmlElement(name = "FlexibleDataType", required = true)
	public List<FlexibleDataType> getRequiredComponent() {
		return requiredComponent;
	}

	public void setRequiredComponent(List<FlexibleDataType> requiredComponent) {
		this.requiredComponent = requiredComponent;
	}

	/**
	 * Gets the value of the optionalComponent property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FlexibleDataType }
	 * 
	 */
	@XmlElementWrapper(name = "optionalComponent")
	@XmlElement(name = "FlexibleDataType", required = true)
	public List<FlexibleDataType> getOptionalComponent() {
		return optionalComponent;
	}

	public void setOptionalComponent(List<FlexibleDataType> optionalComponent) {
		this.optionalComponent = optionalComponent;
	}

	/**
	 * Gets the value of the executable property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getExecutable() {
		return executable;
	}

	/**
	 * Sets the value of the executable property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setExecutable(List<String> value) {
		this.executable = value;
	}

	/**
	 * Gets the value of the prereqBug property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getPrereqBug() {
		return prereqBug;
	}

	/**
	 * Sets the value of the prereqBug property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setPrereqBug(List<String> value) {
		this.prereqBug = value;
	}

	/**
	 * Gets the value of the coreqPatch property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getCoreqPatch() {
		return coreqPatch;
	}

	/**
	 * Sets the value of the coreqPatch property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setCoreqPatch(List<String> value) {
		this.coreqPatch = value;
	}

	/**
	 * Gets the value of the overlayPatch property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getOverlayPatch() {
		return overlayPatch;
	}

	/**
	 * Sets the value of the overlayPatch property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setOverlayPatch(List<String> value) {
		this.overlayPatch = value;
	}

	/**
	 * Gets the value of the patchAction property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getPatchAction() {
		return patchAction;
	}

	/**
	 * Sets the value of the patchAction property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setPatchAction(List<String> value) {
		this.patchAction = value;
	}

	/**
	 * Gets the value of the file property.
	 * 
	 * @return possible object is list of {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public List<String> getFile() {
		return file;
	}

	/**
	 * Sets the value of the file property.
	 * 
	 * @param value
	 *            allowed object is list of {@link String }
	 * 
	 */
	public void setFile(List<String> value) {
		this.file = value;
	}

	/**
	 * Gets the value of the patchType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = false)
	public String getPatchType() {
		// patchType, sqlPatch and sqlPatchDatabaseStartupMode are all optional, unlike the
		// required elements above.
		return patchType;
	}

	/**
	 * Sets the value of the patchType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatchType(String value) {
		this.patchType = value;
	}

	/**
	 * Gets the value of the sqlPatch property.
	 * 
	 */
	@XmlElement(required = false)
	public boolean getSqlPatch() {
		return sqlPatch;
	}

	/**
	 * Sets the value of the sqlPatch property.
	 * 
	 */
	public void setSqlPatch(boolean value) {
		this.sqlPatch = value;
	}

	/**
	 * Gets the value of the sqlPatchDatabaseStartupMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = false)
	public String getSqlPatchDatabaseStartupMode() {
		return sqlPatchDatabaseStartupMode;
	}

	/**
	 * Sets the value of the sqlPatchDatabaseStartupMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSqlPatchDatabaseStartupMode(String value) {
		this.sqlPatchDatabaseStartupMode = value;
	}

}
