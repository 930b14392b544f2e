/*
 * Each create method pairs one qualified element name with the class its content binds to. When
 * JAXB meets an oms-register element inside a phase, it finds that declaration here. It then
 * builds an OmsRegister and wraps it in a JAXBElement carrying the name, which is how a phase's
 * action list keeps the kind of each entry. The QName constants, the XmlElementDecl names and the
 * names in PatchingPhase's XmlElementRefs must all stay in step. If one is renamed without the
 * others, that element no longer resolves.
 */
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the action elements a phase holds and the nillable prompt of a variable, and wraps
 * values in them.
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * This is public so the annotations in PatchingPhase and Variable can reuse it. It must equal
     * the namespace set on the package's XmlSchema, or the declared names will not match the
     * qualified elements in a file.
     */
    public static final String NAMESPACE = "http://oracle.com/schema/opatch/Automation";

    /**
     * Each name is built once and shared by every JAXBElement its method makes; QName is
     * immutable, so sharing one instance is harmless.
     */
    private static final QName AGENT_BLACKOUT = new QName(NAMESPACE, "agent-blackout");
    private static final QName AGENT_LIFECYCLE = new QName(NAMESPACE, "agent-lifecycle");
    private static final QName COMMAND = new QName(NAMESPACE, "command");
    private static final QName OMS_REGISTER = new QName(NAMESPACE, "oms-register");
    private static final QName OMS_DEREGISTER = new QName(NAMESPACE, "oms-deregister");
    private static final QName OMS_LIFECYCLE = new QName(NAMESPACE, "oms-lifecycle");
    private static final QName OMS_REPMANAGER = new QName(NAMESPACE, "oms-repmanager");
    private static final QName OPATCH = new QName(NAMESPACE, "opatch");
    private static final QName RCU_APPLY = new QName(NAMESPACE, "rcu-apply");
    private static final QName RCU_ROLLBACK = new QName(NAMESPACE, "rcu-rollback");
    private static final QName PROMPT_USER = new QName(NAMESPACE, "prompt-user");

    /**
     * With no scope given, the declaration is global, so the name resolves wherever an element
     * reference to agent-blackout appears, as in PatchingPhase.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "agent-blackout")
    public JAXBElement<AgentBlackout> createAgentBlackout(AgentBlackout value)
    {
        // A null scope argument matches the global declaration above; the value is wrapped as
        // given, with no copy or check.
        return new JAXBElement<AgentBlackout>(AGENT_BLACKOUT, AgentBlackout.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "agent-lifecycle")
    public JAXBElement<AgentLifecycleAction> createAgentLifecycleAction(AgentLifecycleAction value)
    {
        return new JAXBElement<AgentLifecycleAction>(AGENT_LIFECYCLE, AgentLifecycleAction.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "command")
    public JAXBElement<CommandAction> createCommandAction(CommandAction value)
    {
        return new JAXBElement<CommandAction>(COMMAND, CommandAction.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "oms-register")
    public JAXBElement<OmsRegister> createOmsRegister(OmsRegister value)
    {
        return new JAXBElement<OmsRegister>(OMS_REGISTER, OmsRegister.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "oms-deregister")
    public JAXBElement<OmsDeregister> createOmsDeregister(OmsDeregister value)
    {
        return new JAXBElement<OmsDeregister>(OMS_DEREGISTER, OmsDeregister.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "oms-lifecycle")
    public JAXBElement<OmsLifecycleAction> createOmsLifecycleAction(OmsLifecycleAction value)
    {
        return new JAXBElement<OmsLifecycleAction>(OMS_LIFECYCLE, OmsLifecycleAction.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "oms-repmanager")
    public JAXBElement<OmsRepManager> createOmsRepManager(OmsRepManager value)
    {
        return new JAXBElement<OmsRepManager>(OMS_REPMANAGER, OmsRepManager.class, null, value);
    }

    /**
     * The element is named opatch while its content class is OpatchAction; the pair is linked only
     * through this declaration and the matching reference in PatchingPhase.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "opatch")
    public JAXBElement<OpatchAction> createOpatchAction(OpatchAction value)
    {
        return new JAXBElement<OpatchAction>(OPATCH, OpatchAction.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "rcu-apply")
    public JAXBElement<RcuApply> createRcuApply(RcuApply value)
    {
        return new JAXBElement<RcuApply>(RCU_APPLY, RcuApply.class, null, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "rcu-rollback")
    public JAXBElement<RcuRollback> createRcuRollback(RcuRollback value)
    {
        return new JAXBElement<RcuRollback>(RCU_ROLLBACK, RcuRollback.class, null, value);
    }

    /**
     * The scope is Variable.class, so prompt-user is recognised only as a child of a variable
     * element and cannot clash with a global element of the same name.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "prompt-user", scope = Variable.class)
    public JAXBElement<String> createVariablePromptUser(String value)
    {
        // The scope passed here must match the annotation's scope. A null value gives a
        // JAXBElement that reports itself nil.
        return new JAXBElement<String>(PROMPT_USER, String.class, Variable.class, value);
    }
}
