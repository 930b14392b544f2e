/*
 * Turns the configuration graph into a Swing DefaultMutableTreeNode tree for display, with one
 * builder per product family. createTreeTable asks the OPlan singleton's driver factory for the
 * family and dispatches to the matching builder. Each builder roots the tree at the graph's root
 * vertex, or for OMS at a fresh OMSSystem, and nests hosts, homes and components below it by
 * following graph edges with getConnectedTargets; the Exalogic builder instead walks the model
 * objects' own getters. The OMS and agent builders also set display names and descriptions on the
 * model objects they show, so building the tree changes those targets.
 */
package oracle.opatch.oplan.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import model.common.AbstractBaseTarget;
import model.common.BaseSWComponent;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.DB;
import model.dummy.DummyServer;
import model.dummy.DummySetup;
import model.exalogic.ExalogicSystem;
import model.exalogic.ILOM;
import model.exalogic.Rack;
import model.exalogic.StorageHead;
import model.exalogic.Workflow;
import model.exalogic.ZFSAppliance;
import model.idm.IDM;
import model.idm.MWHome;
import model.oms.AgentCoreHome;
import model.oms.AgentPluginHome;
import model.oms.DiscoveryHome;
import model.oms.EMAgent;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;
import model.oms.SbinHome;
import model.util.ExalogicConfigInstance;

import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.intg.ProductFamily;
import oracle.opatch.oplan.oplan.OPlan;

public class ConfigurationGraphExport {
	public static DefaultMutableTreeNode createTreeTable(ConfigGraph g) {
		ProductFamily pf = OPlan.getInstance().getProductDriverFactory()
				.getProductFamily();
		// Each family maps to one builder; any family not listed yields null, so callers must
		// handle a missing tree.
		if (pf == ProductFamily.CRS) {
			return createTreeTableForClusters(g);
		} else if (pf == ProductFamily.OMS) {
			return createTreeTableForOMSs(g);
		} else if (pf == ProductFamily.AGENT) {
			return createTreeTableForAgents(g);
		} else if (pf == ProductFamily.DUMMY) {
			return createTreeTableForDummy(g);
		} else if (pf == ProductFamily.IDM) {
			return createTreeTableForIDM(g);
		} else if (pf == ProductFamily.EXALOGIC) {
			return createTreeTableForExalogic(g);
		}
		return null;
	}

	public static DefaultMutableTreeNode createTreeTableForDummy(ConfigGraph g) {

		Logger logger = Logger.getLogger(ConfigurationGraphExport.class
				.getName());
		// The root vertex must be a DummySetup or the cast throws ClassCastException; hosts come
		// from each member server, and a host linked to several servers is listed once per server
		// because the list keeps duplicates.
		DummySetup d = (DummySetup) g.getRootVertex();
		List<DummyServer> dummyServers = d.getMemberOf();
		List<Host> hostList = new ArrayList();
		for (DummyServer dummyServer : dummyServers) {
			hostList.addAll(g.getConnectedTargets(dummyServer, Host.class));
		}
		DefaultMutableTreeNode c = new DefaultMutableTreeNode(d);

		for (Host host : hostList) {
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(host);
			c.add(n);
			logger.log(Level.FINEST,
					"Host -> OracleOH"
							+ g.getConnectedTargets(host, OracleHome.class));
			for (OracleHome oh : g
					.getConnectedTargets(host, OracleHome.class)) {
				DefaultMutableTreeNode n2 = new DefaultMutableTreeNode(oh);
				n.add(n2);
				logger.log(
						Level.FINEST,
						"OracleOH -> Components"
								+ g.getConnectedTargets(oh,
										BaseSWComponent.class));
				// Components are looked up from the home alone, so a home reached from two hosts
				// lists the same components under each.
				for (BaseSWComponent comp : g.getConnectedTargets(oh,
						BaseSWComponent.class)) {
					DefaultMutableTreeNode n3 = new DefaultMutableTreeNode(comp);
					n2.add(n3);
				}
			}
		}
		return c;
	}

