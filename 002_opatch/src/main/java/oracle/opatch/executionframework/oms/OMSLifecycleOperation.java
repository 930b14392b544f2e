/*
 * Stops or starts an OMS instance on one host by running a command stored on the vertex. Vertex
 * attributes supply the host name, the lifecycle type, an optional status-check flag and the
 * command itself. When the flag is "true" and the repository reports the OMS as up, the step
 * prints a notice and skips the command. In report mode the step only announces what it would do.
 * Otherwise it runs the command through SystemCall and records its output in a per-thread log. On
 * failure it sets error code 246 with the host, closes the log and rethrows.
 */
package oracle.opatch.executionframework.oms;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.SystemCall;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.BuildExecutionGraphUtil;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.nodeframework.ProductDriverWrapper;
import oracle.opatch.opatchlogger.OLogger;

public class OMSLifecycleOperation extends OperationErrorHandler implements NodeExecuteVisitor
{
    public OMSLifecycleOperation()
    {
        super("OMS instance lifecycle");
    }

    public void visit (Object nodeObj, Object threadObj)
    {
        if (nodeObj instanceof GraphVertex)
        {
            GraphVertex gv = (GraphVertex)nodeObj;
            Thread t = null;
            if (threadObj != null && threadObj instanceof Thread)
            {
                t = (Thread)threadObj;
            }

            Attributes attr = gv.getAttributes();
            String actOnHost = (String)attr.getAttribute("actOnHost");
            String type = (String)attr.getAttribute("lifecycleType");
            String omsStatusCheckedRequired = (String)attr.getAttribute("omsStatusChecked");
            // if oms status check is required from user, the value will be true
            // otherwise, it will be false.
            if(omsStatusCheckedRequired != null && omsStatusCheckedRequired.equals("true"))
            {
                // The OMS status is asked of the repository, using the connection string and
                // credentials held by ProductDriverWrapper and the standby setting from OPatchEnv.
                if(BuildExecutionGraphUtil.isOMSUp(ProductDriverWrapper.getEMReposConnectionString(),
                                                   ProductDriverWrapper.getReposUsername(),
                                                   ProductDriverWrapper.getReposPassword(),
                                                   OPatchEnv.isStandBy()))
                {
                    // no need to do stop/start again.
                    // print the information first,
                    OLogger.println(OLogger.getString("OUI-68036", OPatchEnv.isStandBy()
                                                                   ? new Object[]{actOnHost, "primary"}
                                                                   : new Object[]{actOnHost, "stand by"}));
                    return;
                }
            }
            String lifecycleString = "";
            // Only "stop" selects the stop message; any other lifecycle type is announced as a
            // start, and a null type throws NullPointerException before the try, so no error code
            // is set.
            if(type.equals("stop"))
            {
                lifecycleString = OLogger.getString("OUI-67950", new Object[]{actOnHost});
            }
            else
            {
                lifecycleString = OLogger.getString("OUI-67951", new Object[]{actOnHost});
            }
            
            if(OPatchEnv.isReport())
                lifecycleString = "[REPORT] " + lifecycleString;

            //to make lifecycle stand out from other information
            if(!OPatchEnv.isReport())
                OLogger.println("\n" + lifecycleString);

            //for node operation level, we do not need to print 
            //the following operation, only catching the exception
            //print first as auto only
            OPatchAutoLogger.println("\n" + lifecycleString);

            // Report mode returns after the announcement has been written to the automation log,
            // so no log file is opened and no command runs.
            if(OPatchEnv.isReport())
                return;

            try
            {
                // The returned log location is what the failure message below points the user to.
                String logFileLocation = NodeUtils.initLogFile("oms_lifecycle_" + type,
                                                      OLogger.getFormatTimeStamp(), t, false, true);
                String lifecycleCommand = (String)attr.getAttribute("exec_command");
                String debugStr = OLogger.getString("OUI-67952", new Object[]{lifecycleCommand});
                // Success is decided only by ExecReturn.isOK(); the command's normal output is
                // logged on both success and failure.
                SystemCall.ExecReturn rs = SystemCall.runtimeExec(lifecycleCommand);

                if(!rs.isOK())
                {
                    // rs is not ok. We will throw an exception.
                    String errorOutput = rs.getNormalMessage();
                    OPatchAutoLogger.println(OLogger.getString("OUI-67954", new Object[]{logFileLocation}));
                    debugStr = OLogger.getString("OUI-67955", new Object[]{errorOutput});
                    OPatchAutoLogger.error(debugStr, t);

                    throw new RuntimeException(debugStr);
                }
                else
                {
                    String normalOutput = rs.getNormalMessage();
                    debugStr = OLogger.getString("OUI-67953", new Object[]{normalOutput});
                    OPatchAutoLogger.println(debugStr);
                }
            }catch(Exception e)
            {
                // The catch also receives the exception thrown above for a non-OK result, so
                // command failures and execution errors both set error code 246. The rethrown
                // exception keeps only the message.
                OPatchStateManagerFactory.getInstance().setErrorCode(246, new Object[]{actOnHost});
                throw new RuntimeException(e.getMessage());
            }
            finally
            {
                // The per-thread log is closed on every exit from the try, including failures.
                NodeUtils.closeLogFile(t);
            }
        }
    }
}
