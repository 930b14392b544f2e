/*
 * VServer base on ExaBase: three optional text flags, a domain name and a required reference to a
 * ComputeNode. GuestVServer and ExalogicControlVserver extend it, and ComputeNode and
 * ExalogicSystem hold VServer lists by ID.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;

@XmlType(name = "VServer", propOrder = {
    "computeNode", "domainName", "hasAutomaticRecovery", "hasStorageAccess", 
    "isRunning"
})
public class VServer extends ExaBase  {
    
    protected String domainName;

    @XmlElement(required = false)
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String value) {
        domainName = value;
    }

    
    // The three flags are Strings, not Booleans, so whatever text arrives is kept as is and null
    // means absent.
    protected String hasAutomaticRecovery;

    @XmlElement(required = false)
    public String getHasAutomaticRecovery() {
        return hasAutomaticRecovery;
    }

    public void setHasAutomaticRecovery(String value) {
        this.hasAutomaticRecovery = value;
    }

    protected String hasStorageAccess;

    @XmlElement(required = false)
    public String getHasStorageAccess() {
        return hasStorageAccess;
    }

    public void setHasStorageAccess(String value) {
        this.hasStorageAccess = value;
    }
    
    protected String isRunning;

    @XmlElement(required = false)
    public String getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(String value) {
        isRunning = value;
    }

   
   
    private ComputeNode  computeNode= null;

    // ComputeNode lists VServers by ID and each VServer names its ComputeNode back; both sides
    // must be set for the link to read the same both ways, since neither setter updates the other.
    @XmlElement(required = true)
    @XmlIDREF
    public ComputeNode getComputeNode() {
        return computeNode;
    }

    public void setComputeNode(ComputeNode computeNode) {
        this.computeNode = computeNode;
    }
}
