/*
 * Maps a middleware home to XML with its path, a shared flag, the host it sits on and the Oracle
 * homes under it. The host and Oracle homes are written as identifier references, so those objects
 * must also appear in the same document.
 */
package model.idm;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

@XmlType(name = "MWHome", propOrder = { "host", "oraclehomes", "path", "shared"})

public class MWHome extends AbstractBaseTarget {

	/**
	 * Middleware home
	 */

  boolean shared; 	
  String path;
  
  // A primitive boolean that is false until set and always written.
  @XmlElement(required = true)
	public boolean getShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	@XmlElement(required = true)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
  
	
    // Each Oracle home is written as its identifier, and the list is stored as passed.
    private List<OracleHome> oraclehomes = null;

  	@XmlElement
  	@XmlIDREF
  	public List<OracleHome> getOraclehomes() {
  		return oraclehomes;
  	}

  	public void setOraclehomes(List<OracleHome> oraclehomes) {
  		this.oraclehomes = oraclehomes;
  	}
  	
	
    private Host host = null;

	@XmlElement(required = true)
	@XmlIDREF
	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}  
	
	
	

}
