/*
 * Confirms over JMX that the WebLogic domain's admin server reports the state RUNNING before the
 * operation continues. The server URL comes from the AdminServerURL interview variable, and
 * parseServerURL splits it into protocol, host and port. Credentials come from the AdminConfigFile
 * and AdminKeyFile interview variables. When both named files exist and are readable,
 * WeblogicSecurity decodes them into a user and a password; otherwise the two values are used as
 * the user and password as they stand. The visitor connects to the domain runtime MBean server and
 * looks up the admin server's lifecycle bean by the name that the domain configuration reports. It
 * then compares the bean's state with RUNNING.
 */
package oracle.opatch.executionframework.oms;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.security.WeblogicSecurity;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.jmx.MBeanServerInvocationHandler;
import weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean;
import weblogic.management.runtime.DomainRuntimeMBean;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;

/**
 * This class checks the admin server status.
 * During execution the admin server should be running, hence this class will
 * try to connect to admin server (connection information is passed as interview variables)
 */
public class AdminServerStatusPrerequisites extends OperationErrorHandler implements NodeExecuteVisitor
{

    public AdminServerStatusPrerequisites()
    {
        super("Admin Server status prerequsite check");
    }

    public void visit(Object nodeObj, Object threadObj)
    {
        if (nodeObj instanceof GraphVertex)
        {
            GraphVertex gv = (GraphVertex)nodeObj;

            Map interviewVariables = OPatchEnv.getInterviewVariables();
            String adminServerURL = (String)interviewVariables.get("AdminServerURL");

            // The URL is parsed before the try block, so a malformed or null URL throws without
            // opening the per-thread log or setting error code 237.
            String[] adminServerInfos = parseServerURL(adminServerURL);
            Thread t = null;
            if (threadObj != null && threadObj instanceof Thread)
            {
                t = (Thread)threadObj;
            }

            StringBuffer buff = new StringBuffer(OLogger.getString("OUI-67939"));
            OPatchAutoLogger.println(buff.toString());

            // JNDI path of the WebLogic domain runtime MBean server
            String jndiroot = "/jndi/";
            String mserver = "weblogic.management.mbeanservers.domainruntime";

            try
            {
                // The per-thread log opened here is closed in the finally block on every exit from
                // the try.
                NodeUtils.initLogFile("AdminServerStatusPrerequisites", OLogger.getFormatTimeStamp(), t, false, false);
                // The port is parsed here with Integer.parseInt, so a non-numeric port throws
                // NumberFormatException, which the catch below turns into error code 237.
                JMXServiceURL serviceURL = new JMXServiceURL(adminServerInfos[0], adminServerInfos[1], Integer.parseInt(adminServerInfos[2]),
                                                             jndiroot + mserver);
                Hashtable h = new Hashtable();
                String adminServerUser = (String) OPatchEnv.getInterviewVariables().get("AdminConfigFile");
                String adminServerPwd = (String) OPatchEnv.getInterviewVariables().get("AdminKeyFile");
                File adminConfigFile = new File(adminServerUser);
                File adminKeyFile = new File(adminServerPwd);
                // The decoded credentials are used only when both files are present and readable;
                // otherwise the interview values themselves go into the JMX environment.
                if (adminConfigFile.exists() && adminConfigFile.canRead() &&
                    adminKeyFile.exists() && adminKeyFile.canRead())
                {
                    String[] credentials = WeblogicSecurity.getCredentials(adminServerUser,adminServerPwd);
                    adminServerUser = credentials[0];
                    adminServerPwd = credentials[1];
                }
                h.put(javax.naming.Context.SECURITY_PRINCIPAL, adminServerUser);
                h.put(javax.naming.Context.SECURITY_CREDENTIALS, adminServerPwd);
                // This property names the package in which JMXConnectorFactory searches for a
                // protocol provider, so the WebLogic protocol in the service URL can be resolved.
                h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
                JMXConnector connector = JMXConnectorFactory.connect(serviceURL, h);
                MBeanServerConnection  connection  = connector.getMBeanServerConnection();
                // Builds a client proxy for the domain runtime service from its registered object
                // name, so the domain runtime and domain configuration can be read as typed beans.
                DomainRuntimeServiceMBean drs = (DomainRuntimeServiceMBean) MBeanServerInvocationHandler.newProxyInstance(connection, new ObjectName(DomainRuntimeServiceMBean.OBJECT_NAME));
                DomainRuntimeMBean drt = drs.getDomainRuntime();
                DomainMBean dc = drs.getDomainConfiguration();
                String adminServerName = dc.getAdminServerName();
                ServerLifeCycleRuntimeMBean adminBean = drt.lookupServerLifeCycleRuntime(adminServerName);

                String state = adminBean.getState();

                String debugStr = OLogger.getString("OUI-67940", new Object[]{adminServerName, state});
                OPatchAutoLogger.println(debugStr);
                OPatchAutoLogger.println(debugStr, t);

                buff = new StringBuffer("GCDomain AdminServer status check: ");

                // A null state counts as not running, so it fails the check the same way as any
                // state other than RUNNING.
                if (state == null || !state.equals("RUNNING"))
                {
                    String errorMsg = OLogger.getString("OUI-67941", new Object[]{state});
                    buff.append("[FAILED]");
                    OPatchAutoLogger.println(buff.toString());
                    OPatchAutoLogger.error(errorMsg, t);
                    // This exception is thrown inside the try, so it also passes through the catch
                    // below. The catch appends a second [FAILED] to the same buffer, sets error
                    // code 237 and rethrows the exception wrapped.
                    throw new RuntimeException(errorMsg);
                }
                else if (state.equals("RUNNING"))
                {
                    buff.append("[PASSED]");
                    OPatchAutoLogger.println(buff.toString());
                }
            }
            catch(Exception e)
            {
                String errorMsg = OLogger.getString("OUI-67942");

                buff.append("[FAILED]");
                OPatchAutoLogger.println(buff.toString());
                OPatchAutoLogger.error(errorMsg, t);
                // Set the error code and exit.
                OPatchStateManagerFactory.getInstance().setErrorCode(237);
                // Every failure leaves visit as a RuntimeException that wraps the cause, after the
                // error code is set.
                throw new RuntimeException(e);
            }
            finally
            {
                NodeUtils.closeLogFile(t);
            }
        }
    }

    /**
     * parse a server url, such as t3://hostname.domainname.com:port/ and return a string[] with url tokens
     * @param url the server url
     * @return protocol, host and port of the url
     */
    public static String[] parseServerURL(String url)
    {
        Pattern pattern = Pattern.compile("(.*)://(.*):(.*?)(/.*)?");
        String infos[] = new String[3];
        Matcher m = pattern.matcher(url);
        String errorMsg = "";
        if (m.matches())
        {
            infos[0] = m.group(1).trim();
            // Each empty part overwrites errorMsg, so when several parts are empty only the
            // message for the last one (the port) is thrown.
            if ("".equals(infos[0]))
                errorMsg = OLogger.getString("OUI-67943");

            infos[1] = m.group(2).trim();
            if ("".equals(infos[1]))
                errorMsg = OLogger.getString("OUI-67944");
            infos[2] = m.group(3).trim();
            if ("".equals(infos[2]))
                errorMsg = OLogger.getString("OUI-67945");
        }
        else
        {
            errorMsg = OLogger.getString("OUI-67946");
        }
        // The port is only checked for being non-empty here; whether it is numeric is left to the
        // caller.
        if (! errorMsg.equals(""))
        {
            throw new RuntimeException(errorMsg);
        }
        return infos;
    }
}
