/*
 * Builds a plain-text summary of an EM deployment from a discovered SystemInstance and prints it
 * through OPatchAutoLogger. The short entry point forwards to the full method. The full method
 * takes the first OMSSystem entity and sorts the WebLogic servers of its primary and standby OMS
 * instances into one local server and remote lists, by testing each listen address against the
 * local host. It then appends, in order, a topology sentence, the local, remote and standby server
 * details, the repository connect descriptors, and the core and plugin homes of the first primary
 * OMS.
 */
package oracle.opatch.nodeframework.oms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.BaseClass;
import model.SystemInstance;
import model.db_crs.DB;
import model.fafmw.J2EEApplication;
import model.fafmw.WLServer;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * Prints the EM configuration
 *
 */
public class OMSConfigurationPrinter
{
    /**
     * Prints the domain configuration
     *
     * @param instance
     *            The SystemInstance object
     */
    public static void printGCDomainConfigurationGraph(SystemInstance instance)
    {
        // Forwards with empty home and patch-directory strings and logOnly set to false.
        printGCDomainConfigurationGraph("", "", instance, false);
    }

    /**
     * Prints the domain configuration
     *
     * @param oracleHomePath
     *            The OMS home in context
     * @param instance
     *            The SystemInstance object
     */
    public static void printGCDomainConfigurationGraph(String oracleHomePath,
            String cookedPatchDir ,SystemInstance instance,
            boolean logOnly)
    {
        // A null instance is treated as a caller error and throws, while an instance with no
        // entities is only logged as not being a GC domain and produces no report.
        if (null == instance) {
            throw new RuntimeException("System Instance can not be null.");
        }
        List<BaseClass> entities = instance.getEntities();
        if (null == entities || entities.size() == 0) {
            OPatchAutoLogger.error("The Domain specified is not a GCDomain.");
            return;
        }

        // Is it Primary or Standby OMS
        boolean runOnPrimary = true;
        // First primary repository
        DB primaryRepos = null, standByRepos = null;
        WLServer localServer = null;
        List<WLServer> remotePrimaryServerList = new ArrayList<WLServer>();
        List<WLServer> standByServerList = new ArrayList<WLServer>();

        // Get OMSSystem model
        OMSSystem omsSystem = null;
        // Only the first OMSSystem entity is used and any later ones are ignored; the code below
        // reads its primary OMS list, so it expects one to be present.
        for(BaseClass object : entities){
            if ((Object)object instanceof OMSSystem) {
                omsSystem = (OMSSystem)(Object)object;
                break;
            }
        }


        // The repository of the first primary OMS is reported as the primary repository.
        primaryRepos = ((OMS)omsSystem.getPrimaryOMSs().get(0)).getDB();
        // Each primary server whose listen address is the local host becomes localServer and every
        // other one is collected as remote; if several matched, the last would win.
        for (OMS oms : omsSystem.getPrimaryOMSs()) {
            WLServer server = oms.getEMConsole().getWLServer();
            if (OPatchUtilHelper.isLocalHost(server.getListenAddress())) {
                localServer = server;
                continue;
            }
            remotePrimaryServerList.add(server);
        }

        // Standby servers are sorted the same way, but a local match here also sets runOnPrimary
        // to false. Because this loop runs second, a host found in both lists is treated as the
        // standby side.
        if (null != omsSystem.getStandByOMSs()
                && omsSystem.getStandByOMSs().size() > 0) {
            standByRepos = ((OMS)omsSystem.getStandByOMSs().get(0)).getDB();
            for (OMS oms : omsSystem.getStandByOMSs()) {
                WLServer server = oms.getEMConsole().getWLServer();
                if (OPatchUtilHelper.isLocalHost(server.getListenAddress())) {
                    localServer = server;
                    runOnPrimary = false;
                    continue;
                }
                standByServerList.add(server);
            }
        }


        StringBuffer buff = new StringBuffer("");
        buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n\n");
        // The opening sentence is chosen from four cases by whether remote primaries and standbys
        // exist; for example, two remote primaries and no standby give the Multi-OMS, no-HA line
        // quoting 2 remote instances.
        if (runOnPrimary) {
            if (remotePrimaryServerList.size() == 0
                    && standByServerList.size() == 0) {
                buff.append("EM with local OMS instance only, "
                        + "not a Multi-OMS environment, and no HA configuration;\n");
            } else if (remotePrimaryServerList.size() == 0
                    && standByServerList.size() > 0) {
                buff.append("EM with local OMS instance only, "
                        + "not a Multi-OMS environment, and has HA configuration;\n");
            } else if (remotePrimaryServerList.size() > 0
                    && standByServerList.size() == 0) {
                int remoteSize = remotePrimaryServerList.size();
                buff.append("EM is configured with local OMS instance along with " + remoteSize
                        + " remote OMS instance(s), it is a Multi-OMS environment, " +
                        "and no HA configuration;\n");
            } else {
                int remoteSize = remotePrimaryServerList.size();
                buff.append("EM is configured with local OMS instance along with " + remoteSize
                        + " remote OMS instance(s), it is a Multi-OMS environment, " +
                        "and has HA configuration;\n");
            }
        } else {
            // On the standby side, remoteSize counts the primary servers not on this host, and
            // only a count above one is called Multi-OMS, so one primary prints "not a".
            int remoteSize = remotePrimaryServerList.size();
            buff.append("EM is configured with " + remoteSize
                    + " primary OMS instance(s), it is " + (remoteSize > 1? "a": "not a" )
                    + " Multi-OMS environment, and has HA configuration;\n");
        }

        // This heading is needed only when standbys will also be listed; a standby-side run prints
        // its own heading before the remote list.
        if (runOnPrimary && standByServerList.size() > 0) {
            buff.append("Primary OMS:");
        }
        buff.append("\nThe configuration shows only targets and servers that run OMS instance(s)." +
                "\nLocal OMS information");
        buff.append("\nListen address        : ");
        buff.append(localServer.getListenAddress());
        // Port, server name and applications are shown only on the primary side; on a standby,
        // only the listen address of the local server is printed.
        if (runOnPrimary) {
            buff.append("\nListen port           : ");
            buff.append(localServer.getListenPort());
            buff.append("\nManaged server        : ");
            buff.append(localServer.getName());
            // The first flag keeps the first application name on the label line and puts each
            // later one on a new line padded to align under it.
            boolean first = true;
            buff.append("\nDeployed applications : ");
            List<J2EEApplication> appList = localServer.getJ2EEApplications();
            for (J2EEApplication app : appList) {
                if (!first) {
                    buff.append("\n                        ");
                } else {
                    first = false;
                }
                buff.append(app.getName());
            }
        }

        // count numbers the remote primaries from 1, and the remote heading is added once, before
        // the first entry, only on the primary side.
        int count = 1;
        if (!runOnPrimary) {
            buff.append("\n\nPrimary OMS:");
        }
        for (WLServer remoteServer : remotePrimaryServerList) {
            if (runOnPrimary && count == 1) {
                buff.append("\n\nRemote OMS information ");
            }
            buff.append("\nRemote OMS ");
            buff.append(count++);

            buff.append("\nListen address        : ");
            buff.append(remoteServer.getListenAddress());

            // As with the local server, the detailed fields of remote primaries appear only when
            // running on the primary.
            if (runOnPrimary) {
                buff.append("\nListen port           : ");
                buff.append(remoteServer.getListenPort());
                buff.append("\nManaged server        : ");
                buff.append(remoteServer.getName());
                buff.append("\nDeployed applications : ");
                List<J2EEApplication> remoteAppList =
                        remoteServer.getJ2EEApplications();
                boolean first = true;
                for (J2EEApplication app : remoteAppList) {
                    if (!first) {
                        buff.append("\n                        ");
                    } else {
                        first = false;
                    }
                    buff.append(app.getName());
                }
            }
        }

        // The heading says Primary whenever a standby side exists, either because standbys were
        // listed or because this host is one.
        if (!runOnPrimary || standByServerList.size() > 0) {
            buff.append("\n\nPrimary OMS repository details\n");
        } else {
            buff.append("\n\nRepository details\n");
        }

        buff.append("Connect descriptor : " + primaryRepos.getConnectionString()
                + "\n");

        if (standByServerList.size() > 0) {
            buff.append("\nStand By OMS:");
        }
        // Reset so that standby servers are numbered from 1 independently of the remote primaries.
        count = 1;
        for (WLServer standByServer : standByServerList) {
            buff.append("\nStand By OMS ");
            buff.append(count++);

            buff.append("\nListen address        : ");
            buff.append(standByServer.getListenAddress());
        }

        // standByRepos was set from the first standby OMS whenever this list is non-empty, so it
        // is available inside this block.
        if (standByServerList.size() > 0) {
            buff.append("\n\nStand By OMS repository details\n");
            buff.append("Connect descriptor : " + standByRepos.getConnectionString()
                    + "\n");
        }

        // Homes come from the first primary OMS only; each plugin is printed as its name, a colon
        // and its path on its own line.
        Iterator primaryOmsIterator =
                omsSystem.getPrimaryOMSs().iterator();

        if (primaryOmsIterator.hasNext()) {
            OMS oms = (OMS)(primaryOmsIterator.next());
            OMSHome omsHome = oms.getOMSHome();
            List<PluginHome> pluginOHList = omsHome.getHomePlugins();
            buff.append("\n\nCore OMS Oracle Home\n");
            buff.append(omsHome.getPath());
            buff.append("\nList of plugin Oracle Homes\n");
            for (PluginHome pluginOH : pluginOHList) {
                buff.append(pluginOH.getName());
                buff.append(" : ");
                buff.append(pluginOH.getPath());
                buff.append("\n");
            }
        }
        buff.append("--------------------------------------------------------------------------------------------------------------------------------------------\n");
        OPatchAutoLogger.println(buff.toString());
    }
}
