/*
 * Binds one patching-phase element: an optional readme, then an ordered run of mixed action
 * elements, plus attributes for name, phase-type, deployment-mode and service-status. Each action
 * arrives as a JAXBElement naming the element it came from. Its value is the ActionType subclass
 * declared for that name in ObjectFactory. Code that runs the phase walks getAction in file order
 * and dispatches on the value's class or the element name.
 */
package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * One phase of an automation: its readme and its actions in order. Each action keeps the element
 * it was read from, so the kind of action is both the element name and the value's class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patching-phase", propOrder = { "readme", "action" })
public class PatchingPhase
{
    // This is null when the phase has no readme element.
    @XmlElement
    protected Readme readme;

    // Every name listed here needs a matching XmlElementDecl in ObjectFactory and must be in its
    // namespace. An action element not listed is not bound into this list.
    @XmlElementRefs({
        @XmlElementRef(name = "agent-blackout", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "agent-lifecycle", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "command", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "oms-register", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "oms-deregister", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "oms-lifecycle", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "oms-repmanager", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "opatch", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "rcu-apply", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class),
        @XmlElementRef(name = "rcu-rollback", namespace = ObjectFactory.NAMESPACE, type = JAXBElement.class)
    })
    protected List<JAXBElement<? extends ActionType>> action;

    // All four attributes are null when absent from the file; only phaseType has a setter.
    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "phase-type")
    protected PhaseType phaseType;

    // Since DeploymentMode has one constant, this holds either ROLLING or null.
    @XmlAttribute(name = "deployment-mode")
    protected DeploymentMode deploymentMode;

    @XmlAttribute(name = "service-status")
    protected ServiceStatus serviceStatus;

    public Readme getReadme()
    {
        return this.readme;
    }

    /**
     * The live list of actions, created on first use.
     */
    public List<JAXBElement<? extends ActionType>> getAction()
    {
        // Lazy creation keeps the getter from returning null for a phase with no actions. The
        // returned list is the field itself, so edits show up when the phase is marshalled.
        if (this.action == null)
        {
            this.action = new ArrayList<JAXBElement<? extends ActionType>>();
        }
        return this.action;
    }

    public String getName()
    {
        return this.name;
    }

    public PhaseType getPhaseType()
    {
        return this.phaseType;
    }

    public void setPhaseType(PhaseType phaseType)
    {
        this.phaseType = phaseType;
    }

    public DeploymentMode getDeploymentMode()
    {
        return this.deploymentMode;
    }

    public ServiceStatus getServiceStatus()
    {
        return this.serviceStatus;
    }
}
