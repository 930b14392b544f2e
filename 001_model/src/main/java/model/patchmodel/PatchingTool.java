/*
 * Lists the two patching tool values, which JAXB binds to XML strings of the schema type
 * patching_tools.
 */
package model.patchmodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Types of patching tools
 */
@XmlEnum(String.class)
@XmlType(name = "patching_tools")
public enum PatchingTool {
	OPATCH, NONOPATCH
}
