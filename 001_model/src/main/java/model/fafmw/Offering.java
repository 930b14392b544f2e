/*
 * Models an offering as a JAXB bean: a name, version and monitoring mode plus two lists of
 * clustered applications, the mandatory ones and the optional ones, both written as ID references
 * to applications declared elsewhere in the document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Offering", propOrder = {"mandatoryApp", "monMode", "name", "optinalApp", "version"})
public class Offering extends AbstractBaseTarget {
    
    String monMode;
    String name;
    String version;
            
            
            
    public Offering() {
    }

    @XmlElement(required = false)
    public String getMonMode() {
        return monMode;
    }

    public void setMonMode(String monMode) {
        this.monMode = monMode;
    }

    // Overrides the inherited name accessors to use this class's own field, so the value set
    // through either type is the one read back and marshalled.
    @Override
    @XmlElement(required = false)
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @XmlElement(required = false)
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }
   
    // Null until set; the mandatory list is required in the XML while optinalApp may be left out.
    private List<FusionClusterApp> mandatoryApp =null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<FusionClusterApp> getMandatoryApp() {
        return mandatoryApp;
    }

    public void setMandatoryApp(List<FusionClusterApp> mandatoryApp) {
        this.mandatoryApp = mandatoryApp;
    }

    
    
     private List<FusionClusterApp> optinalApp =null;
    @XmlElement
    @XmlIDREF
    public List<FusionClusterApp> getOptinalApp() {
        return optinalApp ;
    }

    public void setOptinalApp(List<FusionClusterApp> optinalApp) {
        this.optinalApp = optinalApp;
    }

 
}
