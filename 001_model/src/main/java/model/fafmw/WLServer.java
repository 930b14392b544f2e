/*
 * Maps one WebLogic server to XML through JAXB as mostly optional text elements: homes,
 * directories, listen and SSL settings, keystore names and pass phrases, and monitoring details.
 * Its machine, domain, cluster, WebLogic home, node manager and deployed applications are written
 * as identifiers of objects defined elsewhere in the same document, and unmarshalling resolves
 * those identifiers back to the objects. The setters only assign the field. Setting the machine
 * does not add this server to that machine's server list, so both sides of the link must be set by
 * the caller.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

/**
 * JAXB requires every property this class maps to an element to be named here, so a new getter
 * needs its property name added. Names follow the JavaBeans rule: getOSBit gives "OSBit" because
 * its first two letters are capitals, while getJ2EEApplications gives "j2EEApplications" because
 * '2' is not a capital.
 */
@XmlType(name = "WLServer", propOrder = { "OSBit", "SSLListenAddress",
		"WLCluster", "WLDomain", "WLSHome", "WLSMachine", "adrBase", "adrHome",
		"appNameList", "configuredHostName",
		"customIdentityKeyStoreFileName", "customIdentityKeyStorePassPhrase",
		"customTrustKeyStoreFileName", "customTrustKeyStorePassPhrase",
		"dirLoc", "domainHome", "hostName", "isJRFEnabled",
		"j2EEApplications",  "jreLocation", "listenAddress",
		"listenPort", "localMonAdminSvr", "machineName", "meSource", 
		"middlewareHome", "monMode", "nodeManager", "objectName", "oicLocation",
		"orclGtpTargetVersion", "serverNames", "serviceURL", "sslEnabled",
		"sslPort", "stagingDirName", "targetTypeId", "webLogicHome",
		"workDirLoc" })
public class WLServer extends BaseSWComponent {

	/**
	 *XML Bean representing a WebLogic Server
	 */
	static String targetTypeId = "weblogic_j2eeserver";

	String adrBase, adrHome;
	List appNameList;
	String machineName;
	String dirLoc;
	String isJRFEnabled;
	String jreLocation;
	// Ports are kept as strings, so nothing here checks that they are numeric or in range; the
	// text is written to XML exactly as set.
	String listenAddress, listenPort;
	String monMode, objectName, oicLocation;

	String serverNames, serviceURL;
	String sslEnabled, sslPort;
	String stagingDirName;
	// Unlike the machine's string field of the same name, this one is a primitive boolean. It
	// reads false until set and is always written as true or false.
	boolean meSource;
	String workDirLoc;
	// These four keystore values are stored and written to XML exactly as given, like every other
	// string in this class.
	protected String customIdentityKeyStoreFileName;
	protected String customIdentityKeyStorePassPhrase;
	protected String customTrustKeyStoreFileName;
	protected String customTrustKeyStorePassPhrase;
	String configuredHostName, middlewareHome, OSBit, domainHome, localMonAdminSvr, webLogicHome;
	String hostName;
	String orclGtpTargetVersion;
	String SSLListenAddress;

	// Returns the static type id shared by all servers, overriding the base class value. The
	// schema default names the same string.
	@Override
	@XmlElement(required = false, defaultValue = "weblogic_j2eeserver")
	public String getTargetTypeId() {
		return targetTypeId;
	}	
	
	@XmlElement(required = false)
	public String getAdrBase() {
		return adrBase;
	}

	public void setAdrBase(String adrBase) {
		this.adrBase = adrBase;
	}

	@XmlElement(required = false)
	public String getAdrHome() {
		return adrHome;
	}

	public void setAdrHome(String adrHome) {
		this.adrHome = adrHome;
	}

	// A raw List, so the element type of the application names is not fixed by this class.
	@XmlElement(required = false)
	public List getAppNameList() {
		return appNameList;
	}

	public void setAppNameList(List appNameList) {
		this.appNameList = appNameList;
	}

	@XmlElement(required = false)
	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	@XmlElement(required = false)
	public String getDirLoc() {
		return dirLoc;
	}

