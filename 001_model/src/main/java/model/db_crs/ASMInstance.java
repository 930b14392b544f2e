/*
 * Models an ASM instance target for JAXB, with ID references to one ASMCluster, a list of ASMDisk
 * objects and one DBNode. Its type id "osm_instance" comes from a static field shared by all
 * instances.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.BaseSWComponent;
import model.exadata.ASMDisk;
import model.exadata.DBNode;

@XmlType(name = "ASMInstance", propOrder = { "ASMDisk", "ASMcluster",
		"DBnode", "targetTypeId" })
public class ASMInstance extends BaseSWComponent {

	protected static String targetTypeId = "osm_instance";

	@Override
	public
	@XmlElement(required = false, defaultValue = "osm_instance")
	String getTargetTypeId() {
		return ASMInstance.targetTypeId;
	}

	@AssociationType(AssociationType.EnumType.CLUSTER_MEMBER)
	private ASMCluster ASMcluster = null;

	@XmlIDREF
	@XmlElement
	public ASMCluster getASMcluster() {
		return ASMcluster;
	}

	public void setASMcluster(ASMCluster ASMcluster) {
		this.ASMcluster = ASMcluster;
	}

	// JAXB takes the property name from getASMDisk, which is why it appears as "ASMDisk" in
	// propOrder. If the getter is renamed, propOrder must be changed to match.
	private List<ASMDisk> ASMDisk = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<ASMDisk> getASMDisk() {
		return ASMDisk;
	}

	public void setASMDisk(List<ASMDisk> aSMDisk) {
		ASMDisk = aSMDisk;
	}

	private DBNode DBnode = null;

	@XmlIDREF
	@XmlElement
	public DBNode getDBnode() {
		return DBnode;
	}

	public void setDBnode(DBNode dBnode) {
		DBnode = dBnode;
	}

	public void start() {
	};

	public void stop() {
	}

}
