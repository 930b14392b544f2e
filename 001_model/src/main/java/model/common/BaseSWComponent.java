/*
 * Abstract base for software components placed on a Host and run from an OracleHome. The home and
 * config-home values are plain strings, while runs_from and host are @XmlIDREF links. Only IDs are
 * written for those links, so the referenced objects must be marshalled elsewhere in the same
 * document. Host.SWComponents and OracleHome.installedSWComponents point back at these components,
 * and each side is set on its own.
 */
package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "BaseSWComponent",
		propOrder = {
			"availability",
			"host",
			"oracleConfigHome",
			"oracleHome",
			"runs_from"		})
@SuppressWarnings({ "unused" })
public abstract class BaseSWComponent extends AbstractBaseTarget {

	// A plain string, separate from runs_from, which links the OracleHome object; nothing here
	// keeps the two in step.
	protected String oracleHome;
	protected String oracleConfigHome;


	@XmlElement(required = false)
	public String getOracleHome() {
		return oracleHome;
	}

	public void setOracleHome(String oracleHome) {
		this.oracleHome = oracleHome;
	}

	@XmlElement(required = false)
	public String getOracleConfigHome() {
		return oracleConfigHome;
	}

	public void setOracleConfigHome(String oracleConfigHome) {
		this.oracleConfigHome = oracleConfigHome;
	}




	// Starts as "1", matching the defaultValue declared on its getter.
	protected String availability = "1" ;


	@XmlElement(required = false, defaultValue="1")
	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}





	// @AssociationType marks the kind of relation for model code that reads the annotation; JAXB
	// ignores it.
	@AssociationType(AssociationType.EnumType.INSTALLED_AT)
	private OracleHome runs_from = null;

	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getRuns_from() {
		return runs_from;
	}

	public void setRuns_from(OracleHome runs_from) {
		this.runs_from = runs_from;
	}

	@AssociationType(AssociationType.EnumType.HOSTED_BY)
	private Host host = null;

	@XmlElement(required = true)
	@XmlIDREF
	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}





}
