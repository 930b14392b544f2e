/*
 * Sorts hosts for IDM phases with a comparator that orders them by host type, reversing the type
 * order for pre-apply phases.
 */
package oracle.opatch.oplan.engine;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.common.Host;

import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.PhaseType;

public class IDMSequencingUtil {
	
	/**
	 * Sorts the caller's list in place and returns that same list.
	 */
	public static List<Host> sortHosts( List<Host> hostList, PatchingPhase auto_phase){
		Collections.sort(hostList,new HostComparator(auto_phase));
		return hostList;
	}
	
    public static class HostComparator implements Comparator<Host>
    {
		private PatchingPhase auto_phase = null;
    	
    	public HostComparator(PatchingPhase auto_phase) {    		
    		this.auto_phase = auto_phase;
		}

		@Override
        public int compare(Host h1, Host h2)
        {
			// Hosts lacking a type come first, in host-name order.
			if( h1.getType() == null && h2.getType() == null )
				return h1.getHostName().compareTo(h2.getHostName());
			// A host with a type sorts after one without, even in a pre-apply phase.
			if( h1.getType() == null || h2.getType() == null )
				return h1.getType() == null ? -1 : 1;
			int retVal = h1.getType().compareTo(h2.getType());
			
			// For a PRE_APPLY phase the comparison of two typed hosts is swapped, so the type that
			// sorts last in other phases comes first.
			if ( auto_phase != null && auto_phase.getPhaseType().equals( PhaseType.PRE_APPLY ) )
			{
				retVal = h2.getType().compareTo(h1.getType());
			}
			return retVal;
        }
    }
	
}
