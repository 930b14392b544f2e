/* Stand-in for the application server's management API
   (weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean): the entry point of a
   domain's runtime MBean server, with only the members this program calls. */
package weblogic.management.mbeanservers.domainruntime;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.runtime.DomainRuntimeMBean;

@javax.management.MXBean
public interface DomainRuntimeServiceMBean
{
    String OBJECT_NAME = "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean";

    DomainMBean getDomainConfiguration();

    DomainRuntimeMBean getDomainRuntime();
}
