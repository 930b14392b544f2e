package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OPlanEnv
{
    private List<oracle.opatch.system.automation.jaxb.Automation> automations;
    private InputStream bundleXMLStream;
    private oracle.opatch.oplan.patch.PatchPackagesBag patchesBag;
    private Properties properties = new Properties();
    private final Map<Class<?>, List<String>> skippedTargetMap = new HashMap<Class<?>, List<String>>();

    public java.math.BigInteger getBundleHash()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public File getBundlePatchloc()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean getConfigureOCM()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.ExecutionMode getExecutionMode()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getLocalHost()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getOPlanVersion()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.system.automation.jaxb.Operation getOperation()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public oracle.opatch.oplan.patch.PatchPackagesBag getPatchesBag()
    {
        return this.patchesBag;
    }

    public String getProperty(String key)
    {
        return this.properties.getProperty(key);
    }

    public String getSessionID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The names of the targets left out of the plan, by their model class.
     */
    public Map<Class<?>, List<String>> getSkippedTargetMap()
    {
        return this.skippedTargetMap;
    }

    public File getTmpFilesDir()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isTargetOnWindows()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean selectivePatchingEnabled()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setAutomations(List<oracle.opatch.system.automation.jaxb.Automation> list)
    {
        this.automations = list;
    }

    public void setBundleXMLStream(InputStream inputStream)
    {
        this.bundleXMLStream = inputStream;
    }

    public void setPatchesBag(oracle.opatch.oplan.patch.PatchPackagesBag patchPackagesBag)
    {
        this.patchesBag = patchPackagesBag;
    }

    public void setProperties(Properties properties)
    {
        this.properties = properties;
    }

    public void setProperty(String key, String value)
    {
        this.properties.setProperty(key, value);
    }
}
