package oracle.opatch.opatchsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * An automation action of a middleware patch (a deploy or a life cycle step) as the SDK runs it:
 * the automation element it comes from, the home and patch it belongs to, its run settings and
 * the steps that failed.
 */
public class OPatchFAAutomationAction implements Cloneable
{
    private AutomationElement automationElement;
    private String oracleHome;
    private OPatchPatch wrapperPatch;
    private String commonComponentsHome;
    private Object operatingFAContext;
    private Properties interviewProperties;
    private boolean dryRun;
    private boolean boundToConfigInstance;
    private OPatchStepOperation failedClosingStep;
    private OPatchStepOperation failedPrereqStep;
    private String logFile;

    /**
     * Leaves the element null; subclasses with no constructor of their own (lifecycle, multiple
     * BIP deploy) start this way.
     */
    public OPatchFAAutomationAction()
    {
    }

    public OPatchFAAutomationAction(AutomationElement automationElement)
    {
        this.automationElement = automationElement;
    }

    /**
     * Shallow copy: the clone shares the element, patch, interview properties, context and failed
     * steps; only the boolean flags are its own.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen while the class implements Cloneable, so it is raised as an
            // InternalError.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * The settings the middleware client gets for this action: the home, which the artifact's
     * deploy path is relative to, and the ID of the patch; subclasses add their own.
     */
    protected Map constructMap()
    {
        Map env = new HashMap();
        env.put("OPatch.ORACLE_HOME", oracleHome);
        env.put("OPatch.RELATIVE_DEPLOY_PATH", oracleHome);
        // PATCH_ID maps to null until a patch is set; HashMap accepts null values.
        env.put("PATCH_ID", wrapperPatch == null ? null : wrapperPatch.getPatchId());
        return env;
    }

    public String getCommonComponentsHome()
    {
        return commonComponentsHome;
    }

    public OPatchStepOperation getFailedPrereqStep()
    {
        return failedPrereqStep;
    }

    public Properties getInterviewProperties()
    {
        return interviewProperties;
    }

    public Object getOperatingFAContext()
    {
        return operatingFAContext;
    }

    public String getOracleHome()
    {
        return oracleHome;
    }

    public OPatchPatch getWrapperPatch()
    {
        return wrapperPatch;
    }

    public boolean isArtifactBoundtoConfigInstance()
    {
        return boundToConfigInstance;
    }

    public boolean isDryRun()
    {
        return dryRun;
    }

    public void setBoundToConfigInstance(boolean boundToConfigInstance)
    {
        this.boundToConfigInstance = boundToConfigInstance;
    }

    public void setFailedClosingStep(OPatchStepOperation failedClosingStep)
    {
        this.failedClosingStep = failedClosingStep;
    }

    public void setFailedPrereqStep(OPatchStepOperation failedPrereqStep)
    {
        this.failedPrereqStep = failedPrereqStep;
    }

    public void setLogFile(String logFile)
    {
        this.logFile = logFile;
    }

    /**
     * What the action's last operation did: its operation, artifact, end point and result.
     */
    void setOperatingFAContext(Object operatingFAContext)
    {
        this.operatingFAContext = operatingFAContext;
    }

    /**
     * The patch the action's artifact comes from; the action works on the home of the patch.
     */
    void setWrapperPatch(OPatchPatch wrapperPatch)
    {
        // The home always follows the patch; a null patch clears wrapperPatch first, then the next
        // line throws NullPointerException.
        this.wrapperPatch = wrapperPatch;
        this.oracleHome = wrapperPatch.getOracleHome();
    }
}
