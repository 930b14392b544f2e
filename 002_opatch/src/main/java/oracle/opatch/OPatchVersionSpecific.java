package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.omspatchverbs.GCDeRegisterActionEl;
import oracle.opatch.omspatchverbs.GCLifecycleActionEl;
import oracle.opatch.omspatchverbs.GCRcuApplyActionEl;
import oracle.opatch.omspatchverbs.GCRcuRollbackActionEl;
import oracle.opatch.omspatchverbs.GCRegisterActionEl;
import oracle.opatch.omspatchverbs.GCRepManagerActionEl;
import oracle.opatch.patchverbs.AutomationElement;
import oracle.opatch.patchverbs.CommandActionEl;
import oracle.opatch.patchverbs.InterviewEl;
import oracle.opatch.patchverbs.ParserObject;
import oracle.opatch.patchverbs.StringConstants;

/**
 * What this version of OPatch offers: its main commands and the public OUSession methods
 * that are not util commands.
 */
public class OPatchVersionSpecific
{
    /**
     * The commands accepted as first argument (besides the help switches and the commands
     * OUSession maps to util).
     */
    public static final String[] AVAILABLE_MAIN_CMDS = {
        "apply",
        "napply",
        "rollback",
        "nrollback",
        "lsinventory",
        "lsinv",
        "lspatches",
        "query",
        "util",
        "prereq",
        "version",
        "commit",
        "fmw" };

    /**
     * OUSession methods that take a String but are no util command: the handlers of the util
     * options and the default handlers.
     */
    public static final String[] DISABLED_UTILS = {
        "defaultOption",
        "defaultArgument",
        "xmlinput",
        "cmd",
        "cmd_end",
        "ps",
        "fp",
        "dp",
        "fr",
        "dr",
        "mp",
        "phbasedir",
        "phbasefile" };

    /**
     * Reads a patch's automation file (etc/config/automation.xml, apply_automation.xml or
     * rollback_automation.xml), e.g.
     * <pre>
     * &lt;automation&gt;
     *   &lt;Interview key="domain.user" question="..." default="weblogic" required="true"/&gt;
     *   &lt;LifecycleAction type="Restart" preAction="false"&gt;&lt;dependency&gt;soa_server1&lt;/dependency&gt;&lt;/LifecycleAction&gt;
     *   &lt;DeployActions class="SOAComposite" name="sca_x.jar" path="soa/composites" composite_name="x"/&gt;
     *   &lt;CommandAction .../&gt;   OMSLifecycleAction, OMSRegisterAction, OMSDeregisterAcion,
     *   OMSRcuApplyAction, OMSRcuRollbackAction, OMSRepManagerAction: the same way
     * &lt;/automation&gt;
     * </pre>
     * The element names are those of StringConstants; each element reads its own attributes.
     *
     * @param file the automation file
     * @return its elements, or null when there is no such file
     */
    public static oracle.opatch.patchverbs.ParserObject loadAutomationFile(File file)
    {
        // A missing file or a directory gives null rather than an empty ParserObject, so callers
        // can tell no automation file from one with no elements.
        if (!file.isFile())
        {
            return null;
        }
        // The file name goes into the ParserObject; the stream variant has no name to give.
        ParserObject parserObject = new ParserObject(file.getName());
        loadAutomationElements(parserObject, PatchObjectUtil.parseXMLFile(file));
        return parserObject;
    }

    /**
     * Reads an automation file of a patch archive; see loadAutomationFile.
     */
    public static oracle.opatch.patchverbs.ParserObject loadAutomationFileStream(ByteArrayInputStream byteArrayInputStream)
    {
        ParserObject parserObject = new ParserObject();
        loadAutomationElements(parserObject, PatchObjectUtil.parseXMLFile(byteArrayInputStream));
        return parserObject;
    }

    private static void loadAutomationElements(ParserObject parserObject, Document automationDocument)
    {
        // Only the root's direct children are read; anything nested is left to each element's
        // load.
        NodeList nodes = automationDocument.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Text, comments and whitespace between elements are skipped.
            if (!(nodes.item(i) instanceof Element))
            {
                continue;
            }
            Element element = (Element)nodes.item(i);
            String name = element.getTagName();
            AutomationElement automationElement = null;
            // Names are compared exactly, case included; an element with any other name is skipped
            // without error.
            if (name.equals(StringConstants.LIFECYCLE_ACTION_EL))
            {
                LifecycleActionEl lifecycleAction = new LifecycleActionEl();
                // The element is added before its attributes are loaded; load fills this same
                // instance, so the values show up in the ParserObject's list.
                parserObject.addLifeCycleActionElement(lifecycleAction);
                automationElement = lifecycleAction;
            }
            else if (name.equals(StringConstants.DEPLOY_ACTION_EL))
            {
                DeployActionEl deployAction = new DeployActionEl();
                parserObject.addDeployActionElement(deployAction);
                automationElement = deployAction;
            }
            else if (name.equals(StringConstants.INTERVIEW_EL))
            {
                InterviewEl interview = new InterviewEl();
                parserObject.addInterviewElement(interview);
                automationElement = interview;
            }
            else if (name.equals(StringConstants.COMMAND_ACTION_EL))
            {
                CommandActionEl commandAction = new CommandActionEl();
                parserObject.addCommandActionElement(commandAction);
                automationElement = commandAction;
            }
            else if (name.equals(StringConstants.OMS_LIFECYCLE_EL))
            {
                GCLifecycleActionEl omsLifecycleAction = new GCLifecycleActionEl();
                parserObject.addOMSLifeCycleActionElement(omsLifecycleAction);
                automationElement = omsLifecycleAction;
            }
            else if (name.equals(StringConstants.OMS_REGISTER_EL))
            {
                GCRegisterActionEl registerAction = new GCRegisterActionEl();
                parserObject.addOMSRegisterActionElement(registerAction);
                automationElement = registerAction;
            }
            else if (name.equals(StringConstants.OMS_DEREGISTER_EL))
            {
                GCDeRegisterActionEl deRegisterAction = new GCDeRegisterActionEl();
                parserObject.addOMSDeRegisterActionElement(deRegisterAction);
                automationElement = deRegisterAction;
            }
            else if (name.equals(StringConstants.OMS_RCU_APPLY_EL))
            {
                GCRcuApplyActionEl rcuApplyAction = new GCRcuApplyActionEl();
                parserObject.addOMSRcuApplyActionElement(rcuApplyAction);
                automationElement = rcuApplyAction;
            }
            else if (name.equals(StringConstants.OMS_RCU_ROLLBACK_EL))
            {
                GCRcuRollbackActionEl rcuRollbackAction = new GCRcuRollbackActionEl();
                parserObject.addOMSRcuRollbackActionElement(rcuRollbackAction);
                automationElement = rcuRollbackAction;
            }
            else if (name.equals(StringConstants.OMS_REP_MANAGER_EL))
            {
                GCRepManagerActionEl repManagerAction = new GCRepManagerActionEl();
                parserObject.addOMSRepManagerActionElement(repManagerAction);
                automationElement = repManagerAction;
            }
            // null here means the tag matched none of the names above.
            if (automationElement != null)
            {
                automationElement.load(element);
            }
        }
    }
}
