/*
 * Chooses how a Selection cell is drawn from the type of its value. A JCheckBox value is drawn by
 * the check box renderer from its selected state; every other value goes through the combo box
 * renderer. For a JComboBox, the row's component id is used to find its tree-table node, and the
 * background turns dark gray when that node is highlighted.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

/**
 * Renderer of the Selection column: a plain component's check box, a component's variant combo
 * box, highlighted when its row was found from a dependency proposal.
 */
public final class SelectionRenderer implements TableCellRenderer {

    private final CheckBoxRendererRework checkBoxRenderer = new CheckBoxRendererRework();
    private final ComboBoxRenderer comboBoxRenderer = new ComboBoxRenderer();

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                   final boolean hasFocus, final int row, final int column) {
        if (value instanceof JCheckBox) {
            // Only the box's selected state is passed on, not the box itself.
            return checkBoxRenderer.getTableCellRendererComponent(table, ((JCheckBox) value).isSelected(), isSelected, hasFocus, row, column);
        }
        Component component = comboBoxRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof JComboBox) {
            // JTable.getValueAt takes view indexes, so the id column's model index is converted
            // first. Without this, moving columns would read the wrong cell. The id cell must hold
            // a Long, and the table must be a TreeTableRework.
            Long id = (Long) table.getValueAt(row, table.convertColumnIndexToView(TreeTableModelRework.COMPONENT_ID_COLUMN));
            ComponentNodeRework cn = ((TreeTableRework) table).getTheModel().getComponentNode(id);
            // A row whose id has no node is drawn as not highlighted.
            boolean highlighted = cn != null && cn.isHighlighted();
            // The background is set in both cases because the same renderer serves every combo
            // cell, so a highlight color is never left over from an earlier row.
            component.setBackground(highlighted ? STGraphicChart.DarkGray.getColor() : Constants.BACKGROUND);
        }
        return component;
    }
}
