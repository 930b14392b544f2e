/*
 * JAXB mapping for a release element, laid out like Product: aru_id and urm_id are written as
 * attributes and name as the element text. Subpatch uses it for release_after_patching, and
 * TargetType uses it for its release child.
 */
package model.bundle_xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name="release",
		propOrder = {
			"aruID",
			"urmID",
			"name"	})
/*
xsd sequence is
aru_id, urm_id
 */
@SuppressWarnings({ "unused" })
public class Release {
	String aruID;	
	String urmID;	
	String name;

	@XmlAttribute(name="aru_id")
	public String getAruID() {
		return aruID;
	}

	public void setAruID(String aruID) {
		this.aruID = aruID;
	}

	@XmlAttribute(name="urm_id")
	public String getUrmID() {
		return urmID;
	}

	public void setUrmID(String urmID) {
		this.urmID = urmID;
	}

	@XmlValue
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}




}
