/*
 * Renders a cell that holds a combo box by returning that combo box itself, so the stored
 * component is drawn as it stands. Any other value must be a String or null and is shown in a new
 * label.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ComboBox renderer used for third-party plugin (alternate version)
 */
public final class ComboBoxRenderer implements TableCellRenderer {

    /**
     * UID
     */
    private static final long serialVersionUID = -212149640107531795L;

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int rowInView,
                                                   final int columnInView) {

        if (value instanceof JComboBox) {
            // No copy is made, so the drawn box shows the stored box's current selection.
            return (JComboBox<String>) value;
        } else {
            return new JLabel((String) value);
        }

    }
}
