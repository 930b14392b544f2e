/*
 * Models a SOA composite revision as a JAXB bean: a revision id, a default flag, one required
 * reference to the SOA infrastructure application and an optional list of resource bundles, all
 * references written as IDs. The infrastructure side keeps its own list of composites, and neither
 * side's setter updates the other.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "SOAComposite", propOrder = {"SOAInfra", "SOAResourceBundle", "isDefault", "revisionId"})
public class SOAComposite extends AbstractBaseTarget {

    String revisionId;
    // Boxed Boolean, so it is null when never set, unlike the primitive flags elsewhere in this
    // package.
    Boolean isDefault;

    public SOAComposite() {
    }

    @XmlElement(required = true)
    public String getRevisionId() {
        return revisionId;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    @XmlElement(required = true)
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
    private SOAInfraClusterApp SOAInfra = null;

    @XmlElement(required = true)
    @XmlIDREF
    public SOAInfraClusterApp getSOAInfra() {
        return SOAInfra;
    }

    public void setSOAInfra(SOAInfraClusterApp SOAInfra) {
        
        this.SOAInfra = SOAInfra;

    }
    private List<SOAResourceBundle> SOAResourceBundle = null;

    @XmlElement
    @XmlIDREF
    public List<SOAResourceBundle> getSOAResourceBundle() {
        return SOAResourceBundle;
    }

    public void setSOAResourceBundle(List<SOAResourceBundle> SOAResourceBundle) {
        this.SOAResourceBundle = SOAResourceBundle;
    }
}
