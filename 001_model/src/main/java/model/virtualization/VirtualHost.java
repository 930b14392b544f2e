/*
 * Models a virtual host target for JAXB XML binding, with a required networks list and links to
 * guest hosts that are written as identifier references.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "VirtualHost", propOrder = {
"endGuestVirtualHost",
"networks"}
        )
public class VirtualHost extends AbstractBaseTarget {
	
	// The list is raw, so its element type is not fixed here. The required flag on its getter
	// affects only a generated schema.
	List networks;

 public VirtualHost() {
     }

 @XmlElement(required = true)
 public List getNetworks() {
	return networks;
}
public void setNetworks(List networks) {
	this.networks = networks;
}


 	private List<GuestVirtualHost> endGuestVirtualHost = null;
     @XmlElement()
     @XmlIDREF
     public List<GuestVirtualHost> getEndGuestVirtualHost() {
         return endGuestVirtualHost;
     }
     public void setEndGuestVirtualHost(List<GuestVirtualHost> _endGuestVirtualHost) {
         this.endGuestVirtualHost = _endGuestVirtualHost;
     }
     
    

}
