/* Stand-in for the database driver (oracle.jdbc.driver.OracleDriver): takes jdbc:oracle:… URLs and
   hands each connection on to an in-memory H2 database in Oracle mode, one database per URL, so a
   run or test can prepare the tables the program reads. With the system property oracle.jdbc.h2Dir
   set, each database is a file in that directory instead, so it outlives the run. Needs
   com.h2database:h2 on the class path. */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements java.sql.Driver
{
    private static final String URL_PREFIX = "jdbc:oracle:";

    public boolean acceptsURL(String url) throws SQLException
    {
        return url != null && url.startsWith(URL_PREFIX);
    }

    /**
     * A connection to the in-memory database named after the URL's connect descriptor (the part
     * after the last '@', or after "jdbc:oracle:" when there is none).
     */
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        String descriptor = url.substring(url.lastIndexOf('@') + 1);
        if (descriptor.startsWith(URL_PREFIX))
        {
            descriptor = descriptor.substring(URL_PREFIX.length());
        }
        String name = descriptor.replaceAll("[^A-Za-z0-9_]", "_");
        String h2Dir = System.getProperty("oracle.jdbc.h2Dir");
        String where = h2Dir == null ? "mem:" + name : "file:" + new java.io.File(h2Dir, name).getAbsolutePath();
        return DriverManager.getConnection("jdbc:h2:" + where + ";MODE=Oracle;DB_CLOSE_DELAY=-1",
                                           info == null ? new Properties() : info);
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("no parent logger");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return new DriverPropertyInfo[0];
    }

    public boolean jdbcCompliant()
    {
        return false;
    }
}
