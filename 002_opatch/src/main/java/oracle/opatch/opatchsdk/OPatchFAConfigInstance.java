/*
 * Splits a list of configuration targets into lists by kind (SOA composites, resource bundles,
 * domains, node managers, LDAP and BI) in one pass at construction. A target that matches more
 * than one type is added to each matching list.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.fafmw.BI;
import model.fafmw.LDAP;
import model.fafmw.NodeManager;
import model.fafmw.SOAComposite;
import model.fafmw.SOAResourceBundle;
import model.fafmw.WLDomain;

public class OPatchFAConfigInstance
{
	private List 			allInstances		= new ArrayList();
	private List 			soaComposites		= new ArrayList();
	private List 			resourceBundles 	= new ArrayList();
	private List 			domains 			= new ArrayList();
	private List 			nodeManagers		= new ArrayList();
	private List 			LDAPs				= new ArrayList();
	private List 			BIs 				= new ArrayList();
	
	public OPatchFAConfigInstance (List<AbstractBaseTarget> allInstances) 
	{
		// For null input every list stays empty, and getEndPointInstances returns an empty list.
		if (allInstances == null)
			return;
		this.allInstances = allInstances;
		AbstractBaseTarget[] arrInstances = 
			new AbstractBaseTarget[this.allInstances.size()];
		allInstances.toArray(arrInstances);
		// The checks have no else, so they run independently of each other.
		for (int i = 0; i < arrInstances.length; i++) {
			if (arrInstances[i] instanceof SOAComposite)
				soaComposites.add((SOAComposite)arrInstances[i]);
			// Casting through Object lets this check compile whether or not the class is related
			// to AbstractBaseTarget.
			if ((Object)arrInstances[i] instanceof SOAResourceBundle)
				resourceBundles.add((SOAResourceBundle)(Object)arrInstances[i]);
			if (arrInstances[i] instanceof WLDomain)
				domains.add((WLDomain)arrInstances[i]);
			if (arrInstances[i] instanceof NodeManager)
				nodeManagers.add((NodeManager)arrInstances[i]);
			if ((Object)arrInstances[i] instanceof LDAP)
				LDAPs.add((LDAP)(Object)arrInstances[i]);
			if ((Object)arrInstances[i] instanceof BI)
				BIs.add((BI)(Object)arrInstances[i]);
		}
	}
	
	public List<AbstractBaseTarget> getEndPointInstances() {
		// Returns the list passed to the constructor itself.
		return allInstances;
	}

	protected OPatchFAConfigInstance() 
	{
	}
	
	public String toString() 
	{
		return "";
	}
}
