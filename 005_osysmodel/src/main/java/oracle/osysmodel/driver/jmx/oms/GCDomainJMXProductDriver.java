package oracle.osysmodel.driver.jmx.oms;

/**
 * Reads the configuration of a management server's domain from its admin server over JMX and
 * builds the system model of it (the domain, its servers and the homes they run from).
 */
public class GCDomainJMXProductDriver extends oracle.osysmodel.driver.crs.productdriver.ProductDriver
{
    private String protocol;
    private String host;
    private int port;
    private String adminUserName;
    private String adminPassword;
    private String oracleHome;

    public GCDomainJMXProductDriver(String host, int port, String adminUserName, String adminPassword, String oracleHome)
    {
        this(null, host, port, adminUserName, adminPassword, oracleHome);
    }

    public GCDomainJMXProductDriver(String protocol, String host, int port, String adminUserName, String adminPassword, String oracleHome)
    {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.adminUserName = adminUserName;
        this.adminPassword = adminPassword;
        this.oracleHome = oracleHome;
    }

    public model.SystemInstance constructConfigGraph()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public model.oms.OMSHome fetchOMSHome(String oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
