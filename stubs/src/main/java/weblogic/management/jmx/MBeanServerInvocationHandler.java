/* Stand-in for the application server's management API (weblogic.management.jmx.MBeanServerInvocationHandler):
   makes a typed proxy for a remote MBean. The interface is the one the MBean itself names in its
   MBeanInfo descriptor ("interfaceClassName"), and the proxy is an MXBean proxy, so MBeans that
   the MBean returns come back as proxies too. */
package weblogic.management.jmx;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanServerInvocationHandler
{
    public static Object newProxyInstance(MBeanServerConnection connection, ObjectName objectName)
        throws Exception
    {
        String interfaceName = (String)connection.getMBeanInfo(objectName).getDescriptor().getFieldValue("interfaceClassName");
        Class<?> mbeanInterface = Class.forName(interfaceName);
        return JMX.newMXBeanProxy(connection, objectName, mbeanInterface);
    }
}
