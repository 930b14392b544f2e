/*
 * Builds a fixed Exalogic configuration tree in memory and installs its root as the SystemInstance
 * top. The tree holds one system with one rack, which holds a ZFS appliance with two storage
 * heads; each head has its own host, ILOM and two workflows. Every object created is also added to
 * the inherited systemEntities list. toString walks that list by reflection and prints each
 * entity's requested attribute and association values. main builds the tree and serializes it to
 * xmlFileName through the inherited writeFile.
 */
package model.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.exalogic.ExalogicSystem;
import model.exalogic.ILOM;
import model.exalogic.Rack;
import model.exalogic.StorageHead;
import model.exalogic.Workflow;
import model.exalogic.ZFSAppliance;

/**
 * The class defines a Exalogic configuration tree.
 * Constructor will build a config tree
  */

public class ExalogicConfigInstance extends SystemInstance
{

	/**
	 * Output path that main serializes the tree to.
	 */
	static String xmlFileName = "model/xml/ZFS.xml";
	/**
	 * super() runs first, so the inherited state that buildConfig fills, including systemEntities,
	 * exists before the tree is built and passed to setTop.
	 */
	public ExalogicConfigInstance ()
	{		
		super ();
		this.setTop(buildConfig());		
	}
	/**
	 * Exalogic POC config tree
	 */

	protected AbstractBaseTarget buildConfig ()
	{
		// For demo, system (aggregation class in this case) must be top, though it is not necessary
		ExalogicSystem system = new ExalogicSystem();
		system.setName(" Exalogic POC system");
		system.setDisplayName(" Exalogic POC system");
		// Each entity is added to systemEntities when it is created, and that insertion order is
		// the order toString prints them in.
		systemEntities.add(system);		

		Rack rack = new Rack (); 
		rack.setName(" Rack");
		rack.setDisplayName(" Rack");
		List<Rack> racks = new ArrayList<Rack> ();
		racks.add(rack);
		system.setRacks(racks);
		
		systemEntities.add(rack);		
		
		
		// Singular
		ZFSAppliance zfs = new ZFSAppliance ();
		zfs.setName("ZFS");
		zfs.setDisplayName("ZFS");
		rack.setZFSAppliance(zfs);
		systemEntities.add(zfs);

		StorageHead sh1 = new StorageHead ();
		sh1.setName(" StorageHead 1");
		sh1.setDisplayName(" StorageHead 1");
		sh1.setIP("storage_head_1_IP");
		sh1.setIsMaster(true);
		sh1.setNumber("1");
		// Both storage heads point to the same ZFS appliance, and the appliance receives the list
		// of heads at the end, which links them in both directions.
		sh1.setZFSShare(zfs);
		
		Host host1 = new Host ();
		host1.setName(" storage head 1 host");
		host1.setHostName(" storage head 1 host");
		host1.setDisplayName(" storage head 1");
		
		systemEntities.add(host1);
		
		sh1.setHost(host1);
		
		List<StorageHead> storageHead_list = new ArrayList<StorageHead> (); 
		storageHead_list.add(sh1);
		// sh1 goes into the list before sh2, so the appliance's heads are ordered head 1, then
		// head 2.
		systemEntities.add(sh1);
		// Singular
		ILOM ilom1 = new ILOM ();
		ilom1.setName("ILOM 1");
		ilom1.setDisplayName("ILOM 1");
		// The ILOM shares its host object with storage head 1 instead of getting a host of its
		// own.
		ilom1.setHost(host1);
		systemEntities.add(ilom1);
	    
		sh1.setILOM(ilom1);
		
		// Back-reference from the ILOM to its storage head, set after the head's forward link to
		// the ILOM.
		ilom1.setStorageHead(sh1);
		
		Workflow workflow1 = new Workflow ();
		workflow1.setName(" Workflow 1");
		workflow1.setDisplayName(" Workflow 1");
		List<Workflow> workflow_list_1 = new ArrayList<Workflow>();
		workflow_list_1.add(workflow1);
		systemEntities.add(workflow1);		
		
		Workflow workflow2 = new Workflow ();
		workflow2.setName(" Workflow 2");
		workflow2.setDisplayName(" Workflow 2");		
		workflow_list_1.add(workflow2);
		systemEntities.add(workflow2);		
	    
		sh1.setWorkflows(workflow_list_1);
		
		StorageHead sh2 = new StorageHead ();
		sh2.setName(" StorageHead 2");
		sh2.setDisplayName(" StorageHead 2");
		sh2.setIP("storage_head_2_IP");
		sh2.setIsMaster(false);
		sh2.setNumber("2");
		sh2.setZFSShare(zfs);
		
		Host host2 = new Host ();
		host2.setName(" storage head 2 host");
		host2.setHostName(" storage head 2 host");
		host2.setDisplayName(" storage head 2");
		systemEntities.add(host2);
		
		sh2.setHost(host2);
		storageHead_list.add(sh2);
		systemEntities.add(sh2);
		
		// Singular
		ILOM ilom2 = new ILOM ();

		ilom2.setName("ILOM 2");
		ilom2.setDisplayName("ILOM 2");
		
		ilom2.setHost(host2);
		sh2.setILOM(ilom2);
		
		ilom2.setStorageHead(sh2);
		// ilom2 is registered after its links are set, while ilom1 was registered before; this
		// affects only the print order in systemEntities.
		systemEntities.add(ilom2);		
		
		Workflow workflow3 = new Workflow ();
		workflow3.setName(" Workflow 3");
		workflow3.setDisplayName(" Workflow 3");		
		List<Workflow> workflow_list_2 = new ArrayList<Workflow>();
		workflow_list_2.add(workflow3);
		systemEntities.add(workflow3);
		
		Workflow workflow4 = new Workflow ();
		workflow4.setName(" Workflow 4");
		workflow4.setDisplayName(" Workflow 4");		
		workflow_list_2.add(workflow4);
		systemEntities.add(workflow4);	
		
		sh2.setWorkflows(workflow_list_2);
		
		// The heads list is attached only here, after both heads and their hosts, ILOMs and
		// workflows are fully wired.
		zfs.setStorageHeads(storageHead_list);
		// The appliance's host is host2, which belongs to storage head 2, the head created with
		// isMaster false.
		zfs.setHost(host2);

		return system; // return the top element of config tree
	}

