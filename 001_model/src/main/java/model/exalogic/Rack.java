/*
 * Describes one rack by ID references to its spine switches, gateway switches, compute nodes, a
 * PDU, an Ethernet switch and a ZFSAppliance, mixing target types from the exadata and exalogic
 * packages. Every link is an IDREF, so each referenced target must be marshalled elsewhere in the
 * same document for the link to resolve on reading.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.exadata.EthernetSwitch;
import model.exadata.IBSpineSwitch;

/**
 * Names such as PDU and ZFSAppliance are the bean property names from getPDU and getZFSAppliance,
 * which keep their capitals; each must match a getter exactly.
 */
@XmlType(name = "Rack", propOrder = {
    "PDU",  "ZFSAppliance",  "computeNodes",  "ethernetSwitch", 
     "gatewaySwitches", "spine", "targetTypeId"
})
public class Rack extends AbstractBaseTarget {
    // Package-private static shared by every Rack; setTargetTypeId on any instance changes it for
    // all.
    static String targetTypeId="exa_rack";

   
    @Override
    @XmlElement(required = false,defaultValue = "exa_rack")
   public String getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(String targetTypeId) {
        Rack.targetTypeId = targetTypeId;
    }

    // Optional list; being IBSpineSwitch-typed, it cannot hold plain IBSwitch or IBGatewaySwitch
    // entries.
    private List<IBSpineSwitch> spine= null;

    @XmlElement
    @XmlIDREF
    public List<IBSpineSwitch> getSpine() {
        return spine;
    }

    public void setSpine(List<IBSpineSwitch> spine) {
        this.spine = spine;
    }
    
   

    
    private List<IBGatewaySwitch> gatewaySwitches = null;

    @XmlElement(required = true)
    @XmlIDREF
    
    public List<IBGatewaySwitch> getGatewaySwitches() {
        return gatewaySwitches;
    }

    public void setGatewaySwitches(List<IBGatewaySwitch> gatewaySwitches) {
        this.gatewaySwitches = gatewaySwitches;
    }

    

    private List<ComputeNode> computeNodes= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<ComputeNode> getComputeNodes() {
        return computeNodes;
    }

    public void setComputeNodes(List<ComputeNode> computeNodes) {
        this.computeNodes = computeNodes;
    }

    private ZFSAppliance ZFSAppliance=null;

    // Required only in the schema: the field starts null and is left out when marshalled until
    // set.
    @XmlElement(required = true)
    @XmlIDREF

    public ZFSAppliance getZFSAppliance() {
        return ZFSAppliance;
    }

    public void setZFSAppliance(ZFSAppliance appliance) {
        this.ZFSAppliance = appliance;
    }

    private PDU PDU = null;

    @XmlElement(required = true)
    @XmlIDREF

    public PDU getPDU() {
        return PDU;
    }

    public void setPDU(PDU pdu) {
        this.PDU = pdu;
    }
    
     private EthernetSwitch ethernetSwitch= null;

    @XmlElement(required = true)
    @XmlIDREF
    public EthernetSwitch getEthernetSwitch() {
        return ethernetSwitch;
    }

    public void setEthernetSwitch(EthernetSwitch ethernetSwitch) {
        this.ethernetSwitch = ethernetSwitch;
    }
    
}
