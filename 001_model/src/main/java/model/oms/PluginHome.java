/*
 * A JAXB-mapped OracleHome that points to one OMSHome through a required ID reference and reports
 * a fixed type id.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "PluginHome", propOrder = { "homeOMS",
		"targetTypeId" })
public class PluginHome extends OracleHome {

	@Override
	@XmlElement(required = true, defaultValue = "PluginHome")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	static String targetTypeId = "PluginHome";

	// This is the inverse of OMSHome.getHomePlugins, but setting one side leaves the other
	// unchanged, so callers must keep both in step.
	private OMSHome homeOMS = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OMSHome getHomeOMS() {
		return homeOMS;
	}

	public void setHomeOMS(OMSHome homeOMS) {
		this.homeOMS = homeOMS;
	}

}
