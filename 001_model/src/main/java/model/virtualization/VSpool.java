/*
 * Models a pool target linked to guest hosts, storage arrays, virtual hosts and zones for JAXB XML
 * binding. Beyond what it inherits, it holds only these link lists. Each list starts null, so a
 * list that is never set produces no element, and every linked object is written as an identifier
 * reference.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "VSpool", propOrder = {
"endGuestVirtualHost",  "endStorageArray", "endVirtualHost", "endZone"}
        )

public class VSpool extends AbstractBaseTarget {
	
 public VSpool() {
     }

 	private List<Zone> endZone = null;
     @XmlElement()
     @XmlIDREF
     public List<Zone> getEndZone() {
         return endZone;
     }
     public void setEndZone(List<Zone> _endZone) {
         this.endZone = _endZone;
     }
     
     private List<GuestVirtualHost> endGuestVirtualHost = null;
     @XmlElement()
     @XmlIDREF
     public List<GuestVirtualHost> getEndGuestVirtualHost() {
         return endGuestVirtualHost;
     }
     // The list is stored as given and not copied, so later changes the caller makes to it show up
     // in this object and in its XML output.
     public void setEndGuestVirtualHost(List<GuestVirtualHost> _endGuestVirtualHost) {
         this.endGuestVirtualHost = _endGuestVirtualHost;
     }
     
     private List<VirtualHost> endVirtualHost = null;
     @XmlElement()
     @XmlIDREF
     public List<VirtualHost> getEndVirtualHost() {
         return endVirtualHost;
     }
     public void setEndVirtualHost(List<VirtualHost> _endVirtualHost) {
         this.endVirtualHost = _endVirtualHost;
     }
     
     private List<StorageArray> endStorageArray = null;
     @XmlElement()
     @XmlIDREF
     public List<StorageArray> getEndStorageArray() {
         return endStorageArray;
     }
     public void setEndStorageArray(List<StorageArray> _endStorageArray) {
         this.endStorageArray = _endStorageArray;
     }
     
}
