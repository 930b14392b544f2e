/*
 * Root element that JAXB marshals as a whole system patch bundle. Identifying data goes out as
 * attributes: ids, abstract, bundle type and type version. The system target, the subpatch list,
 * automation and fvalue go out as child elements. The system target is a SystemTargetType, so it
 * carries TargetType's product and release plus a urm_id attribute. Fields are only held and
 * returned, so setters can be called in any order.
 */
package model.bundle_xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import model.patchmodel.PatchType;

@XmlRootElement(name="system_patch_bundle_xml")
@XmlType(name="system_patch_bundle_xml",
		propOrder = {
			"uniquePatchID",
			"patchID",
			"patchAbstract",
			"bundleType",
			"typeVersion",
			"system",
			"subpatches",
			"automation",
			"fvalue"	})
/**
xsd sequence is
patch_id, patch_abstract, bundle_type, type_version, system, subpatches, automation?, fvalue
*/
@SuppressWarnings({ "unused" })
public class SystemPatchBundleXML {

	String uniquePatchID;
	PatchType bundleType;

	@XmlAttribute(name="unique_patch_id")
	public String getUniquePatchID() {
		return uniquePatchID;
	}

	public void setUniquePatchID(String uniquePatchID) {
		this.uniquePatchID = uniquePatchID;
	}

	@XmlAttribute(name="bundle_type")
	public PatchType getBundleType() {
		return bundleType;
	}

	public void setBundleType(PatchType bundleType) {
		this.bundleType = bundleType;
	}




	// Starts as "2", so a bundle built in code carries a type_version unless a caller overrides
	// it. An unmarshalled document without the attribute also keeps "2", because JAXB never calls
	// the setter for an absent attribute.
	String typeVersion = "2";

	@XmlAttribute(name="type_version")
	public String getTypeVersion() {
		return typeVersion;
	}

	public void setTypeVersion(String typeVersion) {
		this.typeVersion = typeVersion;
	}

	private String patchAbstract;	

	@XmlAttribute(name="patch_abstract")
	public String getPatchAbstract() {
		return patchAbstract;
	}

	public void setPatchAbstract(String patchAbstract) {
		this.patchAbstract = patchAbstract;
	}	

	String patchID;	

	@XmlAttribute(name="patch_id")
	public String getPatchID() {
		return patchID;
	}

	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	List<Subpatch> subpatches;

	// The subpatches wrapper holds one subpatch element per list entry. A null list omits the
	// wrapper.
	@XmlElementWrapper(name="subpatches")
	@XmlElement(name="subpatch")
	public List<Subpatch> getSubpatches() {
		return subpatches;
	}

	public void setSubpatches(List<Subpatch> subpatches) {
		this.subpatches = subpatches;
	}




	private SystemTargetType system = null;
 	
	// required only shapes the generated schema. If system is null, marshalling just leaves the
	// element out.
	@XmlElement(required=true)
	public SystemTargetType getSystem() {
		return system;
	}

	public void setSystem(SystemTargetType system) {
		this.system = system;
	}







	private Automation automation = null;

	@XmlElement
	public Automation getAutomation() {
		return automation;
	}

	public void setAutomation(Automation automation) {
		this.automation = automation;
	}




	// The field and its type share the name fvalue. Java tells them apart by context: the type in
	// declarations, the field in expressions.
	private fvalue fvalue = null;

	@XmlElement(required = true)
	public fvalue getFvalue() {
		return fvalue;
	}

	public void setFvalue(fvalue fvalue) {
		this.fvalue = fvalue;
	}

}
