/* Stand-in for the application server's management API (weblogic.management.runtime.DomainRuntimeMBean):
   the runtime state of a domain, with only the member this program calls. */
package weblogic.management.runtime;

@javax.management.MXBean
public interface DomainRuntimeMBean
{
    ServerLifeCycleRuntimeMBean lookupServerLifeCycleRuntime(String serverName);
}
