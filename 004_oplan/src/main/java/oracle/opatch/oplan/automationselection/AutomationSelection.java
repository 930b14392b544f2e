/*
 * Turns automation XML into parsed Automation objects and picks those that match the requested
 * operation, preferring the primary patch's own automations over the ones the product-family
 * selection supplies. selectAutomation() gathers URLs, either from the primary patch's automation
 * directory or from AutomationSetSelectionFactory. selectAutomationHelp then parses each URL and
 * lets the family's addAutomationMap filter and record the matches. The four-argument
 * selectAutomation instead matches on deployment type, operation, strategy and subtype, and
 * returns at most one automation. Parse failures are printed, logged and returned as null, so bad
 * files are skipped rather than stopping selection.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.oplan.oplan.OPlanUserException;
import oracle.opatch.oplan.util.OPlanUtils;
import oracle.opatch.system.automation.AutomationHelper;
import oracle.opatch.system.automation.AutomationXMLValidationException;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.DeploymentSubType;
import oracle.opatch.system.automation.jaxb.DeploymentType;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.Strategy;

public class AutomationSelection
{
    /**
     * Opens and parses the XML at the URL. It returns null after printing and logging when the
     * stream cannot be read or the content fails validation, so every caller null-checks the
     * result.
     */
    public static Automation URLtoAutomation(URL url)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        AutomationHelper ah = AutomationHelper.getInstance();
        try
        {
            InputStream s = url.openStream();
            Automation auto = ah.readAutomation(s, true);
            return auto;
        }
        catch (IOException e)
        {
            System.out.println("Unable to read automation file:" + url.toString());
            System.out.println(e.getMessage());
            logger.log(Level.CONFIG, "Automation Reading Error", e);
        }
        catch (AutomationXMLValidationException e)
        {
            System.out.println("Found an invalid automation file:" + url.toString());
            System.out.println("Invalid due to :" + e.getMessage());
            logger.log(Level.CONFIG, "AutomationParsingFailure", e);
        }
        return null;
    }

    /**
     * Same as URLtoAutomation but for XML already held in a string; only validation failures are
     * caught, and they yield null.
     */
    private static Automation StringContenttoAutomation(String automationContent)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        AutomationHelper ah = AutomationHelper.getInstance();
        try
        {
            Automation auto = ah.readAutomation(automationContent, true);
            return auto;
        }
        catch (AutomationXMLValidationException e)
        {
            System.out.println("Found an invalid automation because of " + e.getMessage());
            logger.log(Level.CONFIG, "AutomationParsingFailure", e);
            return null;
        }
    }

    /**
     * This function returns a map which maps an Automation to the automation
     * xml that corresponds to it.
     * If the primary patch provides automation xmls, those are used; otherwise
     * the library specific classes give the set of automations for the patch.
     * @return Map<The Automation, URL of the corresponding automation file>.
     */
    public static Map<Automation, URL> selectAutomation()
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        PatchPackage primaryPatch = env.getPatchesBag().getPrimaryPatchPackage();
        List<URL> automationURLs = new ArrayList<URL>();
        // Patch-supplied automations apply only when the primary patch names an automation
        // directory, carries a non-empty automation XML list, and that directory exists on disk.
        if (primaryPatch != null)
        {
            logger.log(Level.INFO, "Found primary package at location " + primaryPatch.getPatchLocation());
            if (primaryPatch.getAutomationXmlLocation() != null &&
                primaryPatch.getAutoXmls() != null && !primaryPatch.getAutoXmls().isEmpty())
            {
                logger.log(Level.CONFIG, "The primary patch contains automationXmls. Hence,using "
                                                + "the automations included in the patch instead of the library automation xmls.");
                File automationXmlsLocation = new File(primaryPatch.getAutomationXmlLocation());
                if (automationXmlsLocation.exists())
                {
                    assert automationXmlsLocation.isDirectory();
                    // Every regular file whose name contains .xml is taken, so both foo.xml and
                    // foo.xml.bak qualify; subdirectories are ignored.
                    for (File autoxml : automationXmlsLocation.listFiles())
                    {
                        if (autoxml.isFile() && autoxml.getName().contains(".xml"))
                        {
                            URL url = null;
                            try
                            {
                                url = autoxml.toURI().toURL();
                                logger.log(Level.INFO, "Adding URL of automation.xml" + url.toString());

                            }
                            catch (MalformedURLException e)
                            {
                                // A file that cannot become a URL is logged and left out, and the
                                // remaining files are still collected.
                                logger.log(Level.SEVERE, "Couldn't make a URL out of the automation xml "
                                                                + "at path " + autoxml.getAbsolutePath());
                            }
                            if (url != null)
                                automationURLs.add(url);
                        }
                    }
                }
            }
        }
        // An empty list here means the primary patch gave nothing usable, so the product-family
        // selection supplies the URLs instead; the environment's operation drives the filtering
        // that follows.
        if (automationURLs == null || automationURLs.isEmpty())
        {
            automationURLs =
                            AutomationSetSelectionFactory.getAutomationSetSelectionInstance().selectAutomationSetForPatches();
        }
        return selectAutomationHelp(automationURLs, env.getOperation());
    }

    /**
     * This function returns a map which maps an Automation to the automation
     * xml that corresponds to it.
     * @return Map<The Automation, URL of the corresponding automation file>
     */
    private static Map<Automation, URL> selectAutomationHelp(List<URL> automationFiles, Operation operation)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        logger.entering(AutomationSelection.class.getName(), "selectAutomationHelp");
        // An empty URL list is reported as a user error, because no automation exists for this
        // patch at all.
        if (automationFiles.size() == 0) throw new OPlanUserException("PATCH_NOT_SUPPORTED");
        // Directory into which saveSelectedAutomation copies each chosen automation XML.
        File autoDir = OPlan.getInstance().getLogInfo().getAutomationXmlDir();
        HashMap<Automation, URL> auto_map = new HashMap<Automation, URL>();
        for (URL automationFile : automationFiles)
        {
            // try to load the automation here. if successfully, we search for the operation.
            logger.info("Loading automation file: " + automationFile.toString());
            Automation auto = URLtoAutomation(automationFile);
            // URLtoAutomation has already reported any file it could not parse, so a null result
            // is simply skipped here.
            if (auto != null)
            {
                logger.info(OPlanUtils.getAutomationInfo(auto));
                // The family-specific selection decides whether the automation matches the
                // operation, puts it in the map and saves a copy into autoDir; the factory creates
                // a new selection instance for each file.
                AutomationSetSelectionFactory.getAutomationSetSelectionInstance().addAutomationMap(auto_map, auto,
                                                                                                   operation,
                                                                                                   automationFile,
                                                                                                   autoDir);
            }
        }
        // Files existed but none matched the operation, and this case is raised as an internal
        // error rather than a user error.
        if (auto_map.size() == 0)
        {
            throw new OPlanInternalException("Failed to find an automation supporting the selected operation.");
        }
        logger.exiting(AutomationSelection.class.getName(), "selectAutomationHelp");
        if (logger.isLoggable(Level.FINE))
        {
            for (Automation a : auto_map.keySet())
            {
                logger.fine("Selected Automation: " + OPlanUtils.getAutomationInfo(a));
            }
        }

        return auto_map;
    }

    /**
     * Returns a list holding the first automation whose deployment type, operation and strategy
     * equal the arguments and whose subtype is unset or equal to subType; the list is empty when
     * nothing matches.
     */
    public static List<Automation> selectAutomation(DeploymentType deploymentType, DeploymentSubType subType,
                                                    Operation operation,
                                                    Strategy strategy)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        PatchPackage primaryPatch = OPlan.getInstance().getOPlanEnv().getPatchesBag().getPrimaryPatchPackage();
        List<Automation> automations = new ArrayList<Automation>();
        if (primaryPatch != null)
        {
            logger.log(Level.INFO, "Found primary package at location " + primaryPatch.getPatchLocation());
            List<String> autoXmls = primaryPatch.getAutoXmls();
            // When the primary patch carries XML content, only that content is searched. The
            // method returns even if nothing matched, without consulting the product-family
            // automations. This branch does not look at getAutomationXmlLocation.
            if (autoXmls != null && !autoXmls.isEmpty())
            {
                logger.log(Level.CONFIG, "The primary patch contains automationXmls. Hence,using "
                                + "the automations included in the patch instead of the library automation xmls.");
                for (String autoxml : autoXmls)
                {
                    logger.info("Reading automation xml from the string content");
                    Automation auto = StringContenttoAutomation(autoxml);
                    if (auto != null)
                    {
                        logger.info(OPlanUtils.getAutomationInfo(auto));
                        // A null subtype acts as a wildcard: an automation with no subtype matches
                        // whatever subType is requested.
                        if (auto.getDeploymentType().equals(deploymentType)
                            && auto.getOperation().equals(operation)
                            && auto.getStrategy().equals(strategy)
                            && (auto.getDeploymentSubType() == null || auto.getDeploymentSubType().equals(subType)))
                        {
                            // The wildcard is then replaced by the requested subtype on the parsed
                            // object, so later readers see a concrete value.
                            if (auto.getDeploymentSubType() == null)
                            {
                                auto.setDeploymentSubType(subType);
                            }
                            logger.info("Selected automation:");
                            automations.add(auto);
                            // The first match wins, and later XML strings are not parsed.
                            break;
                        }
                    }
                }
                logger.exiting(AutomationSelection.class.getName(), "selectAutomation");
                logger.log(Level.FINE, "Selected automations: " + automations);
                return automations;
            }
        }
        List<URL> automationFiles =
                        AutomationSetSelectionFactory.getAutomationSetSelectionInstance().selectAutomationSetForPatches();
        logger.entering(AutomationSelection.class.getName(), "selectAutomation");
        // As in selectAutomationHelp, having no candidate files at all is reported as
        // PATCH_NOT_SUPPORTED. Files that exist but do not match yield an empty list instead.
        if (automationFiles.size() == 0) throw new OPlanUserException("PATCH_NOT_SUPPORTED");
        for (URL url : automationFiles)
        {
            // try to load the automation here.
            // if yes, go forward, else reject
            logger.info("Loading automation file: " + url.toString());
            Automation auto = URLtoAutomation(url);
            if (auto != null)
            {
                logger.info(OPlanUtils.getAutomationInfo(auto));
                if (auto.getDeploymentType().equals(deploymentType)
                    && auto.getOperation().equals(operation)
                    && auto.getStrategy().equals(strategy)
                    && (auto.getDeploymentSubType() == null || auto.getDeploymentSubType().equals(subType)))
                {
                    // The same wildcard filling and first-match rule apply here as in the
                    // patch-content branch.
                    if (auto.getDeploymentSubType() == null)
                    {
                        auto.setDeploymentSubType(subType);
                    }
                    logger.info("Selected automation:" + url);
                    automations.add(auto);
                    break;
                }
            }
        }
        logger.exiting(AutomationSelection.class.getName(), "selectAutomation");
        logger.log(Level.FINE, "Selected automations: " + automations);
        return automations;
    }
}
