/*
 * A JAXB-mapped BaseSWComponent that ties one agent to an OMS and to an AgentCoreHome, both
 * serialized as ID references, alongside a fixed type id.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "EMAgent", propOrder = { "EM", "homeAgent",
		"targetTypeId" })
public class EMAgent extends BaseSWComponent {

	@XmlElement(required = true, defaultValue = "EMagent")
	@Override
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// All instances share this field, and it equals the defaultValue on the getter's annotation.
	static String targetTypeId = "EMagent";

	private AgentCoreHome homeAgent = null;

	@XmlElement(required = true)
	@XmlIDREF
	public AgentCoreHome getHomeAgent() {
		return homeAgent;
	}

	public void setHomeAgent(AgentCoreHome homeAgent) {
		this.homeAgent = homeAgent;
	}

	// Because the accessors are named getEM and setEM, the bean property is EM, which is the name
	// that propOrder lists.
	private OMS EM = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OMS getEM() {
		return EM;
	}

	public void setEM(OMS EM) {
		this.EM = EM;
	}
	
    void start()
    {}

    void stop()
    {}

    public void deployPlugin()
    {}

}
