/* Stand-in for the application server's management API (weblogic.management.runtime.ServerLifeCycleRuntimeMBean):
   the life cycle state of one server (RUNNING, SHUTDOWN …), with only the members this program calls. */
package weblogic.management.runtime;

@javax.management.MXBean
public interface ServerLifeCycleRuntimeMBean
{
    String getState();

    /** Starts the server (RUNNING). */
    void start();

    /** Shuts the server down (SHUTDOWN). */
    void shutdown();
}
