package model.bundle_xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The hash of the bundle's metadata: min_opatch_version and function (the number of the hash
 * function used) are attributes, the hash value is the text of the element.
 */
@XmlType(name="fvalue",
		propOrder = {
			"minOpatchVersion",
			"function",
			"value"	})
public class fvalue {

	// These package-private fields are not bound. The annotated getters, with their setters, carry
	// the XML mapping.
	String minOpatchVersion;
	String function;
	String value;

	@XmlAttribute(name="min_opatch_version")
	public String getMinOpatchVersion() {
		return minOpatchVersion;
	}

	public void setMinOpatchVersion(String minOpatchVersion) {
		this.minOpatchVersion = minOpatchVersion;
	}

	// "required" shapes a schema only; reading without a schema accepts a missing attribute as
	// null.
	@XmlAttribute(name="function", required=true)
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	// With XmlValue, the class may have only attributes besides it, never child elements.
	@XmlValue
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
