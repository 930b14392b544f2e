/* Stand-in for the application server's management API (weblogic.management.configuration.DomainMBean):
   the configuration of a domain, with only the members this program calls. */
package weblogic.management.configuration;

@javax.management.MXBean
public interface DomainMBean
{
    String getAdminServerName();

    String getName();

    ServerMBean[] getServers();

    ClusterMBean[] getClusters();

    AppDeploymentMBean[] getAppDeployments();
}
