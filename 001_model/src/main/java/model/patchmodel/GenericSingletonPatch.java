/*
 * Marks a GenericPatch as a single patch: a static field hides PatchPackage's, and the overriding
 * getter returns SINGLETON, which subclasses such as OPatchSingleton inherit.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the GenericSingletonPatch complex type.
 */
@XmlType(name = "GenericSingletonPatch", propOrder = { "patchType" })
public class GenericSingletonPatch extends GenericPatch {

	protected static PatchType patchType = PatchType.SINGLETON;

	@Override
	@XmlElement(required = false)
	public PatchType getPatchType() {
		return patchType;

	}

}
