/*
 * Models a farm by a required oracle_ias_farm string and optional lists of ID references to
 * GOPServer, OID and OracleHTTPServer objects. An absent list stays null after unmarshalling,
 * because its field starts as null and no setter runs.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType (name = "IAS_Farm", propOrder = {
        "GOPServer",
        "HTTPServer",
        "OID",
        "oracle_ias_farm"
})
public class IAS_Farm extends AbstractBaseTarget {
	String oracle_ias_farm;

	@XmlElement (required = true)
	public String getOracle_ias_farm() {
		return oracle_ias_farm;
	}

	public void setOracle_ias_farm(String oracle_ias_farm) {
		this.oracle_ias_farm = oracle_ias_farm;
	}
	
    // Each list field shares its element type's name. JAXB reads the property names from the
    // accessors, and those names match propOrder.
    private List<GOPServer> GOPServer = null; 

	@XmlElement
	@XmlIDREF 		
	public List<GOPServer> getGOPServer() {
		return GOPServer;
	}

	public void setGOPServer(List<GOPServer> gopServer) {
		GOPServer = gopServer;
	}	

    private List<OID> OID = null; 

	@XmlElement
	@XmlIDREF 		
	public List<OID> getOID() {
		return OID;
	}

	public void setOID(List<OID> oid) {
		OID = oid;
	}	
	
    private List<OracleHTTPServer> HTTPServer = null; 

	@XmlElement
	@XmlIDREF 		
	public List<OracleHTTPServer> getHTTPServer() {
		return HTTPServer;
	}

	public void setHTTPServer(List<OracleHTTPServer> httpServer) {
		HTTPServer = httpServer;
	}
}
