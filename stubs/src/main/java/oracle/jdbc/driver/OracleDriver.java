/* Stand-in for the database driver (oracle.jdbc.driver.OracleDriver): takes jdbc:oracle:… URLs and
   hands each connection on to an H2 database in Oracle mode, one database per URL (in memory, or a
   file in the directory the system property oracle.jdbc.h2Dir names), so a
   run or test can prepare the tables the program reads. Needs com.h2database:h2 on the class path. */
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
        // the setting oracle.jdbc.h2Dir keeps the database in a file there, so it outlives one JVM
        String dir = System.getProperty("oracle.jdbc.h2Dir");
        String database = dir == null ? "mem:" + name : "file:" + new java.io.File(dir, name).getAbsolutePath();
        return DriverManager.getConnection("jdbc:h2:" + database + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1",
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
