/*
 * Extends a clustered application with two optional lists written as ID references: the resource
 * bundles and the SOA composites it holds. Both start null, and each setter stores the given list
 * as is without touching the composites' own back reference.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SOAInfraClusterApp", propOrder = {"SOAComposites", "SOAResourceBundle"})
public class SOAInfraClusterApp extends ClusteredApp {

    private List<SOAResourceBundle> SOAResourceBundle = null;

    @XmlElement
    @XmlIDREF
    public List<SOAResourceBundle> getSOAResourceBundle() {
        return SOAResourceBundle;
    }

    public void setSOAResourceBundle(List<SOAResourceBundle> sOAResourceBundle) {
        this.SOAResourceBundle= sOAResourceBundle;
    }
    private List<SOAComposite> SOAComposites = null;

    @XmlElement
    @XmlIDREF
    public List<SOAComposite> getSOAComposites() {
        return SOAComposites;
    }

    public void setSOAComposites(List<SOAComposite> sOAComposites) {
        this.SOAComposites = sOAComposites;
    }
}
