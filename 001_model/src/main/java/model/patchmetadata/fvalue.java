package model.patchmetadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The hash of a version 1 bundle's metadata: the minimum OPatch version, the number of the hash
 * function and the hash value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fvalue", propOrder = { "minimum_opatch_version", "function", "value" })
public class fvalue
{
	// Here all three values are child elements, unlike bundle_xml.fvalue. The field name is also
	// the element name and the propOrder entry.
	@XmlElement(name = "minimum_opatch_version")
	protected String minimum_opatch_version;

	@XmlElement(name = "function", required = true)
	protected String function;

	@XmlElement(name = "value", required = true)
	protected String value;

	public String getMinimum_opatch_version()
	{
		return minimum_opatch_version;
	}

	public String getFunction()
	{
		return function;
	}

	public String getValue()
	{
		return value;
	}
}