	public void setDirLoc(String dirLoc) {
		this.dirLoc = dirLoc;
	}

	@XmlElement(required = false)
	public String getIsJRFEnabled() {
		return isJRFEnabled;
	}

	public void setIsJRFEnabled(String isJRFEnabled) {
		this.isJRFEnabled = isJRFEnabled;
	}

	@XmlElement(required = false)
	public String getJreLocation() {
		return jreLocation;
	}

	public void setJreLocation(String jreLocation) {
		this.jreLocation = jreLocation;
	}

	@XmlElement(required = false)
	public String getListenAddress() {
		return listenAddress;
	}

	public void setListenAddress(String listenAddress) {
		this.listenAddress = listenAddress;
	}

	@XmlElement(required = false)
	public String getListenPort() {
		return listenPort;
	}

	public void setListenPort(String listenPort) {
		this.listenPort = listenPort;
	}

	@XmlElement(required = false)
	public String getMonMode() {
		return monMode;
	}

	public void setMonMode(String monMode) {
		this.monMode = monMode;
	}

	@XmlElement(required = false)
	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	@XmlElement(required = false)
	public String getOicLocation() {
		return oicLocation;
	}

	public void setOicLocation(String oicLocation) {
		this.oicLocation = oicLocation;
	}

	@XmlElement(required = false)
	public String getServerNames() {
		return serverNames;
	}

	public void setServerNames(String serverNames) {
		this.serverNames = serverNames;
	}

