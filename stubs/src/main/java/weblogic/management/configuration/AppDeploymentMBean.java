/* Stand-in for the application server's management API (weblogic.management.configuration.AppDeploymentMBean):
   an application deployed in a domain and the names of the servers and clusters it is targeted to,
   with only the members this program calls. */
package weblogic.management.configuration;

@javax.management.MXBean
public interface AppDeploymentMBean
{
    String getName();

    String[] getTargetNames();
}
