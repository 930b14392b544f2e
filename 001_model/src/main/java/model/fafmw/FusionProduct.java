/*
 * Describes a product by a required name, an optional platform and version, and a required list of
 * FusionClusterApp references. The name, platform and version accessors override
 * AbstractBaseTarget's and store their values in fields of this class.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "FusionProduct", propOrder = {
        "fusionClusterApp",
        "name",
        "platform",
        "version"
})
public class FusionProduct extends AbstractBaseTarget{
	String name;

	@Override
	@XmlElement (required = true)	
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	String platform;

	@Override
	@XmlElement (required = false)
	public String getPlatform() {
		return platform;
	}

	@Override
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	String version;

	@Override
	@XmlElement (required = false)	
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}
	
	// This list is independent of FusionProductFamily.fusionClusteredApp, so a cluster app placed
	// in one is not added to the other.
	private List<FusionClusterApp> fusionClusterApp = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<FusionClusterApp> getFusionClusterApp() {
		return fusionClusterApp;
	}

	public void setFusionClusterApp(List<FusionClusterApp> fusionClusterApp) {
		this.fusionClusterApp = fusionClusterApp;
	}
	
    public void configure(){}
	
	void patch(){}
}
