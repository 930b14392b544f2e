/*
 * Runs a prerequisite check. It connects to the repository database over the JDBC thin driver and
 * reads every row of EM_MTM_EM_INFO whose application_type is 'pbs'. The check fails if any row
 * outside the GCDomain domain has the status OMSUP. The connection details come from the vertex
 * attributes connectionString, username and reposkey. Progress goes to a per-thread log file,
 * which is opened at the start of the try block and closed in the finally block. Any failure,
 * including a database error, sets error code 252 and is rethrown as a RuntimeException.
 */
package oracle.opatch.executionframework.oms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;

public class StandByOMSStatusPrerequisites extends OperationErrorHandler implements NodeExecuteVisitor {

    public StandByOMSStatusPrerequisites(){
        super("StandBy OMS status prerequisite check");
    }

    /**
     * Does nothing unless o is a GraphVertex; threadObject is used only when it is a Thread,
     * otherwise null is passed to the loggers as the thread.
     */
    public void visit(Object o, Object threadObject) {

        if (o instanceof GraphVertex) {
            GraphVertex vertex = (GraphVertex) o;
            Attributes attr = vertex.getAttributes();
            String connectionString = (String) attr.getAttribute("connectionString");
            String username = (String) attr.getAttribute("username");
            String password = (String) attr.getAttribute("reposkey");
            Thread thread = null;
            if (null != threadObject && threadObject instanceof Thread) {
                thread = (Thread) threadObject;
            }
            StringBuffer buff = new StringBuffer(OLogger.getString("OUI-68029"));
            OPatchAutoLogger.println(buff.toString(), thread);
            Connection conn = null;
            PreparedStatement stmt = null;
            StringBuffer errorDetail = new StringBuffer("");
            try {
                // init log file
                NodeUtils.initLogFile("StandByOMSStatusPrerequisites", OLogger.getFormatTimeStamp(), thread, false, false);
                DriverManager.registerDriver(new OracleDriver());
                // connectionString is placed after the thin-driver prefix '@', so it must be in a
                // form the thin driver accepts there, such as host:port/service.
                String jdbcConnStr = "jdbc:oracle:thin:@" + connectionString;
                conn = DriverManager.getConnection(jdbcConnStr, username, password);
                // domain_name is aliased as value, which is why the loop reads the domain under
                // the column name "value".
                String sql = "select domain_name as value, server_name, host_name, status from EM_MTM_EM_INFO where application_type='pbs'";
                stmt = conn.prepareStatement(sql);
                ResultSet rs = stmt.executeQuery();

                boolean badStatus = false;
                StringBuffer debugStr = new StringBuffer();

                while (rs.next()) {
                    String hostName = rs.getString("host_name");
                    String domainName = rs.getString("value");
                    String status = rs.getString("status");

                    // GCDomain rows are skipped. Every other row is reported as a standby OMS, and
                    // its host is added to errorDetail whether it is up or down; for example, two
                    // standby rows on hosts a and b give errorDetail "a b ".
                    if(domainName.equals("GCDomain") == false) {
                        debugStr.append("Stand By OMS instance running on host \"");
                        debugStr.append(hostName);
                        errorDetail.append(hostName);
                        errorDetail.append(" ");

                        debugStr.append("\" is ");
                        debugStr.append(status.equals("OMSUP") ? "up\n" : "down\n");
                        // Only the exact status OMSUP counts as up and fails the check; any other
                        // status text is reported as down and passes.
                        if (status.equals("OMSUP")) {
                            badStatus = true;
                        }
                    }
                }

                OPatchAutoLogger.println(debugStr.toString());

                // The empty exception only sends control to the catch block, so a bad status is
                // reported the same way as a database error.
                if(badStatus == true) {
                    throw new RuntimeException("");
                }

                OPatchAutoLogger.println("[PASSED]\n", thread);
            } catch (Exception e) {
                OPatchAutoLogger.println("[FAILED]\n", thread);
                OPatchStateManagerFactory.getInstance().setErrorCode(252);
                // errorDetail holds every standby host read before the failure, not only those
                // that are up, and it is empty if the query itself failed.
                OPatchAutoLogger.println(OLogger.getString("OUI-68030", new Object[]{errorDetail.toString()}), thread);
                throw new RuntimeException(e);
            } finally {
                //close log file
                NodeUtils.closeLogFile(thread);
            }
        }
    }
}
