/*
 * Maps the phase-type attribute; pre-apply, bound to PRE_APPLY, is the only value it accepts.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "phase-type")
@XmlEnum
public enum PhaseType
{
    @XmlEnumValue("pre-apply")
    PRE_APPLY
}
