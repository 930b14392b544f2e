package oracle.opatch;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The database sessions a run opens to run a patch's SQL, closed when the run ends.
 */
public class SQLUtilities
{
    /**
     * Static, so it is shared by all sessions of the run. Every connection opened stays here until
     * shutdownAllDB runs.
     */
    private static ArrayList<Connection> sqlSessions = new ArrayList<Connection>();

    /**
     * Opens a SQL session on the database instance of the given SID (through the database
     * driver, as "jdbc:oracle:thin:@&lt;SID&gt;"), kept until shutdownAllDB closes it.
     */
    public static Connection openSession(String sid, String user, String password) throws SQLException
    {
        DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
        Connection connection = DriverManager.getConnection(StringResource.JDBC_CONN_STRING + sid,
                                                            user == null ? "" : user, password == null ? "" : password);
        sqlSessions.add(connection);
        return connection;
    }

    /**
     * Closes every SQL session the run opened on the home's databases; nothing when there is none.
     */
    public static void shutdownAllDB(String oracleHomePath)
    {
        for (int i = 0; i < sqlSessions.size(); i++)
        {
            try
            {
                // A close that fails is only logged, so the remaining sessions are still closed
                // and the list is still cleared.
                sqlSessions.get(i).close();
            }
            catch (SQLException e)
            {
                OLogger.debug(new StringBuffer("SQLUtilities::shutdownAllDB() ").append(e.getMessage()));
            }
        }
        sqlSessions.clear();
    }
}
