/*
 * Builds a CommandContext for a target in the configuration graph. The context holds a primary
 * target plus the related targets that commands need, such as hosts, oracle homes, instances and
 * HAS targets. populateContext and populateIDMContext pick a builder by the target's runtime type
 * and fall back to getGenericContext for any other type. getRunsFromHome and getHost are the graph
 * lookups the builders share. fixCloneContext reworks a context that was already built, swapping
 * its oracle homes for the clone homes held by the OPlan singleton.
 */
package oracle.opatch.oplan.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.exadata.ExaBase;
import model.idm.Domain;
import model.idm.IDMServerGroup;
import model.idm.Instance;

import oracle.opatch.oplan.cmdtranslator.CommandContext;
import oracle.opatch.oplan.cookies.CloneCookie;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;

public class ContextPopulator {
	static Logger logger = Logger.getLogger(ContextPopulator.class.getName());
	/**
	 * Replaces the context's oracle homes with their clones. When the primary target is a RAC
	 * database or instance carrying a CloneCookie, only clones whose path equals the cookie's
	 * clone path are kept. Otherwise every clone of every home is kept.
	 */
	public static void fixCloneContext(CommandContext context)
	{
		List<OracleHome> origs = context.getTargets(OracleHome.class);
		AbstractBaseTarget primaryTarget = context.getPrimaryTarget();
		List<OracleHome> clones = new ArrayList<OracleHome>();
		for (OracleHome orig : origs) {
			List<OracleHome> clonehomes = OPlan.getInstance().getMakeCloneHome().getHomeClone(orig);
			for (OracleHome clone : clonehomes) {
				if ((primaryTarget instanceof RACDatabase || primaryTarget instanceof RACDBInstance)
						&& primaryTarget.getProperty(CloneCookie.class) != null) {
					if (((CloneCookie) primaryTarget.getProperty(CloneCookie.class)).getClonePath()
							.equals(clone.getPath())) {
						clones.add(clone);
					}
				} else {
					clones.add(clone);
				}
			}
		}
		// A primary target that is itself a home becomes the first of its clones, so getHomeClone
		// must return at least one clone for it.
		if (context.getPrimaryTarget() instanceof OracleHome) {
			context.setPrimaryTarget(OPlan.getInstance().getMakeCloneHome()
					.getHomeClone((OracleHome) context.getPrimaryTarget()).get(0));
		}
		context.putTargets(clones);
	}

	/**
	 * Builds the context for a RAC database: its instances, their hosts and
	 * their oracle homes, ordered by the node role of the hosts.
	 */
	static CommandContext populateContextForRACDatabase(ConfigGraph configGraph, RACDatabase database)
	{
		CommandContext context = new CommandContext();
		List<RACDBInstance> instances = new ArrayList<RACDBInstance>();
		List<Host> hosts = new ArrayList<Host>();
		List<OracleHome> oracleHomeList = new ArrayList<OracleHome>();
		
		// Hosts are ordered by CrsSequencingUtil first, so instances, hosts and homes fill three
		// parallel lists in per-host order, with position i in each list referring to the same
		// instance.
		List<Host> sortedHosts = CrsSequencingUtil.sortHosts( configGraph.getTargets(Host.class), configGraph );

		for( Host host : sortedHosts )
		{
			for( RACDBInstance inst : configGraph.getConnectedTargets(database, RACDBInstance.class) ) 
			{
				// Hosts are matched by name, ignoring case; an instance whose host is not among
				// the graph's hosts is left out of all three lists.
				if( inst.getHost().getName().equalsIgnoreCase(host.getName())) 
				{
					instances.add(inst);
				hosts.add(inst.getHost());
				oracleHomeList.add(getRunsFromHome(configGraph, inst));
				}
			}
		}
		
		context.setPrimaryTarget(database);
		
		context.putTargets(instances);
		context.putTargets(hosts);
		context.putTargets(oracleHomeList);
		return context;
	}
	
	/**
	 * Returns the first oracle home connected to the target in the graph; when there is none it
	 * logs the target and returns null.
	 */
	static OracleHome getRunsFromHome(ConfigGraph configGraph, AbstractBaseTarget target)
	{
		Iterator<OracleHome> iterator = configGraph.getConnectedTargets(target, OracleHome.class).iterator();
		if (iterator.hasNext()) {
			OracleHome home = iterator.next();
			return home;
		}
		logger.info("Could not find connected oracle home target for target " + target.getDisplayName());
		return null;
	}
	
	/**
	 * Resolves a host in order: the target itself if it is a Host, then the first Host connected
	 * to it in the graph, then the host an ExaBase target carries. If all of these fail, it throws
	 * OPlanInternalException.
	 */
	static Host getHost(ConfigGraph configGraph, AbstractBaseTarget target)
	{
		if (target instanceof Host) 
		{
			return (Host) target;
		}
		
		Iterator<Host> iterator = configGraph.getConnectedTargets(target, Host.class).iterator();
		if (iterator.hasNext()) 
		{
			Host host = (Host) iterator.next();
			return host;
		}
		
		if ((Object) target instanceof ExaBase) {
			Host host = ((ExaBase) (Object) target).getHost();			
			if( host != null ){
				return host;
			}
		}
		throw new OPlanInternalException("Couldn't find host for " + target);
	}
	
	
	/**
	 * The database and host come from the instance object itself, while the home comes from the
	 * graph through getRunsFromHome.
	 */
	static CommandContext populateContextForRACDBInstance(ConfigGraph configGraph, RACDBInstance target) 
	{
		CommandContext context = new CommandContext();
		RACDBInstance dbinst = (RACDBInstance) target;
		RACDatabase db = dbinst.getDbRAC();
		Host host = dbinst.getHost();
		OracleHome home = getRunsFromHome(configGraph,target);

		context.setPrimaryTarget(target);

		context.putTarget(db);
		context.putTarget(host);
		context.putTarget(home);

		return context;
	}
	
	
	
