/*
 * Specializes ClusteredApp with three required strings and a required list of FusionJ2EEApp
 * references. It redeclares the cluster link in its own private field and overrides both
 * accessors. Any call to getWLCluster or setWLCluster on this object therefore uses the subclass
 * field and leaves the inherited one untouched.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "FusionClusterApp", propOrder = {
        "WLCluster",
        "deployedName",
        "fusionJ2EEApp",
        "fusion_apps_cluster_app",
        "shortName"
})
public class FusionClusterApp extends ClusteredApp {
	String fusion_apps_cluster_app;

	@XmlElement (required = true)    
	public String getFusion_apps_cluster_app() {
		return fusion_apps_cluster_app;
	}

	public void setFusion_apps_cluster_app(String fusion_apps_cluster_app) {
		this.fusion_apps_cluster_app = fusion_apps_cluster_app;
	}	

	String deployedName;
	
	@XmlElement (required = true)
	public String getDeployedName() {
		return deployedName;
	}

	public void setDeployedName(String deployedName) {
		this.deployedName = deployedName;
	}	
	
	String shortName;

	@XmlElement (required = true)
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}	

	// AssociationType sits on the private field while the XML mapping sits on the getter, so the
	// two are found by reflecting on different members.
	@AssociationType(value=AssociationType.EnumType.DEPLOYED_ON)	
	private WLCluster WLCluster = null;

	@Override
	@XmlElement
	@XmlIDREF 	
	public WLCluster getWLCluster() {
		return WLCluster;
	}

	@Override
	public void setWLCluster(WLCluster cluster) {
		WLCluster = cluster;
	}
	
	// This list is kept apart from the inherited nodes list, and filling one does not fill the
	// other.
	@AssociationType(value=AssociationType.EnumType.CLUSTER_CONTAINS)
	private List<FusionJ2EEApp> fusionJ2EEApp = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<FusionJ2EEApp> getFusionJ2EEApp() {
		return fusionJ2EEApp;
	}

	public void setFusionJ2EEApp(List<FusionJ2EEApp> fusionJ2EEApp) {
		this.fusionJ2EEApp = fusionJ2EEApp;
	}	
}
