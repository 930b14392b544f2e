/*
 * JAXB mapping for one subpatch of a bundle, which SystemPatchBundleXML holds in a list under its
 * subpatches wrapper. Most scalar fields map to attributes of the subpatch element, including the
 * PatchingTool and PatchType enums. The target types and the release after patching become child
 * elements. Setters keep the reference they are given, so a list passed in stays shared with the
 * caller.
 */
package model.bundle_xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import model.patchmodel.PatchType;
import model.patchmodel.PatchingTool;

@XmlType(name="subpatch",
		propOrder = {
			"uniquePatchID",
			"patchID",
			"platform",
			"location",
			"patchingTool",
			"patchType",
			"releaseAfterPatching",
			"targetTypes"	})
/*
xsd sequence is
patch_id, platform, location, patching_tool, patch_type, 
target_types
 */

@SuppressWarnings({ "unused" })
public class Subpatch {

	String uniquePatchID;
	String patchID;	
	String platform;
	PatchingTool patchingTool;
	PatchType patchType;
	String location;
	List<TargetType> targetTypes;
	Release releaseAfterPatching;

	@XmlAttribute(name="unique_patch_id")
	public String getUniquePatchID() {
		return uniquePatchID;
	}

	public void setUniquePatchID(String uniquePatchID) {
		this.uniquePatchID = uniquePatchID;
	}


	// patch_id is the only attribute here marked required. JAXB uses that flag when generating a
	// schema, but it does not enforce it at runtime unless schema validation is switched on.
	@XmlAttribute(name="patch_id", required=true)
	public String getPatchID() {
		return patchID;
	}

	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	@XmlAttribute(name="platform")
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	@XmlAttribute(name="patching_tool")
	public PatchingTool getPatchingTool() {
		return patchingTool;
	}

	public void setPatchingTool(PatchingTool patchingTool) {
		this.patchingTool = patchingTool;
	}

	@XmlAttribute(name="patch_type")
	public PatchType getPatchType() {
		return patchType;
	}

	public void setPatchType(PatchType patchType) {
		this.patchType = patchType;
	}


	// With no name given, JAXB names the attribute after the property, location.
	@XmlAttribute
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	// Writes a target_types wrapper with one target_type child per entry. A null list leaves the
	// wrapper out entirely, while an empty list writes an empty wrapper.
	@XmlElementWrapper(name="target_types")
	@XmlElement(name="target_type")
	public List<TargetType> getTargetTypes() {
		return targetTypes;
	}

	public void setTargetTypes(List<TargetType> targetTypes) {
		this.targetTypes = targetTypes;
	}

	// A single Release child, written as aru_id and urm_id attributes with the name as its text.
	@XmlElement(name="release_after_patching")
	public Release getReleaseAfterPatching() {
		return releaseAfterPatching;
	}

	public void setReleaseAfterPatching(Release releaseAfterPatching) {
		this.releaseAfterPatching = releaseAfterPatching;
	}


}
