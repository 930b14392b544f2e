package oracle.opatch.nodeframework;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import model.BaseClass;
import model.SystemInstance;
import model.db_crs.DB;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OPatchStateManagerFactory;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.security.WeblogicSecurity;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.jmx.oms.GCDomainJMXProductDriver;
import oracle.osysmodel.driver.jmx.oms.GCDomainRepositoryDownException;
import oracle.osysmodel.driver.jmx.oms.InvalidCredentialException;
import oracle.osysmodel.driver.jmx.oms.OUIInitException;
import oracle.osysmodel.driver.jmx.oms.PlatformHomeException;

/**
 * This wrapper abstracts the ProductDriverImplementation to chosen Driver from
 * operations manager
 */
public class ProductDriverWrapper
{
    static GCDomainJMXProductDriver gcdriver = null;

    static String reposUserName = null;
    static String reposPassword = null;

    /**
     * Return the appropriate driver that was chosen for operating on the Grid
     * Control system
     *
     * @return ProductDriver driver
     */
    public static ProductDriver getProductDriver()
    {
        return gcdriver;
    }

    /** This will contain the configuration read from weblogic */
    static SystemInstance si = null;

    /**
     * Returns true or false depending on whether the driver object is
     * initialized
     *
     * @return true if the driver object is initialized
     */
    public static boolean isInit()
    {
        return init;
    }

    /**
     * Whether the driver object has been initialized
     */
    static boolean init = false;

    /** Weblogic connection object */
    static MBeanServerConnection connection = null;

    /**
     * Initializes the product drivers
     *
     * @param oracleHomePath
     *            path to the home to be patched
     */
    public static void init(String oracleHomePath)
    {
        // An empty message means success; only a non-empty one aborts initialization.
        String errorMsg = "";
        String productFamily = getProductFamily(oracleHomePath);

        // Console output stays off while the driver is built so connection and discovery chatter
        // only reach the log; it is turned back on before any error is printed.
        OLogger.disableConsoleOutput();
        // Only the "gc" family builds a driver; any other family leaves gcdriver null yet still
        // marks the wrapper initialized.
        try {
            if (productFamily.equals("gc")) {
                errorMsg = initGCProductDriver(oracleHomePath);
            }
        } finally {
            OLogger.enableConsoleOutput();
        }
        if (null != errorMsg && !errorMsg.equals("")) {
            OLogger.println("\n" + errorMsg + "\n");
            // The init flag stays false on failure, so a later call to getAllGCCoreAndPluginHomes
            // would build a placeholder driver instead.
            throw new RuntimeException(errorMsg);
        }
        init = true;
    }

    /**
     * Initializes the GC product driver
     *
     * @param oracleHomePath
     *            path to OMS home to be patched
     */
    private static String initGCProductDriver(String oracleHomePath)
    {
        // Each failure path returns this message instead of throwing; an empty result tells init
        // that every step succeeded.
        StringBuffer errorMsg = new StringBuffer("");
        String adminServerURL = (String)OPatchEnv.getInterviewVariables().get(
                "AdminServerURL");
        // These interview entries start out as paths to the admin config and key files, not as the
        // user name and password themselves.
        String adminServerUser = (String)OPatchEnv.getInterviewVariables().get("AdminConfigFile");
        String adminServerPwd =  (String)OPatchEnv.getInterviewVariables().get("AdminKeyFile");


        File adminConfigFile = new File(adminServerUser);
        File adminKeyFile = new File(adminServerPwd);

        // Only when both files exist and are readable are they turned into real credentials;
        // otherwise the raw interview values are used as user name and password.
        if (adminConfigFile.exists() && adminConfigFile.canRead()
                && adminKeyFile.exists() && adminKeyFile.canRead()) {
            String[] credentials = WeblogicSecurity.getCredentials(
                    adminServerUser, adminServerPwd);
            adminServerUser = credentials[0];
            adminServerPwd = credentials[1];

            // The decoded credentials replace the file paths in the interview variables, so later
            // readers see the user name and password.
            OPatchEnv.getInterviewVariables().put("AdminConfigFile", adminServerUser);
            OPatchEnv.getInterviewVariables().put("AdminKeyFile", adminServerPwd);
        }

        JMXServiceURL serviceURL;
        String[] adminServerInfos = null;
        try {
            // Create the service server URL for connecting to domain runtime
            // MBean server.
            adminServerInfos = OPatchSessionHelper.parseServerURL(adminServerURL);
            // parseServerURL must yield protocol, host and port in elements 0 to 2; a non-numeric
            // port fails here and is reported as a malformed URL.
            serviceURL = new JMXServiceURL(adminServerInfos[0],
                    adminServerInfos[1], Integer.parseInt(adminServerInfos[2]),
                    "/jndi/weblogic.management.mbeanservers.domainruntime");
        } catch (Exception e) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Check Weblogic Admin Server URL");
            errorMsg.append("opatchauto finds that weblogic admin server URL is not valid (or) malformed.");
            adminServerPwd = null;
            OLogger.printStackTrace(e);
            return errorMsg.toString();
        }

