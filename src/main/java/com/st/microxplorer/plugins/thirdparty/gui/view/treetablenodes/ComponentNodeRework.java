package com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetable.TreeTableModelRework;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

/**
 * The row of one selectable component: a group or sub-group, either plain, selected with a check
 * box, or with variants, chosen in a combo box whose first entry "--Select--" chooses none. The
 * variants are the parallel lists the view builds from a Group's or Subgroup's Variants; the
 * row's id is the id of the current variant.
 */
public class ComponentNodeRework extends AbstractNode implements Comparable<ComponentNodeRework> {

    private final String groupSubgroup;
    private final List<String> variants;
    private final List<String> conditions;
    private final List<Integer> statusList;
    private final List<Long> variantIds;
    private final List<Integer> states;
    private final List<String> descriptions;
    private final JComponent object;
    private Long parentId;
    private String condition;
    private Integer currentStatus;
    private String currentVariant;
    private String previousVariantChoice;
    private Long previousSelectionId;
    private boolean state;
    private boolean highlighted = false;

    /** A plain component: its selection cell is a check box. */
    public ComponentNodeRework(String vendor, String packBundle, String version, String theClass, String isSelected,
                               String groupSubgroup, String condition, Integer dependencyStatus, Long componentId,
                               Integer state, String description, Long parentId) {
        this(vendor, packBundle, version, theClass, groupSubgroup, Arrays.asList(""), Arrays.asList(condition),
             Arrays.asList(dependencyStatus), Arrays.asList(componentId), Arrays.asList(state), Arrays.asList(description), parentId, 0,
             new JCheckBox("", "true".equals(isSelected)));
    }

    /** A component with variants; index 0 of each list is the "--Select--" entry. */
    public ComponentNodeRework(String vendor, String packBundle, String version, String theClass, String groupSubgroup,
                               List<String> names, List<String> conditions, List<Integer> statuses, List<Long> ids,
                               List<Integer> states, List<String> descriptions, Long parentId, int indexDefaultVariant) {
        this(vendor, packBundle, version, theClass, groupSubgroup, names, conditions, statuses, ids, states, descriptions, parentId,
             indexDefaultVariant, new JComboBox<>(names.toArray(new String[0])));
        ((JComboBox<?>) object).setSelectedIndex(indexDefaultVariant);
    }

    private ComponentNodeRework(String vendor, String packBundle, String version, String theClass, String groupSubgroup,
                                List<String> names, List<String> conditions, List<Integer> statuses, List<Long> ids,
                                List<Integer> states, List<String> descriptions, Long parentId, int index, JComponent object) {
        super(vendor, packBundle, version, theClass, ids.get(index), descriptions.get(index));
        this.groupSubgroup = groupSubgroup;
        this.variants = new ArrayList<>(names);
        this.conditions = new ArrayList<>(conditions);
        this.statusList = new ArrayList<>(statuses);
        this.variantIds = new ArrayList<>(ids);
        this.states = new ArrayList<>(states);
        this.descriptions = new ArrayList<>(descriptions);
        this.parentId = parentId;
        this.object = object;
        this.condition = conditions.get(index);
        this.currentStatus = statuses.get(index);
        this.currentVariant = names.get(index);
        this.previousVariantChoice = currentVariant;
        this.previousSelectionId = componentId;
        setState(states.get(index) == MvcConstants.ENABLED);
    }

    public String getGroupSubgroup() {
        return groupSubgroup;
    }

    /** The check box or the combo box of the selection cell, always the same one. */
    public Object getObject() {
        return object;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public List<Long> getVariantIds() {
        return variantIds;
    }

    public List<String> getVariants() {
        return variants;
    }

    public List<String> getDescriptions() {
        return descriptions;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public String getCondition() {
        return condition;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int status) {
        currentStatus = status;
    }

    /** Records the status of one variant. */
    public void updateVariant(Long id, int status) {
        int index = variantIds.indexOf(id);
        if (index >= 0) {
            statusList.set(index, status);
        }
    }

    /** The current variant choice after a change in its combo box: 6 variant, 7 condition, 8 status, 9 description, 10 id. */
    public void setValueAt(Object value, int column) {
        switch (column) {
            case TreeTableModelRework.NEW_SELECTION_COLUMN:
                previousVariantChoice = currentVariant;
                currentVariant = (String) value;
                break;
            case TreeTableModelRework.CONDITION_COLUMN:
                condition = (String) value;
                break;
            case TreeTableModelRework.CONDITION_STATUS_COLUMN:
                currentStatus = (Integer) value;
                break;
            case TreeTableModelRework.DESCRIPTION_COLUMN:
                description = (String) value;
                break;
            case TreeTableModelRework.COMPONENT_ID_COLUMN:
                previousSelectionId = componentId;
                componentId = (Long) value;
                break;
            default:
                break;
        }
    }

    public String getPreviousVariantChoice() {
        return previousVariantChoice;
    }

    public Long getPreviousSelectionId() {
        return previousSelectionId;
    }

    public Boolean getState() {
        return state;
    }

    /** Enables or disables the row and its selection cell. */
    public void setState(boolean state) {
        this.state = state;
        object.setEnabled(state);
    }

    /**
     * Shows the model's selection without telling the editor's listeners: a check box is ticked or
     * not, a combo box that is no longer selected goes back to "--Select--".
     */
    public void setCurrentSelection(boolean selected) {
        if (object instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) object;
            ItemListener[] listeners = box.getItemListeners();
            for (ItemListener l : listeners) box.removeItemListener(l);
            box.setSelected(selected);
            for (ItemListener l : listeners) box.addItemListener(l);
        } else if (!selected) {
            JComboBox<?> box = (JComboBox<?>) object;
            ItemListener[] listeners = box.getItemListeners();
            for (ItemListener l : listeners) box.removeItemListener(l);
            box.setSelectedIndex(0);
            for (ItemListener l : listeners) box.addItemListener(l);
            setValueAt(variants.get(0), TreeTableModelRework.NEW_SELECTION_COLUMN);
            previousVariantChoice = currentVariant;
            condition = conditions.get(0);
            currentStatus = statusList.get(0);
            description = descriptions.get(0);
        }
    }

    /** Marks the row found from a dependency proposal. */
    public void highlight() {
        highlighted = true;
    }

    public void resetHighlight() {
        highlighted = false;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** The label of the row in the dependencies tree. */
    public String format() {
        String s = "[" + getVendor() + "] [" + getPackBundle() + "] [" + getVersion() + "] [" + getTheClass() + "] [" + groupSubgroup + "]";
        if (object instanceof JComboBox) {
            s += " [" + currentVariant + "]";
        }
        if (SharedServices.isAdvancedModeEnabled()) {
            s += " [" + componentId + "]";
        }
        return s;
    }

    @Override
    public int compareTo(ComponentNodeRework other) {
        int result = groupSubgroup.compareToIgnoreCase(other.groupSubgroup);
        return result != 0 ? result : Long.compare(componentId, other.componentId);
    }

    @Override
    public String toString() {
        return super.toString() + " " + groupSubgroup;
    }
}
