/*
 * Binds a pluggable database target whose only data are its fixed type id and ID references to the
 * single-instance or cluster database holding it.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "PDB", propOrder = { "RACDatabase", "SIDatabase", "targetTypeId" })
public class PDB extends AbstractBaseTarget {
	protected static String targetTypeId = "oracle_pdb";


	@Override
	@XmlElement(required = false, defaultValue = "oracle_pdb")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	// Each parent link is set on its own, and a null one is simply left out when marshalled.
	private SIDatabase SIDatabase = null;

	@XmlElement
	@XmlIDREF
	public SIDatabase getSIDatabase() {
		return SIDatabase;
	}


	public void setSIDatabase(SIDatabase database) {
		this.SIDatabase = database;
	}


	private RACDatabase RACDatabase = null;

	@XmlElement
	@XmlIDREF
	public RACDatabase getRACDatabase() {
		return RACDatabase;
	}


	public void setRACDatabase(RACDatabase database) {
		this.RACDatabase = database;
	}
}