	public static DefaultMutableTreeNode createTreeTableForExalogic(ConfigGraph g) {
		Logger logger = Logger.getLogger(ConfigurationGraphExport.class
				.getName());
		// getSystemInstance is cast through Object to ExalogicConfigInstance, so a graph holding
		// another instance type fails here with ClassCastException.
		ExalogicConfigInstance config = (ExalogicConfigInstance) (Object) g.getSystemInstance();
		ExalogicSystem exalogic = (ExalogicSystem) (Object) config.getTop(); // top is Exalogic system
		DefaultMutableTreeNode exalogicNode = new DefaultMutableTreeNode(exalogic);
		
		// Per rack the tree is rack, then its ZFS appliance, then each storage head; under each
		// head come its ILOM node and then one node per workflow, so ILOM and workflows are
		// siblings, not nested.
		for(Rack rack : exalogic.getRacks())
		{
			DefaultMutableTreeNode rackNode = new DefaultMutableTreeNode(rack);
			exalogicNode.add(rackNode);
			ZFSAppliance zfs = rack.getZFSAppliance();
			DefaultMutableTreeNode zfsNode = new DefaultMutableTreeNode(zfs);
			rackNode.add(zfsNode);
			for(StorageHead head : zfs.getStorageHeads())
			{
				DefaultMutableTreeNode storageHeadNode = new DefaultMutableTreeNode(head);
				zfsNode.add(storageHeadNode);
				ILOM ilom = head.getILOM();
				DefaultMutableTreeNode ilomNode = new DefaultMutableTreeNode(ilom);
				storageHeadNode.add(ilomNode);
				for(Workflow workflow : head.getWorkflows())
				{
					DefaultMutableTreeNode workflowNode = new DefaultMutableTreeNode(workflow);
					storageHeadNode.add(workflowNode);
				}
			}
		}
		return exalogicNode;
	}
	
	public static DefaultMutableTreeNode createTreeTableForClusters(ConfigGraph g) {
		Logger logger = Logger.getLogger(ConfigurationGraphExport.class
				.getName());

		// The root must be a CRSCluster; unlike the dummy builder, hosts come straight from the
		// cluster's own edges, giving the levels cluster, host, home, component.
		CRSCluster cluster = (CRSCluster) g.getRootVertex();
		DefaultMutableTreeNode c = new DefaultMutableTreeNode(cluster);
		logger.log(Level.FINEST,
				"Cluster -> Host" + g.getConnectedTargets(cluster, Host.class));
		for (Host host : g.getConnectedTargets(cluster, Host.class)) {
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(host);
			c.add(n);
			logger.log(Level.FINEST,
					"Host -> OracleOH"
							+ g.getConnectedTargets(host, OracleHome.class));
			for (OracleHome oh : g
					.getConnectedTargets(host, OracleHome.class)) {
				DefaultMutableTreeNode n2 = new DefaultMutableTreeNode(oh);
				n.add(n2);
				logger.log(
						Level.FINEST,
						"OracleOH -> Components"
								+ g.getConnectedTargets(oh,
										BaseSWComponent.class));
				for (BaseSWComponent comp : g.getConnectedTargets(oh,
						BaseSWComponent.class)) {
					DefaultMutableTreeNode n3 = new DefaultMutableTreeNode(comp);
					n2.add(n3);
				}
			}
		}
		return c;
	}

	public static DefaultMutableTreeNode createTreeTableForOMSs(ConfigGraph g) {
		// The root is a new OMSSystem not taken from the graph, so each OMS vertex becomes a
		// direct child of it.
		OMSSystem omsSystem = new OMSSystem();
		omsSystem.setDisplayName("OMS System");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(omsSystem);
		int remoteOMSNo = 1;
		DB db = null;
		for (AbstractBaseTarget v : g.getVertices()) {
			if ((Object) v instanceof OMS) {
				OMS oms = (OMS) (Object) v;
				// Only the first OMS found supplies the database, which is added once, after all
				// OMS nodes, as the last child of the root.
				if (db == null)
					db = oms.getDB();
				// The host is found by taking the first OracleHome connected to the OMS and then
				// the first Host connected to that home; get(0) throws IndexOutOfBoundsException
				// if either list is empty.
				Host host = g
						.getConnectedTargets(
								g.getConnectedTargets(v, OracleHome.class)
										.get(0), Host.class).get(0);
				OMSHome omsHome = oms.getOMSHome();
				// Display names are overwritten with paths on the model objects themselves, so any
				// other view of the same OMSHome or PluginHome shows the path too.
				omsHome.setDisplayName(omsHome.getPath());
				omsHome.setDescription("Core Home");
				List<PluginHome> homePlugins = omsHome.getHomePlugins();
				DefaultMutableTreeNode omsNode = new DefaultMutableTreeNode(oms);
				DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(
						host);
				DefaultMutableTreeNode omsHomeNode = new DefaultMutableTreeNode(
						omsHome);
				root.add(omsNode);
				omsNode.add(hostNode);
				hostNode.add(omsHomeNode);
				for (PluginHome pluginOMSHome : homePlugins) {
					DefaultMutableTreeNode omsPluginHome = new DefaultMutableTreeNode(
							pluginOMSHome);
					pluginOMSHome.setDisplayName(pluginOMSHome.getPath());
					pluginOMSHome.setDescription("Plugin Home");
					omsHomeNode.add(omsPluginHome);
				}
			}
		}

		// With no OMS vertex, db stays null and the tree holds only the OMSSystem root.
		if (db != null) {
			db.setDisplayName(db.getConnectionString());
			DefaultMutableTreeNode dbNode = new DefaultMutableTreeNode(db);
			root.add(dbNode);
		}
		return root;
	}

