/*
 * Parses inventory.xml once, in the constructor, and reduces it to final fields. Each value is
 * read from the first matching element anywhere in the document, through one helper for attributes
 * and one for trimmed text. Every parse or read failure becomes a PatchPackageException.
 */
package oracle.opatch.oplan.patch;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.xml.sax.SAXException;

import oracle.osysmodel.patchsdk.PatchPackageException;

/**
 * What the planner reads from a patch's etc/config/inventory.xml: its id, the id of the composite
 * it is a constituent of, and whether it may be applied rolling, needs the instances shut down or
 * carries SQL.
 */
public class PatchInventory
{
    private final String patchID;
    private final String constituentID;
    private final boolean rolling;
    private final boolean instanceShutdown;
    private final boolean sqlPatch;

    /**
     * @param inventoryXml the content of inventory.xml
     */
    public PatchInventory(byte[] inventoryXml) throws PatchPackageException
    {
        Document doc;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Documents with a DOCTYPE are refused, so the inventory cannot pull in external
            // entities.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(inventoryXml));
        }
        catch (ParserConfigurationException e)
        {
            throw new PatchPackageException("Cannot read inventory.xml", e);
        }
        catch (SAXException e)
        {
            throw new PatchPackageException("Cannot read inventory.xml", e);
        }
        catch (IOException e)
        {
            throw new PatchPackageException("Cannot read inventory.xml", e);
        }
        Element root = doc.getDocumentElement();
        // This is the number attribute of the first patch_id element. A missing element or an
        // empty attribute gives null.
        this.patchID = attribute(root, "patch_id", "number");
        String constituent = attribute(root, "constituent", "number");
        // A patch that is not a constituent reports its own id: patch_id 123 with no constituent
        // gives 123 for both.
        this.constituentID = constituent != null ? constituent : this.patchID;
        // A patch counts as rolling unless the element says false, so a missing element also means
        // rolling.
        this.rolling = !"false".equalsIgnoreCase(text(root, "online_rac_installable"));
        // Only an explicit true means shutdown; a missing element or any other text means no
        // shutdown.
        this.instanceShutdown = "true".equalsIgnoreCase(text(root, "instance_shutdown"));
        String sqlMigrate = text(root, "sql_migrate");
        String sqlPatchText = text(root, "sql_patch");
        // Either element, present with any text other than false, marks a SQL patch. An empty
        // <sql_patch/> therefore counts as true.
        this.sqlPatch = (sqlMigrate != null && !"false".equalsIgnoreCase(sqlMigrate))
                || (sqlPatchText != null && !"false".equalsIgnoreCase(sqlPatchText));
    }

    private static String attribute(Element root, String element, String attribute)
    {
        NodeList nodes = root.getElementsByTagName(element);
        if (nodes.getLength() == 0)
        {
            return null;
        }
        String value = ((Element) nodes.item(0)).getAttribute(attribute);
        // DOM returns an empty string for an absent attribute, so an empty attribute and a missing
        // one are both treated as null.
        return value.length() == 0 ? null : value;
    }

    private static String text(Element root, String element)
    {
        NodeList nodes = root.getElementsByTagName(element);
        // Only the first match counts. Its text includes the text of any child elements, and it is
        // trimmed.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    public String getConstituentID()
    {
        return this.constituentID;
    }

    public String getPatchID()
    {
        return this.patchID;
    }

    public boolean isRolling()
    {
        return this.rolling;
    }

    public boolean isInstanceShutdown()
    {
        return this.instanceShutdown;
    }

    public boolean isSqlPatch()
    {
        return this.sqlPatch;
    }
}
