/*
 * Maps a group of identity-management servers to XML. The group records where its start and stop
 * scripts live, its server type and its execution order, and refers to member servers and
 * instances by identifier. Servers and instances point back to the group the same way, and the
 * setters here do not update that back link.
 */
package model.idm;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "IDMServerGroup", propOrder = { "executionOrder", "idmservers", "instances", "scriptPath", "serverType", "startScriptName", "stopScriptName"})

public class IDMServerGroup extends AbstractBaseTarget {

	/**
	 * Identity Management Server Group
	 */
	
	String scriptPath, startScriptName, serverType, stopScriptName;

	// A primitive int, so an unset group carries order 0 and is always written.
	int executionOrder;	

	@XmlElement(required = true)
	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}	
	
		
	
	@XmlElement(required = true)
	public String getStartScriptName() {
		return startScriptName;
	}

	public void setStartScriptName(String startScriptName) {
		this.startScriptName = startScriptName;
	}
	
	
	
	@XmlElement(required = true)
	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}
	
	
	
	@XmlElement(required = true)
	public String getStopScriptName() {
		return stopScriptName;
	}

	public void setStopScriptName(String stopScriptName) {
		this.stopScriptName = stopScriptName;
	}
	
	
	@XmlElement(required = true)
	public int getExecutionOrder() {
		return executionOrder;
	}

	public void setExecutionOrder(int executionOrder) {
		this.executionOrder = executionOrder;
	}	
	
    // Every member server appears as an identifier reference. A null list writes no elements.
    private List<IDMServer> idmservers = null;

  	@XmlElement
  	@XmlIDREF
  	public List<IDMServer> getIdmservers() {
  		return idmservers;
  	}

  	public void setIdmservers(List<IDMServer> idmservers) {
  		this.idmservers = idmservers;
  	}

    // Instances also carry their own reference to this group, which the caller must keep
    // consistent with this list.
    private List<Instance> instances = null;

	@XmlElement
	@XmlIDREF
	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}		

}
