/*
 * Base for hardware targets: an optional IP string plus ID references to credentials, key-value
 * pairs and a host. IBSwitch, VServer, ComputeNode, ILOM, PDU and StorageHead extend it and
 * inherit these properties.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.Host;

@XmlType(name = "ExaBase", propOrder = {
    "IP", "endUserCredentials", "host", "keyValuePair"
})
public class ExaBase extends AbstractBaseTarget {

    // getIP yields the property name IP, since a name opening with two capitals keeps its case;
    // propOrder must match it exactly.
    protected String IP;

    @XmlElement(required = false)
    public String getIP() {
        return IP;
    }

    public void setIP(String value) {
        IP = value;
    }

    private List<UserCredentials> endUserCredentials = null;

    // Required only in the schema; the field starts null, and a null list is omitted when
    // marshalled.
    @XmlElement(required = true)
    @XmlIDREF
    public List<UserCredentials> getEndUserCredentials() {
        return endUserCredentials;
    }

    public void setEndUserCredentials(List<UserCredentials> endUserCredentials) {
        this.endUserCredentials = endUserCredentials;
    }

     private List<KeyValuePair> keyValuePair = null;

    @XmlElement
    @XmlIDREF
    public List<KeyValuePair> getKeyValuePair() {
        return keyValuePair;
    }

    public void setKeyValuePair(List<KeyValuePair> keyValuePair) {
        this.keyValuePair = keyValuePair;
    }

    private Host host = null;

    @XmlElement
    @XmlIDREF
    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }
}
