/*
 * Describes an application with descriptive strings and flags, a target type id that defaults to
 * j2ee_application, a required WLServer reference, and an optional reference to the ClusteredApp
 * that groups it. Both references are ID references, so the server and the cluster must be
 * marshalled elsewhere. ClusteredApp.nodes lists applications in the other direction, and neither
 * side's setter updates the other.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "J2EEApplication", propOrder = {
        "WLServer",
        "appCluster",
        "clusterName",
        "isClusterApp",
        "isJRFEnabled",
        "monMode",
        "name",
        "serverNames",
        "targetTypeId",
        "type",
        "version"
}) 
public class J2EEApplication extends AbstractBaseTarget{
	String name;
	
	@Override
	@XmlElement (required = false)	
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	String type;

	@Override
	@XmlElement (required = false)
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}	
	
	// clusterName is a plain string kept beside the appCluster reference, and setting one sets
	// neither the other nor isClusterApp.
	String clusterName;

	@XmlElement (required = false)
	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}	
	
	// The accessors are getIsClusterApp and setIsClusterApp, so the bean property is named
	// isClusterApp, as propOrder lists. When the element is absent the boolean keeps its default
	// of false.
	boolean isClusterApp;

	@XmlElement (required = false)	
	public boolean getIsClusterApp() {
		return isClusterApp;
	}

	public void setIsClusterApp(boolean isClusterApp) {
		this.isClusterApp = isClusterApp;
	}
	
	boolean isJRFEnabled;

	@XmlElement (required = false)	
	public boolean getIsJRFEnabled() {
		return isJRFEnabled;
	}

	public void setIsJRFEnabled(boolean isJRFEnabled) {
		this.isJRFEnabled = isJRFEnabled;
	}	
	
	String monMode;

	@XmlElement (required = false)	
	public String getMonMode() {
		return monMode;
	}

	public void setMonMode(String monMode) {
		this.monMode = monMode;
	}
	
	// This is a single string, not a list of WLServer references.
	String serverNames;

	@XmlElement (required = false)
	public String getServerNames() {
		return serverNames;
	}

	public void setServerNames(String serverNames) {
		this.serverNames = serverNames;
	}
	
	String version;

	@Override
	@XmlElement (required = false)
	public String getVersion() {
		return version;
	}
	
	@Override
	public void setVersion(String version) {
		this.version = version;
	}	

	// This is an instance field, so each object of a subclass such as FusionJ2EEApp gets this
	// value unless setTargetTypeId replaces it.
	String targetTypeId = "j2ee_application";

	@Override
	@XmlElement (required = false, defaultValue = "j2ee_application")	
	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}
	
    private WLServer WLServer = null;

	@XmlElement (required = true)
	@XmlIDREF
	public WLServer getWLServer() {
		return WLServer;
	}

	public void setWLServer(WLServer server) {
		WLServer = server;
	}
	
    private ClusteredApp appCluster = null;

	@XmlElement
	@XmlIDREF 
	public ClusteredApp getAppCluster() {
		return appCluster;
	}

	public void setAppCluster(ClusteredApp appCluster) {
		this.appCluster = appCluster;
	}
	
	void stop(){}
	
	void start(){}
}
