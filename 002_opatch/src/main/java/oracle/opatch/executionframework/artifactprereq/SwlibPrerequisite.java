/*
 * Runs as a graph-node visitor that checks over JDBC that the software library has a writable
 * storage plugin of a known kind with at least one usable location, and fails the node otherwise.
 * It lists plugins with is_read_only = 0, then runs that kind's location query for each OMS or
 * agent plugin. Any location row found marks the library configured. The outcome is printed
 * through OPatchAutoLogger both without and with the context Thread. Failures leave as
 * RuntimeException, and the connection and log file are closed in finally.
 */
package oracle.opatch.executionframework.artifactprereq;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.jdbc.driver.OracleDriver;
import oracle.opatch.executionframework.NodeExecuteVisitor;
import oracle.opatch.executionframework.OperationErrorHandler;
import oracle.opatch.graphlibrary.Attributes;
import oracle.opatch.graphlibrary.GraphVertex;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.nodeframework.OPatchAutoLogger;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Checks that the software library is configured with at least one usable
 * storage location. Fails otherwise.
 */
public class SwlibPrerequisite extends OperationErrorHandler
        implements NodeExecuteVisitor {
    public SwlibPrerequisite() {
        super("Check if software library is configured");
    }

    /**
     * {@inheritDoc}
     */
    public void visit(Object input, Object context) {
        GraphVertex gv = (GraphVertex) (input);
        Attributes attr = gv.getAttributes();
        String connectionString =
                (String) attr.getAttribute("connectionString");
        String username = (String) (attr.getAttribute("username"));
        String password = (String) (attr.getAttribute("reposkey"));
        Thread t = null;
        if (context != null && context instanceof Thread) {
            t = (Thread) context;
        }
        // The check's heading is printed once before connecting. The same buffer then collects the
        // configuration label and the final result.
        StringBuffer buff =
                new StringBuffer(OLogger.getString("OUI-68011"));
        OPatchAutoLogger.println(buff.toString());

        buff.append("Software library configuration check: ");

        Connection conn = null;
        try {
            NodeUtils.initLogFile("Swlib_Prerequisite",
                    OLogger.getFormatTimeStamp(), t, false, false);
            DriverManager.registerDriver(new OracleDriver());
            String jdbcConnStr = "jdbc:oracle:thin:@" + connectionString;
            conn =
                    DriverManager.getConnection(jdbcConnStr, username, password);
            boolean isSwlibConfigured = false;
            PreparedStatement ps =
                    conn.prepareStatement("select name, java_classname from em_swlib_storage_plugins where is_read_only = 0");
            ResultSet rs = ps.executeQuery();
            // A plugin whose class name matches neither known implementation gets no location
            // query and cannot mark the library configured.
            while (rs.next()) {
                String javaClassName = rs.getString("JAVA_CLASSNAME");
                // location query for this plugin type, if it is a known one
                PreparedStatement locationPs = null;
                // OMS locations count only with status = 0 and disabled = 0, while agent locations
                // need status = 0 and is_external = 0.
                if (javaClassName.equals("oracle.sysman.swlib.impl.storage.plugin.OMSStoragePluginImpl")) {
                     locationPs =
                            conn.prepareStatement("select name from em_swlib_oms_locations where status = 0 and disabled = 0");
                }
                if (javaClassName.equals("oracle.sysman.swlib.impl.storage.plugin.AGENTStoragePluginImpl")) {
                     locationPs =
                            conn.prepareStatement("select name from em_swlib_agt_locations where status = 0 and is_external = 0");
                }
                // One row from any location query is enough. For example, of two plugins where
                // only the agent one has a usable location, the check still passes. Later plugins
                // are still queried after a match.
                if (null != locationPs) {
                    ResultSet srs = locationPs.executeQuery();
                    if (srs.next()) {
                        isSwlibConfigured = true;
                    }
                    locationPs.close();
                }
            }
            // The flag is still false here when there are no writable plugin rows or no location
            // query returned a row.
            if (!isSwlibConfigured) {
                OPatchAutoLogger.println("Software library is not configured.");
                OPatchAutoLogger.println("Software library is not configured.", t);
                buff.append("[FAILED]");
                OPatchAutoLogger.println(buff.toString());
                throw new RuntimeException("Software library is not configured");
            } else {
                OPatchAutoLogger.println("Software library is correctly configured.");
                OPatchAutoLogger.println("Software library is correctly configured.", t);
                buff.append("[PASSED]");
                OPatchAutoLogger.println(buff.toString());
            }
        } catch (Exception e) {
            // The "not configured" RuntimeException thrown above passes through unchanged. Only
            // checked exceptions, such as SQL or driver errors, get the generic message and are
            // wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                OPatchAutoLogger.println("OPatch failed to check whether software library is configured.");
                OPatchAutoLogger.println("OPatch failed to check whether software library is configured.", t);
                buff.append("[FAILED]");
                OPatchAutoLogger.println(buff.toString());
                throw new RuntimeException("OPatch failed to check whether software library is configured.", e);
            }
        } finally {
            // Closing in finally covers the throwing paths too. An error from close is ignored so
            // the log file is still closed afterwards.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignored) {
                }
            }
            NodeUtils.closeLogFile(t);
        }

    }


}
