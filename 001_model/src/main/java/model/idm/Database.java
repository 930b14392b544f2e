/*
 * Maps a database target to XML with a required connection string and a list of instances written
 * as identifier references; each Instance points back to its database the same way.
 */
package model.idm;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Database", propOrder = { "connectionString",  "instances" })

public class Database extends AbstractBaseTarget {

	String connectionString;

	@XmlElement(required = true)
	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(String conn) {
		this.connectionString = conn;
	}	
	
	 private List<Instance> instances = null;
		
		@XmlElement
		@XmlIDREF 
		public List<Instance> getInstances() {
			return instances;
		}

		public void setInstances(List<Instance> instances) {
			this.instances = instances;
		}		

}
