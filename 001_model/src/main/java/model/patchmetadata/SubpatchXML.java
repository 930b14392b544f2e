/*
 * Binds one subpatch entry of a version 1 bundle.xml, with JAXB setting the fields directly and
 * the getters reading them. A sub patch gives its location, its id, the tool and patch type used
 * to apply it, an optional platform and the target types it applies to.
 */
package model.patchmetadata;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import model.patchmodel.PatchType;
import model.patchmodel.PatchingTool;

/**
 * A sub patch of a version 1 bundle.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subpatch", propOrder = { "location", "patchID", "patchingTool", "patchType",
		"platform", "targetTypes" })
public class SubpatchXML
{
	@XmlElement(name = "location", required = true)
	protected String location;

	@XmlElement(name = "patch_id", required = true)
	protected String patchID;

	// The element text is mapped onto a PatchingTool constant, and the patch type below onto a
	// PatchType constant.
	@XmlElement(name = "patching_tool", required = true)
	protected PatchingTool patchingTool;

	@XmlElement(name = "patch_type", required = true)
	protected PatchType patchType;

	@XmlElement(name = "platform")
	protected String platform;

	// The target types sit inside one target_types element, with one target_type element per
	// entry, each bound to TargetType.
	@XmlElementWrapper(name = "target_types")
	@XmlElement(name = "target_type")
	protected List<TargetType> targetTypes;

	public String getLocation()
	{
		return location;
	}

	public String getPatchID()
	{
		return patchID;
	}

	public PatchingTool getPatchingTool()
	{
		return patchingTool;
	}

	public PatchType getPatchType()
	{
		return patchType;
	}

	public String getPlatform()
	{
		return platform;
	}

	public List<TargetType> getTargetTypes()
	{
		return targetTypes;
	}
}
