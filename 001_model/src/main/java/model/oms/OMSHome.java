/*
 * A JAXB-mapped OracleHome that lists, by ID reference, the OMS instances and PluginHome objects
 * linked to it, plus a type id.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "OMSHome", propOrder = { "OMS", "homePlugins", "targetTypeId" })
public class OMSHome extends OracleHome {

	@XmlElement(required = true, defaultValue = "OMSHome")
	@Override
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// This writes the static field, so calling it on any one OMSHome changes the value that every
	// OMSHome returns. For example, setTargetTypeId("X") on one instance makes later
	// getTargetTypeId calls on all instances return "X".
	public void setTargetTypeId(String targetTypeId) {
		OMSHome.targetTypeId = targetTypeId;
	}

	static String targetTypeId = "OMSHome";

	private List<OMS> OMS = null;

	@XmlElement
	@XmlIDREF
	public List<OMS> getOMS() {
		return OMS;
	}

	public void setOMS(List<OMS> list) {
		OMS = list;
	}

	private List<PluginHome> homePlugins = null;

	@XmlElement
	@XmlIDREF
	public List<PluginHome> getHomePlugins() {
		return homePlugins;
	}

	public void setHomePlugins(List<PluginHome> homePlugins) {
		this.homePlugins = homePlugins;
	}
}
