/*
 * Checks that the EM repository can be reached, by opening a thin JDBC connection and running a
 * one-row query against dual. The connection string, user name and password come from the vertex's
 * connectionString, username and reposkey attributes. On success, PASSED is written to the
 * automation log. A SQLException sets error code 235, logs FAILED to the automation log and the
 * per-thread log, and is rethrown wrapped. The statement, the connection and the per-thread log
 * are closed in finally on every outcome, and errors from closing are ignored so they cannot
 * replace the original error.
 */
package oracle.opatch.executionframework.oms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;

/**
 * This class checks the repository connection.
 * During execution the repository must be up, hence this class will
 * try to connect to the EM repository (connection information is passed as vertex attributes)
 */
public class RepositoryStatusPrerequisites extends OperationErrorHandler implements NodeExecuteVisitor
{

    public RepositoryStatusPrerequisites()
    {
        super("Check EM Repository status");
    }

    public void visit(Object nodeObj, Object threadObj)
    {
        if (nodeObj instanceof GraphVertex)
        {
            GraphVertex gv = (GraphVertex)nodeObj;
            Attributes attr = gv.getAttributes();
            String connectionString = (String) attr.getAttribute("connectionString");

            String username = (String) attr.getAttribute("username");
            String password = (String) attr.getAttribute("reposkey");

            Thread t = null;
            if (threadObj != null && threadObj instanceof Thread)
            {
                t = (Thread)threadObj;
            }

            StringBuffer buff = new StringBuffer(OLogger.getString("OUI-67947"));
            OPatchAutoLogger.println(buff.toString());

            Connection conn = null;
            PreparedStatement stmt = null;
            buff = new StringBuffer("OMS repository status check: ");
            try {
                NodeUtils.initLogFile("RepositoryStatusPrerequisites", OLogger.getFormatTimeStamp(), t, false, false);
                // A new OracleDriver is registered with DriverManager on every call before
                // connecting.
                DriverManager.registerDriver(new OracleDriver());
                // The connection string is appended after the thin-driver prefix, so the attribute
                // must already be in a form the thin driver accepts, such as host:port/service.
                String jdbcConnStr = "jdbc:oracle:thin:@"+connectionString;

                conn = DriverManager.getConnection(jdbcConnStr, username, password);
                String sql = "select sysdate from dual" ;
                stmt = conn.prepareStatement(sql);
                // The result set is not read; the check passes as long as the query executes
                // without an SQLException.
                stmt.executeQuery();
                String debugStr = OLogger.getString("OUI-67948");
                OPatchAutoLogger.println(debugStr);
                OPatchAutoLogger.println(debugStr, t);
                buff.append("[PASSED]");
                OPatchAutoLogger.println(buff.toString());
            }
            catch(SQLException e)
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(235);
                OPatchAutoLogger.println(OLogger.getString("OUI-67949"));
                OPatchAutoLogger.println(OLogger.getString("OUI-67949"), t);
                buff.append("[FAILED]");
                OPatchAutoLogger.println(buff.toString());
                throw new RuntimeException(e);
            }
            finally
            {
                // release the statement and connection used for the check
                if (stmt != null)
                {
                    try { stmt.close(); } catch (SQLException ignored) { }
                }
                if (conn != null)
                {
                    try { conn.close(); } catch (SQLException ignored) { }
                }
                NodeUtils.closeLogFile(t);
            }
        }
    }
}
