package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

/**
 * An instance of a RAC database; it runs from an Oracle home on a host (inherited) and belongs to
 * its RAC database, written as an ID reference.
 */
@XmlType(name = "RACDBInstance", propOrder = { "dbRAC", "instanceName" })
public class RACDBInstance extends BaseSWComponent
{
	// Optional. propOrder puts it after the dbRAC reference.
	String instanceName;

	@XmlElement(required = false)
	public String getInstanceName()
	{
		return instanceName;
	}

	public void setInstanceName(String instanceName)
	{
		this.instanceName = instanceName;
	}

	// Written as the id of a RACDatabase, which must be in the same document for the reference to
	// resolve on reading.
	private RACDatabase dbRAC = null;

	@XmlElement(required = true)
	@XmlIDREF
	public RACDatabase getDbRAC()
	{
		return dbRAC;
	}

	public void setDbRAC(RACDatabase dbRAC)
	{
		this.dbRAC = dbRAC;
	}
}
