/*
 * Maps a WebLogic machine to XML through JAXB: a source string, a required node manager and the
 * servers placed on the machine. The node manager and servers are written as identifiers of
 * objects defined elsewhere in the same document, not nested, so a server can also point back to
 * this machine.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "WLSMachine", propOrder = { "WLServers", "meSource", "nodeManager", "targetTypeId"})

public class WLSMachine extends BaseSWComponent {

	/**
	 *XML Bean representing a WebLogic machine
	 */
	String meSource;

	@XmlElement(required = false)
	public String getMeSource() {
		return meSource;
	}

	public void setMeSource(String meSource) {
		this.meSource = meSource;
	}

	// Static, so every machine shares this one value, and the overriding getter returns it in
	// place of the base class's type id.
	protected static String targetTypeId = "weblogic_machine";

	@Override
	@XmlElement(required = false, defaultValue = "weblogic_machine")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	private NodeManager nodeManager = null;

	@XmlElement(required = true)
	@XmlIDREF
	public NodeManager getNodeManager() {
		return nodeManager;
	}

	public void setNodeManager(NodeManager nodeManager) {
		this.nodeManager = nodeManager;
	}	

	private List<WLServer> WLServers = null;

	@XmlElement
	@XmlIDREF
	public List<WLServer> getWLServers() {
		return WLServers;
	}

	public void setWLServers(List<WLServer> list) {
		this.WLServers = list;
	}

	void addManagedServer() {

	}
	
	void configure() {

	}
	
	void create() {

	}	
	
	void validate() {

	}	

}
