/*
 * Draws the pack-status column of the tree table as a button whose text, tooltip and enabled state
 * follow the status string, with the same labels the button editor uses. A single button is
 * reconfigured and returned on every call, so its state carries over from one cell to the next. An
 * empty status gives a blank label instead.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.stobjects.STNoHoverButton;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Custom renderer for JTreeTable buttons.
 */
public final class ButtonRenderer implements TableCellRenderer {

    /**
     * button shared by all rendered cells
     */
    private STNoHoverButton button = new STNoHoverButton();
    /**
     * install action
     */
    private static final String INSTALL_ACTION = "Install";
    /**
     * installed status
     */
    private static final String INSTALLED_STATUS = "Installed";

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        // view columns may be reordered, so work with the model column index
        int col = table.convertColumnIndexToModel(column);

        // model column 4 holds the installation state
        if (col == TreeTableModelRework.PACK_STATUS_COLUMN) {
            // Values in this column must be Strings, or the cast fails.
            String status = (String) value;
            if (status.isEmpty()) {
                return new JLabel();
            }
            // Unknown statuses fall to the default case and keep the text and state set for the
            // previous cell.
            switch (value.toString()) {
                case "PackDownloaded":
                    // $FALL-THROUGH$
                case "PackDownloadedWithIpMode":
                    this.button.setEnabled(false);
                    this.button.setText(ButtonRenderer.INSTALLED_STATUS);
                    this.button.setToolTipText("Pack downloaded and installed");
                    break;
                case "PackMustBeDownloaded":
                    this.button.setEnabled(true);
                    this.button.setText(ButtonRenderer.INSTALL_ACTION + "*");
                    this.button.setToolTipText("Pack must be installed before its components can be selected");
                    break;
                case "PackNotDownloaded":
                    this.button.setEnabled(true);
                    this.button.setText(ButtonRenderer.INSTALL_ACTION);
                    // Only this state clears the background, which lets the look and feel supply
                    // the colour.
                    this.button.setBackground(null);
                    this.button
                            .setToolTipText("Pack components can be selected. Pack installation can be done now or later at C project generation.");
                    break;
                default:
                    break;
            }
        }
        // Cells outside the pack column also get the shared button, in whatever state the last
        // pack cell left it.
        return this.button;
    }
}
