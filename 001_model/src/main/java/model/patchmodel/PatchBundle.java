/*
 * A Bundle subtype for JAXB that reports the type BUNDLE through its own static field and getter,
 * and adds one required BundleXML ID reference.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the PatchBundle complex type.
 */
@XmlType(name = "PatchBundle", propOrder = { "bundleXML",
		"patchType" })
public class PatchBundle extends Bundle {

	protected static PatchType patchType = PatchType.BUNDLE;

	@Override
	@XmlElement(required = false)
	public PatchType getPatchType() {
		return patchType;
	}

	// Separate from Bundle's bundleXml string: this property links an object by its ID, while that
	// one holds text.
	private BundleXML bundleXML = null;

	@XmlElement(required = true)
	@XmlIDREF
	public BundleXML getBundleXML() {
		return bundleXML;
	}

	public void setBundleXML(BundleXML bundleXML) {
		this.bundleXML = bundleXML;
	}

}
