/*
 * Control service reporting a type id from a static field for which this class declares no setter.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OVMM", propOrder = {"targetTypeId"})
public class OVMM extends ExalogicControlService {

    protected static String targetTypeId="oracle_vm_manager";

    @Override
    @XmlElement(required = false,defaultValue = "oracle_vm_manager")
    public String getTargetTypeId() {
        return targetTypeId;
    }

   
}
