/*
 * Binds one target_type element of a version 1 bundle.xml. The type and version come from
 * attributes and the product and release from child elements, all set by JAXB on the fields and
 * read through the getters.
 */
package model.patchmetadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.EMtargetTypes;

/**
 * A target type of a version 1 bundle.xml: type and version are attributes, product and release
 * plain child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "target_type", propOrder = { "product", "release" })
public class TargetType
{
	// The attribute text is mapped onto an EMtargetTypes constant rather than kept as a string.
	@XmlAttribute(name = "type", required = true)
	protected EMtargetTypes type;

	@XmlAttribute(name = "version")
	protected String version;

	@XmlElement(name = "product")
	protected String product;

	@XmlElement(name = "release")
	protected String release;

	public EMtargetTypes getType()
	{
		return type;
	}

	public String getVersion()
	{
		return version;
	}

	public String getProduct()
	{
		return product;
	}

	public String getRelease()
	{
		return release;
	}
}
