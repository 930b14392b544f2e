/*
 * Makes the home's inventory list this OPatch as its OPatch component, at the caller's version. It
 * parses comps.xml into a DOM and picks the first COMP whose internal name matches; when none
 * matches it creates one ahead of the existing COMP elements. It then sets that COMP's VERSION
 * attribute, writes the whole document back over the same file, and prints the new version and any
 * previous one. A missing or unwritable file ends in a RuntimeException, and then nothing is
 * printed.
 */
package oracle.opatch.opatchutil;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util updateopatchversion': records this OPatch's version as the version of the OPatch
 * component in the home's inventory.
 */
public class UpdateVersion
{
    /**
     * Sets the VERSION of the home's OPatch component (the COMP whose internal name is, or ends
     * with, "opatch") in comps.xml to this OPatch's version, adding the component when the
     * inventory has none.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void upgradeCompVersion(String oracleHomePath)
    {
        String version = OPatchEnv.getCallerVersion();
        File compsXML = new File(GenericInventory.getCompsXMLLocation(oracleHomePath));
        if (!compsXML.isFile())
        {
            throw new RuntimeException("The inventory of the Oracle Home has no \"" + compsXML.getPath() + "\".");
        }
        Document comps = PatchObjectUtil.parseXMLFile(compsXML);
        NodeList list = comps.getElementsByTagName(StringResource.XML_COMP);
        Element opatch = null;
        for (int i = 0; i < list.getLength() && opatch == null; i++)
        {
            // DOM getAttribute gives an empty string for a missing attribute, so a COMP with no
            // name is skipped rather than failing. Lowercasing lets "OPatch" and "x.OPATCH" match,
            // while "xopatch" does not.
            String name = ((Element)list.item(i)).getAttribute(StringResource.XML_COMP_INT_NAME).toLowerCase();
            if (name.equals("opatch") || name.endsWith(".opatch"))
            {
                opatch = (Element)list.item(i);
            }
        }
        if (opatch == null)
        {
            opatch = comps.createElement(StringResource.XML_COMP);
            opatch.setAttribute(StringResource.XML_COMP_INT_NAME, StringResource.OPATCH_NAME);
            opatch.setAttribute(StringResource.XML_COMP_EXT_NAME, StringResource.OPATCH_NAME);
            // insertBefore with a null reference node appends, so with no COMP at all the new one
            // becomes the last child of the root element.
            Element first = (Element)comps.getElementsByTagName(StringResource.XML_COMP).item(0);
            (first == null ? comps.getDocumentElement() : first.getParentNode()).insertBefore(opatch, first);
        }
        String oldVersion = opatch.getAttribute(StringResource.XML_COMP_VERSION);
        opatch.setAttribute(StringResource.XML_COMP_VERSION, version);
        try
        {
            javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
                    new javax.xml.transform.dom.DOMSource(comps), new javax.xml.transform.stream.StreamResult(compsXML));
        }
        catch (javax.xml.transform.TransformerException e)
        {
            throw new RuntimeException("Cannot write " + compsXML.getPath() + ": " + e.getMessage(), e);
        }
        StringBuffer buff = new StringBuffer("The OPatch component's version in the inventory is now ");
        buff.append(version);
        // An empty old version means the attribute was absent, as on a COMP just added, so the
        // message reads "now V.". Otherwise it reads "now V (was U).".
        if (oldVersion.length() > 0)
        {
            buff.append(" (was ").append(oldVersion).append(")");
        }
        OLogger.println(buff.append(".").toString());
    }
}
