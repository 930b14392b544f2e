/*
 * Maps one target to XML with a single required link to a GridDisk; @XmlIDREF writes that link as
 * the grid disk's ID, not as a nested copy.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "ASMDisk", propOrder = {
    "gridDisk"
})
public class ASMDisk extends AbstractBaseTarget {

    private GridDisk gridDisk= null;

    @XmlElement(required = true)
    @XmlIDREF
    public GridDisk getGridDisk() {
        return gridDisk;
    }

    public void setGridDisk(GridDisk gridDisk) {
        this.gridDisk = gridDisk;
    }
}
