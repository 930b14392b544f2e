package model.patchmodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java enum for the patch_types simple type.
 */
@XmlType(name = "patch_types")
@XmlEnum(String.class)
public enum PatchType {
	SINGLETON, BUNDLE, UNKNOWN, ENGSYSTEM, COMPOSITE

}
