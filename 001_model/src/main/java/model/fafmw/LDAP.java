/*
 * JAXB-bound bean adding an LDAP type string and an SSL flag to the inherited system-interface
 * properties, written in the order LDAPtype then SSLMode.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name = "LDAP", propOrder = {"LDAPtype", "SSLMode"})
public class LDAP extends SystemInterface {
    
    // Starts true, so an instance whose setter is never called reports SSL on, including one
    // unmarshalled without this element.
    boolean SSLMode=true;
    String LDAPtype;
    
    @XmlElement(required = true)
    public boolean getSSLMode() {
        return SSLMode;
    }

    public void setSSLMode(boolean SSLMode) {
        this.SSLMode = SSLMode;
    }

    @XmlElement(required = true)
    public String getLDAPtype() {
        return LDAPtype;
    }

    public void setLDAPtype(String LDAPtype) {
        this.LDAPtype = LDAPtype;
    }

}
