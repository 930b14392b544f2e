/*
 * Runs a RepManager command for one action, taking the command line from the vertex's exec_command
 * attribute. Just before execution, every %EM_REPOS_PASSWORD% placeholder in it is replaced with
 * the reposkey attribute. The action is announced on the console. In report mode the announcement
 * carries a [REPORT] prefix and nothing else happens. Otherwise a per-thread log is opened and the
 * command runs through SystemCall. On failure the console gets the log location and the log gets
 * the output. Any failure sets error code 247 and is rethrown with only its message.
 */
package oracle.opatch.executionframework.oms;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.SystemCall;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.opatchlogger.OLogger;

public class OMSRepManagerOperation extends OperationErrorHandler implements NodeExecuteVisitor
{
    public OMSRepManagerOperation()
    {
        super("Deploy RepManager actifact");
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
            String action = (String)attr.getAttribute("action");
            String connectionString = (String)attr.getAttribute("connectionString");
            String username = (String)attr.getAttribute("username");
            String password = (String)attr.getAttribute("reposkey");
            StringBuffer buff = new StringBuffer("Running 'RepManager' command with action '");
            buff.append(action);
            buff.append("'...");
            String repManagerString = buff.toString();

            if(OPatchEnv.isReport())
                repManagerString = "[REPORT] " + repManagerString;

            OLogger.println("\n" + repManagerString);

            if(OPatchEnv.isReport())
                return;

            try
            {
                String logFileLocation = NodeUtils.initLogFile("rep_manager_" + action, OLogger.getFormatTimeStamp(), t,
                                                 true, true);
               
                String repManagerCommand = (String)attr.getAttribute("exec_command");

                // The password is substituted only into this local copy, so the vertex attribute
                // keeps the placeholder; a null password or command throws NullPointerException,
                // which the catch turns into error code 247.
                repManagerCommand = repManagerCommand.replace("%EM_REPOS_PASSWORD%", password);
                
                SystemCall.ExecReturn rs = SystemCall.runtimeExec(repManagerCommand);

                if(!rs.isOK())
                {
                    // rs is not ok. We will throw an exception.
                    String errorOutput = rs.getNormalMessage();
 
                    // Only the log location goes to the console; the command output is written to
                    // the log alone.
                    String errorMsg = OLogger.getString("OUI-67981", new Object[]{logFileLocation});
                    OLogger.println(errorMsg);
                    errorMsg = OLogger.getString("OUI-67982", new Object[]{errorOutput});
                    OLogger.printlnOnLog(errorMsg);
                    throw new RuntimeException(errorMsg);
                }
                else
                {
                    String normalOutput = rs.getNormalMessage();
                    String successMsg = OLogger.getString("OUI-67980", new Object[]{normalOutput});
                    OLogger.printlnOnLog(successMsg);
                }
            }catch(Exception e)
            {
                // This catch also receives the RuntimeException thrown above for a non-OK result,
                // so both paths set error code 247.
                OPatchStateManagerFactory.getInstance().setErrorCode(247);
                throw new RuntimeException(e.getMessage());
            }
            finally
            {
                NodeUtils.closeLogFile(t);
            }
        }
    }
}
