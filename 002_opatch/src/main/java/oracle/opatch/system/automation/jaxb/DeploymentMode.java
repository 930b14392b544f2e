/*
 * Maps the deployment-mode attribute of a phase; rolling, bound to ROLLING, is the only accepted
 * text.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "deployment-mode")
@XmlEnum
public enum DeploymentMode
{
    @XmlEnumValue("rolling")
    ROLLING
}
