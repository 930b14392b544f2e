/*
 * Merges an automation template with one or more data documents and writes the result to a new
 * automation file. It reads and schema-validates the template and every data file. It then
 * rebuilds each of the three patching phases. Each template action of a recognized kind is
 * replaced by one concrete action per matching data entity, and other actions are kept as they
 * are. Lifecycle stop and start actions are each emitted at most once across all phases, tracked
 * by two flags that the phases share. When applying, a commit action is appended to the last phase
 * present, phases left empty are cleared, and the automation is marshalled as formatted XML.
 */
package oracle.opatch.omsdata;

import java.io.File;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.opatch.omsdata.jaxb.AutomationData;
import oracle.opatch.omsdata.jaxb.AutomationData.DataEntity;
import oracle.opatch.omsdata.jaxb.AutomationTagValue;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.AutomationXMLValidationException;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.ObjectFactory;
import oracle.opatch.system.automation.jaxb.OmsDeregister;
import oracle.opatch.system.automation.jaxb.OmsLifecycleAction;
import oracle.opatch.system.automation.jaxb.OmsRegister;
import oracle.opatch.system.automation.jaxb.OmsRepManager;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.PatchingPhase;
import oracle.opatch.system.automation.jaxb.RcuApply;
import oracle.opatch.system.automation.jaxb.RcuRollback;
import oracle.opatch.system.automation.jaxb.Readme;
import oracle.opatch.system.automation.jaxb.Stripe;
import oracle.opatch.system.automation.jaxb.UserMessage;

