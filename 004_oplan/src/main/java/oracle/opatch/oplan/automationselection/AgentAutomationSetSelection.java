/*
 * Builds the path of the one automation file an agent patch uses and returns it as a list of zero
 * or one URL. The root comes from the OPlan environment's bundle patch location. isBundle chooses
 * between the automation/ and etc/config/ subfolders, and the environment's operation picks the
 * file name. A missing file yields an empty list, which the selection callers in
 * AutomationSelection reject with PATCH_NOT_SUPPORTED.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.system.automation.jaxb.Operation;

/**
 * Finds the automation for agent patches. A patch carrying a bundle.xml
 * keeps its automation under automation/, a one-off under etc/config/.
 */
public class AgentAutomationSetSelection extends AutomationSetSelection
{
    private Logger logger = Logger.getLogger(AgentAutomationSetSelection.class.getName());

    /**
     * A patch counts as a bundle only when bundle.xml sits directly in the given directory; the
     * outcome is logged either way.
     */
    public boolean isBundle(File patch)
    {
        logger.entering(AgentAutomationSetSelection.class.getName(), "isBundle");
        File bundleXml = new File(patch, "bundle.xml");
        if (bundleXml.exists())
        {
            logger.severe("The patch is a agent onepatch.");
            return true;
        }
        logger.severe("The patch is a agent one-off.");
        return false;
    }

    @Override
    public List<URL> selectAutomationSetForPatches()
    {
        File patchRoot = OPlan.getInstance().getOPlanEnv().getBundlePatchloc();
        logger.config("Searching for automations for " + patchRoot.getAbsolutePath());

        List<URL> automationFiles = new ArrayList<URL>();

        StringBuffer automationBuff = new StringBuffer(patchRoot.getAbsolutePath());
        automationBuff.append(File.separator);

        String automationFileName = "";
        // Only APPLY selects the apply file; every other operation falls through to the rollback
        // file.
        if (OPlan.getInstance().getOPlanEnv().getOperation().equals(Operation.APPLY))
        {
            automationFileName = "apply_automation.xml";
        }
        else
        {
            automationFileName = "rollback_automation.xml";
        }

        // Example: a rollback of a one-off rooted at /p resolves to
        // /p/etc/config/rollback_automation.xml, and a rollback of a bundle resolves to
        // /p/automation/rollback_automation.xml.
        if (isBundle(patchRoot))
        {
            automationBuff.append("automation");
            automationBuff.append(File.separator);
        }
        else
        {
            automationBuff.append("etc");
            automationBuff.append(File.separator);
            automationBuff.append("config");
            automationBuff.append(File.separator);
        }
        automationBuff.append(automationFileName);

        String automationName = automationBuff.toString();
        File automationFile = new File(automationName);
        if (automationFile.exists())
        {
            try
            {
                URL url = automationFile.toURL();
                automationFiles.add(url);
                logger.finest("Automation URL:" + url);
            }
            catch (Exception e)
            {
                // A failed URL conversion cannot be handled here, so it is rethrown unchecked and
                // stops the selection.
                throw new RuntimeException(e);
            }
        }

        return automationFiles;
    }
}
