package oracle.opatch.fmwpatchverbs;

import java.util.ArrayList;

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
            copy.dependencyList = new ArrayList(dependencyList);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }

    public ArrayList getDependencyList()
    {
        return dependencyList;
    }

    public String getLifeCycleActionType()
    {
        return lifeCycleActionType;
    }
}
