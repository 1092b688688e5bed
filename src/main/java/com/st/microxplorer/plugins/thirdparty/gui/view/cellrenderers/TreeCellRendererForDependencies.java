/*
 * Colours the nodes of the dependency tree. The superclass first prepares the shared label, then
 * the foreground is set from the node's kind and state. Require and accept nodes with children are
 * green when any child proposal is selected and orange otherwise. Childless ones are fuchsia for
 * the no-solution status and light grey otherwise. Proposal nodes are green when selected, black
 * otherwise, and always use the leaf icon. A selected row is drawn in white over every other
 * colour.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.AcceptNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ProposalNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.RequireNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom tree cell renderer for displaying leaves in different colors in the JTree
 *
 */
public final class TreeCellRendererForDependencies extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(final JTree tree,
                                                  final Object value,
                                                  final boolean sel,
                                                  final boolean expanded,
                                                  final boolean leaf,
                                                  final int row,
                                                  final boolean hasFocus) {

        // The superclass sets the text, icon and default colours on this same label, which is
        // reused for every node, and the setters below then adjust it.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        final Color darkGreen = STGraphicChart.DarkGreen40percent.getColor();
        final Color darkOrange = STGraphicChart.Orange.getColor();
        final Icon leafIcon = Constants.LEAF_ICON_SMALL;

        if (value instanceof RequireNode) {
            final RequireNode n = (RequireNode) value;


            // Every child is cast to ProposalNode, so children of require nodes must be proposals.
            if (!n.isLeaf()) {
                boolean solved = false;
                // The loop stops at the first selected proposal. For example, children that are
                // unselected then selected give green after two checks.
                for (int j = 0; j < n.getChildCount(); j++) {
                    ProposalNode pn = (ProposalNode) n.getChildAt(j);
                    if (pn.getSelected()) {
                        solved = true;
                        break;
                    }
                }
                if (solved) {
                    setForeground(darkGreen);
                } else {
                    setForeground(darkOrange);
                }

            } else {
                // A childless requirement has no proposals, so its status text alone decides the
                // colour, compared without regard to case.
                if (n.getStatus().equalsIgnoreCase("no solution found")) {
                    setForeground(STGraphicChart.Fuchsia.getColor());
                } else {
                    setForeground(STGraphicChart.LightGray.getColor());
                }
            }

        }

        if (value instanceof AcceptNode) {
            final AcceptNode n = (AcceptNode) value;

            // The rule is the same as for require nodes: one selected proposal child makes the
            // node green, none makes it orange.
            if (!n.isLeaf()) {
                boolean solved = false;
                for (int j = 0; j < n.getChildCount(); j++) {
                    ProposalNode pn = (ProposalNode) n.getChildAt(j);
                    if (pn.getSelected()) {
                        solved = true;
                        break;
                    }
                }
                if (solved) {
                    setForeground(darkGreen);
                } else {
                    setForeground(darkOrange);
                }
            } else {
                if (n.getStatus().equalsIgnoreCase("no solution found")) {
                    setForeground(STGraphicChart.Fuchsia.getColor());
                } else {
                    setForeground(STGraphicChart.LightGray.getColor());
                }
            }

        }

        if (value instanceof ProposalNode) {
            final ProposalNode node = (ProposalNode) value;

            if (node.getSelected()) {
                setForeground(darkGreen);
            } else {
                setForeground(STGraphicChart.Black.getColor());
            }
            // The leaf icon replaces whatever icon the superclass chose, even for a proposal that
            // has children.
            setIcon(leafIcon);
        }

        // This check comes last so that selection wins over any state colour set above.
        if (sel) { // selected value: override
            setForeground(STGraphicChart.White.getColor());
        }
        return this;
    }
}
