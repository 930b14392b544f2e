package oracle.opatch.oplan.ui.tree;

public class TextTreeGenerator
{
    private oracle.opatch.oplan.ui.tree.TextTreeGenerator.TreeNodeLabelResolver treeNodeLabelResolver;

    public String getTreeText(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setTreeNodeLabelResolver(oracle.opatch.oplan.ui.tree.TextTreeGenerator.TreeNodeLabelResolver treeNodeLabelResolver)
    {
        this.treeNodeLabelResolver = treeNodeLabelResolver;
    }

    /**
     * Gives the text shown for one node of the tree.
     */
    public static abstract class TreeNodeLabelResolver
    {
        public abstract String getLabel(javax.swing.tree.DefaultMutableTreeNode node);
    }
}
