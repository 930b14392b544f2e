/*
 * Gathers the parts of an instance as JAXB properties: two untyped lists, a DB, a list of ApplTop
 * homes, and single BI, IDM and LDAP components. Every property is marked required. All properties
 * except the two lists are written as ID references, so each referenced object needs its own ID
 * and must be marshalled elsewhere in the document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.db_crs.DB;
import model.idm.IDM;

@XmlType (name = "FA_GSI_Instance", propOrder = {
        "BI",
        "IDM",
        "LDAP",
        "dataBase",
        "features",
        "fusion_apps_instance",
        "install_home_for"
})
public class FA_GSI_Instance extends AbstractBaseTarget {
    // This is a raw List, so the compiler checks no element type, and unlike the reference
    // properties it has no XmlIDREF.
    List fusion_apps_instance;

	@XmlElement (required = true)	
	public List getFusion_apps_instance() {
		return fusion_apps_instance;
	}

	public void setFusion_apps_instance(List fusion_apps_instance) {
		this.fusion_apps_instance = fusion_apps_instance;
	}
	
    List features;

	@XmlElement (required = true)	
	public List getFeatures() {
		return features;
	}

	public void setFeatures(List features) {
		this.features = features;
	}	

	private DB dataBase = null;
	
	@XmlElement (required = true)
	@XmlIDREF
	public DB getDataBase() {
		return dataBase;
	}

	public void setDataBase(DB dataBase) {
		this.dataBase = dataBase;
	}
	
    private List<ApplTop> install_home_for = null;

	@XmlElement (required = true)
	@XmlIDREF 	
	public List<ApplTop> getInstall_home_for() {
		return install_home_for;
	}

	public void setInstall_home_for(List<ApplTop> install_home_for) {
		this.install_home_for = install_home_for;
	}
	
    // The fields BI, IDM and LDAP share their types' names. The getter return types still resolve
    // to the types, because only a type can appear in that position.
    private BI BI = null;
	
	@XmlElement (required = true)
	@XmlIDREF 	
	public BI getBI() {
		return BI;
	}

	public void setBI(BI bi) {
		BI = bi;
	}
	
    private IDM IDM = null;
	
	@XmlElement (required = true)
	@XmlIDREF 	
	public IDM getIDM() {
		return IDM;
	}

	public void setIDM(IDM idm) {
		IDM = idm;
	}
	
    private LDAP LDAP = null;
	
	@XmlElement (required = true)
	@XmlIDREF 	
	public LDAP getLDAP() {
		return LDAP;
	}

	public void setLDAP(LDAP ldap) {
		LDAP = ldap;
	}
}
