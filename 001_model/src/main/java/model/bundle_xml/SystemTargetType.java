/*
 * TargetType variant used for a bundle's system element. It adds a urm_id attribute alongside the
 * inherited type, version, product and release.
 */
package model.bundle_xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="SystemTargetType", propOrder={"urmComponentId"})
public class SystemTargetType extends TargetType {	
	
	protected String urmComponentId;

	@XmlAttribute(name="urm_id")
	public String getUrmComponentId() {
		return urmComponentId;
	}


	public void setUrmComponentId(String urmComponentId) {
		this.urmComponentId = urmComponentId;
	}

}
