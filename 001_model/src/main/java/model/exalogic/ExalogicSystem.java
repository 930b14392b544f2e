/*
 * System-level root listing VServers and Racks by ID, with its type id taken from a static field.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name = "ExalogicSystem", propOrder = {
    "VServers", "racks", "targetTypeId"
})
public class ExalogicSystem extends SystemInterface {

    // Package-private and static, so any class in this package can change the value for every
    // ExalogicSystem; there is no setter.
    static String targetTypeId = "exalogic_system";


    @Override
    @XmlElement(required = false,defaultValue = "exalogic_system")
    public String getTargetTypeId() {
        return targetTypeId;
    }

   

    // The list may hold GuestVServer and ExalogicControlVserver entries, as both extend VServer.
    private List<VServer> VServers= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<VServer> getVServers() {
        return VServers;
    }

    public void setVServers(List<VServer> list) {
        this.VServers = list;
    }

    private List<Rack> racks = null;

    
    @XmlElement(required = true)
    @XmlIDREF
    public List<Rack> getRacks() {
        return racks;
    }

    public void setRacks(List<Rack> racks) {
        this.racks = racks;
    }
}
