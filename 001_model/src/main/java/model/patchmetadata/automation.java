/*
 * Binds the automation element of a version 1 bundle.xml. It has two optional string children,
 * oplan_version and hash, which JAXB sets on the fields and the getters return.
 */
package model.patchmetadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The automation part of a version 1 bundle.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "automation", propOrder = { "oplanVersion", "hash" })
public class automation
{
	@XmlElement(name = "oplan_version")
	protected String oplanVersion;

	@XmlElement(name = "hash")
	protected String hash;

	public String getOplanVersion()
	{
		return oplanVersion;
	}

	public String getHash()
	{
		return hash;
	}
}
