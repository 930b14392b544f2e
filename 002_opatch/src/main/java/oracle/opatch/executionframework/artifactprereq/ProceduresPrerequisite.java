/*
 * Runs as a graph-node visitor that connects to the repository over JDBC and fails the node if the
 * repository holds any active top-level execution of a given job type and version. Connection
 * details, job type and version numbers come from the vertex attributes. An optional Thread
 * context picks the per-thread log that receives the PASSED or FAILED line. Failures surface to
 * the caller as RuntimeException. The result set, statement, connection and log file are released
 * in finally.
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
 * Checks that no active procedures are running. Fails otherwise.
 */
public class ProceduresPrerequisite extends OperationErrorHandler
    implements NodeExecuteVisitor {
  public ProceduresPrerequisite() {
    super("Check if any active procedures exists");
  }

  /**
   * {@inheritDoc}
   */
  public void visit(Object input, Object context) {
    OLogger.debug("ProceduresPrerequisite::visit() called");
    GraphVertex gv = (GraphVertex)(input);
    Attributes attr = gv.getAttributes();
    String username = (String)(attr.getAttribute("username"));
    // The repository password is read from the reposkey attribute.
    String password = (String)(attr.getAttribute("reposkey"));
    String connectionString =
      (String)attr.getAttribute("connectionString");
    String jobType = (String)attr.getAttribute("jobType");
    // Without a job type there is nothing to query, so the check returns before connecting and
    // before logging any result, and the node is not failed.
    if (jobType == null) {
      return;
    }
    String majorVersion = (String)attr.getAttribute("majorVersion");
    String minorVersion = (String)attr.getAttribute("minorVersion");
    if (jobType == null) {
      return;
    }
    Thread t = null;
    // Any other context leaves t null, and the later println and log-file calls then receive null.
    if (context != null && context instanceof Thread) {
      t = (Thread)context;
    }
    // The result line starts with the localized check message for this job type, and [PASSED] or
    // [FAILED] is appended later.
    StringBuffer buff =
      new StringBuffer(OLogger.getString("OUI-68017", new Object[]{ jobType }));
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // The log file is opened inside the try, so the closeLogFile call in finally runs whether or
      // not the check succeeds.
      NodeUtils.initLogFile("Procedures_Prerequisite",
                            OLogger.getFormatTimeStamp(), t, false, false);
      DriverManager.registerDriver(new OracleDriver());
      // connectionString is appended after the thin-driver prefix, so it must already be in a form
      // the thin driver accepts after the @.
      String jdbcConnStr = "jdbc:oracle:thin:@" + connectionString;
      conn =
        DriverManager.getConnection(jdbcConnStr, username, password);
      // Joins the job, execution summary, job type and execution state tables. It keeps only
      // executions with no parent whose state rows have state_type 0 and a status outside the
      // excluded list. Any row returned counts as an active execution.
      ps =
        conn.prepareStatement("select job.job_name jobName, " +
                              "job.job_owner jobOwner " +
                              "from mgmt_job job, " +
                              "em_paf_executions pex, " +
                              "mgmt_job_exec_summary js, " +
                              "mgmt_job_type_info jt, " +
                              "em_paf_states eps " +
                              "where jt.job_type = ? " +
                              "and jt.major_version = ? " +
                              "and jt.minor_version2 = ? " +
                              "and jt.job_type_id = js.job_type_id " +
                              "and job.job_id = js.job_id " +
                              "and pex.execution_guid = js.execution_id " +
                              "and pex.parent_execution_guid is null " +
                              "and pex.execution_guid = eps.execution_guid " +
                              "and eps.state_type = 0 " +
                              "and eps.status not in (5, 6, 7, 9)");

      ps.setString(1, jobType);
      // A missing or non-numeric version string makes parseInt throw. The catch below then reports
      // a failure to run the check, not active procedures found.
      ps.setInt(2, Integer.parseInt(majorVersion));
      ps.setInt(3, Integer.parseInt(minorVersion));
      rs = ps.executeQuery();
      StringBuffer activeDPBuff = new StringBuffer("");
      // Each row adds one line of the form "DP Instance = X, Owner = Y". For example, two active
      // rows give two lines, and an empty buffer means none were found.
      while (rs.next()) {
        String jobOwner = rs.getString("jobOwner");
        String jobName = rs.getString("jobName");
        activeDPBuff.append("DP Instance = ").append(jobName);
        activeDPBuff.append(", Owner = ").append(jobOwner);
        activeDPBuff.append("\n");
      }

      if (!activeDPBuff.toString().equals("")) {
        OPatchAutoLogger.println("Active procedures exists in repository..\n");
        OPatchAutoLogger.println(activeDPBuff.toString());
        buff.append("[FAILED]");
        OPatchAutoLogger.println(buff.toString(), t);
        // This exception is thrown inside the try, so the catch below also handles it. That
        // handler appends a second [FAILED] and rethrows it wrapped with the generic failure
        // message.
        throw new RuntimeException("Active procedures exists in repository");
      }

      OPatchAutoLogger.println("No active procedures exists in repository.\n");
      buff.append("[PASSED]");
      OPatchAutoLogger.println(buff.toString(), t);

    } catch (Exception e) {
      buff.append("[FAILED]");
      OPatchAutoLogger.println(buff.toString(), t);
      OPatchAutoLogger.println("OPatch failed to check whether active procedures exists.");
      throw new RuntimeException("OPatch failed to check whether active procedures exists.", e);
    } finally {
      // Each close has its own guard, so an error closing one resource does not skip the others or
      // the log file close.
      try { if (rs != null) { rs.close(); } } catch (Exception ignore) { }
      try { if (ps != null) { ps.close(); } } catch (Exception ignore) { }
      try { if (conn != null) { conn.close(); } } catch (Exception ignore) { }
      NodeUtils.closeLogFile(t);
    }

  }


}
