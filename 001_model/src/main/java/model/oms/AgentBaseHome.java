/*
 * Maps an OracleHome subtype to XML through JAXB, carrying a fixed type id and a list of
 * AgentCoreHome objects that are written as ID references.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "AgentBaseHome", propOrder = { "agentHome",
		"targetTypeId" })
public class AgentBaseHome extends OracleHome {

	@XmlElement(required = true)
	@Override
	public String getTargetTypeId() {
		return targetTypeId;
	}

	static String targetTypeId = "AgentBaseHome";

	private List<AgentCoreHome> agentHome = null;

	// @XmlIDREF writes each listed AgentCoreHome as its ID rather than as a nested element, and a
	// null list yields no elements.
	@XmlElement
	@XmlIDREF
	public List<AgentCoreHome> getAgentHome() {
		return agentHome;
	}

	public void setAgentHome(List<AgentCoreHome> agentHome) {
		this.agentHome = agentHome;

	}

}
