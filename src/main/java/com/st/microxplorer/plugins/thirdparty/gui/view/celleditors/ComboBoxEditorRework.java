/*
 * Edits cells whose value is a combo box by returning that same combo box as the editor, so the
 * user changes the object stored in the model directly. The editor keeps the last box it was given
 * and reports that box as its value. Any other cell value is shown in a plain label. The item
 * listener and the editing checks only log, and the serialization hooks leave every field out of
 * the stream.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.celleditors;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * ComboBox editor used for third-party plugin
 */
public final class ComboBoxEditorRework extends AbstractCellEditor implements TableCellEditor {

    /**
     * jtreetable
     */
    private TreeTableRework table;
    /**
     * jcombobox
     */
    private JComboBox combo = new JComboBox();
    /**
     * STlogger
     */
    private static final Logger LOGGER = Logger.getLogger(ComboBoxEditorRework.class.getName());

    /**
     * constructor
     *
     * @param table
     */
    public ComboBoxEditorRework(final TreeTableRework table) {
        this.table = table;
    }

    @Override
    public Object getCellEditorValue() {
        LOGGER.debug("CURRENT SELECTION (maybe previous one) " + this.combo.getSelectedItem());
        // The value is the combo box itself, not its selected item, so whoever stops editing must
        // read the selection from the box.
        return this.combo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int rowInView,
            final int columnInView) {
        if (value instanceof JComboBox) {
            JComboBox<String> box = (JComboBox<String>) value;
            // After this assignment, getCellEditorValue and shouldSelectCell report on this cell's
            // box rather than the previous one.
            this.combo = box;
            this.combo.addItemListener(this.myListener);
            return box;
        } else {
            // A non-combo value must be a String or null; null gives a label with no text.
            return new JLabel((String) value);
        }
    }

    @Override
    public boolean isCellEditable(final EventObject anEvent) {
        LOGGER.debug(anEvent.getSource().toString());
        // Every event starts editing, so one click opens the combo box.
        return true;
    }

    @Override
    public boolean shouldSelectCell(final EventObject anEvent) {
        LOGGER.debug("COMES HERE: " + this.combo.getSelectedItem());
        return true;
    }

    /**
     * This is a field initializer, so it is set before the constructor body runs and before any
     * editing call uses it.
     */
    private ItemListener myListener = new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            LOGGER.debug("LISTENER CALLED!!! " + event.getStateChange());
        }
    };

    /**
     * Serialization hook; writes nothing.
     *
     * @param out
     * @throws IOException
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
    }

    /**
     * Deserialization hook; reads nothing.
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    }
}
