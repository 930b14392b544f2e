/*
 * Binds a single-instance database and extends the instance type, so it can fill any slot typed as
 * that instance, such as a listener's managed instance. It adds role and standby flags, CDB status
 * and ID links to pluggable databases, an ASM cluster and a DB interface. Unlike the sibling
 * targets, it does not override getTargetTypeId here.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "SIDatabase", propOrder = { "DBsystemInterface", "PDB", "clusterASM",
		"dataguardStatus", "isCDB", "primary", "standByLogical", "standByPhysical", "standby" })
public class SIDatabase extends DBInstance {
	protected boolean primary;
	protected boolean standby;
	boolean standByLogical;
	// Held as text, so it can be null and is marshalled as a string, whereas the cluster database
	// stores the same flag as a boolean.
	String standByPhysical;
	String dataguardStatus;
	// Wrapper type: null means unknown and leaves the element out, while the primitive flags above
	// default to false and are always written.
	protected Boolean isCDB;


	@XmlElement(required = false)
	public boolean getPrimary() {
		return primary;
	}


	public void setPrimary(boolean primary) {
		this.primary = primary;
	}


	@XmlElement(required = false)
	public boolean getStandby() {
		return standby;
	}


	public void setStandby(boolean standby) {
		this.standby = standby;
	}


	@XmlElement(required = false)
	public boolean getStandByLogical() {
		return standByLogical;
	}


	public void setStandByLogical(boolean standByLogical) {
		this.standByLogical = standByLogical;
	}


	@XmlElement(required = false)
	public String getStandByPhysical() {
		return standByPhysical;
	}


	public void setStandByPhysical(String standByPhysical) {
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


	private List<PDB> PDB = null;
	
	@XmlElement
	@XmlIDREF
	public List<PDB> getPDB() {
		return PDB;
	}
	// Stores the list reference itself, so changes the caller makes afterwards are seen here.
	public void setPDB(List<model.db_crs.PDB> list) {
		this.PDB= list;
	}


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


	private DB DBsystemInterface = null;
	
	@XmlElement(required=true)
	@XmlIDREF
	public DB getDBsystemInterface() {
		return DBsystemInterface;
	}
	public void setDBsystemInterface(DB db) {
		this.DBsystemInterface = db;
	}


	public void stop() {
	}
	public void start() {
	}
	public String getLoginURL() {
		return null;
	}

}
