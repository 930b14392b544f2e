package oracle.opatch.patchverbs;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of a patch's automation file: one action of the patch's automation, run before
 * (pre action) or after the patch's files are put in place.
 */
public class AutomationElement
{
    /**
     * Attribute name read by load. Only the exact value "true" sets preAction; "TRUE" or "yes"
     * leave it false.
     */
    private static final String PRE_ACTION = "preAction";

    private boolean preAction;
    private String description = "";

    public boolean isPreAction()
    {
        return preAction;
    }

    /**
     * Reads the element from its tag in the automation file: preAction="true" runs it before the
     * patch's files are put in place. Subclasses read their own attributes as well.
     */
    public void load(Element element)
    {
        preAction = "true".equals(element.getAttribute(PRE_ACTION));
        // Builds the text toString returns. For example, <cmd preAction="true"><arg> x
        // </arg></cmd> gives "  cmd preAction="true" arg="x"", with two leading spaces.
        StringBuffer buff = new StringBuffer("  ").append(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            buff.append(" ").append(attribute.getNodeName()).append("=\"").append(attribute.getNodeValue()).append("\"");
        }
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Only element children are added. Text and comments between them are skipped, and
            // each child's text is trimmed.
            if (nodes.item(i) instanceof Element)
            {
                buff.append(" ").append(nodes.item(i).getNodeName()).append("=\"");
                buff.append(nodes.item(i).getTextContent().trim()).append("\"");
            }
        }
        description = buff.toString();
    }

    /**
     * The element as the automation file gives it: its name, attributes and inner values.
     */
    public String toString()
    {
        return description;
    }
}