	/**
	 * Print out the attributes and associations for all elements in the tree
	 * 
	 */
	public String toString()
	{
		try 
		{		
			StringBuffer sf = new StringBuffer ();
			// A null top prints a marker instead of throwing, and the entity listing still
			// follows.
			sf.append(this.getTop()==null?" top is null!":this.getTop().print());
		    
		    for (BaseClass bc : this.systemEntities)
		    {
		          sf.append("\n").append(bc.getClass().getName()).append("\n");		
			      for (Method m : bc.getRequestedAttributeGetters())
			      {
			    	  // invoke with a null argument array calls the method with no arguments, so
			    	  // each requested attribute getter must take no parameters.
			    	  sf.append(stripGetSet(m.getName())).append(" = ").append(m.invoke(bc, null)).append(" ");
			    	  
			      }
			      sf.append("\n");
			      for (Method m : bc.getRequestedAssociationGetters().keySet())
			      {
			    	  // The key method is not invoked itself; getGetter maps it to the method that
			    	  // is called, and the values are appended without separators between them.
			    	  sf.append(stripGetSet(m.getName())).append(" = ").append(bc.getGetter(m).invoke(bc, null));
			      }
		    }
		    
			return sf.toString();
			
		}catch (Exception e)
		{
			 System.out.println(" Exception = " +  e.getMessage());
	         e.printStackTrace();
	         throw new RuntimeException (e);
		}
	}

	/**
	 * Drops a leading "get" or "set": "getName" becomes "Name", "setIP" becomes "IP", and
	 * "isMaster" is returned unchanged.
	 */
	private String stripGetSet(String s)
	{
		if(s.startsWith("get") || s.startsWith("set"))
		{
			return s.substring(3);
		}else
		{
			return s;
		}
	}
	
	public static void main (String[] args)
	{
        try 
        {   
        	// The constructor builds the whole tree, so writeFile serializes the finished
        	// configuration.
        	ExalogicConfigInstance config = new ExalogicConfigInstance();
        	System.out.println("\n**********  Serializing ZFS to  " +xmlFileName + "************");
            config.writeFile(new File (xmlFileName));
        } 
        catch (Throwable e)
        {
        	System.out.println(" Exception = " +  e.getMessage());
            e.printStackTrace();
        }
        
	}
}
