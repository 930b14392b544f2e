/*
 * Describes a node manager as a JAXB bean: credentials, listen address and port, custom identity
 * keystore settings, a type string and links to machines and servers. Plain values are written as
 * nested elements in propOrder sequence, and those names follow the getter names (getNMtype gives
 * NMtype, getWLSMachines gives WLSMachines), so renaming a getter means updating that list. The
 * machine and server lists are written as ID references rather than nested copies. The target type
 * id comes from a static constant, not from per-instance state.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "NodeManager", propOrder = {"NMtype", "WLSMachines", "WLServer", "customIdentityAlias", "customIdentityKeyStoreFileName", "customIdentityPrivateKeyPassPhrase", "listenAddress", "listenPort", "machineName", "meSource", "password", "targetTypeId", "username"})
public class NodeManager extends BaseSWComponent {
    
    String username;
    String password;
    String listenAddress;
    // Held as a string, so a port such as "5556" round-trips as text and no numeric or range check
    // is made here.
    String listenPort;
    // Primitive flag, so it reads false until set, both on new objects and when the element is
    // absent.
    boolean meSource;
    
    @XmlElement(required = true)
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @XmlElement(required = true)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @XmlElement(required = false)
    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    
    @XmlElement(required = false)
    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    @XmlElement(required = false)
    public boolean getMeSource() {
        return meSource;
    }

    public void setMeSource(boolean meSource) {
        this.meSource = meSource;
    }
    
    // Static and shared by every NodeManager; the overriding getter returns it, so each instance
    // reports the same type id and any assignment changes it for all instances.
    static String targetTypeId ="weblogic_nodemanager";
        
 
    @Override
    @XmlElement(required = false, defaultValue ="weblogic_nodemanager")
    public String getTargetTypeId() {
        return targetTypeId;
    }

        
    // Protected, so subclasses and classes in this package can read these keystore settings
    // directly.
    protected String customIdentityAlias;
    protected String customIdentityKeyStoreFileName;
    protected String customIdentityPrivateKeyPassPhrase;
    String machineName;
    String NMtype;

        
    @XmlElement(required = false)
    public String getCustomIdentityAlias() {
        return customIdentityAlias;
    }

    public void setCustomIdentityAlias(String customIdentityAlias) {
        this.customIdentityAlias = customIdentityAlias;
    }

    @XmlElement(required = false)
    public String getCustomIdentityKeyStoreFileName() {
       
        return customIdentityKeyStoreFileName;
    }

    public void setCustomIdentityKeyStoreFileName(String customIdentityKeyStoreFileName) {
        this.customIdentityKeyStoreFileName = customIdentityKeyStoreFileName;
    }

    @XmlElement(required = false)
    public String getCustomIdentityPrivateKeyPassPhrase() {
        return customIdentityPrivateKeyPassPhrase;
    }

    public void setCustomIdentityPrivateKeyPassPhrase(String customIdentityPrivateKeyPassPhrase) {
        this.customIdentityPrivateKeyPassPhrase = customIdentityPrivateKeyPassPhrase;
    }

    @XmlElement(required = false)
    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    @XmlElement(required = false)
    public String getNMtype() {
        return NMtype;
    }

    public void setNMtype(String NMtype) {
        this.NMtype = NMtype;
    }

  
   // Starts null, not empty, so callers must check for null before iterating; the setter keeps the
   // caller's list itself, so later changes to that list show here.
   private List<WLSMachine> WLSMachines =null;
    // Required element, written as ID references to machines declared elsewhere in the document.
    @XmlElement(required = true)
    @XmlIDREF
    public List<WLSMachine> getWLSMachines() {
        return WLSMachines;
    }

    public void setWLSMachines(List<WLSMachine> wLSMachines) {
        this.WLSMachines = wLSMachines;
    }

 
   
    // Unlike the machine list this element is not required, so a node manager may be written
    // without server references.
    private List<WLServer> WLServer =null;
    @XmlElement
    @XmlIDREF
    public List<WLServer> getWLServer() {
        return WLServer;
    }

    public void setWLServer(List<WLServer> wLServer) {
        this.WLServer = wLServer;
    }
    
    void stop(){};
    void start(){};
    void  configure(){};
    void create(){};
    void validate(){};
    void enrollDomain(){};
    // These two are public, while the other operations are package-private and callable only from
    // model.fafmw.
    public void startManagedServer(){};
    public void stopManagedServer(){};

   
  
   
    
}
