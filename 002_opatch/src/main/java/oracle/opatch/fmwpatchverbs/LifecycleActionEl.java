package oracle.opatch.fmwpatchverbs;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.patchverbs.AutomationElement;

/**
 * A life cycle element of a patch's automation file: what to do to a target (start, stop,
 * restart …) and the targets it depends on.
 */
public class LifecycleActionEl extends AutomationElement implements Cloneable
{
    private String lifeCycleActionType;
    private ArrayList dependencyList = new ArrayList();

    /**
     * A copy with its own dependency list.
     */
    public Object clone()
    {
        try
        {
            LifecycleActionEl copy = (LifecycleActionEl)super.clone();
            // Without its own list the copy would share the original's, and a load on either would
            // add dependencies to both.
            copy.dependencyList = new ArrayList(dependencyList);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * &lt;LifecycleAction type="Restart"&gt;&lt;dependency&gt;target&lt;/dependency&gt;...&lt;/LifecycleAction&gt;
     */
    public void load(Element element)
    {
        super.load(element);
        lifeCycleActionType = element.getAttribute("type");
        // Matches dependency elements at any depth below this element, in document order.
        NodeList dependencies = element.getElementsByTagName("dependency");
        for (int i = 0; i < dependencies.getLength(); i++)
        {
            // Whitespace around each target is trimmed; an empty dependency element still adds an
            // empty string.
            dependencyList.add(dependencies.item(i).getTextContent().trim());
        }
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList getDependencyList()
    {
        return dependencyList;
    }

    public String getLifeCycleActionType()
    {
        return lifeCycleActionType;
    }
}
