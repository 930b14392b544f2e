/*
 * VServer subtype whose type id has no fixed default.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GuestVServer", propOrder = {
    "targetTypeId"
})
public class GuestVServer extends VServer {
    
    // No initializer, so the getter returns null until setTargetTypeId runs; the value is then
    // shared by every GuestVServer.
    protected static String targetTypeId;
    @Override
    @XmlElement(required = false)
    public String getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(String targetTypeId) {
        GuestVServer.targetTypeId = targetTypeId;
    }
    
        
}
