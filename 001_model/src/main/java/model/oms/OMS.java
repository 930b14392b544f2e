/*
 * Models one OMS as a JAXB-mapped BaseSWComponent holding a standby flag plus ID references to its
 * EMPlatform, OMSHome, DB, EMConsole and a list of EMAgent objects. EMAgent points back to an OMS
 * through setEM, and OMSHome and OMSSystem hold lists of OMS. None of these links is updated
 * automatically, because every setter only stores the value it receives.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;
import model.db_crs.DB;

@XmlType(name = "OMS", propOrder = { "DB", "EMConsole",
		"EMplatform", "OMSHome", "agents", "isStandBy", "targetTypeId" })
public class OMS extends BaseSWComponent {

	@Override
	@XmlElement(required = true, defaultValue = "OMS")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// A boxed Boolean, so it can be null as well as true or false; the element is required, yet
	// nothing sets a default.
	Boolean isStandBy;
	static String targetTypeId = "OMS";

	@XmlElement(required = true)
	public Boolean getIsStandBy() {
		return isStandBy;
	}

	public void setIsStandBy(Boolean isStandBy) {
		this.isStandBy = isStandBy;
	}

	private EMPlatform EMplatform = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMPlatform getEMplatform() {
		return EMplatform;
	}

	public void setEMplatform(EMPlatform platform) {
		EMplatform = platform;
	}

	// The field name matches its type's name, so wherever a variable is expected inside this
	// class, OMSHome resolves to this field.
	private OMSHome OMSHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OMSHome getOMSHome() {
		return OMSHome;
	}

	public void setOMSHome(OMSHome home) {
		OMSHome = home;
	}

	// Each listed agent is written as its ID, so the referenced EMAgent objects must appear
	// elsewhere in the marshalled document for unmarshalling to resolve them.
	private List<EMAgent> agents = null;

	@XmlElement
	@XmlIDREF
	public List<EMAgent> getAgents() {
		return agents;
	}

	public void setAgents(List<EMAgent> agents) {
		this.agents = agents;
	}

	private DB DB = null;

	@XmlElement(required = true)
	@XmlIDREF
	public DB getDB() {
		return DB;
	}

	public void setDB(DB db) {
		DB = db;
	}

	private EMConsole EMConsole = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMConsole getEMConsole() {
		return EMConsole;
	}

	public void setEMConsole(EMConsole console) {
		EMConsole = console;
	}

}
