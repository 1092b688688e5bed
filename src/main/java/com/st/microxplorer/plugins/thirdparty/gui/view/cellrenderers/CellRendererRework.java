/*
 * Renders tree-table cells as text, except the status column, which shows an icon or text for an
 * integer status code, with an HTML tooltip. For a status cell, the row's id is read from the id
 * column and resolved as a bundle node first, then as a component node. When that component holds
 * a combo box showing the select-choice entry, the icon, text and tooltip are cleared. The
 * renderer returns itself for every cell, so each branch sets icon, text and alignment again.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.BundleNodeRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for the cells of the Tree Table
 */
public final class CellRendererRework extends DefaultTableCellRenderer {

    /**
     * tooltip extra
     */
    private static final String EXTRA_TOOLTIP = "<i>Click on the icon to refresh the dependencies panel</i>";
    /**
     * STlogger
     */
    private static final Logger LOGGER = Logger.getLogger(CellRendererRework.class.getName());

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
        // Comparing the model index keeps the check correct after the user reorders columns in the
        // view.
        int col = table.convertColumnIndexToModel(column);
        // model column 8 holds the status, column 10 the variant id
        if (col == TreeTableModelRework.CONDITION_STATUS_COLUMN) {
            ComponentNodeRework cn = null;
            TreeTableModelRework tbm = ((TreeTableRework) table).getTheModel();
            // JTable.getValueAt takes view indices, so the model's id column is mapped to the view
            // first.
            int colId = table.convertColumnIndexToView(TreeTableModelRework.COMPONENT_ID_COLUMN);
            Long id = (Long) table.getValueAt(row, colId);

            // A component node is looked up only when the id is not a bundle's, so for bundle rows
            // cn stays null and the combo check below is skipped.
            BundleNodeRework bn = tbm.getBundleNode(id);
            if (bn == null) {
                cn = tbm.getComponentNode(id);
            }

            // Status cells are centred; the other columns get the leading alignment back below.
            setHorizontalAlignment(SwingConstants.CENTER);

            if (value instanceof Integer) {

                Integer i = (Integer) value;
                // The code becomes a display string, which serves both as the tooltip title and as
                // the key for the icon.
                String status = SharedServices.statusToString(i.intValue());
                String tooltip = formatTooltip(i.intValue(), status);
                setToolTipText(tooltip);

                // status cell

                Icon icon = SharedServices.getStatusIcon(status);
                // When no icon exists for this status, the status text is shown instead.
                if (icon == null) {
                    this.setIcon(null);
                    this.setText(status);
                } else {
                    this.setIcon(icon);
                    this.setText("");
                }
            } else {
                // Non-integer values, null included, give an empty status cell.
                this.setIcon(null);
                this.setText("");
            }

            // if combo, no icon and no tooltip must be displayed
            if (cn != null && cn.getObject() instanceof JComboBox) {
                JComboBox box = (JComboBox) cn.getObject();
                String choice = box.getSelectedItem().toString();

                // Only the select-choice entry clears the cell; a real variant choice keeps the
                // status icon and tooltip.
                if (Constants.SELECT_CHOICE.equals(choice)) {
                    this.setIcon(null);
                    this.setText("");
                    setToolTipText(null);

                }
            }
        } else {
            // All other columns must hold Strings or null, or the cast fails.
            String val = (String) value;
            setHorizontalAlignment(SwingConstants.LEADING);
            this.setIcon(null);
            this.setText(val);
        }

        // The superclass method is not called, so this renderer applies neither the default
        // selection colours nor the focus border.
        return this;
    }

    /**
     * method called to format the tooltip message
     *
     * @param i      status code
     * @param status status text
     * @return the HTML tooltip
     */
    private String formatTooltip(final int i, final String status) {
        // The status text is put in bold inside an html element. For any code other than the two
        // constants below, two line breaks and the refresh hint are appended before the closing
        // tag.
        String tooltip = "<html><b>" + status + "</b>";
        // status codes 10 and 11 get no refresh hint
        if ((i == MvcConstants.NO_DEPENDENCY)
                || (i == MvcConstants.DEPENDENCY_OK)) {
            // no extra hint
        } else {
            tooltip += "<br><br>" + CellRendererRework.EXTRA_TOOLTIP;
        }
        tooltip += "</html>";
        return tooltip;
    }
}
