/*
 * Models a database instance target: optional string attributes (SID, database name, instance
 * name, service name, port, machine name, ADR directories, data vault, oratab file) plus one ID
 * reference to a HAS object. JAXB writes them in propOrder sequence. The type id "oracle_database"
 * comes from a static field.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.TrueValue;
import model.common.BaseSWComponent;

/**
 * Oracle Database Instance.
 * 
 */
@XmlType(name = "DBInstance", propOrder = { "CRS", "SID", "adrBase", "adrHome",
		"dataVault", "databaseName", "instanceName", "machineName",
		"oraTabFile", "port", "serviceName", "targetTypeId" })
public class DBInstance extends BaseSWComponent {

	protected String oraTabFile;
	
	// The annotation sits between the modifiers and the return type. JAXB reads it the same way as
	// if it were placed before public.
	public @XmlElement(required = false)
	String getOraTabFile() {
		return oraTabFile;
	}

	public void setOraTabFile(String oraTabFile) {
		this.oraTabFile = oraTabFile;
	}
	
	protected static String targetTypeId = "oracle_database";

	@Override
	public @XmlElement(required = false, defaultValue = "oracle_database")
	String getTargetTypeId() {
		return DBInstance.targetTypeId;
	}

	// Oracle System IDentifier
	protected String SID;
	// Database name
	protected String databaseName;
	// Instance name
	String instanceName;
	// Service name
	String serviceName;
	// Port to connect to database
	String port;
	// Machine name running Oracle Database.
	String machineName;
	// Oracle ADR base directory.
	String adrBase;
	// Oracle ADR home directory.
	String adrHome;
	// Oracle Data Vault
	String dataVault;

	public @XmlElement(required = false)
	String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		this.SID = sID;
	}

	public @XmlElement(required = false)
	String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	// instanceName carries the TrueValue TRUE marker, the same one HAS puts on nodeName. No other
	// property of this class has it.
	public @XmlElement(required = false)
	@TrueValue(TrueValue.EnumType.TRUE)
	String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public @XmlElement(required = false)
	String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public @XmlElement(required = false)
	String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public @XmlElement(required = false)
	String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public @XmlElement(required = false)
	String getAdrBase() {
		return adrBase;
	}

	public void setAdrBase(String adrBase) {
		this.adrBase = adrBase;
	}

	public @XmlElement(required = false)
	String getAdrHome() {
		return adrHome;
	}

	public void setAdrHome(String adrHome) {
		this.adrHome = adrHome;
	}

	public @XmlElement(required = false)
	String getDataVault() {
		return dataVault;
	}

	public void setDataVault(String dataVault) {
		this.dataVault = dataVault;
	}

	// CRS holds a HAS object referenced by its XML ID. HAS keeps its own DBInstance list, and
	// neither setter updates the other side.
	private HAS CRS = null;

	@XmlIDREF
	@XmlElement
	public HAS getCRS() {
		return CRS;
	}

	public void setCRS(HAS crs) {
		CRS = crs;
	}

}
