/*
 * Binds a listener component to XML with two text properties plus ID references to peer listeners
 * and to one database instance, written in the order propOrder fixes. Each reference goes through
 * @XmlIDREF, so a linked object appears only as its ID and must be marshalled elsewhere in the
 * same document with an ID of its own.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.BaseSWComponent;

/**
 * Each name here must match a property derived from a getter, so renaming a getter also means
 * updating this list.
 */
@XmlType(name = "OracleListener", propOrder = { "dbInstances", "machine", "port", "talksWith", "targetTypeId" })
public class OracleListener extends BaseSWComponent {
	protected static String targetTypeId = "oracle_listener";

	protected String port;
	protected String machine;


	@Override
	@XmlElement(required = false, defaultValue = "oracle_listener")
	public String getTargetTypeId() {
		return targetTypeId;
	}


	@XmlElement(required = false)
	public String getPort() {
		return port;
	}


	public void setPort(String port) {
		this.port = port;
	}


	@XmlElement(required = false)
	public String getMachine() {
		return machine;
	}


	public void setMachine(String machine) {
		this.machine = machine;
	}


	@AssociationType(AssociationType.EnumType.CONNECTS_THROUGH)
	private List<OracleListener> talksWith = null;


	@XmlElement
	@XmlIDREF
	public List<OracleListener> getTalksWith() {
		return talksWith;
	}


	public void setTalksWith(List<OracleListener> talksWith) {
		this.talksWith = talksWith;
	}


	@AssociationType(AssociationType.EnumType.MANAGES_CONNECTIONS)
	private DBInstance dbInstances = null;


	@XmlElement
	@XmlIDREF
	public DBInstance getDbInstances() {
		return dbInstances;
	}


	public void setDbInstances(DBInstance dbInstances) {
		this.dbInstances = dbInstances;
	}

}
