/*
 * Host target. Its identity and OS data are written as elements, and it holds ID references to the
 * OracleHomes and software components it carries. @EqualsIncludesName, @EqualsAttribute,
 * @TrueValue and @AssociationType are model markers that JAXB ignores. Lists are stored as given,
 * so the caller and the Host share one list. OracleHome.hosts and BaseSWComponent.host point back
 * at a Host, and callers set both sides of each link separately.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.EqualsAttribute;
import model.EqualsIncludesName;
import model.TrueValue;

@XmlType(name="Host",
		propOrder = {
			"OS",
			"SWComponents",
			"dbmMember",
			"domainName",
			"ip",
			"nodeName",
			"oracleHomes",
			"patchLevel",
			"simpleName",
			"targetTypeId"	})
@EqualsIncludesName
@SuppressWarnings({ "unused" })
public class Host extends AbstractBaseTarget { 

	protected String ip; 
	protected String patchLevel; 
	protected String OS; 

	@EqualsAttribute
	@XmlElement(required = true)
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@XmlElement(required = true)
	public String getPatchLevel() {
		return patchLevel;
	}

	public void setPatchLevel(String patchLevel) {
		this.patchLevel = patchLevel;
	}

	@XmlElement(required = true)
	public String getOS() {
		return OS;
	}

	public void setOS(String os) {
		this.OS = os;
	}

	// Static, so one "host" value is shared by every Host instance. getTargetTypeId returns it in
	// place of the base getter.
	protected static String targetTypeId = "host";

	String nodeName; 
	protected Boolean dbmMember; 
	String domainName;
	String simpleName; 



	// The result never depends on the instance; defaultValue only repeats the same "host" in the
	// schema.
	@Override
	@XmlElement(required = false, defaultValue="host")
	public String getTargetTypeId() {
		return targetTypeId;
	}



	@TrueValue(TrueValue.EnumType.EM)
	@XmlElement(required = false)
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@XmlElement(required = false)
	public Boolean getDbmMember() {
		return dbmMember;
	}

	public void setDbmMember(Boolean dbmMember) {
		this.dbmMember = dbmMember;
	}

	@XmlElement(required = false)
	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	@XmlElement(required = false)
	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}


	// Written with @XmlIDREF, so each OracleHome appears only as its ID and must be marshalled
	// elsewhere in the document.
	@AssociationType(AssociationType.EnumType.HOST_FOR)
	private List<OracleHome> oracleHomes = null;

	@XmlElement
	@XmlIDREF
	public List<OracleHome> getOracleHomes() {
		return oracleHomes;
	}

	public void setOracleHomes(List<model.common.OracleHome> list) {
		this.oracleHomes = list;
	}


	@AssociationType(AssociationType.EnumType.HOST_FOR)
	private List<BaseSWComponent> SWComponents = null;

	// Also written by ID. required affects only the generated schema, so a null list is simply
	// left out.
	@XmlElement(required = true)
	@XmlIDREF
	public List<BaseSWComponent> getSWComponents() {
		return SWComponents;
	}

	public void setSWComponents(List<BaseSWComponent> list) {
		this.SWComponents = list;
	}


}