public class OMSAutomationXMLHandler
{
    /*
    Call this function to update Automation file with automation info from OMSDATA
     */
    public static void generateAutomationXml(String originalAutomationXml, String[] originalDataXml, String finalAutomationXml, boolean apply)
            throws AutomationXMLValidationException, OMSDataXMLValidationException, JAXBException
    {
        // Declared outside the phase loop, so a stop or start lifecycle action produced in one
        // phase suppresses any later one of the same type, even in a later phase.
        boolean stopInserted = false;
        boolean startInserted = false;
        AutomationHelper ah = AutomationHelper.getInstance();
        OMSDataHelper adh = OMSDataHelper.getInstance();

        Automation automation = ah.readAutomation(new File(originalAutomationXml), true);

        // One parsed data document per input path, in argument order; with an empty array, every
        // recognized template action expands to nothing.
        AutomationData [] omsdatas = new AutomationData[originalDataXml.length];
        for (int i=0; i<originalDataXml.length;i++)
        {
            omsdatas[i] = adh.readAutomation(new File(originalDataXml[i]), true);
        }

        PatchingPhase [] phases = new PatchingPhase[3];
        // Each present phase below overwrites this, so it ends as the index of the last non-null
        // phase; e.g. pre and main present, post absent gives 1. If no phase is present it stays
        // 2, but the loop skips the null phase and no commit is added.
        int commitStepPhase = 2;
// write preaction
        phases[0] = automation.getPrePatchApplication();
        if (phases[0]!=null)
            commitStepPhase = 0;
        // write action
        phases[1] = automation.getPatchApplication();
        if (phases[1]!=null)
            commitStepPhase = 1;
        // write postaction
        phases[2] = automation.getPostPatchApplication();
        if (phases[2]!=null)
            commitStepPhase = 2;
        // The index ties each phase to its setter below: 0 pre, 1 main, 2 post.
        for(int i = 0; i < 3; i++) {
            PatchingPhase phase = phases[i];
            if (null != phase) {
                // A new phase is filled while the template's action list is only read; only the
                // phase type is carried over.
                PatchingPhase finalPhase = new PatchingPhase();
                finalPhase.setPhaseType(phase.getPhaseType());
                for(JAXBElement element : phase.getAction())
                {
                    if (element .getValue() instanceof OmsRegister)
                    {
                        OmsRegister action = (OmsRegister) element.getValue();
                        String service = action.getService();
                        // Every entity of every data file is tried, so one template action can
                        // expand into several actions or none; output order follows data file
                        // order, then entity order.
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                // Needs both the register tag and an entity key equal to the
                                // template's service name; a register entity for another service
                                // is skipped.
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_REGISTER && entity.getKey().equals(service))
                                {
                                   JAXBElement action1 = generateOmsRegister(action, entity);
                                   finalPhase.getAction().add(action1);
                                }
                            }
                        }
                    }
                    else if (element.getValue() instanceof OmsDeregister)
                    {
                        OmsDeregister action = (OmsDeregister) element.getValue();
                        String service = action.getService();
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_DEREGISTER && entity.getKey().equals(service))
                                {
                                    JAXBElement action1 = generateOmsDeregister(action, entity);
                                    finalPhase.getAction().add(action1);
                                }
                            }
                        }
                    }
                    else if (element.getValue() instanceof RcuApply)
                    {
                        RcuApply action = (RcuApply) element.getValue();
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_RCUAPPLY) {
                                    // Defaults to "before". Only the first rcu-type property
                                    // counts because of the break, and only the value "after"
                                    // changes it.
                                    boolean rcuBefore = true;
                                    Iterator<AutomationData.DataEntity.ExtraProperty> iter = entity.getExtraProperty().iterator();
                                    while (iter.hasNext()) {
                                        AutomationData.DataEntity.ExtraProperty property = iter.next();
                                        if (property.getPropertyKey().equals("rcu-type")) {
                                            if (property.getPropertyValue().equals("after")) {
                                                rcuBefore = false;
                                            }
                                            break;
                                        }
                                    }

                                    // && binds tighter than ||, giving three alternatives. A null
                                    // or "before" template type takes before-entities, and "after"
                                    // takes after-entities; any other type matches nothing. E.g.
                                    // type "after" with rcu-type "after" makes rcuBefore false, so
                                    // the third clause holds.
                                    if (((action.getType() == null) && (rcuBefore)) ||
                                            (action.getType() != null) && (action.getType().equals("before")) && (rcuBefore) ||
                                            (action.getType() != null) && (action.getType().equals("after")) && (!rcuBefore))
                                    {
                                        JAXBElement action1 = generateRcuApply(action, entity);
                                        finalPhase.getAction().add(action1);
                                    }
                                }
                            }
                        }
                    }
                    else if (element.getValue() instanceof RcuRollback)
                    {
                        RcuRollback action = (RcuRollback) element.getValue();
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                // Rollback has no key or before/after filter, so each rollback
                                // entity in each data file yields one action.
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_RCUROLLBACK)
                                {
                                    JAXBElement action1 = generateRcuRollback(action, entity);
                                    finalPhase.getAction().add(action1);
                                }
                            }
                        }
                    }
                    else if (element.getValue() instanceof OmsLifecycleAction)
                    {
                        OmsLifecycleAction action = (OmsLifecycleAction) element.getValue();
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_LIFECYCLE) {
                                    //data would only contain one stop and start action, if we hit one copy and continue
                                    if (((action.getType().equals("stop")) && (stopInserted == true)) ||
                                            ((action.getType().equals("start")) && (startInserted == true))) {
                                        // Skips to the next entity, so later lifecycle entities of
                                        // an already emitted type are dropped in this and every
                                        // later phase. getType must be non-null here, because
                                        // equals is called on it.
                                        continue;
                                    }
                                    JAXBElement action1 = generateOmsLifecycleAction(action, entity);
                                    finalPhase.getAction().add(action1);
                                    // Any type other than "stop" sets the start flag.
                                    if (action.getType().equals("stop")) {
                                        stopInserted = true;
                                    }
                                    else {
                                        startInserted = true;
                                    }
                                }
                            }
                        }
                    }
                    else if (element.getValue() instanceof OmsRepManager)
                    {
                        OmsRepManager action = (OmsRepManager) element.getValue();
                        for(AutomationData omsdata : omsdatas) {
                            for (AutomationData.DataEntity entity : omsdata.getDataEntity())
                            {
                                if (entity.getAutomationTag() == AutomationTagValue.OMS_REPMANAGER) {
                                    JAXBElement action1 = generateOmsRepManager(action, entity);
                                    finalPhase.getAction().add(action1);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Unrecognized kinds keep the template's own element object, in its
                        // original position.
                        finalPhase.getAction().add(element);
                    }
                }
                // Added after all other actions, so the commit comes last within its phase, and
                // only on apply.
                if (i == commitStepPhase && apply)
                    finalPhase.getAction().add(generateOPatchAutoCommitAction());
                // A phase can end up empty, e.g. when its only action is a register with no
                // matching entity; it is then set to null instead of being stored empty.
                if (finalPhase.getAction().size() > 0) {
                    if (i == 0) {
                        automation.setPrePatchApplication(finalPhase);
                    }
                    if (i == 1) {
                        automation.setPatchApplication(finalPhase);
                    }
                    if (i == 2) {
                        automation.setPostPatchApplication(finalPhase);
                    }
                }
                else
                {
                    if (i == 0) {
                        automation.setPrePatchApplication(null);
                    }
                    if (i == 1) {
                        automation.setPatchApplication(null);
                    }
                    if (i == 2) {
                        automation.setPostPatchApplication(null);
                    }
                }
            }
        }
