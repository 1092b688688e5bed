/*
 * Draws the tree column of the component tree as a new label for each node, showing the vendor
 * name with an icon chosen by the node's kind. Bundle nodes get the cube icon when their label
 * version is V0 and the folder icon otherwise. Component nodes get the leaf icon, with white or
 * black text depending on selection. Any other node gives an empty label.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.BundleNodeRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Custom renderer for generating custom tree model for Bundle and Component nodes
 */
public class TreeCellRendererForComponentsRework implements TreeCellRenderer {

    /**
     * small cube icon
     */
    private Icon smallCube;
    /**
     * Open folder icon
     */
    private Icon openFolderIcon;
    /**
     * leaf icon
     */
    private Icon leafIcon;

    /**
     * Custom renderer for generating custom tree model for Bundle and Component nodes
     */
    public TreeCellRendererForComponentsRework() {
        // The icons are read once from the shared constants and reused for every node.
        this.smallCube = Constants.SMALLCUBE_ICON_SMALL;
        this.openFolderIcon = Constants.OPENFOLDER_ICON_FALL;
        this.leafIcon = Constants.LEAF_ICON_SMALL;
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree,
                                                  final Object value,
                                                  final boolean selected,
                                                  final boolean expanded,
                                                  final boolean leaf,
                                                  final int row,
                                                  final boolean hasFocus) {

        // Because a new label is made on each call, nothing set for one node carries over to the
        // next.
        final JLabel result = new JLabel();

        if (value instanceof BundleNodeRework) {

            final BundleNodeRework bn = (BundleNodeRework) value;
            final String vendor = bn.getVendor();
            result.setText(vendor);

            // The comparison ignores case, so v0 also picks the cube icon.
            if (bn.getLabelVersion().equalsIgnoreCase("V0")) {
                result.setIcon(this.smallCube);
            } else {
                result.setIcon(this.openFolderIcon);
            }

        }
        if (value instanceof ComponentNodeRework) {

            final ComponentNodeRework cn = (ComponentNodeRework) value;
            result.setText(cn.getVendor());
            result.setIcon(this.leafIcon);

            // Only component labels are recoloured for selection; bundle labels keep the default
            // foreground.
            if (selected) {
                result.setForeground(STGraphicChart.White.getColor());
            } else {
                result.setForeground(STGraphicChart.Black.getColor());
            }

        }

        return result;
    }

}