	/**
	 * A home on more than one host is narrowed to the graph's local host, so a home spread over
	 * three hosts gets a context holding only the local host; a home on one host keeps that host.
	 */
	static CommandContext populateContextForOH(ConfigGraph configGraph, OracleHome home) 
	{
		List<Host> hosts = new ArrayList<Host>(home.getHosts());
		Collections.sort(hosts, configGraph.getComparator());
		CommandContext context = new CommandContext();
		context.setPrimaryTarget(home);
		if( hosts.size() > 1 ){
			hosts.clear();
			hosts.add(configGraph.getLocalHost());
		}
		context.putTargets(hosts);
		return context;
	}
	
	/**
	 * Hosts are the cluster's nodes in comparator order. Each HAS connected to the cluster is
	 * stored with its home at the same position, and both lists are stored only when at least one
	 * HAS is found.
	 */
	static CommandContext populateContextForCluster(ConfigGraph configGraph, CRSCluster cluster) 
	{
		List<Host> hosts = new ArrayList<Host>(cluster.getNodes());
		Collections.sort(hosts, configGraph.getComparator());
		CommandContext context = new CommandContext();

		context.setPrimaryTarget(cluster);
		context.putTargets(hosts);
		
		List<HAS> has = new ArrayList<HAS>();
		List<OracleHome> ohs = new ArrayList<OracleHome>();
		for (HAS   inst : configGraph.getConnectedTargets(cluster, HAS.class))
		{
			has.add(inst);
			ohs.add(getRunsFromHome(configGraph,inst));
		}
		
		if( has.size() > 0 ){ 
			context.putTargets(has);
			context.putTargets(ohs);
		}
		return context;
	}
	
	/**
	 * The home is added only when the graph has one, but a host is required, because getHost
	 * throws when it finds none.
	 */
	static CommandContext getGenericContext( ConfigGraph configGraph, AbstractBaseTarget target){
		CommandContext context = new CommandContext();
		if( getRunsFromHome(configGraph, target) != null )
			context.putTarget(getRunsFromHome(configGraph, target));
		context.putTarget(getHost(configGraph,target));
		context.setPrimaryTarget(target);
		return context;
	}
	
	/**
	 * Type checks run in this order: RAC database, RAC instance, oracle home, cluster.
	 */
	public static  CommandContext populateContext(ConfigGraph configGraph, AbstractBaseTarget target) {
		
		if (target instanceof RACDatabase) 
		{
			return populateContextForRACDatabase(configGraph, (RACDatabase) target);
		} 
		else if (target instanceof RACDBInstance) 
		{
			return populateContextForRACDBInstance(configGraph, (RACDBInstance) target);
		}
		else if ( target instanceof OracleHome ) 
		{
			return populateContextForOH (configGraph, (OracleHome) target);
		}
		else if ( target instanceof CRSCluster ) 
		{
			return populateContextForCluster (configGraph, (CRSCluster) target);
		} 
		
		return getGenericContext(configGraph, target);
	}
	
	public static  CommandContext populateIDMContext(ConfigGraph configGraph, AbstractBaseTarget target) {

		if ( target instanceof OracleHome ) 
		{
			return populateIDMContextForOH (configGraph, (OracleHome) target);
		}
		if ( target instanceof IDMServerGroup ) 
		{
			return populateIDMContextForIDMServerGroup(configGraph, (IDMServerGroup) target);
		} 

		return getGenericContext(configGraph, target);
	}
	
	/**
	 * Unlike populateContextForOH, every host of the home is kept.
	 */
	static CommandContext populateIDMContextForOH(ConfigGraph configGraph, OracleHome home) 
	{
		List<Host> hosts = new ArrayList<Host>(home.getHosts());
		Collections.sort(hosts, configGraph.getComparator());
		CommandContext context = new CommandContext();
		context.setPrimaryTarget(home);
		context.putTargets(hosts);
		return context;
	}
	
	/**
	 * The domain and home are read from the group's first instance, so the group must hold at
	 * least one instance; the hosts are those of that home.
	 */
	static CommandContext populateIDMContextForIDMServerGroup(ConfigGraph configGraph, IDMServerGroup group) 
	{
		CommandContext context = new CommandContext();
		Domain domain = ((Instance)group.getInstances().get(0)).getDomain();
		OracleHome home = ((Instance)group.getInstances().get(0)).getRuns_from();
		List<Host> hosts = new ArrayList<Host>(home.getHosts());
		Collections.sort(hosts, configGraph.getComparator());
		context.setPrimaryTarget(group);
		context.putTarget(domain);
		context.putTarget(home);
		context.putTargets(hosts);
		return context;
	}

}
