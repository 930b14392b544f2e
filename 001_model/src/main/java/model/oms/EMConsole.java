/*
 * Extends J2EEApplication for JAXB, adding one required ID reference to an EMPlatform and the
 * fixed type id OMS_CONSOLE.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.fafmw.J2EEApplication;

@XmlType(name = "EMConsole", propOrder = { "EMPlatform",
		"targetTypeId" })
public class EMConsole extends J2EEApplication {

	@XmlElement(required = true, defaultValue = "OMS_CONSOLE")
	@Override
	public String getTargetTypeId() {
		return targetTypeId;
	}

	static String targetTypeId = "OMS_CONSOLE";

	// Starts null, so getEMPlatform returns null until setEMPlatform is called, even though the
	// element is marked required.
	private EMPlatform EMPlatform = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMPlatform getEMPlatform() {
		return EMPlatform;
	}

	public void setEMPlatform(EMPlatform platform) {
		EMPlatform = platform;
	}
}
