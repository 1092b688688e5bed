/*
 * Renders boolean cells as a centred check box, built fresh on each call. Its tick follows the
 * cell value and its enabled state follows the component node's state. The node is found by
 * reading the row's id column and asking the table's model for it. The box gets a dark grey
 * background when that id equals the id the tree table panel holds for highlighting. Non-boolean
 * cells show an empty label.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.TreeTablePanelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Cell renderer for CheckBoxes on table.
 *
 */
public final class CheckBoxRendererRework implements TableCellRenderer {

    /**
     * STlogger
     */
    private static final Logger LOGGER = Logger.getLogger(CheckBoxRendererRework.class.getName());

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {

        final Color darGrey = STGraphicChart.DarkGray.getColor();

        if (value instanceof Boolean) {
            /*
             * NOTE that the renderer doesn't need to save any selection statement, as this is handled by listener only. When clicking on a
             * checkbox, the listener is activated, which in turn saves the selection into the model object.
             */
            TreeTableModelRework tbm = ((TreeTableRework) table).getTheModel();
            // model column 10 holds the variant id
            int colId = table.convertColumnIndexToView(TreeTableModelRework.COMPONENT_ID_COLUMN);
            // The id column was converted to its view index above because JTable.getValueAt
            // expects view indices.
            Long id = (Long) table.getValueAt(row, colId);
            // The id must resolve to a component node with a non-null state, since both are
            // dereferenced below.
            ComponentNodeRework cn = tbm.getComponentNode(id);

            Boolean state = cn.getState();

            boolean marked = ((Boolean) value).booleanValue();

            // A new box on each call keeps the highlight and enabled state of one cell from
            // showing in another.
            final JCheckBox rendererComponent = new JCheckBox();

            rendererComponent.setSelected(marked);
            rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);

            // The ids are compared as long values, not as Long objects, so equal ids always match.
            if (id.longValue() == TreeTablePanelRework.getComponentIdToHighlight().longValue()) {
                LOGGER.debug("match found!!!");
                rendererComponent.setBackground(darGrey);
            } else {
                rendererComponent.setBackground(Constants.BACKGROUND);
            }

            // When the node's state is false, the box is drawn disabled, whatever its tick.
            rendererComponent.setEnabled(state.booleanValue());

            return rendererComponent;

        } else {
            return new JLabel();
        }
    }
}
