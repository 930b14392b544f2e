/*
 * Records the automation attribute for a core home's patches in the inventory, by calling
 * ESysPatchMetadataCommit.commitPatchAutomation with the vertex's SET_CORE_HOME attribute. In
 * report mode the commit is skipped. Any Throwable sets error code 250 and is recorded on the
 * handler with the vertex, a failed status and an exception trace. It is then rethrown.
 * setDone(true) runs on every path, including the report-mode return and a failure. Input that is
 * not a GraphVertex throws at once.
 */
package oracle.opatch.executionframework.oms;

import oracle.opatch.ESysPatchMetadataCommit;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.opatchlogger.OLogger;

public class CommitApplyAutomation extends OperationErrorHandler implements NodeExecuteVisitor
{

    public CommitApplyAutomation()
    {
        super("Update patch map auto attribute in inventory");
    }

    public void visit (Object nodeObj, Object threadObj)
    {
        if (nodeObj instanceof GraphVertex)
        {
            try
            {
                GraphVertex gv = (GraphVertex)nodeObj;
                String coreHome = (String) gv.getAttributes().getAttribute("SET_CORE_HOME");

                String commitApplyString = OLogger.getString("OUI-67984");
                if(OPatchEnv.isReport())
                    commitApplyString = "[REPORT] " + commitApplyString;

                if(OPatchEnv.isReport())
                    return;

                ESysPatchMetadataCommit.commitPatchAutomation(coreHome);
            }
            catch (final Throwable t)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(250);
                setVertex((GraphVertex)nodeObj);
                setSuccess(false);
                // Wrapping in a RuntimeException with the original stack lets checked errors leave
                // visit while still showing where the commit failed.
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace()); 
                setExceptionTrace(re);
                throw re;
            }
            finally
            {
                setDone(true);
            }
        }
        else
        {
            throw new RuntimeException("Parameter <v1> for <CommitOMSMetadata> is not a GraphVertex.");
        }
    }

}
