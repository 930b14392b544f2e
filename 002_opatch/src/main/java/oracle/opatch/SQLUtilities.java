package oracle.opatch;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The database sessions a run opens to run a patch's SQL, closed when the run ends.
 */
public class SQLUtilities
{
    private static ArrayList<Connection> sqlSessions = new ArrayList<Connection>();

    /**
     * Closes every SQL session the run opened on the home's databases; nothing when there is none.
     */
    public static void shutdownAllDB(String oracleHomePath)
    {
        for (int i = 0; i < sqlSessions.size(); i++)
        {
            try
            {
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
