/*
 * Groups J2EEApplication nodes under one WLCluster reference and carries a target type id for each
 * instance. J2EEApplication points back through appCluster, but neither class's setter updates the
 * other side.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "ClusteredApp", propOrder = {
	"WLCluster",
	"nodes",
	"targetTypeId",
}) 
public class ClusteredApp extends AbstractBaseTarget {
	// This is an instance field, unlike ApplTop's static one, so setTargetTypeId changes only this
	// object; the initializer matches the schema default.
	String targetTypeId = "j2ee_application_cluster";

	@Override
	@XmlElement (required = false, defaultValue = "j2ee_application_cluster")     
	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}
	
    private WLCluster WLCluster = null;

	@XmlElement
	@XmlIDREF 	
	public WLCluster getWLCluster() {
		return WLCluster;
	}

	public void setWLCluster(WLCluster cluster) {
		WLCluster = cluster;
	}
	
	private List<J2EEApplication> nodes = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<J2EEApplication> getNodes() {
		return nodes;
	}

	public void setNodes(List<J2EEApplication> nodes) {
		this.nodes = nodes;
	}
}
