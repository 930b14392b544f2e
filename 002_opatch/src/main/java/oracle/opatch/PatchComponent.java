package oracle.opatch;

import java.util.LinkedList;

/**
 * A component of a patch (as inventory.xml and actions.xml name it): its ID, name and version,
 * whether the home must have it, and the actions the patch runs on it, kept per action kind.
 */
public class PatchComponent
{
    /**
     * For components read from actions.xml, the ID and the name are both the internal_name.
     */
    String id;
    String name;
    String version;
    public boolean required;
    /**
     * The lists are public and the getters return them as they are, so callers' changes alter the
     * component.
     */
    public LinkedList archiveList = new LinkedList();
    public LinkedList copyList = new LinkedList();
    public LinkedList jarList = new LinkedList();
    public LinkedList makeList = new LinkedList();
    public LinkedList pluginList = new LinkedList();

    /**
     * All actions of this component: copy, jar, archive, make and then plugin actions, each kind
     * in its own order.
     */
    public PatchAction[] getAllActions()
    {
        // Kinds are grouped, so this order differs from actions.xml across kinds; getLineNumber
        // keeps the file order.
        LinkedList all = new LinkedList();
        all.addAll(copyList);
        all.addAll(jarList);
        all.addAll(archiveList);
        all.addAll(makeList);
        all.addAll(pluginList);
        // An element that is not a PatchAction makes toArray throw ArrayStoreException.
        return (PatchAction[])all.toArray(new PatchAction[all.size()]);
    }

    public LinkedList getArchiveList()
    {
        return archiveList;
    }

    public LinkedList getCopyList()
    {
        return copyList;
    }

    public String getID()
    {
        return id;
    }

    public LinkedList getJarList()
    {
        return jarList;
    }

    public LinkedList getMakeList()
    {
        return makeList;
    }

    public String getName()
    {
        return name;
    }

    public LinkedList getPluginList()
    {
        return pluginList;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isRequired()
    {
        return required;
    }
}
