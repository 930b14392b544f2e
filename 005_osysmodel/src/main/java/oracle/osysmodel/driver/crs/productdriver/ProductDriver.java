package oracle.osysmodel.driver.crs.productdriver;

import java.net.InetAddress;
import java.net.UnknownHostException;

import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;

import oracle.osysmodel.driver.ProductSoftware;

/**
 * Reads the configuration of the product installed at a home (a cluster and its databases, an
 * engineered system, an identity management domain) from the product's own software, and copies
 * homes for out-of-place patching.
 */
public class ProductDriver
{
    /**
     * Null under the protected constructor; the subclasses that use that constructor supply their
     * own constructConfigGraph.
     */
    private String oracleHome;

    private SystemInstance configuration;

    protected ProductDriver()
    {
    }

    /**
     * @param oracleHome the home of the product whose configuration is read
     */
    public ProductDriver(String oracleHome)
    {
        this.oracleHome = oracleHome;
    }

    /**
     * The configuration of the product, asked of its software once.
     */
    public SystemInstance constructConfigGraph()
    {
        // Cached after the first query, but a null result is queried again on the next call.
        if (this.configuration == null)
        {
            this.configuration = ProductSoftware.queryConfiguration(this.oracleHome);
        }
        return this.configuration;
    }

    /**
     * The homes of the configuration that this machine hosts.
     */
    public LocalInfo getLocalInfo()
    {
        LocalInfo localInfo = new LocalInfo();
        String localHost = getLocalHostName();
        // Goes through constructConfigGraph, so a subclass's own graph is searched.
        for (OracleHome oh : constructConfigGraph().getTargetsOfType(OracleHome.class))
        {
            if (oh.getHosts() == null)
            {
                continue;
            }
            for (Host host : oh.getHosts())
            {
                // Matches the host's host name or its name, ignoring case. The break keeps a home
                // from being added twice when several of its hosts match.
                if (localHost.equalsIgnoreCase(host.getHostName()) || localHost.equalsIgnoreCase(host.getName()))
                {
                    localInfo.getOracleHomes().add(oh);
                    break;
                }
            }
        }
        return localInfo;
    }

    /**
     * A new home with the values of the given one and the same hosts; the caller gives it its own
     * name and path.
     */
    public OracleHome copyHome(OracleHome oracleHome)
    {
        OracleHome copy = new OracleHome();
        copy.setName(oracleHome.getName());
        copy.setDisplayName(oracleHome.getDisplayName());
        copy.setDescription(oracleHome.getDescription());
        copy.setVersion(oracleHome.getVersion());
        copy.setHostName(oracleHome.getHostName());
        copy.setType(oracleHome.getType());
        copy.setPlatform(oracleHome.getPlatform());
        copy.setOwner(oracleHome.getOwner());
        copy.setHomeName(oracleHome.getHomeName());
        copy.setHomeType(oracleHome.getHomeType());
        // The path is copied too, so until the caller sets a new one the copy points at the source
        // home's location.
        copy.setPath(oracleHome.getPath());
        copy.setOracleBaseLocation(oracleHome.getOracleBaseLocation());
        copy.setHosts(oracleHome.getHosts());
        return copy;
    }

    private static String getLocalHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            // An unresolvable local name falls back to "localhost", so only hosts named that way
            // match.
            return "localhost";
        }
    }
}