	public static DefaultMutableTreeNode createTreeTableForAgents(
			ConfigGraph g) {
		// The root node wraps the graph's root agent; each EMAgent vertex is then added as a
		// child, with its host, core home, plugin homes, discovery homes and sbin home beneath it.
		EMAgent agent = (EMAgent) g.getRootVertex();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(agent);
		for (AbstractBaseTarget v : g.getVertices()) {
			if (v instanceof EMAgent) {
				EMAgent remoteAgent = (EMAgent) v;
				// This uses the same first-home, first-host lookup as the OMS builder and needs a
				// non-empty list at each step.
				Host host = g
						.getConnectedTargets(
								g.getConnectedTargets(v, OracleHome.class)
										.get(0), Host.class).get(0);
				AgentCoreHome coreHome = remoteAgent.getHomeAgent();
				coreHome.setDisplayName(coreHome.getPath());
				coreHome.setDescription("Agent Core Home");
				List<AgentPluginHome> agentPlugins = coreHome
						.getAgentPluginHome();
				List<DiscoveryHome> agentDiscoveryHomes = coreHome
						.getAgentDiscoveryHome();
				DefaultMutableTreeNode agentNode = new DefaultMutableTreeNode(
						remoteAgent);
				DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(
						host);
				DefaultMutableTreeNode agentCoreHome = new DefaultMutableTreeNode(
						coreHome);
				root.add(agentNode);
				agentNode.add(hostNode);
				hostNode.add(agentCoreHome);
				// Under the core home, plugin homes come first, then discovery homes, then the
				// single sbin home as the last child.
				for (AgentPluginHome pluginOMSHome : agentPlugins) {
					DefaultMutableTreeNode omsPluginHome = new DefaultMutableTreeNode(
							pluginOMSHome);
					pluginOMSHome.setDisplayName(pluginOMSHome.getPath());
					pluginOMSHome.setDescription("Agent Plugin Home");
					agentCoreHome.add(omsPluginHome);
				}
				for (DiscoveryHome discoveryHome : agentDiscoveryHomes) {
					DefaultMutableTreeNode discoveryHomeNode = new DefaultMutableTreeNode(
							discoveryHome);
					discoveryHome.setDisplayName(discoveryHome.getPath());
					discoveryHome.setDescription("Agent Discovery Home");
					agentCoreHome.add(discoveryHomeNode);
				}
				// The sbin home must be non-null, since its path is read to set the display name.
				SbinHome agentSbinHome = coreHome.getAgentSbinHome();
				DefaultMutableTreeNode agentSbinHomeNode = new DefaultMutableTreeNode(
						agentSbinHome);
				agentSbinHome.setDisplayName(agentSbinHome.getPath());
				agentSbinHome.setDescription("Agent Sbin Home");
				agentCoreHome.add(agentSbinHomeNode);
			}
		}
		return root;
	}
	
	public static DefaultMutableTreeNode createTreeTableForIDM(ConfigGraph g) {
		Logger logger = Logger.getLogger(ConfigurationGraphExport.class
				.getName());

		// The levels are IDM, host, middleware home, Oracle home and component.
		IDM idm = (IDM) g.getRootVertex();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(idm);
		logger.log(Level.FINEST, "IDM -> Host" + g.getConnectedTargets(idm, Host.class));
		for (Host host : g.getConnectedTargets(idm, Host.class)) {
			DefaultMutableTreeNode hostnode = new DefaultMutableTreeNode(host);
			root.add(hostnode);
			logger.log(Level.FINEST, "Host -> MWHome" + g.getConnectedTargets( host, MWHome.class));
			for (MWHome mwhome : g.getConnectedTargets( host, MWHome.class)) {
				DefaultMutableTreeNode mwhomenode = new DefaultMutableTreeNode(mwhome);
				hostnode.add(mwhomenode);
				logger.log(Level.FINEST,
						"Host -> OracleOH"
								+ g.getConnectedTargets(host, OracleHome.class));
				// An Oracle home connected to the host is nested only under a middleware home
				// whose getOraclehomes list contains it, so a home listed by no middleware home is
				// left out of the tree.
				for (OracleHome oh : g
						.getConnectedTargets(host, OracleHome.class)) {
					if (mwhome.getOraclehomes().contains(oh)){
						DefaultMutableTreeNode ohnode = new DefaultMutableTreeNode(oh);
						mwhomenode.add(ohnode);
						logger.log(
								Level.FINEST,
								"OracleOH -> Components"
										+ g.getConnectedTargets(oh,
												BaseSWComponent.class));
						// Children come from the home's installed components rather than from the
						// graph edges logged above, filtered to those whose host equals the
						// current host, so a home shared across hosts shows only this host's
						// components.
						for (BaseSWComponent comp : oh.getInstalledSWComponents()) {
							if (((Object) comp.getHost()).equals(host)){
								DefaultMutableTreeNode compnode = new DefaultMutableTreeNode(comp);
								ohnode.add(compnode);
							}
						}
					}
				}
			}
		}
		return root;
	}
	
	
}
