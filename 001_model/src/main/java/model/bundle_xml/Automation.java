/*
 * JAXB mapping for the automation element: two optional string children, written in the order hash
 * then oplan_version, each stored and returned by plain accessors with no checks.
 */
package model.bundle_xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "automation",
		propOrder = {
			"hash",
			"oplanVersion"	})
@SuppressWarnings({ "unused" })
public class Automation {

	String hash;	
	String oplanVersion;		

	@XmlElement(required = false)
	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	@XmlElement(name = "oplan_version", nillable=false, required=false)
	public String getOplanVersion() {
		return oplanVersion;
	}

	public void setOplanVersion(String oplanVersion) {
		this.oplanVersion = oplanVersion;
	}

}