        Hashtable h = new Hashtable();
        h.put(Context.SECURITY_PRINCIPAL, adminServerUser);
        // new String throws NullPointerException if no password was found, and that exception is
        // not caught here.
        h.put(Context.SECURITY_CREDENTIALS, new String(adminServerPwd));
        h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
                "weblogic.management.remote");

        try {
            // Create a Domain Runtime MBeanServer connection using the
            // JMXConnectorFactory. We will need to pass in the credentials for
            // protection.
            connection = JMXConnectorFactory.connect(serviceURL, h)
                    .getMBeanServerConnection();
        } catch (Exception ex) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Get weblogic Admin Server information");
            errorMsg.append("opatchauto finds that weblogic credentials (admin server URL, username or password) may not be right or admin server is down.");
            adminServerPwd = null;
            return errorMsg.toString();
        }

        gcdriver = new GCDomainJMXProductDriver(adminServerInfos[0],
                adminServerInfos[1], Integer.parseInt(adminServerInfos[2]),
                adminServerUser, adminServerPwd, oracleHomePath);

        // Starts as true so the finally block clears the local password on every exception path,
        // including unchecked ones not caught above.
        boolean exceptionOccured = true;
        try {
            si = gcdriver.constructConfigGraph();
            exceptionOccured = false;
        } catch (InvalidCredentialException ice) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Get weblogic Admin Server information");
            errorMsg.append("opatchauto finds that weblogic credentials (admin server URL, username or password) may not be right or admin server is down.");
            OLogger.printStackTrace(ice);
            return errorMsg.toString();
        } catch (GCDomainRepositoryDownException rde) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Connect to OMS Repository");
            errorMsg.append("opatchauto finds that it is not able to connect to OMS repository.");
            OLogger.printStackTrace(rde);
            return errorMsg.toString();
        } catch (OUIInitException ouiInitEx) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Get Central Inventory Information");
            errorMsg.append("opatchauto finds that it is not able to read central inventory of OUI to get information on core and plugin homes setup.");
            OLogger.printStackTrace(ouiInitEx);
            return errorMsg.toString();
        } catch (PlatformHomeException phe) {
            OPatchStateManagerFactory.getInstance().setCurrentState(
                    "Get Central Inventory Information");
            errorMsg.append("opatchauto finds that Oracle Home is not a OMS Core home. Please provide a valid OMS Oracle Home.");
            OLogger.printStackTrace(phe);
            return errorMsg.toString();
        } finally {
            if (exceptionOccured) {
                adminServerPwd = null;
            }
        }
        // The repository credentials are fetched once while the connection is known to be open and
        // then cached in the static fields.
        reposUserName = getReposUsername();
        reposPassword = getReposPassword();
        adminServerPwd = null;
        return errorMsg.toString();
    }

    /**
     * This builds a driver with no admin server details, only for looking up homes; it marks the
     * wrapper initialized even though no configuration graph was read.
     */
    private static void initGCProductDriverForHomes(String oracleHomePath){
        gcdriver = new GCDomainJMXProductDriver("", "", 0,"","",oracleHomePath);
        init = true;
    }

    /**
     * Returns DB object containing em repository details
     *
     * @return DB object
     */
    public static DB getEMReposDetails()
    {
        BaseClass entity;
        DB db = null;
        // Returns null before a successful init, or when no OMSSystem entity was discovered.
        if (si != null) {
            List systemEntities = si.systemEntities;
            for (Iterator it = systemEntities.iterator(); it.hasNext();) {
                entity = ((BaseClass)it.next());
                if ((Object)entity instanceof OMSSystem) {
                    OMSSystem omsSystem = (OMSSystem)(Object)entity;
                    // Only the first primary OMS's database is used; an empty primary list makes
                    // get(0) throw.
                    db = ((OMS)omsSystem.getPrimaryOMSs().get(0)).getDB();
                    break;
                }
            }
        }

        return db;
    }

    /**
     * Returns a String containing em repository connection string
     *
     * @return String connection string
     */
    public static String getEMReposConnectionString()
    {
        DB db = getEMReposDetails();
        if (null != db) {
            return db.getConnectionString();
        } else {
            return null;
        }
    }

    /**
     * Returns all the core and plugin home paths
     *
     * @param oracleHomePath
     *            The core home that was probed
     *
     * @return String[] paths
     */
    public static String[] getAllPlatformAndPluginHomes(String oracleHomePath)
    {
        String productFamily = getProductFamily(oracleHomePath);

        if (productFamily.equals("gc")) {
            return getAllGCCoreAndPluginHomes(oracleHomePath);
        }
        return null;
    }

    /**
     * For GC, given an OMS home, this method returns the OMS home path
     * followed by the paths of its plugin homes.
     *
     * */
    private static String[] getAllGCCoreAndPluginHomes(String oracleHomePath)
    {
        // A placeholder driver is enough here because fetchOMSHome only needs the home path.
        OMSHome omsHome;
        if (!init) {
            initGCProductDriverForHomes(oracleHomePath);
        }
        try {
            omsHome = gcdriver.fetchOMSHome(oracleHomePath);
        } catch (Exception e) {
            // Any lookup failure, including a path that is not an OMS core home, is reported as
            // the wrong ORACLE_HOME.
            throw new RuntimeException(
                    "Please set ORACLE_HOME to OMS Core platform home");
        }

        List<PluginHome> pluginHomes = omsHome.getHomePlugins();
        // Index 0 holds the core home and each plugin takes the next slot; for example, two
        // plugins give an array of length 3.
        String[] oracleHomes = new String[1 + pluginHomes.size()];
        oracleHomes[0] = omsHome.getPath();
        int pluginHomeNumber = 1;
        for(PluginHome pluginHome : pluginHomes){
            oracleHomes[pluginHomeNumber++] = pluginHome.getPath();
        }

        return oracleHomes;
    }

    /**
     * Returns the system instance that was discovered by the product drivers
     *
     * @return the discovered system instance, or null if none
     */
    public static SystemInstance getSystemInstance()
    {
        return si;
    }

    /**
     * Returns repos password for credentials stored in java key store for em
     * product.
     *
     * @return repos password
     */
    public static String getReposPassword()
    {
        // Return the cached value if it was fetched earlier
        if (null != reposPassword) {
            return reposPassword;
        }

        try {
            ObjectName repository =
                    new ObjectName("com.oracle.jps:type=JpsCredentialStore");
            // Only the first credential-store MBean that matches is used; if none match, the
            // method returns null.
            Set credObjs = connection.queryNames(repository, null);
            Iterator it = credObjs.iterator();
            if (it.hasNext()) {
                ObjectName objName = (ObjectName)it.next();
                HashMap credentialMap =
                        (HashMap)connection.invoke(objName,
                                "getGenericCredential",
                                new Object[]{"EM",
                                        "REPOS_DETAILS"},
                                new String[]{"java.lang.String",
                                        "java.lang.String"});
                if (null == credentialMap) {
                    return null;
                }

                // The stored password is a char array; if "reposPwd" is absent, new String throws
                // and the caller sees the generic RuntimeException.
                char[] reposPwd =
                        (char[])credentialMap
                                .get("reposPwd");
                return new String(reposPwd);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Every failure, including a null connection before init, is reported with this single
            // message.
            throw new RuntimeException(
                    "Could not get repository credential automatically");
        }
    }

    /**
     * Returns repos username for credentials stored in java key store for em
     * product.
     *
     * @return repos username
     */
    public static String getReposUsername()
    {
        // Return the cached value if it was fetched earlier
        if (null != reposUserName) {
            return reposUserName;
        }

        try {
            ObjectName repository =
                    new ObjectName("com.oracle.jps:type=JpsCredentialStore");
            // Same lookup as getReposPassword, but it reads the "reposUser" entry; no result is
            // cached here, only by initGCProductDriver.
            Set credObjs = connection.queryNames(repository, null);
            Iterator it = credObjs.iterator();
            if (it.hasNext()) {
                ObjectName objName = (ObjectName)it.next();
                HashMap credentialMap =
                        (HashMap)connection.invoke(objName,
                                "getGenericCredential",
                                new Object[]{"EM",
                                        "REPOS_DETAILS"},
                                new String[]{"java.lang.String",
                                        "java.lang.String"});
                if (null == credentialMap) {
                    return null;
                }

                String reposUsr =
                        (String)credentialMap
                                .get("reposUser");
                return reposUsr;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new RuntimeException(
                    "Could not get repository username automatically");
        }
    }

    /**
     * Returns the product family of the given home, or an empty string if it
     * is unknown.
     */
    protected static String getProductFamily(String oracleHomePath)
    {
        // A product family set in the environment takes precedence; the home itself is probed only
        // when that value is null or empty.
        String productFamily = OPatchEnv.getProductFamily();
        if (null == productFamily || productFamily.equals("")) {
            productFamily = OPatchSessionHelper.getOHProductFamily(oracleHomePath);
        }
        // Normalized to "" so callers can use equals without a null check.
        if (null == productFamily) {
            productFamily = "";
        }
        return productFamily;
    }

}
