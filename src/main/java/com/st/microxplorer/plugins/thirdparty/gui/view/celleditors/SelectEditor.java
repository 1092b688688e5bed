/*
 * Lets the user pick a component variant or tick a component in the tree table by editing, in
 * place, the JComboBox or JCheckBox stored in the cell. When either box changes, its listener
 * works out the view row from the box's vertical position, reads that row's component id and looks
 * up the component node in the table's model. A tick goes straight to checkboxSetValueAt. A new
 * variant first has its description, condition, id and status copied into the node's columns; the
 * table is then repainted and comboSetValueAt is called. The editor's value is the editor itself.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.celleditors;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Editor used for selecting the component variant
 */
public class SelectEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * jtreetable
     */
    private TreeTableRework table;
    /**
     * STlogger
     */
    private static final Logger LOGGER = Logger.getLogger(SelectEditor.class.getName());

    /**
     * These hold the last combo box and check box given to the editor; they stay empty boxes until
     * a cell of that kind is edited.
     */
    private JComboBox combo = new JComboBox();
    private JCheckBox checkbox = new JCheckBox();

    /**
     * constructor
     *
     * @param table
     */
    public SelectEditor(final TreeTableRework table) {
        this.table = table;
    }

    @Override
    public Object getCellEditorValue() {
        LOGGER.debug("here");

        // The editor returns itself instead of a cell value, because selections reach the model
        // through the item listeners, not through this value.
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellEditorComponent(final JTable table,
                                                 final Object value,
                                                 final boolean isSelected,
                                                 final int rowInView,
                                                 final int columnInView) {
        // Combo boxes and check boxes stored in the cell are edited in place, with a listener that
        // pushes changes into the model, added once per box however often the cell is edited; any
        // other value must be a String or null.
        if (value instanceof JComboBox) {
            JComboBox<String> box = (JComboBox<String>) value;
            this.combo = box;
            // removeItemListener ignores a listener that is not registered, so this removal is
            // harmless the first time a box is edited.
            this.combo.removeItemListener(this.comboListener);
            this.combo.addItemListener(this.comboListener);
            return box;
        } else if (value instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) value;
            this.checkbox = box;
            box.removeItemListener(this.boxListener);
            box.addItemListener(this.boxListener);

            return box;
        } else {
            return new JLabel((String) value);
        }
    }


    /**
     * This listener reacts to both ticking and unticking, and passes the resulting state on to the
     * model.
     */
    private ItemListener boxListener = new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            final int itemEvent = event.getStateChange();
            // 2 is unselected, 1 is select
            LOGGER.debug("LISTENER CALLED!!! " + itemEvent);

            // The source is the box held by the cell; while edited it sits inside the table, so
            // its y offset divided by the row height gives the view row. For example, y 48 with
            // row height 16 gives row 3, which holds only if every row has the same height.
            JCheckBox source = (JCheckBox) event.getSource();

            // model column 10 holds the variant id
            int rowIndexInView = source.getY() / SelectEditor.this.table.getRowHeight();
            // JTable.getValueAt takes view indices, so the model's id column is mapped to its view
            // position first.
            Long componentId = (Long) SelectEditor.this.table.getValueAt(rowIndexInView, SelectEditor.this.table.convertColumnIndexToView(
                    TreeTableModelRework.COMPONENT_ID_COLUMN));
            LOGGER.debug(source.isSelected() + " " + rowIndexInView + " " + componentId);

            TreeTableModelRework theModel = SelectEditor.this.table.getTheModel();
            ComponentNodeRework cn = theModel.getComponentNode(componentId);

            // When no node matches the id, the tick is only logged and not stored.
            if (cn == null) {
                LOGGER.debug("component node found null !!!");
            } else {
                LOGGER.debug(cn.toString());
                // The box already shows its new state when the event is delivered, so isSelected
                // gives the value to store.
                theModel.checkboxSetValueAt(source.isSelected(), cn);
            }
        }
    };

    private ItemListener comboListener = new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            // 2 is unselected, 1 is select
            LOGGER.debug("LISTENER CALLED!!! " + event.getStateChange());

            // A change of choice fires DESELECTED for the old item and SELECTED for the new one;
            // only SELECTED is handled, so each change is applied once.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                JComboBox source = (JComboBox) event.getSource();

                // The row is derived the same way as in the check box listener: the box's offset
                // in the table divided by the row height.
                int rowIndexInView = source.getY() / SelectEditor.this.table.getRowHeight();
                // The chosen item is trimmed, as is each variant below, so padding around names
                // does not prevent a match.
                String selectedVariant = ((String) event.getItem()).trim();
                LOGGER.debug(source.getSelectedItem().toString() + " " + rowIndexInView + " " + selectedVariant);

                Long componentId = (Long) SelectEditor.this.table.getValueAt(rowIndexInView, SelectEditor.this.table.convertColumnIndexToView(
                        TreeTableModelRework.COMPONENT_ID_COLUMN));
                LOGGER.debug(componentId);

                TreeTableModelRework theModel = SelectEditor.this.table.getTheModel();
                ComponentNodeRework componentNode = theModel.getComponentNode(componentId);

                // When no variant matches, index 0 is kept and the first variant's details are
                // copied.
                int variantIndex = 0;

                // relates to selection of different variant
                if (componentNode != null) {
                    LOGGER.debug(componentNode.toString());

                    // searching for index of selection
                    List<String> variants = componentNode.getVariants();
                    // The search is linear and ignores case. For example, the choice Core against
                    // variants Lite and core gives index 1.
                    for (int i = 0; i < variants.size(); i++) {
                        String variant = variants.get(i).trim();
                        LOGGER.debug(variant);
                        if (variant.equalsIgnoreCase(selectedVariant)) {
                            variantIndex = i;
                            break;
                        }
                    }
                    LOGGER.debug("Variant index: " + variantIndex);

                    // columns: 6 variant, 9 description, 7 condition, 10 variant id, 8 status
                    componentNode.setValueAt(selectedVariant, TreeTableModelRework.NEW_SELECTION_COLUMN);
                    // The description, condition, id and status lists must each have an entry at
                    // variantIndex, or List.get throws.
                    componentNode.setValueAt(componentNode.getDescriptions().get(variantIndex), TreeTableModelRework.DESCRIPTION_COLUMN);
                    componentNode.setValueAt(componentNode.getConditions().get(variantIndex), TreeTableModelRework.CONDITION_COLUMN);
                    // This overwrites the row's id with the chosen variant's id, and later reads
                    // of the id column for this row return the new value.
                    componentNode.setValueAt(componentNode.getVariantIds().get(variantIndex), TreeTableModelRework.COMPONENT_ID_COLUMN);
                    componentNode.setValueAt(componentNode.getStatusList().get(variantIndex), TreeTableModelRework.CONDITION_STATUS_COLUMN);

                    // The repaint shows the copied values before the model is told of the new
                    // selection.
                    SelectEditor.this.table.repaint();

                    theModel.comboSetValueAt(selectedVariant, componentNode);

                } else {
                    LOGGER.debug("component node found null !!!");
                }
            }
        }
    };
}
