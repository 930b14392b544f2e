/*
 * Models a cluster target bound to XML by JAXB. It combines plain strings (GI home path, hardware
 * type, cluster name) with ID references to hosts, single-instance and RAC databases, HAS objects,
 * an ASMCluster and an OracleHome. Referenced objects are written by their XML ID rather than
 * nested, so each one must also be marshalled elsewhere in the same document for its reference to
 * resolve. The type id "cluster" is a static field shared by every instance.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

/**
 * 
 * Cluster managed by CRS And which is exposed as system.
 * 
 */
@XmlType(name = "CRSCluster", propOrder = { "ASMCluster", "GIHome", "HAS",
		"HWtype", "clusterName", "dbRAC", "dbSI", "nodes", "oracleHome",
		"targetTypeId" })
public class CRSCluster extends AbstractBaseTarget {

	public static String targetTypeId = "cluster";

	@Override
	public @XmlElement(required = false, defaultValue = "cluster")
	String getTargetTypeId() {
		return CRSCluster.targetTypeId;
	}

	// Oracle Grid Infrastructure (GI) home folder (for cluster or standalone
	// system)
	protected String oracleHome;

	@XmlElement(required = false)
	public String getOracleHome() {
		return oracleHome;
	}

	public void setOracleHome(String oracleHome) {
		this.oracleHome = oracleHome;
	}

	/**
	 * Hardware type, GENERIC by default.
	 */

	protected String HWtype = "GENERIC";
	String clusterName;

	// HWtype starts as "GENERIC", and the XML default repeats that value. If setHWtype is passed
	// null, the element is left out when marshalling.
	@XmlElement(required = false, defaultValue = "GENERIC")
	public String getHWtype() {
		return HWtype;
	}

	public void setHWtype(String hwtype) {
		HWtype = hwtype;
	}

	@XmlElement(required = false)
	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	/**
	 * Gets the value of the nodes property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Host }
	 * 
	 */

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<Host> nodes = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<Host> getNodes() {
		return nodes;
	}

	public void setNodes(List<Host> nodes) {
		this.nodes = nodes;
	}

	@AssociationType(AssociationType.EnumType.CLUSTER_CONTAINS)
	private List<SIDatabase> dbSI = null;

	@XmlIDREF
	@XmlElement
	public List<SIDatabase> getDbSI() {
		return dbSI;
	}

	public void setDbSI(List<SIDatabase> dbSI) {
		this.dbSI = dbSI;
	}

	@AssociationType(AssociationType.EnumType.INSTALLED_AT)
	private OracleHome GIHome = null;

	// GIHome is an OracleHome object referenced by ID and is kept apart from the oracleHome string
	// above. The required flag only affects schema generation and validation, not what the setter
	// accepts.
	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getGIHome() {
		return GIHome;
	}

	public void setGIHome(OracleHome gIHome) {
		GIHome = gIHome;
	}

	@AssociationType(AssociationType.EnumType.MEMBER_OF_CLUSTER)
	private List<RACDatabase> dbRAC = null;

	@XmlIDREF
	@XmlElement
	public List<RACDatabase> getDbRAC() {
		return dbRAC;
	}

	public void setDbRAC(List<RACDatabase> dbRAC) {
		this.dbRAC = dbRAC;
	}

	// Each HAS in this list has its own cluster reference pointing back here. The two sides are
	// set independently, and neither setter updates the other.
	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<HAS> HAS = null;

	@XmlIDREF
	@XmlElement
	public List<HAS> getHAS() {
		return HAS;
	}

	public void setHAS(List<HAS> HAS) {
		this.HAS = HAS;
	}

	@AssociationType(AssociationType.EnumType.MANAGED_BY)
	private ASMCluster ASMCluster = null;

	@XmlElement(required = true)
	@XmlIDREF
	public ASMCluster getASMCluster() {
		return ASMCluster;
	}

	public void setASMCluster(ASMCluster aSMCluster) {
		ASMCluster = aSMCluster;
	}

	void stop() {
	}

	void start() {
	}

}
