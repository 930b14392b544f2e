/*
 * Describes an OracleHome subtype for JAXB. Its links to other model objects (one AgentBaseHome,
 * one SbinHome, and lists of DiscoveryHome and AgentPluginHome) are all serialized as ID
 * references. Elements are written in the order given by propOrder, not in field order.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "AgentCoreHome", propOrder = { "agentDiscoveryHome",
		"agentPluginHome", "agentSbinHome", "base",
		"targetTypeId" })
public class AgentCoreHome extends OracleHome {

	@XmlElement(required = true)
	@Override
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// The field is static, so one value serves every instance, and the overriding getter returns
	// it unchanged.
	static String targetTypeId = "AgentCoreHome";

	private AgentBaseHome base = null;

	// This pairs with AgentBaseHome.getAgentHome, but nothing here keeps the two sides consistent,
	// because each setter only stores its reference.
	@XmlElement(required = true)
	@XmlIDREF
	public AgentBaseHome getBase() {
		return base;
	}

	public void setBase(AgentBaseHome base) {
		this.base = base;
	}

	private List<DiscoveryHome> agentDiscoveryHome = null;

	@XmlElement
	@XmlIDREF
	public List<DiscoveryHome> getAgentDiscoveryHome() {
		return agentDiscoveryHome;
	}

	public void setAgentDiscoveryHome(List<DiscoveryHome> agentDiscoveryHome) {
		this.agentDiscoveryHome = agentDiscoveryHome;
	}

	private SbinHome agentSbinHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public SbinHome getAgentSbinHome() {
		return agentSbinHome;
	}

	public void setAgentSbinHome(SbinHome agentSbinHome) {
		this.agentSbinHome = agentSbinHome;
	}

	private List<AgentPluginHome> agentPluginHome = null;

	@XmlElement
	@XmlIDREF
	public List<AgentPluginHome> getAgentPluginHome() {
		return agentPluginHome;
	}

	// The setter stores the caller's list itself, so later changes to that list show up in this
	// object and in marshalled output.
	public void setAgentPluginHome(List<AgentPluginHome> agentPluginHome) {
		this.agentPluginHome = agentPluginHome;
	}

}