	@XmlElement(required = false)
	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@XmlElement(required = false)
	public String getSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(String sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	@XmlElement(required = false)
	public String getSslPort() {
		return sslPort;
	}

	public void setSslPort(String sslPort) {
		this.sslPort = sslPort;
	}

	@XmlElement(required = false)
	public String getStagingDirName() {
		return stagingDirName;
	}

	public void setStagingDirName(String stagingDirName) {
		this.stagingDirName = stagingDirName;
	}

	@XmlElement(required = false)
	public boolean getMeSource() {
		return meSource;
	}

	public void setMeSource(boolean meSource) {
		this.meSource = meSource;
	}

	@XmlElement(required = false)
	public String getWorkDirLoc() {
		return workDirLoc;
	}

	public void setWorkDirLoc(String workDirLoc) {
		this.workDirLoc = workDirLoc;
	}

	@XmlElement(required = false)
	public String getCustomIdentityKeyStoreFileName() {
		return customIdentityKeyStoreFileName;
	}

	public void setCustomIdentityKeyStoreFileName(
			String customIdentityKeyStoreFileName) {
		this.customIdentityKeyStoreFileName = customIdentityKeyStoreFileName;
	}
	
	@XmlElement(required = false)
	public String getCustomIdentityKeyStorePassPhrase() {
		return customIdentityKeyStorePassPhrase; 
	}
	
	public void setCustomIdentityKeyStorePassPhrase(String customIdentityKeyStorePassPhrase) {
		this.customIdentityKeyStorePassPhrase = customIdentityKeyStorePassPhrase;
	}

	@XmlElement(required = false)
	public String getCustomTrustKeyStoreFileName() {
		return customTrustKeyStoreFileName;
	}

	public void setCustomTrustKeyStoreFileName(
			String customTrustKeyStoreFileName) {
		this.customTrustKeyStoreFileName = customTrustKeyStoreFileName;	
    }
	
	@XmlElement(required = false)
	public String getCustomTrustKeyStorePassPhrase() {
		return customTrustKeyStorePassPhrase; 
	}
	
	public void setCustomTrustKeyStorePassPhrase(String customTrustKeyStorePassPhrase) {
		this.customTrustKeyStorePassPhrase = customTrustKeyStorePassPhrase;
	}

	@XmlElement(required = false)
	public String getConfiguredHostName() {
		return configuredHostName;
	}

	public void setConfiguredHostName(String configuredHostName) {
		this.configuredHostName = configuredHostName;
	}

	@XmlElement(required = false)
	public String getMiddlewareHome() {
		return middlewareHome;
	}

	public void setMiddlewareHome(String middlewareHome) {
		this.middlewareHome = middlewareHome;
	}

	@XmlElement(required = false)
	public String getOSBit() {
		return OSBit;
	}

	public void setOSBit(String OSBit) {
		this.OSBit = OSBit;
	}

	@XmlElement(required = false)
	public String getDomainHome() {
		return domainHome;
	}

	public void setDomainHome(String domainHome) {
		this.domainHome = domainHome;
	}
	
	@XmlElement(required = false)
	public String getLocalMonAdminSvr() {
		return localMonAdminSvr;
	}

	public void setLocalMonAdminSvr(String localMonAdminSvr) {
		this.localMonAdminSvr = localMonAdminSvr;
	}
	
	@XmlElement(required = false)
	public String getWebLogicHome() {
		return webLogicHome;
	}

	public void setWebLogicHome(String webLogicHome) {
		this.webLogicHome = webLogicHome;
	}

	// Overrides the base accessors so that the host name is held in this class's own field rather
	// than in any storage the base class has.
	@Override
	@XmlElement(required = false)
	public String getHostName() {
		return hostName;
	}

	@Override
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@XmlElement(required = false)
	public String getOrclGtpTargetVersion() {
		return orclGtpTargetVersion;
	}

	public void setOrclGtpTargetVersion(String orclGtpTargetVersion) {
		this.orclGtpTargetVersion = orclGtpTargetVersion;
	}

	@XmlElement(required = false)
	public String getSSLListenAddress() {
		return SSLListenAddress;
	}

	public void setSSLListenAddress(String sSListenAddress) {
		SSLListenAddress = sSListenAddress;
	}
	
    // A field named the same as its type is legal. Inside this class, the plain name WLSMachine
    // used as an expression refers to this field, not to the class.
    private WLSMachine WLSMachine = null;

	// Marked required in the generated schema. The machine is written only as its identifier, so
	// it must also appear in the document for unmarshalling to resolve it.
	@XmlElement(required = true)
	@XmlIDREF
    public WLSMachine getWLSMachine() {
		return WLSMachine;
	}

	public void setWLSMachine(WLSMachine WLSMachine) {
		this.WLSMachine = WLSMachine;
	}	

    private WLDomain WLDomain = null;

	@XmlElement(required = true)
	@XmlIDREF
	public WLDomain getWLDomain() {
		return WLDomain;
	}

	public void setWLDomain(WLDomain WLDomain) {
		this.WLDomain = WLDomain;
	}	
	
    // Each application in the list is written as its own identifier reference, and the list is
    // stored as passed, not copied.
    private List<J2EEApplication> j2EEApplications = null;

	@XmlElement
	@XmlIDREF
	public List<J2EEApplication> getJ2EEApplications() {
		return j2EEApplications;
	}

	public void setJ2EEApplications(List<J2EEApplication> j2EEApplications) {
		this.j2EEApplications = j2EEApplications;
	}
	
    private WLCluster WLCluster = null;

  	@XmlElement(required = true)
  	@XmlIDREF
  	public WLCluster getWLCluster() {
  		return WLCluster;
  	}

  	public void setWLCluster(WLCluster WLCluster) {
  		this.WLCluster = WLCluster;
  	}	
  	
    private WLSHome WLSHome = null;

  	@XmlElement(required = true)
  	@XmlIDREF
  	public WLSHome getWLSHome() {
  		return WLSHome;
  	}

  	public void setWLSHome(WLSHome WLSHome) {
  		this.WLSHome = WLSHome;
  	}	  	
  	
  	// Kept separately from the machine's own node manager. Nothing here checks that the two
  	// references are the same object.
  	private NodeManager nodeManager = null;

	@XmlElement(required = true)
	@XmlIDREF
	public NodeManager getNodeManager() {
		return nodeManager;
	}

	public void setNodeManager(NodeManager nodeManager) {
		this.nodeManager = nodeManager;
	}	  	

	void start() {

	}

	public void stop() {

	}

	public void configure() {

	}
	
	public void create() {

	}	
	
	public void cloneWLS() {

	}	
	
	public void validate() {

	}			

}