// now marshal the new automation
        JAXBContext contextObj = JAXBContext.newInstance(Automation.class);
        Marshaller marshallerObj = contextObj.createMarshaller();
        marshallerObj.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        // Writes a schema location hint into the root element, pairing the automation namespace
        // with a relative path to its XSD.
        marshallerObj.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
                "http://oracle.com/schema/opatch/Automation ../../xsd/automation.xsd");
        marshallerObj.marshal(automation, new File(finalAutomationXml));
    }

    /**
     * Shared factory that every generate method uses to wrap its new action in the matching
     * JAXBElement.
     */
    public static ObjectFactory of = new ObjectFactory();

    /**
     * Copies only the property keys of title and message into new UserMessage objects; the readme
     * and both of its parts must be non-null.
     */
    public static Readme cloneReadme(Readme readme)
    {
        Readme cloneReadme = new Readme();
        UserMessage title = new UserMessage();
        title.setPropertyKey(readme.getTitle().getPropertyKey());
        UserMessage message = new UserMessage();
        message.setPropertyKey(readme.getMessage().getPropertyKey());
        cloneReadme.setTitle(title);
        cloneReadme.setMessage(message);

        return cloneReadme;
    }

    /**
     * Builds the stripe from the data entity's stripe, which must be non-null, copying name,
     * target home and home type.
     */
    public static Stripe createStripe(DataEntity entity)
    {
        Stripe stripe = new Stripe();
        stripe.setName(entity.getStripe().getName());
        stripe.setTargetHome(entity.getStripe().getTargetHome());
        stripe.setHomeType(entity.getStripe().getHomeType());
        return stripe;
    }

    /**
     * Readme and service come from the template; stripe and register value come from the entity.
     * The loop does not break, so if plugin_id appears more than once, the last value wins.
     */
    public static JAXBElement<OmsRegister> generateOmsRegister(OmsRegister action, DataEntity entity)
    {
        OmsRegister finalAction = new OmsRegister();
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(createStripe(entity));
        finalAction.setService(action.getService());
        finalAction.setRegister(entity.getData());

        Iterator<DataEntity.ExtraProperty> iter = entity.getExtraProperty().iterator();
        while(iter.hasNext()) {
            DataEntity.ExtraProperty property = iter.next();
            if (property.getPropertyKey().equals("plugin_id")) {
                finalAction.setPluginId(property.getPropertyValue());
            }
        }
        JAXBElement<OmsRegister> element = of.createOmsRegister(finalAction);
        return element;
    }

    /**
     * Merges the same way as register: readme and service from the template, stripe and register
     * value from the entity, last plugin_id wins.
     */
    public static JAXBElement<OmsDeregister> generateOmsDeregister(OmsDeregister action, DataEntity entity)
    {
        OmsDeregister finalAction = new OmsDeregister();
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(createStripe(entity));

        finalAction.setService(action.getService());
        finalAction.setRegister(entity.getData());
        Iterator<DataEntity.ExtraProperty> iter = entity.getExtraProperty().iterator();
        while(iter.hasNext()) {
            DataEntity.ExtraProperty property = iter.next();
            if (property.getPropertyKey().equals("plugin_id")) {
                finalAction.setPluginId(property.getPropertyValue());
            }
            if (property.getPropertyKey().equals("old_file")) {
                continue;
            }
        }
        JAXBElement<OmsDeregister> element = of.createOmsDeregister(finalAction);
        return element;
    }

    /**
     * Unlike register, the stripe is the template's own object, passed on as is, while the RCU
     * reference comes from entity data. If plugin_home repeats, the last value wins.
     */
    public static JAXBElement<RcuApply> generateRcuApply(RcuApply action, DataEntity entity)
    {
        RcuApply finalAction = new RcuApply();
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(action.getStripe());

        finalAction.setRcuReference(entity.getData());
        Iterator<DataEntity.ExtraProperty> iter = entity.getExtraProperty().iterator();
        while(iter.hasNext()) {
            DataEntity.ExtraProperty property = iter.next();
            if (property.getPropertyKey().equals("plugin_home")) {
                finalAction.setPluginHome(property.getPropertyValue());
            }
        }
        JAXBElement<RcuApply> element = of.createRcuApply(finalAction);
        return element;
    }

    /**
     * Same merge as RCU apply: template readme and stripe, entity data as the RCU reference, last
     * plugin_home wins.
     */
    public static JAXBElement<RcuRollback> generateRcuRollback(RcuRollback action, DataEntity entity)
    {
        RcuRollback finalAction = new RcuRollback();
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(action.getStripe());

        finalAction.setRcuReference(entity.getData());
        Iterator<DataEntity.ExtraProperty> iter = entity.getExtraProperty().iterator();
        while(iter.hasNext()) {
            DataEntity.ExtraProperty property = iter.next();
            if (property.getPropertyKey().equals("plugin_home")) {
                finalAction.setPluginHome(property.getPropertyValue());
            }
        }
        JAXBElement<RcuRollback> element = of.createRcuRollback(finalAction);
        return element;
    }

    /**
     * The entity is not read, so each matching entity adds an action identical to the template,
     * with a cloned readme.
     */
    public static JAXBElement<OmsLifecycleAction> generateOmsLifecycleAction(OmsLifecycleAction action, DataEntity entity)
    {
        OmsLifecycleAction finalAction = new OmsLifecycleAction();
        finalAction.setType(action.getType());
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(action.getStripe());
        JAXBElement<OmsLifecycleAction> element = of.createOmsLifecycleAction(finalAction);
        return element;
    }

    /**
     * The action value comes from entity data; readme and stripe come from the template.
     */
    public static JAXBElement<OmsRepManager> generateOmsRepManager(OmsRepManager action, DataEntity entity)
    {
        OmsRepManager finalAction = new OmsRepManager();
        finalAction.setAction(entity.getData());
        finalAction.setReadme(cloneReadme(action.getReadme()));
        finalAction.setStripe(action.getStripe());
        JAXBElement<OmsRepManager> element = of.createOmsRepManager(finalAction);
        return element;

    }
    /**
     * Builds the commit step with fixed readme property keys and type "commit-automation", and
     * sets no stripe.
     */
    public static JAXBElement<OpatchAction> generateOPatchAutoCommitAction()
    {
        OpatchAction finalAction = new OpatchAction();
        Readme commitReadme = new Readme();
        UserMessage title = new UserMessage();
        title.setPropertyKey("OPatch-Auto-Commit-Title");
        UserMessage message = new UserMessage();
        message.setPropertyKey("OPatch-Auto-Commit-Message");
        commitReadme.setTitle(title);
        commitReadme.setMessage(message);
        finalAction.setReadme(commitReadme);
        finalAction.setType("commit-automation");
        JAXBElement<OpatchAction> element = of.createOpatchAction(finalAction);
        return element;
    }
}
