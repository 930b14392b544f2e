/*
 * Describes one machine as a racks string plus ID references to a spine switch, a list of
 * IBSwitches, compute nodes, exadata cells and Ethernet switches. Each reference is written as an
 * IDREF, so the targets it points to must be marshalled elsewhere in the same document to be
 * resolved on reading.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * Entries are bean property names; getIBSpineSwitch and getIBSwitches keep their leading capitals,
 * and a name here with no matching property makes JAXB reject the class.
 */
@XmlType(name = "OracleDBMachine", propOrder = {
    "IBSpineSwitch",  "IBSwitches", "computeNodes", "exadataCells", "racks", 
    "switchesEthernet"
})
public class OracleDBMachine extends AbstractBaseTarget {

    // A plain string, unlike ExalogicSystem, where racks is a list of Rack references.
    protected String racks;

    @XmlElement(required = false)
    public String getRacks() {
        return racks;
    }

    public void setRacks(String value) {
        racks = value;
    }

    private IBSpineSwitch IBSpineSwitch= null;

    @XmlElement
    @XmlIDREF
    public IBSpineSwitch getIBSpineSwitch() {
        return IBSpineSwitch;
    }

    public void setIBSpineSwitch(IBSpineSwitch ibss) {
        this.IBSpineSwitch = ibss;
    }

    private List<EthernetSwitch> switchesEthernet = null;

    @XmlElement
    @XmlIDREF
    public List<EthernetSwitch> getSwitchesEthernet() {
        return switchesEthernet;
    }

    public void setSwitchesEthernet(List<EthernetSwitch> switchesEthernet) {
        this.switchesEthernet = switchesEthernet;
    }

     private List<DBNode> computeNodes= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<DBNode> getComputeNodes() {
        return computeNodes;
    }

    public void setComputeNodes(List<DBNode> computeNodes) {
        this.computeNodes = computeNodes;
    }

    private List<ExadataCell> exadataCells= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<ExadataCell> getExadataCells() {
        return exadataCells;
    }

    public void setExadataCells(List<ExadataCell> exadataCells) {
        this.exadataCells = exadataCells;
    }
    
    private List<IBSwitch> IBSwitches = null;
    // Because IBSpineSwitch and IBGatewaySwitch extend IBSwitch, this list can also refer to those
    // subtypes.
    @XmlElement(required = true)
    @XmlIDREF
    public List<IBSwitch> getIBSwitches() {
        return IBSwitches;
    }

    public void setIBSwitches(List<IBSwitch> list) {
        this.IBSwitches = list;
    }

}
