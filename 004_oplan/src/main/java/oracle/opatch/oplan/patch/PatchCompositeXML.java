/*
 * Parses composite.xml into the ids of its sub-patches, kept in document order. Parser setup
 * problems are reported as BundleXmlException and malformed XML as BundleValidationException.
 */
package oracle.opatch.oplan.patch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import model.util.BundleValidationException;
import model.util.BundleXmlException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.xml.sax.SAXException;

/**
 * A composite patch's composite.xml: the ids of its sub-patches, in order (the "id" or "patch_id"
 * attribute, else the text, of each element under its root).
 */
public class PatchCompositeXML
{
    private final List<String> subPatches = new ArrayList<String>();

    /**
     * @param compositeXml the content of composite.xml
     */
    public PatchCompositeXML(String compositeXml) throws BundleValidationException, IOException, BundleXmlException
    {
        Document doc;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With this feature any DOCTYPE makes parsing fail, so no external entities or entity
            // expansions are processed.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(compositeXml.getBytes("UTF-8")));
        }
        catch (ParserConfigurationException e)
        {
            throw new BundleXmlException(e.getMessage(), e);
        }
        catch (SAXException e)
        {
            throw new BundleValidationException(e);
        }
        // The * name matches every descendant element, not only direct children, in document
        // order, so ids on nested elements are collected too.
        NodeList nodes = doc.getDocumentElement().getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element e = (Element) nodes.item(i);
            String id = e.getAttribute("id");
            if (id.length() == 0)
            {
                id = e.getAttribute("patch_id");
            }
            // Text is used only for leaf elements, because a wrapper's text would run its
            // children's text together. For <patch>123</patch> the id is 123.
            if (id.length() == 0 && e.getElementsByTagName("*").getLength() == 0)
            {
                id = e.getTextContent().trim();
            }
            if (id.length() > 0)
            {
                // Duplicate ids are kept.
                this.subPatches.add(id);
            }
        }
    }

    public List<String> getSubPatches()
    {
        return this.subPatches;
    }
}
