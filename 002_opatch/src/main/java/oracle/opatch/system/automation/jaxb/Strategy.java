/*
 * Maps the strategy attribute of the automation root; the texts manual, auto-patch and dcli bind
 * to MANUAL, AUTO_PATCH and DCLI.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "strategy")
@XmlEnum
public enum Strategy
{
    @XmlEnumValue("manual")
    MANUAL,

    @XmlEnumValue("auto-patch")
    AUTO_PATCH,

    @XmlEnumValue("dcli")
    DCLI
}
