/*
 * Node built on ExaBase that adds a required ILOM reference, a list of VServer references and a
 * fixed type id from a static field.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;

@XmlType(name = "ComputeNode", propOrder = {
    "ILOM", "VServer", "targetTypeId"
})
public class ComputeNode extends ExaBase {

    
    // Static, so shared by every ComputeNode; this class declares no setter for it.
    protected static String targetTypeId="oracle_vm_server";

    @Override
    @XmlElement(required = false,defaultValue = "oracle_vm_server")
    public String getTargetTypeId() {
        return targetTypeId;
    }

   
    private List<VServer> VServer = null;
    @XmlElement
    @XmlIDREF
    public List<VServer> getVServer() {
        return VServer;
    }

    public void setVServer(List<VServer> list) {
        this.VServer = list;
    }

    private ILOM ILOM= null;

    // ILOM and VServer point back here through computeNode; both sides are IDREFs, so only IDs are
    // written and the cycle never nests.
    @XmlElement(required = true)
    @XmlIDREF
    public ILOM getILOM() {
        return ILOM;
    }

    public void setILOM(ILOM ilom) {
        this.ILOM = ilom;
    }
}
