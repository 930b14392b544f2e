/*
 * JAXB mapping for a product element: aru_id and qpart_id become attributes, and the name becomes
 * the element's own text, so the element has no child elements.
 */
package model.bundle_xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name="product",
		propOrder = {
			"aruID",
			"qpartID",
			"name"	})
/*
xsd sequence is 
aru_id, qpart_id (attributes), product name as element value
 */
@SuppressWarnings({ "unused" })
public class Product {

	String aruID;	
	String qpartID;			
	String name;			


	@XmlAttribute(name="aru_id")
	public String getAruID() {
		return aruID;
	}

	public void setAruID(String aruID) {
		this.aruID = aruID;
	}

	@XmlAttribute(name="qpart_id")
	public String getQpartID() {
		return qpartID;
	}

	public void setQpartID(String qpartID) {
		this.qpartID = qpartID;
	}

	// @XmlValue makes name the text body, and JAXB then allows only attributes beside it, which is
	// why the other two properties are attributes.
	@XmlValue
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



}
