/*
 * Builds the lsinventory report as one text buffer, then sends that same text to the output file
 * and to the console, with an optional XML dump as well. process must call inventory.load() before
 * anything else reads products or patches from the inventory. From there it hands the one buffer
 * to the append helpers in order: products, then either the bug table or the patch list, then the
 * inactive patches. Every helper reads the static OPatchEnv flags, so the options already set
 * decide the layout. selectPatches does the filtering and sorting for both the text and the XML.
 */
package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The lsinventory session: lists the products and patches installed in the Oracle Home.
 */
public class LsInventorySession extends OPatchSession implements Help
{
    /**
     * Ends with a newline and frames the listing, once before the product section and once after
     * the last patch section.
     */
    private static final String SEPARATOR_LINE =
        "--------------------------------------------------------------------------------\n";

    protected LsInventorySession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    /**
     * Always true, so callers always treat this session as one with help to show.
     */
    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of this command. */
    public void displayHelp()
    {
        // Both branches pass a help file name to the inherited displayHelp(String); only the home
        // type decides which file.
        if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("lsinv_sa_help.txt");
        }
        else
        {
            displayHelp("lsinv_help.txt");
        }
    }

    /**
     * Loads the home's inventory and prints its products and patches as the options ask (-all,
     * -detail, -patch/-patch_id order, -inactive, -match, -bugs_fixed, -group_by_date,
     * -translation_patch); the same text goes to the lsinventory output file, and with -xml the
     * inventory is written as XML.
     */
    public void process(String oracleHomePath)
    {
        OLogger.debug(new StringBuffer("LsInventorySession::process() ").append(oracleHomePath));
        // Every getter used below reads what load() fills in, so load must come first.
        GenericInventory inventory = GenericInventory.createInstance(oracleHomePath, "", this);
        inventory.load();

        StringBuffer buff = new StringBuffer();
        // With -all, the homes registered in the central inventory come first, each as name and
        // location separated by four spaces, before the first separator line.
        if (OPatchEnv.isLsinv_all())
        {
            buff.append("\nOracle Homes registered in the central inventory:\n");
            OPatchSDK.OracleHome[] homes = inventory.getOracleHomes();
            for (int i = 0; i < homes.length; i++)
            {
                buff.append(homes[i].getName()).append("    ").append(homes[i].getLocation()).append("\n");
            }
            buff.append("\n");
        }
        buff.append(SEPARATOR_LINE);
        // The top-level products always print. -detail adds the full product list. The count line
        // uses the full list's length whether or not -detail is set.
        appendProducts(buff, "OUI-67097", "Top-level Product", inventory.getTopLevelInstalledComponents());
        if (OPatchEnv.isLsinv_detail())
        {
            appendProducts(buff, "OUI-67130", "Product", inventory.getInstalledComponents());
        }
        buff.append("There are ").append(inventory.getInstalledComponents().length);
        buff.append(" products installed in this Oracle Home.\n\n");

        // The patches are filtered and sorted once, and whichever branch runs below reuses this
        // array.
        OneOffEntry[] patches = selectPatches(inventory.getInstalledPatches());
        // These branches exclude each other. -bugs_fixed wins over -translation_patch, and that
        // wins over the plain listing, so -bugs_fixed prints no per-patch blocks.
        if (OPatchEnv.isSortByBugsFixed())
        {
            appendBugsFixed(buff, patches);
        }
        else if (OPatchEnv.isTransPatch())
        {
            // Keeps only the patches whose couldBeTranslation is true. If none are left,
            // appendPatches prints only the OUI-67642 message.
            ArrayList translations = new ArrayList();
            for (int i = 0; i < patches.length; i++)
            {
                if (patches[i].couldBeTranslation())
                {
                    translations.add(patches[i]);
                }
            }
            appendPatches(buff, "OUI-67643", "OUI-67642",
                          (OneOffEntry[])translations.toArray(new OneOffEntry[translations.size()]), oracleHomePath);
        }
        else
        {
            // A null header key makes appendPatches write its own "Interim patches (n) :" heading.
            appendPatches(buff, null, "OUI-67095", patches, oracleHomePath);
        }
        if (OPatchEnv.isLsinv_inactive())
        {
            // Inactive patches go through the same -match filter and sort. They are appended even
            // when -bugs_fixed chose the bug table above.
            appendPatches(buff, "OUI-67636", "OUI-67635", selectPatches(inventory.getInactivePatches()), oracleHomePath);
        }
        buff.append(SEPARATOR_LINE);

        String outputFile = OPatchEnv.getLsInvOutputFileLocation(oracleHomePath);
        // The file is written before the console print. A failed write does not stop the console
        // listing.
        writeOutputFile(outputFile, buff.toString());
        OLogger.println("Lsinventory Output file location : " + outputFile + "\n");
        OLogger.println(buff.toString());
        if (OPatchEnv.isLsinv_xml())
        {
            // writeXML throws a RuntimeException on failure, so the confirmation line below prints
            // only when the XML was written.
            writeXML(OPatchEnv.getLsinv_xml_loc(), inventory);
            OLogger.println("The inventory is written as XML to \"" + OPatchEnv.getLsinv_xml_loc() + "\".");
        }
    }

    private static void appendProducts(StringBuffer buff, String headerKey, String label, InstalledComponent[] comps)
    {
        // The header message gets the count as its only argument.
        buff.append(OLogger.getString(headerKey, new Object[]{String.valueOf(comps.length)}));
        for (int i = 0; i < comps.length; i++)
        {
            // The leading "InstalledComponent" word is swapped for the label, e.g. "Top-level
            // Product: <name> (<id>) <version>". It has no regex metacharacters, so replaceFirst
            // matches it literally.
            buff.append(comps[i].toString().replaceFirst("InstalledComponent", label)).append("\n");
        }
        buff.append("\n");
    }

    /**
     * The patches that match -match (against the patch ID, its description and its bugs), in
     * the order -patch/-patch_id ask for.
     */
    private static OneOffEntry[] selectPatches(OneOffEntry[] patches)
    {
        ArrayList selected = new ArrayList();
        String regExp = OPatchEnv.getLsInvRegExpression();
        // The pattern is compiled only when -match is on and an expression exists; otherwise every
        // patch is kept. find() matches anywhere in the built text, so "1234" matches a patch
        // fixing bug 51234.
        Pattern pattern = OPatchEnv.isLsinv_match() && regExp != null ? Pattern.compile(regExp) : null;
        for (int i = 0; i < patches.length; i++)
        {
            // The searched text is the ID, the description, then each bug ID and bug description,
            // all joined by single spaces.
            StringBuffer text = new StringBuffer(patches[i].getID()).append(" ").append(patches[i].getPatchDesc());
            Bug[] bugs = patches[i].getBugsFixed();
            for (int j = 0; j < bugs.length; j++)
            {
                text.append(" ").append(bugs[j].getBugID()).append(" ").append(bugs[j].getDesc());
            }
            if (pattern == null || pattern.matcher(text).find())
            {
                selected.add(patches[i]);
            }
        }
        OneOffEntry[] result = (OneOffEntry[])selected.toArray(new OneOffEntry[selected.size()]);
        // Sorting uses OneOffEntry's own compareTo, so the listing order comes from there. Both
        // the text and the XML show patches in this order.
        Arrays.sort(result);
        return result;
    }

    private static void appendPatches(StringBuffer buff, String headerKey, String noneKey, OneOffEntry[] patches,
                                      String oracleHomePath)
    {
        // An empty list prints only the "none" message and a blank line, with no header.
        if (patches.length == 0)
        {
            buff.append(OLogger.getString(noneKey)).append("\n\n");
            return;
        }
        if (headerKey != null)
        {
            buff.append(OLogger.getString(headerKey, new Object[]{String.valueOf(patches.length)}));
        }
        else
        {
            buff.append("Interim patches (").append(patches.length).append(") :\n");
        }
        // day starts as null, so with -group_by_date the first patch always opens a heading. A new
        // heading follows whenever a patch's day differs from the previous patch's day. Because
        // the sort is not by date, the days A, A, B, A give three headings, and A appears twice.
        String day = null;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < patches.length; i++)
        {
            OneOffEntry patch = patches[i];
            if (OPatchEnv.isGroupByDate() && !dayFormat.format(patch.getAppliedDate()).equals(day))
            {
                day = dayFormat.format(patch.getAppliedDate());
                buff.append("\nPatches applied on ").append(day).append(":\n");
            }
            buff.append("\nPatch  ").append(patch.getID()).append("     : applied on ").append(patch.getAppliedDate());
            buff.append("\nUnique Patch ID:  ").append(patch.getPSENumber());
            if (patch.getPatchDesc() != null)
            {
                buff.append("\nPatch description:  \"").append(patch.getPatchDesc()).append("\"");
            }
            buff.append("\n   Created on ").append(patch.getCreationDate()).append(" ").append(patch.getCreationZone());
            buff.append("\n   Bugs fixed:\n     ");
            Bug[] bugs = patch.getBugsFixed();
            for (int j = 0; j < bugs.length; j++)
            {
                // The bug IDs are joined with ", " and have no separator before the first one,
                // e.g. "101, 102, 103".
                buff.append(j == 0 ? "" : ", ").append(bugs[j].getBugID());
            }
            buff.append("\n");
            // -detail adds one line per action: its simple class name, then the path that action
            // resolves to in this home.
            if (OPatchEnv.isLsinv_detail())
            {
                buff.append("   Files Touched:\n");
                PatchAction[] actions = patch.getPatchActions();
                for (int j = 0; j < actions.length; j++)
                {
                    buff.append("     ").append(actionName(actions[j])).append(" --> ");
                    buff.append(actions[j].getParentFilePath(oracleHomePath)).append("\n");
                }
            }
        }
        buff.append("\n");
    }

    private static String actionName(PatchAction action)
    {
        String className = action.getClass().getName();
        // Keeps the text after the last dot, e.g. "oracle.opatch.JarAction" becomes "JarAction". A
        // name with no dot gives lastIndexOf -1 and so stays whole.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * -bugs_fixed: each bug with the patch that fixes it, ordered by bug number (desc with "desc").
     */
    private static void appendBugsFixed(StringBuffer buff, OneOffEntry[] patches)
    {
        // One row per bug and patch pair, so a bug fixed by two patches gets two rows.
        ArrayList rows = new ArrayList();
        for (int i = 0; i < patches.length; i++)
        {
            Bug[] bugs = patches[i].getBugsFixed();
            for (int j = 0; j < bugs.length; j++)
            {
                rows.add(new Object[]{bugs[j], patches[i]});
            }
        }
        // Any value other than "desc" in any case, including null, sorts ascending.
        final boolean descending = "desc".equalsIgnoreCase(OPatchEnv.getLsinv_bug_order());
        Object[][] sorted = (Object[][])rows.toArray(new Object[rows.size()][]);
        Arrays.sort(sorted, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                String x = ((Bug)((Object[])a)[0]).getBugID();
                String y = ((Bug)((Object[])b)[0]).getBugID();
                // Orders the IDs like numbers without parsing them. A shorter ID comes first, so
                // "999" sorts before "1000". IDs of equal length compare as strings, so "1200"
                // sorts before "1234". Arrays.sort with a comparator is stable, so rows with the
                // same bug ID keep their patch order.
                int order = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
                return descending ? -order : order;
            }
        });
        buff.append(OLogger.getString("OUI-67606"));
        for (int i = 0; i < sorted.length; i++)
        {
            Bug bug = (Bug)sorted[i][0];
            OneOffEntry patch = (OneOffEntry)sorted[i][1];
            buff.append(bug.getBugID()).append("     ").append(patch.getID()).append("     ");
            buff.append(patch.getAppliedDate()).append("     ").append(bug.getDesc()).append("\n");
        }
        buff.append("\n");
    }

    /**
     * Writes the listing to the lsinventory output file, through a logger formatted by
     * LsInventoryFileFormatter.
     */
    private static void writeOutputFile(String outputFile, String text)
    {
        // Creates any missing parent directories first, so FileHandler can open the file.
        new File(outputFile).getParentFile().mkdirs();
        Logger logger = Logger.getAnonymousLogger();
        // Parent handlers are off so the text goes only to the file, since process prints it to
        // the console itself.
        logger.setUseParentHandlers(false);
        try
        {
            // FileHandler treats the path as a pattern, expanding tokens such as %t and %h. It
            // truncates an existing file and holds a lock file until close.
            FileHandler handler = new FileHandler(outputFile);
            handler.setFormatter(new LsInventoryFileFormatter());
            logger.addHandler(handler);
            logger.info(text);
            handler.close();
        }
        catch (IOException e)
        {
            // A write failure is only logged at debug level and is not rethrown.
            OLogger.debug(new StringBuffer("Cannot write ").append(outputFile).append(": ").append(e.getMessage()));
        }
    }

    /**
     * The inventory in XML: the home, its central inventory and OPatch, then its components and
     * interim patches (with their bugs), under the XML_* tags of StringResource.
     */
    private static void writeXML(String xmlFile, GenericInventory inventory)
    {
        try
        {
            // The whole document is built in memory and written to the file only at the end.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            boolean standAlone = OPatchEnv.isStandAloneHome();
            Element top = doc.createElement(standAlone ? StringResource.XML_SAINVENTORY_TOP : StringResource.XML_INVENTORY_TOP);
            // The element name and the standalone attribute both follow the same home-type flag.
            top.setAttribute(StringResource.XML_IS_STANDALONE, String.valueOf(standAlone));
            doc.appendChild(top);
            String oracleHomePath = inventory.getOracleHomePath();
            // A failed host lookup throws, is caught below and is rethrown as a RuntimeException.
            addText(doc, top, StringResource.XML_TAG_HOST, java.net.InetAddress.getLocalHost().getHostName());
            addText(doc, top, standAlone ? StringResource.XML_TAG_SA_HOME : StringResource.XML_TAG_ORACLE_HOME, oracleHomePath);
            addText(doc, top, StringResource.XML_TAG_CENTRAL_INV, OPatchEnv.getCentralInvLoc(OPatchEnv.getInvPtrLoc()));
            Element opatch = doc.createElement(StringResource.XML_TAG_OPATCH);
            top.appendChild(opatch);
            addText(doc, opatch, StringResource.XML_TAG_OPATCH_VERSION, getVersion());
            addText(doc, opatch, StringResource.XML_TAG_LOG_LOC, OPatchEnv.getLogFileNameAndLocation(oracleHomePath));
            String ouiLocation = OUIVersion.getOUILocation(oracleHomePath);
            String ouiVersion = OUIVersion.getOUIVersion(ouiLocation);
            // A null OUI version is written as "n/a".
            addText(doc, top, StringResource.XML_TAG_OUI_VERSION, ouiVersion == null ? "n/a" : ouiVersion);
            addText(doc, top, StringResource.XML_TAG_OUI_LOCATION, ouiLocation);
            Element homeInventory = doc.createElement(StringResource.XML_TAG_ORACLE_HOME_INVENTORY);
            top.appendChild(homeInventory);
            Element comps = doc.createElement(StringResource.XML_TAG_COMPS);
            homeInventory.appendChild(comps);
            InstalledComponent[] components = inventory.getInstalledComponents();
            for (int i = 0; i < components.length; i++)
            {
                Element comp = doc.createElement(StringResource.XML_COMP);
                comp.setAttribute(StringResource.XML_COMP_INT_NAME, components[i].getID());
                comp.setAttribute(StringResource.XML_COMP_VERSION, components[i].getVersion());
                comp.setAttribute(StringResource.XML_COMP_TOPLEVEL, String.valueOf(components[i].isTopLevel()));
                // The description keeps toString's "InstalledComponent: " prefix, unlike the text
                // listing.
                addText(doc, comp, StringResource.XML_COMP_DESC, components[i].toString());
                comps.appendChild(comp);
            }
            Element oneOffs = doc.createElement(StringResource.XML_TAG_ONEOFF_LIST);
            homeInventory.appendChild(oneOffs);
            // Uses the same -match filter and order as the text listing. Inactive patches are not
            // written.
            OneOffEntry[] patches = selectPatches(inventory.getInstalledPatches());
            for (int i = 0; i < patches.length; i++)
            {
                Element patch = doc.createElement(StringResource.XML_ONEOFF);
                patch.setAttribute(StringResource.XML_ONEOFF_REF_ID, patches[i].getID());
                patch.setAttribute(StringResource.XML_ONEOFF_ROLLBACKABLE, String.valueOf(patches[i].isRollbackable()));
                // The applied time appears twice: as the date's String.valueOf text, and formatted
                // by GenericInventory's install-time format.
                patch.setAttribute(StringResource.XML_ONEOFF_APPLIED_TIME, String.valueOf(patches[i].getAppliedDate()));
                patch.setAttribute(StringResource.XML_ONEOFF_INSTALLTIME,
                                   GenericInventory.getInstallTimeFormat().format(patches[i].getAppliedDate()));
                Element bugList = doc.createElement(StringResource.XML_TAG_BASE_BUGS);
                Bug[] bugs = patches[i].getBugsFixed();
                for (int j = 0; j < bugs.length; j++)
                {
                    Element bug = doc.createElement(StringResource.XML_TAG_BUG);
                    bug.setAttribute(StringResource.XML_TAG_NUMBER, bugs[j].getBugID());
                    bug.setAttribute(StringResource.XML_TAG_DESCRIPTION, bugs[j].getDesc());
                    bugList.appendChild(bug);
                }
                patch.appendChild(bugList);
                oneOffs.appendChild(patch);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // An identity transform with indenting writes the DOM to the file.
            transformer.transform(new DOMSource(doc), new StreamResult(new File(xmlFile)));
        }
        catch (Exception e)
        {
            // Every failure, such as parsing setup, host lookup or the transform, is wrapped with
            // the file name and the original cause.
            throw new RuntimeException("Cannot write the inventory as XML to \"" + xmlFile + "\": " + e.getMessage(), e);
        }
    }

    /**
     * Each call appends at the end of the parent, so the order of calls sets the order of the
     * elements. The serializer escapes the text content.
     */
    private static void addText(Document doc, Element parent, String tag, String text)
    {
        Element element = doc.createElement(tag);
        element.setTextContent(text);
        parent.appendChild(element);
    }
}
