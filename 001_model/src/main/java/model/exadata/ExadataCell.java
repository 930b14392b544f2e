/*
 * Holds a required list of GridDisk references written as IDs; the grid disks themselves must
 * appear elsewhere in the same document for the IDs to resolve on reading.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "ExadataCell", propOrder = {
    "gridDisk"
})
public class ExadataCell extends AbstractBaseTarget {

   
    private List<GridDisk> gridDisk= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<GridDisk> getGridDisk() {
        return gridDisk;
    }

    public void setGridDisk(List<GridDisk> gridDisk) {
        this.gridDisk = gridDisk;
    }
}
