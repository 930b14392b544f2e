/*
 * Holds the settings of an HTTP server instance for JAXB marshalling: listen address and port, a
 * template flag, and ID references to the domains, servers and clusters it relates to. The
 * propOrder names come from the getters, so getWLS maps to the element WLS and getTemplateBased to
 * templateBased.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

/*
 * OracleHTTPServer represents an Ohs Instance
 */
@XmlType(name = "OracleHTTPServer", propOrder = {"WLCluster", "WLDomain", "WLS", "listenAddress", "listenPort", "templateBased"})
public class OracleHTTPServer extends BaseSWComponent{
    
    // Initialised to the same literal as the defaultValue declared on its getter, so a fresh
    // instance and the declared default agree; change both together.
    String listenAddress="validation hint";
    // Primitive int, so an unset port reads 0 rather than null.
    int listenPort;
    boolean templateBased;
    
   
            
    @XmlElement(required = false, defaultValue ="validation hint")
    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    @XmlElement(required = false)
    public int getListenPort() {
        return listenPort;
    }

    public void setListenPort(int listenPort) {
        this.listenPort = listenPort;
    }

    @XmlElement(required = false)
    public boolean getTemplateBased() {
        return templateBased;
    }

    // The parameter name differs, but the property stays templateBased, as derived from the
    // getter.
    public void setTemplateBased(boolean isTemplateBased) {
        this.templateBased = isTemplateBased;
    }

   
  // The three lists below start null, are optional in the XML and keep the caller's list as given.
  private List<WLDomain> WLDomain =null;

    @XmlElement
    @XmlIDREF
    public List<WLDomain> getWLDomain() {
        return WLDomain;
    }

    public void setWLDomain(List<WLDomain> wLDomain) {
        this.WLDomain = wLDomain;
    }
  
    private List<WLServer> WLS =null;

    @XmlElement
    @XmlIDREF
    public List<WLServer> getWLS() {
        return WLS;
    }

    public void setWLS(List<WLServer> wLS) {
        this.WLS = wLS;
    }
    
    private List<WLCluster> WLCluster =null;

    @XmlElement
    @XmlIDREF
    public List<WLCluster> getWLCluster() {
        return WLCluster;
    }

    public void setWLCluster(List<WLCluster> wLCluster) {
        this.WLCluster = wLCluster;
    }
  
    void install(){};
    void uninstall(){};
    void runPrerequisite(){};
    void applyPrerequisiteFixup(){};
    void applyTemplate(){};
    void configureSecurity(){};
    void validate(){};
    void configure(){};
    void start(){};
    void stop(){};
}
