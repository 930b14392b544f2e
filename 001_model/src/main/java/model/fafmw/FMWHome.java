/*
 * Extends OracleHome with directory, version and publisher strings and with references to related
 * homes, cluster apps, SOA items and an ApplTop. All the strings are optional elements. The object
 * properties are written as ID references, so each referenced object must carry an ID and appear
 * elsewhere in the same XML. clusteredApp and WLSHome are required. The SOA lists and appltop may
 * be absent, and then their fields stay null after unmarshalling, because no setter runs.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "FMWHome", propOrder = {
        "SOAComposite",
        "SOAResourceBundle",
        "WLSHome",
        "appltop",
        "biPublisher32",
        "biPublisher64",
        "clusteredApp",
        "dirLoc",
        "versionOrPatch",
        "workDirLoc"
}) 
public class FMWHome extends OracleHome {
	// dirLoc and workDirLoc are separate strings, and nothing here derives one from the other or
	// checks either.
	String dirLoc;
	
	@XmlElement (required = false) 	
	public String getDirLoc() {
		return dirLoc;
	}

	public void setDirLoc(String dirLoc) {
		this.dirLoc = dirLoc;
	}
	
	String versionOrPatch;

	@XmlElement (required = false)
	public String getVersionOrPatch() {
		return versionOrPatch;
	}

	public void setVersionOrPatch(String versionOrPatch) {
		this.versionOrPatch = versionOrPatch;
	}
	
	String workDirLoc;  
	
	@XmlElement (required = false)
	public String getWorkDirLoc() {
		return workDirLoc;
	}

	public void setWorkDirLoc(String workDirLoc) {
		this.workDirLoc = workDirLoc;
	}
	
	// The 32 and 64 variants are separate optional strings, so either, both or neither may be set.
	String biPublisher32;  
	
	@XmlElement (required = false)
	public String getBiPublisher32() {
		return biPublisher32;
	}

	public void setBiPublisher32(String biPublisher32) {
		this.biPublisher32 = biPublisher32;
	}	
	   
	String biPublisher64;
	
	@XmlElement (required = false)
	public String getBiPublisher64() {
		return biPublisher64;
	}

	public void setBiPublisher64(String biPublisher64) {
		this.biPublisher64 = biPublisher64;
	}	
	
    private List<ClusteredApp> clusteredApp = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<ClusteredApp> getClusteredApp() {
		return clusteredApp;
	}

	public void setClusteredApp(List<ClusteredApp> clusteredApp) {
		this.clusteredApp = clusteredApp;
	}
	
    // The field is named after its element type; the getter and setter name the property
    // SOAResourceBundle, which matches propOrder.
    private List<SOAResourceBundle> SOAResourceBundle = null;

	@XmlElement
	@XmlIDREF 	
	public List<SOAResourceBundle> getSOAResourceBundle() {
		return SOAResourceBundle;
	}

	public void setSOAResourceBundle(List<SOAResourceBundle> soaResourceBundle) {
		SOAResourceBundle = soaResourceBundle;
	}
	
    private WLSHome WLSHome = null;

	@XmlElement (required = true)
	@XmlIDREF
	public WLSHome getWLSHome() {
		return WLSHome;
	}

	public void setWLSHome(WLSHome home) {
		WLSHome = home;
	}
	
    private List<SOAComposite> SOAComposite = null;

	@XmlElement
	@XmlIDREF 	
	public List<SOAComposite> getSOAComposite() {
		return SOAComposite;
	}

	public void setSOAComposite(List<SOAComposite> soaComposite) {
		SOAComposite = soaComposite;
	}	
	
    // This is a single ApplTop reference, and ApplTop in turn references FusionProductFamily
    // objects, so this home reaches product families only through that object.
    private ApplTop appltop = null;

	@XmlElement
	@XmlIDREF 	
	public ApplTop getAppltop() {
		return appltop;
	}

	public void setAppltop(ApplTop appltop) {
		this.appltop = appltop;
	}
	
    public void applyPrerequisiteFixup(){};
	
	public void cleanupFMWHome(){};
	
	public void copy(){};
	
	public void install(){};
	
	public void paste(){};
	
	public void runPrerequisite(){};
	
	public void uninstall(){};
}
