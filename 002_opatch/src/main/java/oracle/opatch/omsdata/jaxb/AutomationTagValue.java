/*
 * Maps a data entity's automation-tag attribute to one of six constants: JAXB matches the
 * attribute text exactly against each XmlEnumValue, so the file holds the lowercase hyphenated
 * form.
 */
package oracle.opatch.omsdata.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The automation action kind a data entity feeds.
 */
@XmlType(name = "automation-tag-value")
@XmlEnum
public enum AutomationTagValue
{
    @XmlEnumValue("oms-register")
    OMS_REGISTER,

    @XmlEnumValue("oms-deregister")
    OMS_DEREGISTER,

    @XmlEnumValue("oms-rcuapply")
    OMS_RCUAPPLY,

    @XmlEnumValue("oms-rcurollback")
    OMS_RCUROLLBACK,

    @XmlEnumValue("oms-lifecycle")
    OMS_LIFECYCLE,

    @XmlEnumValue("oms-repmanager")
    OMS_REPMANAGER
}
