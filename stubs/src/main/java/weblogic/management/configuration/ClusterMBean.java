/* Stand-in for the application server's management API (weblogic.management.configuration.ClusterMBean):
   the configuration of one cluster of a domain, with only the members this program calls. */
package weblogic.management.configuration;

@javax.management.MXBean
public interface ClusterMBean
{
    String getName();

    ServerMBean[] getServers();
}
