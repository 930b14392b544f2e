/*
 * Switch target whose type id is read from one static field shared by all EthernetSwitch objects.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "EthernetSwitch", propOrder = {"targetTypeId"})
public class EthernetSwitch extends AbstractBaseTarget {

    protected static String targetTypeId = "oracle_exa_cisco";

    @Override
    @XmlElement(required = false,defaultValue = "oracle_exa_cisco")
    public String getTargetTypeId() {
        return targetTypeId;
    }

  

    // Because the field is static, a call on any instance, including JAXB's while unmarshalling,
    // changes what every EthernetSwitch returns.
    public void setTargetTypeId(String targetTypeId) {
        EthernetSwitch.targetTypeId = targetTypeId;
    }

}
