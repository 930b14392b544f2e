/*
 * Describes a database endpoint as a SystemInterface subtype. It adds connection details (host,
 * port, SID, service name, connection string) and ID references to primary and secondary DB
 * objects, a single-instance or RAC database, and an OracleDBMachine. Its type id "oracle_dbsys"
 * is a static field that hides the one in SystemInterface.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.SystemInterface;
import model.exadata.OracleDBMachine;

/**
 * Oracle Database as an endpoint.
 * 
 */
@XmlType(name = "DB", propOrder = { "DBMachine", "RAC", "SI", "SID",
		"connectionString", "host", "port", "primary", "secondary",
		"serviceName", "targetTypeId" })
public class DB extends SystemInterface {
	static String targetTypeId = "oracle_dbsys";

	@Override
	public @XmlElement(required = true, defaultValue = "oracle_dbsys")
	String getTargetTypeId() {
		return DB.targetTypeId;
	}

	String host;
	// This port field hides SystemInterface.port. The overriding getPort and setPort below read
	// and write only this field, so the inherited field is never touched through them.
	String port;
	String SID;
	String serviceName;
	protected String connectionString;

	@XmlElement(required = false)
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@XmlElement(required = false)
	public @Override String getPort() {
		return port;
	}

	public @Override void setPort(String port) {
		this.port = port;
	}

	@XmlElement(required = false)
	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	@XmlElement(required = false)
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@XmlElement(required = false)
	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	// primary and secondary point to other DB objects by XML ID. Because only IDs are written, a
	// DB can reference itself or be part of a reference cycle without causing recursive
	// marshalling.
	private DB primary = null;

	@XmlIDREF
	@XmlElement
	public DB getPrimary() {
		return primary;
	}

	public void setPrimary(DB prim) {
		primary = prim;
	}

	private DB secondary = null;

	@XmlIDREF
	@XmlElement
	public DB getSecondary() {
		return secondary;
	}

	public void setSecondary(DB second) {
		secondary = second;
	}

	private SIDatabase SI = null;

	@XmlIDREF
	@XmlElement
	public SIDatabase getSI() {
		return SI;
	}

	public void setSI(SIDatabase si) {
		this.SI = si;
	}

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private RACDatabase RAC = null;

	@XmlIDREF
	@XmlElement
	public RACDatabase getRAC() {
		return RAC;
	}

	public void setRAC(RACDatabase rac) {
		this.RAC = rac;
	}

	private OracleDBMachine DBMachine = null;

	@XmlIDREF
	@XmlElement
	public OracleDBMachine getDBMachine() {
		return DBMachine;
	}

	public void setDBMachine(OracleDBMachine dbm) {
		this.DBMachine = dbm;
	}
}
