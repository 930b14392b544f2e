/*
 * Describes a cluster for JAXB: addresses, channels, multicast settings, messaging and monitoring
 * modes and flags, plus required ID references to its domain, its servers and the clustered
 * applications it hosts. Each property is a getter and setter pair over a field, and propOrder
 * must name each one exactly as JAXB derives it from the getter, for example isJRFEnabled from
 * getIsJRFEnabled. The domain keeps its own list of clusters, so linking a cluster and a domain
 * means calling setters on both objects. The type id is a shared static constant.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/*
 * Supports starting and shutting down a cluster
 */
@XmlType(name = "WLCluster", propOrder = {"WLDomain", "WLServers", "appClusters", "broadcastChannel", "clusterAddress", "isJRFEnabled", "meSource", "messagingMode", "monMode", "multicastAddress", "multicastPort", "objectName", "serverNames", "serviceURL", "targetTypeId", "unicastChannel"})
public class WLCluster extends AbstractBaseTarget {

    // The only plain value marked required; every other scalar here may be omitted from the XML.
    String clusterAddress;
    String broadcastChannel;
    // Primitive booleans and the int port read false and 0 when unset, so an absent element cannot
    // be told apart from an explicit false or 0.
    boolean isJRFEnabled;
    String messagingMode;
    String monMode;
    String multicastAddress;
    int multicastPort;
    String objectName;
    // A single string, kept separate from the WLServers reference list; nothing here keeps the two
    // in step.
    String serverNames;
    String serviceURL;
    boolean meSource;
    String unicastChannel;

    public WLCluster() {
    }

    @XmlElement(required = true)
    public String getClusterAddress() {
        return clusterAddress;
    }

    public void setClusterAddress(String clusterAddress) {
        this.clusterAddress = clusterAddress;
    }

    @XmlElement(required = false)
    public String getBroadcastChannel() {
        return broadcastChannel;
    }

    public void setBroadcastChannel(String broadcastChannel) {
        this.broadcastChannel = broadcastChannel;
    }

    @XmlElement(required = false)
    public boolean getIsJRFEnabled() {
        return isJRFEnabled;
    }

    public void setIsJRFEnabled(boolean isJRFEnabled) {
        this.isJRFEnabled = isJRFEnabled;
    }

    @XmlElement(required = false)
    public String getMessagingMode() {
        return messagingMode;
    }

    public void setMessagingMode(String messagingMode) {
        this.messagingMode = messagingMode;
    }

    @XmlElement(required = false)
    public String getMonMode() {
        return monMode;
    }

    public void setMonMode(String monMode) {
        this.monMode = monMode;
    }

    @XmlElement(required = false)
    public String getMulticastAddress() {
        return multicastAddress;
    }

    public void setMulticastAddress(String multicastAddress) {
        this.multicastAddress = multicastAddress;
    }

    @XmlElement(required = false)
    public int getMulticastPort() {
        return multicastPort;
    }

    public void setMulticastPort(int multicastPort) {
        this.multicastPort = multicastPort;
    }

    @XmlElement(required = false)
    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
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
    public boolean getMeSource() {
        return meSource;
    }

    public void setMeSource(boolean meSource) {
        this.meSource = meSource;
    }

    @XmlElement(required = false)
    public String getUnicastChannel() {
        return unicastChannel;
    }

    public void setUnicastChannel(String unicastChannel) {
        this.unicastChannel = unicastChannel;
    }

    // Protected and static, so subclasses can read it, and any assignment changes the type id
    // reported by every cluster, since the getter returns this field.
    protected static String targetTypeId = "weblogic_cluster";

    @Override
    @XmlElement(required = false, defaultValue = "weblogic_cluster")
    public String getTargetTypeId() {
        return targetTypeId;
    }
    // Null until set, so callers must check for null before iterating; the setter stores the
    // caller's list itself rather than a copy.
    private List<ClusteredApp> appClusters = null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<ClusteredApp> getAppClusters() {
        return appClusters;
    }

    public void setAppClusters(List<ClusteredApp> appClusters) {
        this.appClusters = appClusters;
    }
    // Written as IDs of server objects defined elsewhere in the document, so each listed server
    // must also be present there to be resolved on unmarshalling.
    private List<WLServer> WLServers = null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<WLServer> getWLServers() {
        return WLServers;
    }

    public void setWLServers(List<WLServer> WLServers) {
        this.WLServers = WLServers;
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
    
    // start and stop are package-private, so only classes in model.fafmw can call them.
    void start() {
    };

    void stop() {
    };
}
