/*
 * Describes a domain for JAXB: installation paths, version and monitoring details, connection
 * settings, and ID references to its admin server, farm, clusters and standalone managed servers.
 * Scalars are optional string elements, even those holding flags or a port, so they are null when
 * absent and must be compared as strings. Back links from the admin server and clusters are held
 * by those objects, and each side is set separately; because every link is an ID reference, these
 * cycles are written as IDs, not nested copies. The type id comes from a shared static constant.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.EqualsIncludesName;
import model.common.AbstractBaseTarget;

/*
 * WLDomain represents a Weblogic domain
 */
@EqualsIncludesName
@XmlType(name = "WLDomain", propOrder = {"IAS_Farm", "WLAdminServer", "WLClusters", "domainHome", "domainversion", "farmPrefix", "isFMWdeployed", "isGCWLSDomain", "isJRFApplicable", "machineName", "monMode", "objectName", "orclGtpTargetVersion", "port", "protocol", "rootDirectory", "serviceURL", "singleInstanceManagedServers", "targetTypeId", "username", "versionCategory", "webLogicHome", "workDirLoc"})
public class WLDomain extends AbstractBaseTarget {

    String rootDirectory;
    String farmPrefix;
    // Protected, like username below, so subclasses and classes in this package can read it
    // without the getter.
    protected String workDirLoc;

    @XmlElement(required = false)
    public String getRootDirectory() {
        return rootDirectory;
    }

    public void setRootDirectory(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    @XmlElement(required = false)
    public String getFarmPrefix() {
        return farmPrefix;
    }

    public void setFarmPrefix(String farmPrefix) {
        this.farmPrefix = farmPrefix;
    }

    @XmlElement(required = false)
    public String getWorkDirLoc() {
        return workDirLoc;
    }

    public void setWorkDirLoc(String workDirLoc) {
        this.workDirLoc = workDirLoc;
    }

    // Static and shared, so the overriding getter returns the same type id for every domain, and
    // an assignment here changes it for all of them.
    protected static String targetTypeId = "weblogic_domain";
    protected String username;
    String domainversion;
    String objectName;
    String versionCategory;
    String isFMWdeployed;
    String machineName;
    // Kept as text, unlike the int port on the admin server, so no numeric check is made here.
    String port;
    String monMode;
    String protocol;
    String domainHome;
    String webLogicHome;
    // Flag-like values stored as strings, so a caller checking them must compare text and handle
    // null when the element was absent.
    String isJRFApplicable;
    String isGCWLSDomain;
    String orclGtpTargetVersion;
    String serviceURL;

    @Override
    @XmlElement(required = false, defaultValue = "weblogic_domain")
    public String getTargetTypeId() {
        return targetTypeId;
    }

    public WLDomain() {

    }

    @XmlElement(required = false)
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @XmlElement(required = false)
    public String getDomainversion() {
        return domainversion;
    }

    public void setDomainversion(String domainversion) {
        this.domainversion = domainversion;
    }

    @XmlElement(required = false)
    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    // Overrides the inherited version category accessors to use this class's field, so reads and
    // writes through the base type reach it.
    @Override
    @XmlElement(required = false)
    public String getVersionCategory() {
        return versionCategory;
    }

    @Override
    public void setVersionCategory(String versionCategory) {
        this.versionCategory = versionCategory;
    }

    @XmlElement(required = false)
    public String getIsFMWdeployed() {
        return isFMWdeployed;
    }

    public void setIsFMWdeployed(String isFMWdeployed) {
        this.isFMWdeployed = isFMWdeployed;
    }

    @XmlElement(required = false)
    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    @XmlElement(required = false)
    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @XmlElement(required = false)
    public String getMonMode() {
        return monMode;
    }

    public void setMonMode(String monMode) {
        this.monMode = monMode;
    }

    @XmlElement(required = false)
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @XmlElement(required = false)
    public String getDomainHome() {
        return domainHome;
    }

    public void setDomainHome(String domainHome) {
        this.domainHome = domainHome;
    }

    @XmlElement(required = false)
    public String getWebLogicHome() {
        return webLogicHome;
    }

    public void setWebLogicHome(String webLogicHome) {
        this.webLogicHome = webLogicHome;
    }

    @XmlElement(required = false)
    public String getIsJRFApplicable() {
        return isJRFApplicable;
    }

    public void setIsJRFApplicable(String isJRFApplicable) {
        this.isJRFApplicable = isJRFApplicable;
    }

    @XmlElement(required = false)
    public String getIsGCWLSDomain() {
        return isGCWLSDomain;
    }

    public void setIsGCWLSDomain(String isGCWLSDomain) {
        this.isGCWLSDomain = isGCWLSDomain;
    }

    @XmlElement(required = false)
    public String getOrclGtpTargetVersion() {
        return orclGtpTargetVersion;
    }

    public void setOrclGtpTargetVersion(String orclGtpTargetVersion) {
        this.orclGtpTargetVersion = orclGtpTargetVersion;
    }

    @XmlElement(required = false)
    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /*
     * Management
     */
    private WLAdminServer WLAdminServer = null;

    // Optional here, although the admin server marks its own domain link required; the two links
    // are independent fields, set separately.
    @XmlElement
    @XmlIDREF
    public WLAdminServer getWLAdminServer() {
        return WLAdminServer;
    }

    public void setWLAdminServer(WLAdminServer wLAdminServer) {
        this.WLAdminServer = wLAdminServer;
    }

    // The farm is the only required reference on a domain; the admin server, clusters and
    // standalone servers may be left out.
    private IAS_Farm IAS_Farm = null;

    @XmlElement(required = true)
    @XmlIDREF
    public IAS_Farm getIAS_Farm() {
        return IAS_Farm;
    }

    public void setIAS_Farm(IAS_Farm iAS_Farm) {
        this.IAS_Farm = iAS_Farm;
    }
    private List<WLServer> singleInstanceManagedServers = null;

    @XmlElement
    @XmlIDREF
    public List<WLServer> getSingleInstanceManagedServers() {
        return singleInstanceManagedServers;
    }

    // Stores the caller's list itself; the parameter name differs, but the property stays
    // singleInstanceManagedServers, as derived from the getter.
    public void setSingleInstanceManagedServers(List<WLServer> UnMagagedWLServers) {
        this.singleInstanceManagedServers = UnMagagedWLServers;
    }

    // Tagged with the APP_COMPOSITE_CONTAINS_CLUSTER association kind from model.AssociationType;
    // the annotation sits on the field, while JAXB maps the getter.
    @AssociationType(AssociationType.EnumType.APP_COMPOSITE_CONTAINS_CLUSTER)
    private List<WLCluster> WLClusters = null;

    @XmlElement
    @XmlIDREF
    public List<WLCluster> getWLClusters() {
        return WLClusters;
    }

    public void setWLClusters(List<WLCluster> wLClusters) {
        this.WLClusters = wLClusters;
    }

   
    /*
     * Operations
     */
    void create() {
    }
    ;

    void cleanupWLDomain() {
    }
    ;

    void copy() {
    }
    ;

    void paste() {
    }
    ;

    void unpack() {
    }
    ;

    void pack() {
    }
    ;

    void delete() {
    }
    ;

    void registerNodeMngr() {
    }
    ;

    void addTemplate() {
    }
    ;

    void configureSecurity() {
    }
    ;

    // registerWithOMS and the other operations are package-private, so only code in model.fafmw
    // can call them.
    void registerWithOMS() {
    }
    ;

   ;
}
