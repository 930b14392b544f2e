/*
 * Maps an instance to XML with a tier, name, description and three required references: its server
 * group, domain and database. All three are written as identifiers of objects defined elsewhere in
 * the document, which keeps the back links from the group and the database from nesting.
 */
package model.idm;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "Instance", propOrder = { "database", "description", "domain", "idmServerGroup", "name", "tier" })

public class Instance extends BaseSWComponent {

	 // The name and description accessors below override the base class and store their values in
	 // these fields instead.
	 String tier, name, description;
	 
	 @XmlElement(required = true)
		public String getTier() {
			return tier;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

		@Override
		@XmlElement(required = true)
		public String getName() {
			return name;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}	    

		@Override
		@XmlElement(required = true)
		public String getDescription() {
			return description;
		}

		@Override
		public void setDescription(String description) {
			this.description = description;
		}
	 
		
	    private IDMServerGroup idmServerGroup = null;

	  	@XmlElement(required = true)
	  	@XmlIDREF
	  	public IDMServerGroup getIdmServerGroup() {
	  		return idmServerGroup;
	  	}

	  	public void setIdmServerGroup(IDMServerGroup idmServerGroup) {
	  		this.idmServerGroup = idmServerGroup;
	  	}	
		
	  	private Domain domain = null;

		@XmlElement(required = true)
		@XmlIDREF
		public Domain getDomain() {
			return domain;
		}

		public void setDomain(Domain domain) {
			this.domain = domain;
		}		
		
	    private Database database = null;

	  	// The database is also reachable from the other side, through its list of instances.
	  	// Setting it here leaves that list unchanged.
	  	@XmlElement(required = true)
	  	@XmlIDREF
	  	public Database getDatabase() {
	  		return database;
	  	}

	  	public void setDatabase(Database database) {
	  		this.database = database;
	  	}			  	
	  	

}
