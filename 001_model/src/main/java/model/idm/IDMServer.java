/*
 * Maps an identity-management server to XML with a name, secure and virtual flags, and a reference
 * to its server group. The group is written as an identifier, and the group lists its servers back
 * by identifier, so the two-way link does not nest endlessly.
 */
package model.idm;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name = "IDMServer", propOrder = { "idmservergroup", "name", "secure", "virtual"})

public class IDMServer extends SystemInterface {

	/*
	 * IDM server
	 */
    String name;
    // Primitive flags default to false and are marked required, so both are always written even
    // when never set.
    boolean secure;
    boolean virtual;
    
    @Override
    @XmlElement(required = true)
    public String getName() {
		return name;
	}

	// Keeps the name in this class's own field instead of delegating to the base class.
	@Override
	public void setName(String name) {
		this.name = name;
	}	    

	@XmlElement(required = true)
	public boolean getSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	@XmlElement(required = true)
	public boolean getVirtual() {
		return virtual;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}	
	
    private IDMServerGroup idmservergroup = null;

  	@XmlElement(required = true)
  	@XmlIDREF
  	public IDMServerGroup getIdmservergroup() {
  		return idmservergroup;
  	}

  	public void setIdmservergroup(IDMServerGroup idmservergroup) {
  		this.idmservergroup = idmservergroup;
  	}	    
	
	
}
