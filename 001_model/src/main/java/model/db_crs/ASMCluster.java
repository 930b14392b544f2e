/*
 * Models an ASM cluster target for JAXB, holding ID references to lists of ACFS and ASMInstance
 * objects and reporting the type id "osm_cluster" through a static field.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(name = "ASMCluster", propOrder = { "ACFSs", "ASMinstances",
		"targetTypeId" })
public class ASMCluster extends AbstractBaseTarget {
	// This static field hides the superclass field, so every ASMCluster reports the same id. The
	// getter names the class explicitly, so a subclass needs its own field and its own override.
	protected static String targetTypeId = "osm_cluster";

	@Override
	public
	@XmlElement(required = false, defaultValue = "osm_cluster")
	String getTargetTypeId() {
		return ASMCluster.targetTypeId;
	}

	@AssociationType(AssociationType.EnumType.STORES_ON)
	private List<ACFS> ACFSs = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<ACFS> getACFSs() {
		return ACFSs;
	}

	public void setACFSs(List<ACFS> ACFSs) {
		this.ACFSs = ACFSs;
	}

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<ASMInstance> ASMinstances = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<ASMInstance> getASMinstances() {
		return ASMinstances;
	}

	public void setASMinstances(List<ASMInstance> ASMinstances) {
		this.ASMinstances = ASMinstances;
	}

	public void stop() {
	};

	public void start() {
	};

}
