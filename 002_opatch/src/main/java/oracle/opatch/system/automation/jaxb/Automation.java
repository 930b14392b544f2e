/*
 * The root element binds through field access, so JAXB reads and writes the fields directly and
 * the getters and setters are for callers. The four attributes select the deployment type,
 * sub-type, operation and strategy the file serves. The child elements carry the variables and the
 * phases. The pre-patch, patch, post-patch, post-patch-gi and post-patch-rac phases each sit in a
 * field of their own. Any number of generic phase elements collect in one list. propOrder fixes
 * the order in which these children are written when marshalling.
 */
package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of an automation file: for which deployment, operation and strategy it is meant, the
 * variables it asks for, and its phases of actions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "automation", propOrder = { "automationVariables", "prePatchApplication",
        "patchApplication", "postPatchApplication", "postPatchGiApplication",
        "postPatchRacApplication", "phase" })
@XmlRootElement(name = "automation")
public class Automation
{
    // This is null when the file has no automation-variables element, and with no setter it is set
    // only by unmarshalling.
    @XmlElement(name = "automation-variables")
    protected AutomationVariables automationVariables;

    // Each named phase is null when its element is absent, so callers must check before walking
    // its actions.
    @XmlElement(name = "pre-patch-application")
    protected PatchingPhase prePatchApplication;

    @XmlElement(name = "patch-application")
    protected PatchingPhase patchApplication;

    @XmlElement(name = "post-patch-application")
    protected PatchingPhase postPatchApplication;

    @XmlElement(name = "post-patch-gi-application")
    protected PatchingPhase postPatchGiApplication;

    @XmlElement(name = "post-patch-rac-application")
    protected PatchingPhase postPatchRacApplication;

    // This stays null until a phase element is read or getPhase is called, so read it through
    // getPhase rather than directly.
    @XmlElement(name = "phase")
    protected List<PatchingPhase> phase;

    // All four attributes are null when absent from the file; only deploymentSubType and strategy
    // have setters.
    @XmlAttribute(name = "deployment-type")
    protected DeploymentType deploymentType;

    @XmlAttribute(name = "deployment-sub-type")
    protected DeploymentSubType deploymentSubType;

    @XmlAttribute(name = "operation")
    protected Operation operation;

    @XmlAttribute(name = "strategy")
    protected Strategy strategy;

    public AutomationVariables getAutomationVariables()
    {
        return this.automationVariables;
    }

    public PatchingPhase getPrePatchApplication()
    {
        return this.prePatchApplication;
    }

    public void setPrePatchApplication(PatchingPhase prePatchApplication)
    {
        this.prePatchApplication = prePatchApplication;
    }

    public PatchingPhase getPatchApplication()
    {
        return this.patchApplication;
    }

    public void setPatchApplication(PatchingPhase patchApplication)
    {
        this.patchApplication = patchApplication;
    }

    public PatchingPhase getPostPatchApplication()
    {
        return this.postPatchApplication;
    }

    public void setPostPatchApplication(PatchingPhase postPatchApplication)
    {
        this.postPatchApplication = postPatchApplication;
    }

    public PatchingPhase getPostPatchGiApplication()
    {
        return this.postPatchGiApplication;
    }

    public PatchingPhase getPostPatchRacApplication()
    {
        return this.postPatchRacApplication;
    }

    /**
     * The generic phases, in file order; the live list, created on first use.
     */
    public List<PatchingPhase> getPhase()
    {
        // Creating the list here means the getter never returns null, and items added to the
        // returned list are the ones written when marshalling.
        if (this.phase == null)
        {
            this.phase = new ArrayList<PatchingPhase>();
        }
        return this.phase;
    }

    public DeploymentType getDeploymentType()
    {
        return this.deploymentType;
    }

    public DeploymentSubType getDeploymentSubType()
    {
        return this.deploymentSubType;
    }

    public void setDeploymentSubType(DeploymentSubType deploymentSubType)
    {
        this.deploymentSubType = deploymentSubType;
    }

    public Operation getOperation()
    {
        return this.operation;
    }

    public Strategy getStrategy()
    {
        return this.strategy;
    }

    public void setStrategy(Strategy strategy)
    {
        this.strategy = strategy;
    }
}
