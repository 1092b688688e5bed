/*
 * Edits the pack-status cells of the tree table by returning one shared button whose text, tooltip
 * and enabled state follow the cell's status string. Each time editing starts, the view row is
 * mapped to the model row and that row's component id is read. For the two not-yet-installed
 * states, a download property change carrying that id is sent to the table, which the constructor
 * registers as a listener. Clicks on the button are only logged, and the editor value is the
 * button's current text.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.celleditors;

import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.stobjects.STNoHoverButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * ButtonEditor class used for button cells into JTreeTable
 */
public final class ButtonEditorRework extends AbstractCellEditor implements TableCellEditor, ActionListener {

    /**
     * STlogger
     */
    private static final Logger LOGGER = Logger.getLogger(ButtonEditorRework.class.getName());
    /**
     * JTreeTable
     */
    private TreeTableRework table;
    /**
     * STNoHoverButton button for this class
     */
    private STNoHoverButton button = new STNoHoverButton();
    /**
     * propertychangesupport
     */
    private PropertyChangeSupport boundSupportToTable = new PropertyChangeSupport(this);

    /**
     * constructor
     *
     * @param table
     */
    public ButtonEditorRework(final TreeTableRework table) {
        this.table = table;
        // Button clicks are routed to actionPerformed, which only logs them.
        this.button.addActionListener(this);
        // Subscribing the table here is what lets the download requests fired in
        // getTableCellEditorComponent reach it.
        this.boundSupportToTable.addPropertyChangeListener(table);
    }

    @Override
    public Object getCellEditorValue() {
        LOGGER.debug(this.button.getText());
        // This is whatever text the last call to getTableCellEditorComponent put on the button,
        // for example Installed or Install*.
        return this.button.getText();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        LOGGER.debug(e.toString());
        LOGGER.debug(e.getActionCommand());
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        LOGGER.debug(value);
        LOGGER.debug(row);
        // The view row can differ from the model row when the table is sorted or filtered, so the
        // model row is used to read the id from the model.
        int rowInModel = table.convertRowIndexToModel(row);
        LOGGER.debug(table.convertRowIndexToModel(row));

        // A null value becomes an empty label, which falls to the default case and leaves the
        // button as the previous cell set it.
        String label = (value == null) ? "" : value.toString();

        // model column 10 holds the variant id
        Long l = (Long) table.getModel().getValueAt(rowInModel, TreeTableModelRework.COMPONENT_ID_COLUMN);
        LOGGER.debug(l);

        switch (label) {
            case "PackDownloaded":
                // $FALL-THROUGH$
            case "PackDownloadedWithIpMode":
                this.button.setEnabled(false);
                this.button.setText("Installed");
                this.button.setToolTipText("Pack downloaded and installed");
                break;
            // This case and PackNotDownloaded differ only in the text and tooltip; both keep the
            // button enabled and request a download.
            case "PackMustBeDownloaded":
                this.button.setEnabled(true);
                this.button.setText("Install*");
                this.button.setToolTipText("Pack must be installed before its components can be selected");
                // The old value is an empty string and the new one is a Long, so they never
                // compare equal and PropertyChangeSupport delivers the event even when the id is
                // null.
                this.boundSupportToTable.firePropertyChange(Constants.UI_DOWNLOAD_PACK, "", l);
                break;
            case "PackNotDownloaded":
                this.button.setEnabled(true);
                this.button.setText("Install");
                this.button
                        .setToolTipText("Pack components can be selected. Pack installation can be done now or later at C project generation.");
                this.boundSupportToTable.firePropertyChange(Constants.UI_DOWNLOAD_PACK, "", l);
                break;
            default:
                break;
        }
        return this.button;
    }

    @Override
    public boolean isCellEditable(final EventObject anEvent) {
        LOGGER.debug(anEvent.getSource().toString());
        // Any event starts editing, so a single click is enough to show the button.
        return true;
    }

    @Override
    public boolean shouldSelectCell(final EventObject anEvent) {
        LOGGER.debug(this.button.getText());
        return true;
    }
}
