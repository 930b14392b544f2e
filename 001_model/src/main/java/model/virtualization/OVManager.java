/*
 * Describes a manager target for JAXB XML binding: a required credentials string plus lists
 * linking it to zones, pools and virtual hosts. Because of @XmlIDREF, each linked object is
 * written as an identifier reference to an object defined elsewhere in the XML rather than as a
 * nested copy, and propOrder fixes the element order.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * Each name in propOrder must match a bean property from a getter and setter pair, so credentials
 * is written first and then the three link lists in the order given.
 */
@XmlType(name = "OVManager", propOrder = {
"credentials",
"endVSpool", "endVirtualHost", "endZone"}
        )
public class OVManager extends AbstractBaseTarget {
	
	String credentials;
 public OVManager() {
     }


 @XmlElement(required = true)
 public String getCredentials() {
	return credentials;
}

public void setCredentials(String credentials) {
	this.credentials = credentials;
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
     
     private List<VSpool> endVSpool = null;
     @XmlElement()
     @XmlIDREF
     public List<VSpool> getEndVSpool() {
         return endVSpool;
     }
     public void setEndVSpool(List<VSpool> _endVSpool) {
         this.endVSpool = _endVSpool;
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
     
    

}
