/*
 * Orders hosts for CRS work by the node role read from the HAS target connected to each host in
 * the graph. Hosts are split into hub, leaf and no-role groups, keeping input order within each
 * group. The groups are then joined so that, when there are two or more hubs, one hub host comes
 * last.
 */
package oracle.opatch.oplan.engine;

import java.util.ArrayList;
import java.util.List;

import model.common.Host;
import model.db_crs.HAS;

import oracle.opatch.oplan.graphlib.ConfigGraph;

public class CrsSequencingUtil 
{
	public static List<Host> sortHosts(List<Host> hostList, ConfigGraph configGraph) 
	{
		return sortHostsByNodeRole( hostList, configGraph);
	}

	/**
	 * Orders hosts as: all hub hosts but the last, then leaf hosts, then hosts
	 * without a node role, and the last hub host at the end.
	 */
	private static List<Host> sortHostsByNodeRole(List<Host> hostList, ConfigGraph configGraph) 
	{
		List<Host> sortedHostList =  new ArrayList<Host>();
		
		if( hostList != null && ! hostList.isEmpty() ) 
		{
			List<Host> hubHostList = new ArrayList<Host>();
			List<Host> rimHostList = new ArrayList<Host>();
			List<Host> noRoleHostList = new ArrayList<Host>();
			
			for( int i = 0 ; i < hostList.size() ; i++)
			{
				// A host's role comes from the first HAS connected to it, and any role other than
				// "leaf" counts as hub.
				String nodeRole = getNodeRoleByHost( hostList.get(i), configGraph);
				
				if ( nodeRole != null )
				{
					if ( getNodeRoleByHost( hostList.get(i), configGraph ).equals("leaf") )
					{
						rimHostList.add( hostList.get(i) );
					}
					else 
					{
						hubHostList.add( hostList.get(i) );
					}
				}
				else 
				{
					noRoleHostList.add( hostList.get(i) );
				}
			}
			
			// Example: hubs H1, H2 and H3, leaf L1 and role-less N1 give H1, H2, L1, N1, H3, while
			// a single hub H1 gives H1, L1, N1. A null or empty input yields an empty list.
			if( hubHostList != null && ! hubHostList.isEmpty() )
			{
				if( hubHostList.size() > 1 )
				{					
					sortedHostList.addAll( hubHostList.subList( 0, hubHostList.size()- 1) );
				
					sortedHostList.addAll( rimHostList );
					
					sortedHostList.addAll( noRoleHostList );

					sortedHostList.add( hubHostList.get( hubHostList.size()- 1) );
				}
				else 
				{
					sortedHostList.add( hubHostList.get(0) );
					
					sortedHostList.addAll( rimHostList );
					
					sortedHostList.addAll( noRoleHostList );
				}
			}
			else if( rimHostList != null && ! rimHostList.isEmpty() )
			{
				sortedHostList.addAll( rimHostList );
				
				sortedHostList.addAll( noRoleHostList );
			}
			else 
			{
				sortedHostList.addAll( noRoleHostList );
			}
		}
		
		return sortedHostList;
	}
	
	private static String getNodeRoleByHost(Host host, ConfigGraph configGraph) 
	{
		
		List<HAS> hasList = configGraph.getConnectedTargets( host, HAS.class );
		if (hasList != null && hasList.size() > 0) 
		{
			return hasList.get(0).getNodeRole();
		}
		
		return null;

	}	
}
