/*
 * ExaBase target that links a required ComputeNode plus an optional IBSwitch and StorageHead by
 * ID, and reports a class-wide type id.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;
import model.exadata.IBSwitch;

@XmlType(name = "ILOM", propOrder = {
    "IBSwitch", "computeNode", "storageHead", "targetTypeId"
})

public class ILOM extends ExaBase {

    protected static String targetTypeId="oracle_exa_ilom";

    @Override
    @XmlElement(required = false,defaultValue = "oracle_exa_ilom")
    public String getTargetTypeId() {
        return targetTypeId;
    }

    // Writes the static field, so one call changes the type id of every ILOM but not that of other
    // classes, which each declare their own.
    public void setTargetTypeId(String targetTypeId) {
        ILOM.targetTypeId = targetTypeId;
    }

    private IBSwitch IBSwitch = null;

    @XmlElement
    @XmlIDREF
    public IBSwitch getIBSwitch() {
        return IBSwitch;
    }

    public void setIBSwitch(IBSwitch ibs) {
        this.IBSwitch = ibs;
    }

    private ComputeNode computeNode = null;

    // ComputeNode and StorageHead each reference an ILOM back, so these pairs form IDREF cycles
    // that marshal as plain IDs.
    @XmlElement(required = true)
    @XmlIDREF
    public ComputeNode getComputeNode() {
        return computeNode;
    }

    public void setComputeNode(ComputeNode computeNode) {
        this.computeNode = computeNode;
    }

    private StorageHead storageHead = null;

    
    @XmlElement
    @XmlIDREF
    public StorageHead getStorageHead() {
        return storageHead;
    }

    public void setStorageHead(StorageHead storageHead) {
        this.storageHead = storageHead;
    }
}
