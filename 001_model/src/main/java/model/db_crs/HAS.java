/*
 * Models a HAS target bound to XML by JAXB. It has strings for node name, cluster name and node
 * role, plus ID references to a CRSCluster and to lists of ASMInstance, OracleListener, HASNETIF,
 * DBInstance and ACFS objects. Both the alias and the type id are static, so they are shared by
 * every HAS.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.TrueValue;
import model.common.BaseSWComponent;

/**
 * Oracle High Availability Services deamon
 * 
 */
@XmlType(name = "HAS", propOrder = { "ACFS", "DBInstance", "alias", "cluster",
		"clusterName", "instanceASM", "interfaces", "listeners", "nodeName",
		"nodeRole", "targetTypeId" })
public class HAS extends BaseSWComponent {

	// Because this field is static, calling setAlias on any instance changes the alias that every
	// HAS returns and marshals. For example, after h1.setAlias("X"), a different object h2 also
	// returns "X" from getAlias.
	static String alias = "CRSDeamon";

	public @XmlElement(required = true, defaultValue = "CRSDeamon")
	String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		HAS.alias = alias;
	}

	protected static String targetTypeId = "has";

	@Override
	public @XmlElement(required = false, defaultValue = "has")
	String getTargetTypeId() {
		return HAS.targetTypeId;
	}

	protected String nodeName;

	// clusterName is a plain string kept apart from the cluster reference. Nothing here keeps it
	// equal to that CRSCluster's own clusterName.
	protected String clusterName;
	private String nodeRole;

	public @XmlElement(required = false)
	@TrueValue(TrueValue.EnumType.TRUE)
	String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public @XmlElement(required = false)
	String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public @XmlElement(required = false)
	String getNodeRole() {
		return nodeRole;
	}

	public void setNodeRole(String role) {
		nodeRole = role;
	}

	@AssociationType(AssociationType.EnumType.MANAGES)
	private List<ASMInstance> instanceASM = null;

	@XmlIDREF
	@XmlElement
	public List<ASMInstance> getInstanceASM() {
		return instanceASM;
	}

	public void setInstanceASM(List<ASMInstance> instanceASM) {
		this.instanceASM = instanceASM;
	}

	@AssociationType(AssociationType.EnumType.MEMBER_OF)
	private CRSCluster cluster = null;

	// The required flag only affects the schema and validation. The field starts as null, and a
	// null cluster is left out when marshalled.
	@XmlElement(required = true)
	@XmlIDREF
	public CRSCluster getCluster() {
		return cluster;
	}

	public void setCluster(CRSCluster cluster) {
		this.cluster = cluster;
	}

	@AssociationType(AssociationType.EnumType.MANAGES)
	private List<OracleListener> listeners = null;

	@XmlIDREF
	@XmlElement
	public List<OracleListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<OracleListener> listeners) {
		this.listeners = listeners;
	}

	private List<HASNETIF> interfaces = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<HASNETIF> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(List<HASNETIF> interfaces) {
		this.interfaces = interfaces;
	}

	// The field name matches the DBInstance type. In an expression, a simple name resolves to the
	// field, so the setter's assignment targets this field. In a type position, such as the
	// List<DBInstance> declaration, it still refers to the class.
	private List<DBInstance> DBInstance = null;

	@XmlIDREF
	@XmlElement
	public List<DBInstance> getDBInstance() {
		return DBInstance;
	}

	public void setDBInstance(List<DBInstance> dBInstance) {
		DBInstance = dBInstance;
	}

	@AssociationType(AssociationType.EnumType.MANAGED_BY)
	private List<ACFS> ACFS = null;

	@XmlIDREF
	@XmlElement
	public List<ACFS> getACFS() {
		return ACFS;
	}

	public void setACFS(List<ACFS> ACFS) {
		this.ACFS = ACFS;
	}

		void start() {
	}

		void stop() {
	}

}
