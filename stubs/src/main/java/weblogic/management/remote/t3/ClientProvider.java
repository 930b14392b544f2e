/* Stand-in for the application server's JMX protocol provider for t3 URLs
   (weblogic.management.remote.t3.ClientProvider): JMXConnectorFactory finds it through the
   provider package "weblogic.management.remote" the code names. A service URL
   service:jmx:t3://host:port/jndi/<name> is reached as the JDK's RMI connector
   service:jmx:rmi:///jndi/rmi://host:port/<name>, which the stand-in admin server weblogic.Server
   serves. */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class ClientProvider implements JMXConnectorProvider
{
    public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment) throws IOException
    {
        String name = serviceURL.getURLPath().replaceFirst("^/jndi/", "");
        JMXServiceURL rmiURL = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + serviceURL.getHost() + ":"
                + serviceURL.getPort() + "/" + name);
        // the caller logs in with the naming context's principal and credentials
        Map<String, Object> env = new HashMap<String, Object>(environment);
        env.put(JMXConnector.CREDENTIALS, new String[]{String.valueOf(environment.get(Context.SECURITY_PRINCIPAL)),
                String.valueOf(environment.get(Context.SECURITY_CREDENTIALS))});
        return JMXConnectorFactory.newJMXConnector(rmiURL, env);
    }
}
