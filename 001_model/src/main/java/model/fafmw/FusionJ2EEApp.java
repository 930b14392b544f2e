/*
 * Adds three required strings to J2EEApplication. It inherits the WLServer and ClusteredApp
 * references and the default target type id j2ee_application, which it does not change.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FusionJ2EEApp", propOrder = {
        "ADFconfig",
        "ADFconnection",
        "fusion_apps_j2ee_app"
})
public class FusionJ2EEApp extends J2EEApplication {
	String fusion_apps_j2ee_app;

	@XmlElement (required = true)    
	public String getFusion_apps_j2ee_app() {
		return fusion_apps_j2ee_app;
	}

	public void setFusion_apps_j2ee_app(String fusion_apps_j2ee_app) {
		this.fusion_apps_j2ee_app = fusion_apps_j2ee_app;
	}
	
	// The first letters of the name are capitals, so the JAXB property derived from getADFconfig
	// is ADFconfig, as propOrder lists, not adfConfig.
	String ADFconfig;

	@XmlElement (required = true)    
	public String getADFconfig() {
		return ADFconfig;
	}

	public void setADFconfig(String adfConfig) {
		ADFconfig = adfConfig;
	}
	
	String ADFconnection;

	@XmlElement (required = true)
	public String getADFconnection() {
		return ADFconnection;
	}

	public void setADFconnection(String adfConnection) {
		ADFconnection = adfConnection;
	}
}
