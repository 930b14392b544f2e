/*
 * Renders a configuration tree as a PNG image. Nodes are first listed in preorder, so a node's
 * list index is its row and its depth gives its indent. A throwaway 1x1 image measures every label
 * to size the canvas before the real image is made. Each box is then drawn with an elbow line from
 * its parent's column.
 */
package oracle.opatch.oplan.ui.tree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;

import oracle.opatch.oplan.ui.SystemInstance2DisplayString;

/**
 * Draws the configuration tree as a PNG: one box a target, each child box below and to the right
 * of its parent, joined to it by a line.
 */
public class ConfigTreeImageGenerator
{
    /**
     * Row pitch in pixels; each box is ROW - 8 = 20 pixels tall, leaving an 8-pixel gap below it.
     */
    private static final int ROW = 28;
    private static final int INDENT = 30;
    private static final int MARGIN = 10;

    public static void createImage(DefaultMutableTreeNode root, File file) throws IOException
    {
        if (root == null)
        {
            throw new IOException("There is no configuration tree to draw.");
        }
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        // Preorder puts each parent before its children, so a parent's row is known when a child's
        // connector is drawn.
        for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();)
        {
            nodes.add((DefaultMutableTreeNode) e.nextElement());
        }
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        // Gives a Graphics2D for measuring text before the final image size is known.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = probe.createGraphics();
        FontMetrics fm = pg.getFontMetrics(font);
        int width = 0;
        for (DefaultMutableTreeNode node : nodes)
        {
            // Indent plus label width plus 12 covers the box's 10 pixels of padding and its
            // border; e.g. depth 2 with a 100-pixel label needs 60 + 100 + 12 = 172.
            width = Math.max(width, node.getLevel() * INDENT + fm.stringWidth(label(node)) + 12);
        }
        pg.dispose();

        // One ROW per node plus margins; e.g. 5 nodes give 5 * 28 + 20 = 160 pixels high.
        BufferedImage image = new BufferedImage(width + 2 * MARGIN, nodes.size() * ROW + 2 * MARGIN,
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(font);
        g.setStroke(new BasicStroke(1));
        for (int i = 0; i < nodes.size(); i++)
        {
            DefaultMutableTreeNode node = nodes.get(i);
            int x = MARGIN + node.getLevel() * INDENT;
            int y = MARGIN + i * ROW;
            String text = label(node);
            int boxWidth = fm.stringWidth(text) + 10;
            g.setColor(new Color(0xE8, 0xF0, 0xFA));
            g.fillRect(x, y, boxWidth, ROW - 8);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(x, y, boxWidth, ROW - 8);
            // Places the baseline so the text sits roughly centred in the 20-pixel box.
            g.drawString(text, x + 5, y + (ROW - 8 + fm.getAscent()) / 2 - 1);
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            if (parent != null)
            {
                // The connector drops from the bottom of the parent's box, 15 pixels right of its
                // left edge.
                int px = MARGIN + parent.getLevel() * INDENT + INDENT / 2;
                int py = MARGIN + nodes.indexOf(parent) * ROW + ROW - 8;
                int cy = y + (ROW - 8) / 2;
                g.drawLine(px, py, px, cy);
                g.drawLine(px, cy, x, cy);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", file);
    }

    private static String label(DefaultMutableTreeNode node)
    {
        if (!(node.getUserObject() instanceof AbstractBaseTarget))
        {
            // Nodes whose user object is not a target show its toString text, or "null".
            return String.valueOf(node.getUserObject());
        }
        AbstractBaseTarget abt = (AbstractBaseTarget) node.getUserObject();
        String kind = SystemInstance2DisplayString.getDisplayString(abt);
        // Oracle homes are labelled by path, other targets by display name.
        String name = abt instanceof OracleHome ? ((OracleHome) abt).getPath() : abt.getDisplayName();
        return (kind != null ? kind : abt.getClass().getSimpleName()) + ": " + name;
    }
}
