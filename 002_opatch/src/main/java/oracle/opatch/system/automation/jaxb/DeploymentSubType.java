/*
 * Maps the deployment-sub-type attribute of the automation root; each constant binds the
 * hyphenated lower-case text on its annotation, such as non-rolling-upgrade.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "deployment-sub-type")
@XmlEnum
public enum DeploymentSubType
{
    @XmlEnumValue("default")
    DEFAULT,

    @XmlEnumValue("non-rolling-upgrade")
    NON_ROLLING_UPGRADE,

    @XmlEnumValue("rolling-upgrade")
    ROLLING_UPGRADE
}
