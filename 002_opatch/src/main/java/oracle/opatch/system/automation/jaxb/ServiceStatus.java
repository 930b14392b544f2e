/*
 * Maps the service-status attribute of a phase to UP, DOWN or LIMITED, matched on the lower-case
 * texts up, down and limited.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "service-status")
@XmlEnum
public enum ServiceStatus
{
    @XmlEnumValue("up")
    UP,

    @XmlEnumValue("down")
    DOWN,

    @XmlEnumValue("limited")
    LIMITED
}
