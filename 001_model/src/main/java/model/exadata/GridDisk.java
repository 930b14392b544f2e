/*
 * Leaf target referenced by ASMDisk and ExadataCell; it adds no properties to AbstractBaseTarget.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "GridDisk", propOrder = {})
public class GridDisk extends AbstractBaseTarget {
}
