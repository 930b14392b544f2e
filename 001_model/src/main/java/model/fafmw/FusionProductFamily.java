/*
 * Holds a product family: a database name, optional metric service settings, identity strings, and
 * ID references to its domains, ESS, products and cluster apps. Every object property uses
 * XmlIDREF, so each referenced WLDomain, ESS, FusionProduct and FusionClusterApp must have an ID
 * and be marshalled elsewhere in the document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(name = "FusionProductFamily", propOrder = {
        "ASFDomain",
        "ESS",
        "WLDomain",
        "commonDomain",
        "dbName",
        "fusionClusteredApp",
        "metricWSHost",
        "metricWSPassword",
        "metricWSPort",
        "metricWSUsername",
        "moduleId",
        "name",
        "pillarName",
        "product",
        "version"
}) 
public class FusionProductFamily extends AbstractBaseTarget{
	String dbName;
	
	@XmlElement (required = true)
	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
	// The four metricWS properties are separate fields, and setting the host neither requires nor
	// fills the port, username or password.
	String metricWSHost;

	@XmlElement (required = false)	
	public String getMetricWSHost() {
		return metricWSHost;
	}

	public void setMetricWSHost(String metricWSHost) {
		this.metricWSHost = metricWSHost;
	}

	String metricWSPassword;
	
	@XmlElement (required = false)	
	public String getMetricWSPassword() {
		return metricWSPassword;
	}

	public void setMetricWSPassword(String metricWSPassword) {
		this.metricWSPassword = metricWSPassword;
	}

	// This is a primitive int, so an unset port reads as 0 and is still written as 0, while unset
	// String settings stay null and are left out.
	int metricWSPort;
	
	@XmlElement (required = false)
	public int getMetricWSPort() {
		return metricWSPort;
	}

	public void setMetricWSPort(int metricWSPort) {
		this.metricWSPort = metricWSPort;
	}

	String metricWSUsername;
	
	@XmlElement (required = false)	
	public String getMetricWSUsername() {
		return metricWSUsername;
	}

	public void setMetricWSUsername(String metricWSUsername) {
		this.metricWSUsername = metricWSUsername;
	}
	
	String moduleId;
	
	@XmlElement (required = false)	
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}	

	// The name and version are stored here, overriding AbstractBaseTarget's accessors, and unlike
	// in FusionProduct the name is optional.
	String name;
	
	@Override
	@XmlElement (required = false)
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	String pillarName;

	@XmlElement (required = false)	
	public String getPillarName() {
		return pillarName;
	}

	public void setPillarName(String pillarName) {
		this.pillarName = pillarName;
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
	
	// commonDomain, WLDomain and ASFDomain are three independent WLDomain references. Any two may
	// point at the same domain, which is then written as the same ID. Only ASFDomain is optional.
	private WLDomain commonDomain = null;

	@XmlElement (required = true)
	@XmlIDREF 	
	public WLDomain getCommonDomain() {
		return commonDomain;
	}

	public void setCommonDomain(WLDomain commonDomain) {
		this.commonDomain = commonDomain;
	}
	
	// Both product and fusionClusteredApp carry APPLICATION_CONTAINS. FusionProduct also lists
	// cluster apps, and nothing here checks that the two lists agree.
	@AssociationType(value=AssociationType.EnumType.APPLICATION_CONTAINS)	
    private List<FusionProduct> product = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<FusionProduct> getProduct() {
		return product;
	}

	public void setProduct(List<FusionProduct> product) {
		this.product = product;
	}	
	
    // The field is named after its type, and the getter still returns the type ESS, because only a
    // type can appear in a return type position.
    private ESS ESS = null;
	
	@XmlElement (required = true)
	@XmlIDREF 
	public ESS getESS() {
		return ESS;
	}

	public void setESS(ESS ess) {
		ESS = ess;
	}	

    private WLDomain WLDomain = null;
	
	@XmlElement (required = true)
	@XmlIDREF
	public WLDomain getWLDomain() {
		return WLDomain;
	}

	public void setWLDomain(WLDomain domain) {
		WLDomain = domain;
	}
	
    private WLDomain ASFDomain = null;

	@XmlElement
	@XmlIDREF 
	public WLDomain getASFDomain() {
		return ASFDomain;
	}

	public void setASFDomain(WLDomain domain) {
		ASFDomain = domain;
	}
	
	@AssociationType(value=AssociationType.EnumType.APPLICATION_CONTAINS)	
	private List<FusionClusterApp> fusionClusteredApp = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<FusionClusterApp> getFusionClusteredApp() {
		return fusionClusteredApp;
	}

	public void setFusionClusteredApp(List<FusionClusterApp> fusionClusteredApp) {
		this.fusionClusteredApp = fusionClusteredApp;
	}	

	void applyPrerequisiteFixup(){}
	
	void install(){}
	
	void runPrerequisite(){}

	void uninstall(){}
	
	void validate(){}
}
