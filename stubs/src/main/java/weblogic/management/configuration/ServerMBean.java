/* Stand-in for the application server's management API (weblogic.management.configuration.ServerMBean):
   the configuration of one server of a domain, with only the members this program calls. */
package weblogic.management.configuration;

@javax.management.MXBean
public interface ServerMBean
{
    String getName();

    String getListenAddress();

    int getListenPort();

    String getNotes();
}
