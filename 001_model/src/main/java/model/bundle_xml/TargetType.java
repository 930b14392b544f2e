/*
 * JAXB mapping for one target. The EMtargetTypes value and a version string are attributes, and
 * product and release are child elements mapped by Product and Release. Subpatch lists these under
 * target_types, and SystemTargetType extends this class for the bundle's system element.
 */
package model.bundle_xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.EMtargetTypes;

@XmlType(name="target_type",
		propOrder = {
			"type",
			"version",
			"product",
			"release"	})
/**
 *  xsd sequence is
type(attribute), version (attribute), our version: product, release
*/
@SuppressWarnings({ "unused" })
public class TargetType {	
	EMtargetTypes type;
	String version;

	// Written as the enum constant's name, for example oracle_home, because EMtargetTypes declares
	// no @XmlEnumValue overrides. An unknown value on unmarshalling leaves the field null.
	@XmlAttribute
	public EMtargetTypes getType() {
		return type;
	}

	public void setType(EMtargetTypes type) {
		this.type = type;
	}


	@XmlAttribute
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	private 	 Product product = null;
	
	@XmlElement(required=true)
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	private	 Release release = null;

	@XmlElement(required=true)
	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

}
