/*
 * Maps the deployment-type attribute of the automation root to three constants, each matched on
 * its exact annotated text, such as out-of-place for OUT_OF_PLACE.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "deployment-type")
@XmlEnum
public enum DeploymentType
{
    @XmlEnumValue("default")
    DEFAULT,

    @XmlEnumValue("in-place")
    IN_PLACE,

    @XmlEnumValue("out-of-place")
    OUT_OF_PLACE
}
