package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.opatch.oplan.ExecutionMode;
import oracle.opatch.oplan.patch.PatchPackagesBag;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.Operation;

/**
 * The settings of one planner run, kept as properties (from the command line, -X and the caller)
 * and read through typed getters.
 */
public class OPlanEnv
{
    private List<Automation> automations;
    private InputStream bundleXMLStream;
    private PatchPackagesBag patchesBag;
    /**
     * Values are always strings. setProperties merges into this table, so later sources replace
     * earlier ones key by key.
     */
    private Properties properties = new Properties();
    /**
     * Handed out live by getSkippedTargetMap, so callers fill this same map.
     */
    private final Map<Class<?>, List<String>> skippedTargetMap = new HashMap<Class<?>, List<String>>();

    /**
     * The bundle hash given with -X BundleHash=<hex>, which overrides the one computed from the
     * patch's bundle.xml; null when none was given.
     */
    public BigInteger getBundleHash()
    {
        String hash = getProperty("BundleHash");
        // The hex digits are read without a 0x prefix, e.g. "ff" gives 255. A value that is not
        // hex throws NumberFormatException.
        return hash == null ? null : new BigInteger(hash, 16);
    }

    public File getBundlePatchloc()
    {
        String location = getProperty("BundlePatchLocation");
        return location == null ? null : new File(location);
    }

    public boolean getConfigureOCM()
    {
        return Boolean.parseBoolean(getProperty("ConfigureOCM"));
    }

    /**
     * The mode the plan is made for; a run without a mode is the management console's (EM).
     */
    public ExecutionMode getExecutionMode()
    {
        String mode = getProperty("ExecutionMode");
        // valueOf needs the exact constant name, case included. Any other value throws
        // IllegalArgumentException.
        return mode == null ? ExecutionMode.EM : ExecutionMode.valueOf(mode);
    }

    /**
     * The host the planner runs on: the LocalHost property, else this machine's name.
     */
    public String getLocalHost()
    {
        String host = getProperty("LocalHost");
        if (host != null)
        {
            return host;
        }
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            // An unresolvable machine name still gives a usable host name.
            return "localhost";
        }
    }

    public String getOPlanVersion()
    {
        String version = getProperty("OPlanVersion");
        return version == null ? OPlan.getVersionInfo() : version;
    }

    /**
     * The operation named by the Operation property ("apply", "rollback" or "switchback").
     */
    public Operation getOperation()
    {
        String operation = getProperty("Operation");
        for (Operation op : Operation.values())
        {
            // A missing Operation property matches no operation and ends in the exception below.
            if (op.value().equalsIgnoreCase(operation))
            {
                return op;
            }
        }
        throw new OPlanInternalException("Unknown operation: " + operation);
    }

    /**
     * The patches the plan is for. When none were set, they are read once from BundlePatchLocation
     * (the primary patch), RACPatchLocations and GIPatchLocations.
     */
    public PatchPackagesBag getPatchesBag()
    {
        // Without BundlePatchLocation this returns null and tries again on the next call. Once
        // built, the bag is kept even if the locations change later.
        if (this.patchesBag == null && getProperty("BundlePatchLocation") != null)
        {
            this.patchesBag = PatchPackagesBag.fromLocations(getProperty("BundlePatchLocation"),
                                                             getProperty("RACPatchLocations"),
                                                             getProperty("GIPatchLocations"));
        }
        return this.patchesBag;
    }

    public String getProperty(String key)
    {
        return this.properties.getProperty(key);
    }

    /**
     * The name of this run's log directory: the SessionID property, else the time of the first
     * call, kept for the rest of the run.
     */
    public String getSessionID()
    {
        if (getProperty("SessionID") == null)
        {
            // Stored so every later call returns the same name. There are no colons, so the value
            // can serve as a directory name.
            setProperty("SessionID", new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()));
        }
        return getProperty("SessionID");
    }

    /**
     * The names of the targets left out of the plan, by their model class.
     */
    public Map<Class<?>, List<String>> getSkippedTargetMap()
    {
        return this.skippedTargetMap;
    }

    /**
     * Where the plan keeps the files its steps make (response files, state files).
     */
    public File getTmpFilesDir()
    {
        return OPlan.getInstance().getLogInfo().getHiddenFilesDir();
    }

    public boolean isTargetOnWindows()
    {
        // Only "true", in any case, gives true. A missing property gives false.
        return Boolean.parseBoolean(getProperty("TargetOnWindows"));
    }

    public boolean selectivePatchingEnabled()
    {
        return Boolean.parseBoolean(getProperty("SelectivePatchingEnabled"));
    }

    public void setAutomations(List<Automation> automations)
    {
        this.automations = automations;
    }

    public void setBundleXMLStream(InputStream bundleXMLStream)
    {
        this.bundleXMLStream = bundleXMLStream;
    }

    public void setPatchesBag(PatchPackagesBag patchesBag)
    {
        this.patchesBag = patchesBag;
    }

    /**
     * Adds the given properties to those already set, replacing any of the same name.
     */
    public void setProperties(Properties properties)
    {
        // Only the entries held directly by the given Properties are copied, not its defaults.
        this.properties.putAll(properties);
    }

    public void setProperty(String key, String value)
    {
        this.properties.setProperty(key, value);
    }
}
