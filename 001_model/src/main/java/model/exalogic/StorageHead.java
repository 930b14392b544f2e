/*
 * ExaBase target with a Boolean master flag, a number string, a class-wide type id and ID
 * references to an ILOM, a ZFSAppliance and a list of workflows.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;

@XmlType(name = "StorageHead", propOrder = {
    "ILOM", "ZFSShare", "isMaster", "number", "targetTypeId", "workflows"
})
public class StorageHead extends ExaBase {

    // Boxed Boolean, so it stays null and is omitted from the XML until set.
    protected Boolean isMaster;

    @XmlElement(required = false)
    public Boolean getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(Boolean value) {
        isMaster = value;
    }

    protected static String targetTypeId = "sun_storage_7000";
    // Per-instance text, unlike targetTypeId above, which is static and shared.
    protected String number;

    @Override
    @XmlElement(required = false, defaultValue = "sun_storage_7000")
    public String getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(String targetTypeId) {
        StorageHead.targetTypeId = targetTypeId;
    }

    @XmlElement(required = false)
    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        number = value;
    }

    private List<Workflow> workflows = null;

    @XmlElement
    @XmlIDREF
    public List<Workflow> getWorkflows() {
        return workflows;
    }

    public void setWorkflows(List<Workflow> workflows) {
        this.workflows = workflows;
    }
    // The property is named ZFSShare after the getter, though its type is ZFSAppliance; the XML
    // element uses that property name.
    private ZFSAppliance ZFSShare=null;

    @XmlElement(required = true)
    @XmlIDREF

    public ZFSAppliance getZFSShare() {
        return ZFSShare;
    }

    public void setZFSShare(ZFSAppliance appliance) {
        this.ZFSShare = appliance;
    }
    
     // ILOM refers back to a StorageHead, so this pair is another IDREF cycle written as IDs only.
     private ILOM ILOM= null;

    @XmlElement(required = true)
    @XmlIDREF
    public ILOM getILOM() {
        return ILOM;
    }

    public void setILOM(ILOM ilom) {
        this.ILOM = ilom;
    }
}
