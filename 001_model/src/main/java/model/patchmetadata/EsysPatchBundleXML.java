/*
 * Maps the root bundle element of a version 1 bundle.xml. Because access is by field, JAXB sets
 * the fields directly, and the getters only hand them out; nothing here writes them. The nested
 * system, sub patch, automation and fvalue elements are bound by the other classes of this
 * package. The propOrder list fixes the order in which the children appear when written.
 */
package model.patchmetadata;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import model.patchmodel.PatchType;

/**
 * Root of the older (version 1) engineered system bundle.xml, described by bundle.xsd.
 */
@XmlRootElement(name = "bundle")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bundle", propOrder = { "UPI", "patchID", "patchType", "typeVersion",
		"description", "system", "subpatches", "automation", "fvalue" })
public class EsysPatchBundleXML
{
	@XmlElement(name = "UPI")
	protected String UPI;

	@XmlElement(name = "patch_id", required = true)
	protected String patchID;

	@XmlElement(name = "patch_type", required = true)
	protected PatchType patchType;

	@XmlElement(name = "type_version")
	protected String typeVersion;

	@XmlElement(name = "description")
	protected String description;

	// The system element is bound by the same TargetType class as the target types of each sub
	// patch, so both share its attributes and children.
	@XmlElement(name = "system", required = true)
	protected TargetType system;

	// The sub patches sit inside one subpatches element, with one subpatch element per entry, each
	// bound to SubpatchXML.
	@XmlElementWrapper(name = "subpatches")
	@XmlElement(name = "subpatch")
	protected List<SubpatchXML> subpatches;

	@XmlElement(name = "automation")
	protected automation automation;

	// This is the fvalue class of this package, whose hash parts are child elements, not the one
	// in model.bundle_xml, which keeps them as attributes.
	@XmlElement(name = "fvalue", required = true)
	protected fvalue fvalue;

	public String getUPI()
	{
		return UPI;
	}

	public String getPatchID()
	{
		return patchID;
	}

	public PatchType getPatchType()
	{
		return patchType;
	}

	public String getTypeVersion()
	{
		return typeVersion;
	}

	public String getDescription()
	{
		return description;
	}

	public TargetType getSystem()
	{
		return system;
	}

	public List<SubpatchXML> getSubpatches()
	{
		return subpatches;
	}

	public automation getAutomation()
	{
		return automation;
	}

	public fvalue getFvalue()
	{
		return fvalue;
	}
}
