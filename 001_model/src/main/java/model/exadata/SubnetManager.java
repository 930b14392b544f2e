/*
 * Links a required IBSwitch by ID and records two flags, isActive and isMaster, as optional
 * strings.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "SubnetManager", propOrder = {
    "IBSwitch", "isActive", "isMaster"
})
public class SubnetManager extends AbstractBaseTarget {


   // Kept as String rather than Boolean, so any text read from XML round-trips unchanged;
   // StorageHead's isMaster, by contrast, is a Boolean.
   protected String isActive;

    @XmlElement(required = false)
    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String value) {
        this.isActive = value;
    }

    protected String isMaster;

    @XmlElement(required = false)
    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String value) {
        this.isMaster = value;
    }

   
    // Field and getter share the type's name, IBSwitch, which is the property name propOrder
    // lists.
    private IBSwitch IBSwitch = null;

    @XmlElement(required = true)
    @XmlIDREF
    public IBSwitch getIBSwitch() {
        return IBSwitch;
    }

    public void setIBSwitch(IBSwitch ibs) {
        this.IBSwitch = ibs;
    }
}
