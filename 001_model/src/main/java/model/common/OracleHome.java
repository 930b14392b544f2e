/*
 * The oracle home target, which most other model classes link to. It holds identity and layout
 * strings, flags, and ID references to its hosts, top-level OUI components, installed software
 * components, OCM, patches and another OracleHome kept as originalOracleHome. Every object link
 * uses @XmlIDREF, so marshalling writes only IDs, and each referenced object must be included with
 * its ID elsewhere in the same document. Host, BasePatch and BaseSWComponent point back here, and
 * callers set both sides of each link, because nothing in this class keeps them consistent.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name="OracleHome",
		propOrder = {
			"ARUId",
			"OCM",
			"RWStatus",
			"centralInvPtr",
			"homeGuid",
			"homeName",
			"homeType",
			"hosts",
			"installedSWComponents",
			"inventoryLocation",
			"isClonable",
			"isShared",
			"oracleBaseLocation",
			"originalOracleHome",
			"patches",
			"patchingModel",
			"path",
			"targetTypeId",
			"topComponents",
			"topLevelOUI",
			"versionOPatch"		})
@SuppressWarnings({ "unused" })
public class OracleHome extends AbstractBaseTarget {

	protected String homeGuid; 
	protected String ARUId;
	protected String patchingModel;

	// Declared as a raw java.util.List, so the compiler checks nothing about what the entries are.
	protected java.util.List topComponents;
	@XmlElement(required = true)
	public java.util.List getTopComponents() {
		return topComponents;
	}

	public void setTopComponents(java.util.List topComponents) {
		this.topComponents = topComponents;
	}



	protected String centralInvPtr; 
	protected String versionOPatch; 
	protected String path;
	String homeType;


	@XmlElement(required = true)
	public String getHomeGuid() {
		return homeGuid;
	}

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

	@XmlElement(required = true) 
	public String getARUId() {
		return ARUId;
	}

	public void setARUId(String aruId) {
		this.ARUId = aruId;
	}

	@XmlElement(required = true)
	public String getPatchingModel() {
		return patchingModel;
	}

	public void setPatchingModel(String patchingModel) {
		this.patchingModel = patchingModel;
	}


	// @Deprecated only warns callers at compile time; JAXB still marshals and unmarshals the
	// property as before.
	@Deprecated
	@XmlElement(required = true)
	public String getCentralInvPtr() {
		return centralInvPtr;
	}

	public void setCentralInvPtr(String centralInvPtr) {
		this.centralInvPtr = centralInvPtr;
	}

	@XmlElement(required = true)
	public String getVersionOPatch() {
		return versionOPatch;
	}

	public void setVersionOPatch(String versionOPatch) {
		this.versionOPatch = versionOPatch;
	}

	@XmlElement(required = true)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	@XmlElement(required = true)
	public String getHomeType() {
		return homeType;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}




	// Static, so one "oracle_home" value is shared by every OracleHome. getTargetTypeId returns
	// it, and the defaultValue on that getter repeats it for the schema.
	protected static String targetTypeId = "oracle_home";


	String oracleBaseLocation;
	String inventoryLocation;
	protected String RWStatus;
	// Kept as a String, so unlike isShared it can be null and then is left out of the XML.
	protected String isClonable; 
	String homeName;
	// A primitive boolean, so it starts false and is always marshalled; it can never be absent the
	// way the String flags can.
	protected boolean isShared;


	@Override
	@XmlElement(required = true, defaultValue="oracle_home")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	@XmlElement(required = true)
	public String getOracleBaseLocation() {
		return oracleBaseLocation;
	}

	public void setOracleBaseLocation(String oracleBaseLocation) {
		this.oracleBaseLocation = oracleBaseLocation;
	}


	@XmlElement(required = false)
	public String getInventoryLocation() {
		return inventoryLocation;
	}

	public void setInventoryLocation(String inventoryLocation) {
		this.inventoryLocation = inventoryLocation;
	}


	@XmlElement(required = false) 
	public String getRWStatus() {
		return RWStatus;
	}

	public void setRWStatus(String rwStatus) {
		RWStatus = rwStatus;
	}

	@XmlElement(required = false)
	public String getIsClonable() {
		return isClonable;
	}

	public void setIsClonable(String isClonable) {
		this.isClonable = isClonable;
	}



	@XmlElement(required = false)
	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	// The get prefix makes the JAXB property name isShared, which is the name listed in propOrder.
	@XmlElement(required = false)
	public boolean getIsShared() {
		return isShared;
	}

	public void setIsShared(boolean isShared) {
		this.isShared = isShared;
	}




	@SuppressWarnings("unused")
	@AssociationType(AssociationType.EnumType.HOSTED_BY)
	private List<Host> hosts = null;

	// required only marks the schema, so a null list is omitted. Each Host listed here must also
	// be marshalled with its ID somewhere in the document.
	@XmlElement(required = true)
	@XmlIDREF
	public List<Host> getHosts() {
		return hosts;
	}

	public void setHosts(List<Host> hosts) {
		this.hosts = hosts;
	}


	private List<OUIComponent> topLevelOUI = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<OUIComponent> getTopLevelOUI() {
		return topLevelOUI;
	}

	public void setTopLevelOUI(List<OUIComponent> topLevelOUI) {
		this.topLevelOUI = topLevelOUI;
	}


	// Components whose runs_from links back to a home; this list and those back-links are set
	// independently.
	@AssociationType(AssociationType.EnumType.INSTALL_HOME_FOR)
	private List<BaseSWComponent> installedSWComponents = null;

	@XmlElement
	@XmlIDREF
	public List<BaseSWComponent> getInstalledSWComponents() {
		return installedSWComponents;
	}





	public void setInstalledSWComponents(List<BaseSWComponent> installedSWComponents) {
		this.installedSWComponents = installedSWComponents;
	}


	// The field shares its name with its type OCM, and Java resolves which one is meant by
	// context.
	private OCM OCM = null;

	@XmlElement
	@XmlIDREF
	public OCM getOCM() {
		return OCM;
	}

	public void setOCM(OCM ocm) {
		this.OCM = ocm;
	}


	private List<BasePatch> patches = null;


	// Each BasePatch also has its own oracleHome reference back here, set separately from this
	// list.
	@XmlElement
	@XmlIDREF
	public List<BasePatch> getPatches() {
		return patches;
	}

	public void setPatches(List<BasePatch> patches) {
		this.patches = patches;
	}



	// A reference to another OracleHome by ID. It is marked required for the schema, but a null
	// value is simply left out on marshalling.
	private OracleHome originalOracleHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getOriginalOracleHome() {
		return originalOracleHome;
	}

	public void setOriginalOracleHome(OracleHome originalOracleHome) {
		this.originalOracleHome = originalOracleHome;
	}

	
	public void oracleHomeActions() {
	}
}
