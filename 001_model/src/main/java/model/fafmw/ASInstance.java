/*
 * Maps an instance to XML with an optional directory path and name, plus ID references to WLDomain
 * and OracleHTTPServer objects. Those objects must each carry an ID and appear elsewhere in the
 * same document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name="ASInstance", propOrder={
        "HTTPServers",
        "dirPath",
        "domains",
        "name"
})
public class ASInstance extends BaseSWComponent{
	String dirPath;
	
	@XmlElement (required = false)      
	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}	
	
	// The name is stored in this class, not in BaseSWComponent, and getName and setName are
	// overridden together so both use this field.
	String name;
	
	@Override
	@XmlElement (required = false)	
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
    private List<WLDomain> domains = null;

	@XmlElement
	@XmlIDREF 	
	public List<WLDomain> getDomains() {
		return domains;
	}

	public void setDomains(List<WLDomain> domains) {
		this.domains = domains;
	}
	
    // The field has the same name as the property; JAXB takes the property name HTTPServers from
    // the getter and setter pair, and propOrder lists that name.
    private List<OracleHTTPServer> HTTPServers = null;

	@XmlElement
	@XmlIDREF 	
	public List<OracleHTTPServer> getHTTPServers() {
		return HTTPServers;
	}

	public void setHTTPServers(List<OracleHTTPServer> httpServers) {
		HTTPServers = httpServers;
	}
	
    void configure(){
    	
    }

    void create(){
    	
    }
}
