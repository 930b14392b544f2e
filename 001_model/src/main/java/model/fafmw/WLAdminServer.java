/*
 * Extends the server model with admin credentials, protocol, URL, port and two domain references,
 * one active and one passive, both required and written as IDs. It overrides the inherited service
 * URL, work directory and domain accessors to use fields declared here, so calls made through a
 * WLServer reference reach these fields. The domain holds its own admin server reference, and
 * setting one side leaves the other unchanged.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/*The WLAdminServer class represents the administration server configuration of a WebLogic Server domain
 */
@XmlType(name = "WLAdminServer", propOrder = {"URL", "WLDomain", "passiveWLDomain", "password", "port", "protocol", "serviceURL", "userName", "workDirLoc"})
public class WLAdminServer extends WLServer {

    String userName;
    String password;
    String protocol;
    String serviceURL;
    String workDirLoc;
    protected String URL;
    // Primitive int, so an unset port reads 0; the domain model holds its port as a string
    // instead.
    int port;

    public WLAdminServer() {
    }

    @XmlElement(required = true)
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @XmlElement(required = true)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @XmlElement(required = false)
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    @XmlElement(required = false)
    public String getServiceURL() {
        return serviceURL;
    }

    @Override
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    @Override
    @XmlElement(required = false)
    public String getWorkDirLoc() {
        return workDirLoc;
    }

    @Override
    public void setWorkDirLoc(String workDirLoc) {
        this.workDirLoc = workDirLoc;
    }

    @XmlElement(required = false)
    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @XmlElement(required = false)
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
    // Kept apart from the active domain below; the two may name the same domain or different ones,
    // and nothing here checks which.
    private WLDomain passiveWLDomain = null;

    @XmlElement(required = true)
    @XmlIDREF
    public WLDomain getPassiveWLDomain() {
        return passiveWLDomain;
    }

    public void setPassiveWLDomain(WLDomain wLDomain) {
        this.passiveWLDomain = wLDomain;
    }
    // Backs the overridden domain accessors, so an active domain set through a WLServer reference
    // is stored here and marshalled as a required ID.
    private WLDomain WLDomain = null;

    @Override
    @XmlElement(required = true)
    @XmlIDREF
    public WLDomain getWLDomain() {
        return WLDomain;
    }

    @Override
    public void setWLDomain(WLDomain WLDomain) {
        this.WLDomain = WLDomain;
    }
}
