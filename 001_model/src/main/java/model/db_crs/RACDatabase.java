/*
 * Binds a cluster database target to XML: scalar flags and names for its role and standby state,
 * plus ID references to its storage cluster, its instances, a DB interface and its pluggable
 * databases. The getters drive the binding, and each reference is written as the target's ID, so
 * every linked object needs an ID and must appear elsewhere in the marshalled document. The static
 * type id is fixed per class, shared by all instances, and has no setter.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(name = "RACDatabase", propOrder = { "DBsystemInterface", "PDB", "clusterASM", "databaseName",
		"dataguardStatus", "dbInstances", "isCDB", "oracleHome", "primary", "standByLogical", "standByPhysical",
		"standby",
		"targetTypeId" })
public class RACDatabase extends AbstractBaseTarget {
	// A primitive, so an object built without this value keeps false.
	protected boolean primary;

	
	@XmlElement(required = true)
	public boolean getPrimary() {
		return primary;
	}


	public void setPrimary(boolean primary) {
		this.primary = primary;
	}


	protected static String targetTypeId = "rac_database";
	protected boolean standby;
	protected String databaseName;
	protected String oracleHome;
	boolean standByLogical;
	boolean standByPhysical;
	String dataguardStatus;
	// A Boolean wrapper rather than a primitive, so it can stay null when the value is unknown and
	// is then left out of the XML, unlike the primitive flags, whose getters always write true or
	// false.
	protected Boolean isCDB;


	@Override
	@XmlElement(required = false, defaultValue = "rac_database")
	public String getTargetTypeId() {
		return targetTypeId;
	}


	@XmlElement(required = false)
	public boolean getStandby() {
		return standby;
	}


	public void setStandby(boolean standby) {
		this.standby = standby;
	}


	@XmlElement(required = true)
	public String getDatabaseName() {
		return databaseName;
	}


	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}


	@XmlElement(required = false)
	public String getOracleHome() {
		return oracleHome;
	}


	public void setOracleHome(String oracleHome) {
		this.oracleHome = oracleHome;
	}


	@XmlElement(required = false)
	public boolean getStandByLogical() {
		return standByLogical;
	}


	public void setStandByLogical(boolean standByLogical) {
		this.standByLogical = standByLogical;
	}


	@XmlElement(required = false)
	public boolean getStandByPhysical() {
		return standByPhysical;
	}


	public void setStandByPhysical(boolean standByPhysical) {
		this.standByPhysical = standByPhysical;
	}


	@XmlElement(required = false)
	public String getDataguardStatus() {
		return dataguardStatus;
	}


	public void setDataguardStatus(String dataguardStatus) {
		this.dataguardStatus = dataguardStatus;
	}


	@XmlElement(required = false)
	public Boolean getIsCDB() {
		return isCDB;
	}


	public void setIsCDB(Boolean isCDB) {
		this.isCDB = isCDB;
	}


	// Written as the ASM cluster's ID, so that cluster must carry an ID and be marshalled in the
	// same document for the link to resolve on unmarshal.
	@AssociationType(AssociationType.EnumType.STORES_ON)
	private ASMCluster clusterASM = null;

	@XmlElement
	@XmlIDREF
	public ASMCluster getClusterASM() {
		return clusterASM;
	}


	public void setClusterASM(ASMCluster clusterASM) {
		this.clusterASM = clusterASM;
	}


	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<RACDBInstance> dbInstances = null;


	@XmlElement
	@XmlIDREF
	public List<RACDBInstance> getDbInstances() {
		return dbInstances;
	}


	// Stores the caller's list itself, so later changes to that list show through this object.
	public void setDbInstances(List<RACDBInstance> dbInstances) {
		this.dbInstances = dbInstances;
	}

	
	
	
	private DB DBsystemInterface = null;
	
	@XmlElement(required=true)
	@XmlIDREF
	public DB getDBsystemInterface() {
		return DBsystemInterface;
	}
	public void setDBsystemInterface(DB db) {
		this.DBsystemInterface = db;
	}


	private List<PDB> PDB = null;
	
	@XmlElement
	@XmlIDREF
	public List<PDB> getPDB() {
		return PDB;
	}
	public void setPDB(List<model.db_crs.PDB> list) {
		this.PDB= list;
	}
	

	public void stop() {
	}
	public void start() {
	}
	public String getLoginURL() {
		return null;
	}
	
}
