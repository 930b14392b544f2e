/*
 * Describes an installed component of an OracleHome as a target. Its name, external name,
 * description, version and installed languages are required elements. It overrides the base name,
 * description and version accessors so that they read and write its own fields. Its OracleHomes
 * are listed as ID references.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OUIComponent",
		propOrder = {
			"description",
			"externalName",
			"installedLanguage",
			"name",
			"oracleHome",
			"version"		})
@SuppressWarnings({ "unused" })
public class OUIComponent extends AbstractBaseTarget{

	// Each string becomes its own installedLanguage element; no wrapper is declared.
	List<String> installedLanguage;

	// Reached through the overridden getName/setName, so both JAXB and callers use this field
	// rather than whatever the base accessors hold.
	String name;

	@XmlElement(required = true)
	public List<String> getInstalledLanguage() {
		return installedLanguage;
	}

	public void setInstalledLanguage(List<String> installedLanguage) {
		this.installedLanguage = installedLanguage;
	}

	@Override
	@XmlElement(required = true)
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}




	String externalName;

	@XmlElement(required = true)
	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}
	String description;	


	@Override
	@XmlElement(required = true)
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	String version;


	@Override
	@XmlElement(required = true)
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	// Holds a list despite the singular name; each home is written as an ID reference in its own
	// oracleHome element.
	private List<OracleHome> oracleHome = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<OracleHome> getOracleHome() {
		return oracleHome;
	}

	public void setOracleHome(List<OracleHome> oracleHome) {
		this.oracleHome = oracleHome;
	}


}
