/*
 * ExaBase target whose type id is held in a static field shared by all PDU objects.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;

@XmlType(name = "PDU", propOrder = {
    "targetTypeId"
})
public class PDU extends ExaBase {

    protected static String targetTypeId = "oracle_exa_pdu";

    @Override
    @XmlElement(required = false,defaultValue = "oracle_exa_pdu")
    public String getTargetTypeId() {
        return targetTypeId;
    }

    // One call changes the value for every PDU, since the field is static.
    public void setTargetTypeId(String targetTypeId) {
        PDU.targetTypeId = targetTypeId;
    }

}
