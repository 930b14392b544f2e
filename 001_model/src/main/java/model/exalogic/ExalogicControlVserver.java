/*
 * VServer subtype that also refers, by ID, to a required list of control services.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ExalogicControlVserver", propOrder = {
    "services"
})

public class ExalogicControlVserver extends VServer {

    // List of control services
    private List<ExalogicControlService> services = null;

    // Since DataBase, OVMM, OVAB and both controller types extend ExalogicControlService, any of
    // them can sit in this list.
    @XmlElement(required = true)
    @XmlIDREF
    public List<ExalogicControlService> getServices() {
        return services;
    }

    public void setServices(List<ExalogicControlService> services) {
        this.services = services;
    }
}
