/*
 * Builds the SwingX tree table view over TreeTableModelRework and relays its events to the owning
 * panel. The constructor fixes columns, editors and renderers and wires two listener links. The
 * model sends events to this table through addTableForEvents, and propertyChange forwards events
 * from the model or a ButtonEditorRework to TreeTablePanelRework with the same property name and
 * value. The expansion and action callbacks only log.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.treetable;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.TreeTablePanelRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.UITreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.celleditors.ButtonEditorRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.celleditors.SelectEditor;
import com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers.ButtonRenderer;
import com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers.CellRendererRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers.SelectionRenderer;
import com.st.microxplorer.plugins.thirdparty.gui.view.cellrenderers.TreeCellRendererForComponentsRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.table.ColumnControlButton;

public class TreeTableRework extends JXTreeTable implements TreeExpansionListener,
        ActionListener, PropertyChangeListener {

    private static final long serialVersionUID = 7013086390834998529L;

    private static final Logger LOGGER = Logger.getLogger(TreeTableRework.class.getName());

    private PropertyChangeSupport boundSupportToPanel = new PropertyChangeSupport(
            this);

    private TreeTableModelRework theModel;

    /**
     * Class constructor
     * 
     * @param treeTablePanel
     *            treeTablePanel
     * @param model
     *            model
     */
    public TreeTableRework(TreeTablePanelRework treeTablePanel, TreeTableModelRework model) {
        // super(model) creates the table columns from the model; no column has moved yet, so
        // getColumn with the model's column constants finds the intended columns below.
        super(model);
        this.theModel = model;
        setShowGrid(true, true);
        setRootVisible(false);
        // With header dragging off, view column positions stay equal to the model indices the
        // constants name.
        getTableHeader().setReorderingAllowed(false);
        // allows user to select whether to show or hide a column

        ColumnControlButton ctrl = new ColumnControlButton(this) {

            @Override
            protected ColumnControlButton.ColumnVisibilityAction createColumnVisibilityAction(
                    TableColumn column) {
                // Columns listed here get no visibility action, so they cannot be hidden from the
                // column control menu; only CONDITION_COLUMN and DESCRIPTION_COLUMN fall to the
                // default and can be toggled.
                switch (column.getModelIndex()) {
                case TreeTableModelRework.VENDOR_COLUMN:
                case TreeTableModelRework.PACK_BUNDLE_COLUMN:
                case TreeTableModelRework.PACK_VERSION_COLUMN:
                case TreeTableModelRework.CLASS_COLUMN:
                case TreeTableModelRework.PACK_STATUS_COLUMN:
                case TreeTableModelRework.GROUP_SUBGROUP_COLUMN:
                case TreeTableModelRework.NEW_SELECTION_COLUMN:
                case TreeTableModelRework.CONDITION_STATUS_COLUMN:
                case TreeTableModelRework.COMPONENT_ID_COLUMN:
                    return null;
                default:
                    return super.createColumnVisibilityAction(column);
                }
            }
        };
        setColumnControl(ctrl);
        setColumnControlVisible(true);
        setHorizontalScrollEnabled(true);
        setFillsViewportHeight(false);
        // Columns were already built by super(model). Turning auto-creation off keeps a later
        // model structure change from rebuilding them and dropping the editors and renderers set
        // below.
        setAutoCreateColumnsFromModel(false);
        setCellSelectionEnabled(true);
        setRowHeight(Constants.ROW_HEIGHT);

        // Column 0 is the tree column and gets the tree renderer instead.
        getColumnModel().getColumn(TreeTableModelRework.NEW_SELECTION_COLUMN)
                .setCellEditor(new SelectEditor(this));
        getColumnModel().getColumn(TreeTableModelRework.PACK_STATUS_COLUMN)
                .setCellEditor(new ButtonEditorRework(this));

        setTreeCellRenderer(new TreeCellRendererForComponentsRework());

        getColumnModel().getColumn(TreeTableModelRework.PACK_BUNDLE_COLUMN).setCellRenderer(new CellRendererRework());
        getColumnModel().getColumn(TreeTableModelRework.PACK_VERSION_COLUMN).setCellRenderer(new CellRendererRework());
        getColumnModel().getColumn(TreeTableModelRework.CLASS_COLUMN).setCellRenderer(new CellRendererRework());
        // The pack status column pairs ButtonRenderer with the ButtonEditorRework set above.
        getColumnModel().getColumn(TreeTableModelRework.PACK_STATUS_COLUMN).setCellRenderer(new ButtonRenderer());
        getColumnModel().getColumn(TreeTableModelRework.GROUP_SUBGROUP_COLUMN).setCellRenderer(new CellRendererRework());
        getColumnModel().getColumn(TreeTableModelRework.NEW_SELECTION_COLUMN)
                .setCellRenderer(new SelectionRenderer());
        getColumnModel().getColumn(TreeTableModelRework.CONDITION_COLUMN).setCellRenderer(new CellRendererRework());
        getColumnModel().getColumn(TreeTableModelRework.CONDITION_STATUS_COLUMN).setCellRenderer(new CellRendererRework());
        getColumnModel().getColumn(TreeTableModelRework.DESCRIPTION_COLUMN).setCellRenderer(new CellRendererRework());

        // Outside advanced mode the ComponentID column is squeezed to zero width rather than
        // removed, so its values stay in the table while not shown. The column control also
        // excludes it, so users cannot bring it back.
        if (!SharedServices.isAdvancedModeEnabled()) {
            getColumnModel().getColumn(TreeTableModelRework.COMPONENT_ID_COLUMN).setMinWidth(0);
            getColumnModel().getColumn(TreeTableModelRework.COMPONENT_ID_COLUMN).setMaxWidth(0);
        }

        // Two event links: the model fires to this table, and this table fires to the panel.
        // Without either link, dependency and selection events never reach the panel.
        addTreeExpansionListener(this);
        model.addTableForEvents(this);

        boundSupportToPanel.addPropertyChangeListener(treeTablePanel);

        boolean b = false;
        if (b) {
            HighlightPredicate predicate = new HighlightPredicate() {

                @Override
                public boolean isHighlighted(Component renderer,
                        ComponentAdapter adapter) {
                    ComponentNodeRework cn = UITreeTableRework.getRequesterForDependencies();
                    if (cn == null) {
                        return false;
                    }
                    LOGGER.debug(adapter.getValue(TreeTableModelRework.COMPONENT_ID_COLUMN));
                    Long id = (Long) adapter.getValue(TreeTableModelRework.COMPONENT_ID_COLUMN);
                    Long requestId = UITreeTableRework.getRequesterForDependencies()
                            .getComponentId();
                    LOGGER.debug(requestId);
                    return id.longValue() == TreeTablePanelRework.getComponentIdToHighlight().longValue();
                }
            };
            ColorHighlighter highlighter = new ColorHighlighter(predicate,
                    STGraphicChart.LightBlue.getColor(), STGraphicChart.White.getColor());
            addHighlighter(highlighter);
        }

        // Columns are packed last, after every renderer is in place, so widths are measured with
        // the final renderers.
        packAll();

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LOGGER.debug(e.getSource() + " " + e.getActionCommand());

    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        LOGGER.debug(event.getSource());
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        LOGGER.debug(event.getSource());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events from the model or a ButtonEditorRework are relayed; events from any other
        // source are only logged. The new value is cast, so it must be a Long or null. The
        // property name passes through unchanged, and the old value "" never equals the new value,
        // so the panel always receives the event.
        Object source = evt.getSource();
        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();
        LOGGER.debug(source.getClass().getName() + " " + propertyName + " "
                + value);
        
        if (source instanceof TreeTableModelRework) {
            Long selectedComponent = (Long) value;
            boundSupportToPanel.firePropertyChange(propertyName, "",
                    selectedComponent);
            
        } 
        if (source instanceof ButtonEditorRework) {
            Long packId = (Long) value;
            boundSupportToPanel.firePropertyChange(propertyName, "",
                    packId);
        }

    }

    /**
     * Returns the model typed as TreeTableModelRework, the same object given to the constructor.
     */
    public TreeTableModelRework getTheModel() {
        return theModel;
    }


    private void writeObject(ObjectOutputStream out) throws IOException {
    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
    }


}
