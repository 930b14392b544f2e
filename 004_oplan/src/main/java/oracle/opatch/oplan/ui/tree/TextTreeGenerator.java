package oracle.opatch.oplan.ui.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Draws a tree as text, one node a line, each child under its parent with "+--" and the lines of
 * the parent's later children carried down with "|".
 */
public class TextTreeGenerator
{
    private TextTreeGenerator.TreeNodeLabelResolver treeNodeLabelResolver;

    public String getTreeText(DefaultMutableTreeNode root)
    {
        StringBuffer sb = new StringBuffer();
        if (root != null)
        {
            sb.append(getLabel(root)).append("\n");
            appendChildren(sb, root, "");
        }
        return sb.toString();
    }

    private void appendChildren(StringBuffer sb, DefaultMutableTreeNode node, String indent)
    {
        for (Enumeration<TreeNode> e = node.children(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            // After the last child no "|" continues, so its subtree is indented with spaces. For
            // example, a root with A (holding A1) and B prints "root", "+-- A", "|   +-- A1", "+--
            // B".
            boolean last = !e.hasMoreElements();
            sb.append(indent).append("+-- ").append(getLabel(child)).append("\n");
            appendChildren(sb, child, indent + (last ? "    " : "|   "));
        }
    }

    private String getLabel(DefaultMutableTreeNode node)
    {
        // Without a resolver the user object's string form is used, "null" when there is none.
        return this.treeNodeLabelResolver != null ? this.treeNodeLabelResolver.getLabel(node)
                : String.valueOf(node.getUserObject());
    }

    public void setTreeNodeLabelResolver(TextTreeGenerator.TreeNodeLabelResolver treeNodeLabelResolver)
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
