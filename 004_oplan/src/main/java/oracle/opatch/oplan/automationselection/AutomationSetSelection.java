/*
 * Default automation set selection, and the base that the product-family selections extend. For a
 * family that does not override selectAutomationSetForPatches, only the primary patch's own
 * automation XML files are collected, and a patch without them gives an empty list.
 * addAutomationMap filters a parsed automation by operation and records it. saveSelectedAutomation
 * keeps a copy of each chosen file in the directory the caller passes.
 */
package oracle.opatch.oplan.automationselection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.patchmodel.PatchPackage;

import oracle.opatch.oplan.oplan.IOUtils;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanEnv;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.Operation;

/**
 * Base type of the automation set selection.
 */
public class AutomationSetSelection
{
    private Logger logger = null;
    
    /**
     * The logger is named after the runtime class, so a subclass instance logs under the subclass
     * name.
     */
    public AutomationSetSelection()
    {
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * The primary patch must name an existing automation directory and carry a non-empty XML list.
     * Every regular file whose name contains .xml becomes a URL, and any file that cannot be
     * converted is logged and dropped.
     */
    public List<URL> selectAutomationSetForPatches()
    {
        OPlanEnv env = OPlan.getInstance().getOPlanEnv();
        PatchPackage primaryPatch = env.getPatchesBag().getPrimaryPatchPackage();
        List<URL> automationURLs = new ArrayList<URL>();
        if (primaryPatch != null)
        {
            logger.log(Level.INFO, "Found primary package at location " + primaryPatch.getPatchLocation());
            if (primaryPatch.getAutomationXmlLocation() != null && primaryPatch.getAutoXmls() != null &&
                !primaryPatch.getAutoXmls().isEmpty())
            {
                logger.log(Level.CONFIG, "The primary patch contains automationXmls. Hence,using "
                                + "the automations included in the patch instead of the library automation xmls.");
                File automationXmlsLocation = new File(primaryPatch.getAutomationXmlLocation());
                if (automationXmlsLocation.exists())
                {
                    assert automationXmlsLocation.isDirectory();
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
        return automationURLs;
    }

    /**
     * Adds the automation with its source URL only when its operation equals the requested one,
     * and copies the source file into autoDir at the same time. A non-matching automation leaves
     * both the map and the disk untouched.
     */
    public void addAutomationMap(HashMap<Automation, URL> auto_map, Automation auto, Operation operation,
                                  URL automationFile, File autoDir)
    {
        Logger logger = Logger.getLogger(AutomationSetSelection.class.getName());
        if (auto.getOperation().equals(operation))
        {
            logger.info("Selected automation:" + automationFile.toString());
            auto_map.put(auto, automationFile);
            saveSelectedAutomation(automationFile, autoDir);
        }
    }

    /**
     * @param url The URL representing the automation.xml
     * @param autoDir The location where the selected automation
     * is supposed to be copied
     */
    protected void saveSelectedAutomation(URL url, File autoDir)
    {
        Logger logger = Logger.getLogger(AutomationSelection.class.getName());
        File auto_file = new File(url.getPath());
        File autoCopy = new File(autoDir, auto_file.getName());
        try
        {
            IOUtils.copyStream(url.openStream(), new FileOutputStream(autoCopy));
        }
        catch (IOException e)
        {
            // A failed copy is printed and logged but not rethrown, so the automation stays
            // selected even without its saved copy.
            System.out.println("Unable to save selected automation file to " + autoCopy.getAbsolutePath());
            System.out.println(e.getMessage());
            logger.log(Level.CONFIG, "Automation Saving Error", e);
        }
    }
}
