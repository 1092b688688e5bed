/*
 * Adapts a list of BundleNodeRework objects to a two-level SwingX tree table. The bare root Object
 * has the bundles as children, each bundle has its component list as children, and components are
 * leaves. Cell values come from getters chosen by node type and column constant, and
 * NEW_COLUMN_NAMES and types are indexed by the same constants. Selection and dependency actions
 * are reported as property change events through boundSupportUp to listeners added by
 * addTableForEvents. Lookups by id walk the bundle list in order.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.treetable;

import com.st.microxplorer.plugins.thirdparty.gui.MvcConstants;
import com.st.microxplorer.plugins.thirdparty.gui.view.Constants;
import com.st.microxplorer.plugins.thirdparty.gui.view.UITreeTableRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.AbstractNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.BundleNodeRework;
import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

import java.beans.PropertyChangeSupport;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

public class TreeTableModelRework extends AbstractTreeTableModel {

    private static final Logger LOGGER = Logger
            .getLogger(TreeTableModelRework.class.getName());

    /**
     * Column headers, indexed by the *_COLUMN constants below; PACK_STATUS_COLUMN is headed "Pack
     * Action" and CONDITION_STATUS_COLUMN is headed "Status". getColumnCount uses this length and
     * getColumnClass indexes types directly, so this array, types and the constants must change
     * together.
     */
    private static final String[] NEW_COLUMN_NAMES = { "Vendor",
            "Pack/Bundle", "Pack Version", "Class", "Pack Action",
            "Group/Subgroup", "Selection", "Condition", "Status",
            "Description", "ComponentID" };

    /**
     * Column classes, parallel to NEW_COLUMN_NAMES: every column is String except the last,
     * ComponentID, which is Long.
     */
    private Class[] types = new Class[] { String.class, String.class,
            String.class, String.class, String.class, String.class,
            String.class, String.class, String.class, String.class,
            Long.class };

    public static final int VENDOR_COLUMN = 0;

    public static final int PACK_BUNDLE_COLUMN = 1;

    public static final int PACK_VERSION_COLUMN = 2;

    public static final int CLASS_COLUMN = 3;

    public static final int PACK_STATUS_COLUMN = 4;

    public static final int GROUP_SUBGROUP_COLUMN = 5;

    public static final int NEW_SELECTION_COLUMN = 6;

    public static final int CONDITION_COLUMN = 7;

    public static final int CONDITION_STATUS_COLUMN = 8;

    public static final int DESCRIPTION_COLUMN = 9;

    public static final int COMPONENT_ID_COLUMN = 10;

    /**
     * Live list backing the tree; getChild, getChildCount and the id lookups read it on each call.
     */
    private List<BundleNodeRework> bundleList;

    /**
     * Carries events up to listeners registered by addTableForEvents. Every fire passes "" as the
     * old value, which never equals a Long or null new value, so PropertyChangeSupport never
     * suppresses the event.
     */
    private PropertyChangeSupport boundSupportUp = new PropertyChangeSupport(
            this);

    /**
     * Class constructor
     * 
     * @param bundleList
     *            bundle list
     */
    public TreeTableModelRework(List<BundleNodeRework> bundleList) {
        // The root is a bare Object. The tree methods treat any parent that is not a
        // BundleNodeRework as the root, so the root's children are the bundles.
        super(new Object());
        this.bundleList = bundleList;
    }

    @Override
    public int getColumnCount() {
        return NEW_COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return NEW_COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return types[column];
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        // node must be an AbstractNode, because this cast runs before the type checks. Only two
        // kinds of cell can be editable: a bundle's pack status column and, conditionally, a
        // component's selection column.
        LOGGER.debug("here " + column + " " + ((AbstractNode) node).toString());
        if (node instanceof BundleNodeRework) {
            return (column == PACK_STATUS_COLUMN);
        } else if (node instanceof ComponentNodeRework) {
            // An edit request on the condition status cell works as a trigger, not an edit. An
            // unknown dependency status fires UI_CLEAR_DEPENDENCY. Any other status records this
            // node as the requester and fires UI_GET_DEPENDENCY_CTE. Both events carry the
            // component id, and they fire each time Swing asks whether this cell is editable.
            if (column == CONDITION_STATUS_COLUMN) {
                // getCurrentStatus must not return null, since the value is unboxed below.
                Integer status = ((ComponentNodeRework) node)
                        .getCurrentStatus();
                LOGGER.debug("status: " + status);
                if (status.intValue() == MvcConstants.DEPENDENCY_UNKNWON) {
                    LOGGER.debug("comes here");
                    boundSupportUp.firePropertyChange(Constants.UI_CLEAR_DEPENDENCY, "",
                            ((ComponentNodeRework) node).getComponentId());
                } else {
                    // The requester is stored before the event fires, so anything reading it while
                    // handling the event sees this node.
                    UITreeTableRework
                            .setRequesterForDependencies((ComponentNodeRework) node);
                    boundSupportUp.firePropertyChange(Constants.UI_GET_DEPENDENCY_CTE,
                            "", ((ComponentNodeRework) node).getComponentId());
                }
                // Returning false keeps the cell from opening an editor; the call is used only for
                // the events above.
                return false;
            } else if (column == NEW_SELECTION_COLUMN) {
                // The parent id must match a bundle's component id, otherwise getBundleNode
                // returns null and the next line throws. A parent status of "PackMustBeDownloaded"
                // makes the cell read-only whatever the component state; any other parent status
                // leaves the decision to getState().
                Long parentId = ((ComponentNodeRework) node).getParentId();
                BundleNodeRework bn = getBundleNode(parentId);
                Boolean parentStatus = !(bn.getStatus()
                        .equals("PackMustBeDownloaded"));
                LOGGER.debug("parentStatus: " + parentStatus);
                LOGGER.debug(((ComponentNodeRework) node).getState());
                return (parentStatus && ((ComponentNodeRework) node).getState());
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isLeaf(Object node) {
        // Only components are leaves; a bundle with an empty component list still counts as a
        // branch.
        if (node instanceof ComponentNodeRework) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getChildCount(Object parent) {
        // Any parent that is not a bundle is treated as the root.
        if (parent instanceof BundleNodeRework) {
            BundleNodeRework bundle = (BundleNodeRework) parent;
            return bundle.getComponentList().size();
        } else {
            return bundleList.size();
        }
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (parent instanceof BundleNodeRework) {
            BundleNodeRework bundle = (BundleNodeRework) parent;
            return bundle.getComponentList().get(index);
        } else {
            return bundleList.get(index);
        }
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (parent instanceof BundleNodeRework) {
            BundleNodeRework bundle = (BundleNodeRework) parent;
            // child is cast to a component, so under a bundle a non-component child throws; a
            // child not in the list gives -1 from indexOf.
            ComponentNodeRework component = (ComponentNodeRework) child;
            return bundle.getComponentList().indexOf(component);
        } else {
            return bundleList.indexOf(child);
        }
    }

    @Override
    public Object getValueAt(Object node, int column) {
        if (node instanceof BundleNodeRework) {
            BundleNodeRework bundle = (BundleNodeRework) node;
            // Bundles have no group/subgroup, selection, condition or condition status value, so
            // those columns fall to default and show "". Nodes that are neither bundles nor
            // components give null.
            switch (column) {
            case VENDOR_COLUMN:
                return bundle.getVendor();
            case PACK_BUNDLE_COLUMN:
                return bundle.getPackBundle();
            case PACK_VERSION_COLUMN:
                return bundle.getVersion();
            case CLASS_COLUMN:
                return bundle.getTheClass();
            case PACK_STATUS_COLUMN:
                return bundle.getStatus();
            case DESCRIPTION_COLUMN:
                return bundle.getDescription();
            case COMPONENT_ID_COLUMN:
                return bundle.getComponentId();
            default:
                return "";
            }
        } else if (node instanceof ComponentNodeRework) {
            ComponentNodeRework component = (ComponentNodeRework) node;
            switch (column) {
            case VENDOR_COLUMN:
                return component.getVendor();
            case PACK_BUNDLE_COLUMN:
                return component.getPackBundle();
            case PACK_VERSION_COLUMN:
                return component.getVersion();
            case CLASS_COLUMN:
                return component.getTheClass();
            case GROUP_SUBGROUP_COLUMN:
                return component.getGroupSubgroup();
            case NEW_SELECTION_COLUMN:
                // The declared class of this column is String, whatever getObject returns.
                return component.getObject();
            case CONDITION_COLUMN:
                return component.getCondition();
            case CONDITION_STATUS_COLUMN:
                return component.getCurrentStatus();
            case DESCRIPTION_COLUMN:
                return component.getDescription();
            case COMPONENT_ID_COLUMN:
                return component.getComponentId();
            default:
                return "";
            }
        } else {
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        // Selection changes reach the rest of the program through checkboxSetValueAt and
        // comboSetValueAt, which turn them into events.
        super.setValueAt(value, node, column);
        LOGGER.debug("Comes here");

    }

    /**
     * value is read through toString and parsed with Boolean.parseBoolean, so only "true" in any
     * letter case selects, and a null value throws. The node's own selection is set before any
     * event fires.
     */
    public void checkboxSetValueAt(Object value, Object node) {
        LOGGER.debug("VALUE: " + value + " -- " + "NODE: " + node);
        ComponentNodeRework componentNode = (ComponentNodeRework) node;
        boolean currentSelection = Boolean.parseBoolean(value.toString());
        componentNode.setCurrentSelection(currentSelection);
        Long selectedComponent = componentNode.getComponentId();
        // A select fires UI_SELECT_PACK_EVENT with the parent pack id first, then
        // UI_SELECT_COMPONENT_EVENT with the component id. An unselect fires only
        // UI_UNSELECT_COMPONENT_EVENT and leaves the pack alone.
        if (currentSelection) {

            Long parentPackId = componentNode.getParentId();
            LOGGER.debug("SELECT_PACK_COMPONENT_EVENT: " + parentPackId);
            boundSupportUp.firePropertyChange(Constants.UI_SELECT_PACK_EVENT, "", parentPackId);

            LOGGER.debug("SELECT_COMPONENT_EVENT: " + selectedComponent);
            boundSupportUp.firePropertyChange(Constants.UI_SELECT_COMPONENT_EVENT, "",
                    selectedComponent);

        } else {
            LOGGER.debug("UNSELECT_COMPONENT_EVENT: " + selectedComponent);
            boundSupportUp.firePropertyChange(Constants.UI_UNSELECT_COMPONENT_EVENT, "",
                    selectedComponent);
        }

    }

    /**
     * value must be a String, and Constants.SELECT_CHOICE marks an empty choice on either side.
     * Example: previous variant "A" with id 7 and new choice "B" fire unselect for 7, then select
     * for the parent pack, then select for componentNode.getComponentId(). Moving from "A" to
     * SELECT_CHOICE fires only the unselect.
     */
    public void comboSetValueAt(Object value, Object node) {
        String newSelection = (String) value;
        LOGGER.debug("NEW SELECTION: " + newSelection + " -- " + "NODE: "
                + node);
        ComponentNodeRework componentNode = (ComponentNodeRework) node;

        String previousVariant = componentNode.getPreviousVariantChoice();
        if (Constants.SELECT_CHOICE.equals(previousVariant)) {
            LOGGER.debug("Nothing to unselect");
        } else {
            Long previousSelectionId = componentNode.getPreviousSelectionId();
            LOGGER.debug("UNSELECT_COMPONENT_EVENT: " + previousSelectionId);
            boundSupportUp.firePropertyChange(Constants.UI_UNSELECT_COMPONENT_EVENT, "",
                    previousSelectionId);
        }

        if (Constants.SELECT_CHOICE.equals(newSelection)) {
            LOGGER.debug("Nothing to select");
        } else {
            Long parentPackId = componentNode.getParentId();
            LOGGER.debug("SELECT_PACK_COMPONENT_EVENT: " + parentPackId);
            boundSupportUp.firePropertyChange(Constants.UI_SELECT_PACK_EVENT, "", parentPackId);

            Long selectedComponent = componentNode.getComponentId();
            LOGGER.debug("SELECT_COMPONENT_EVENT: " + selectedComponent);
            boundSupportUp.firePropertyChange(Constants.UI_SELECT_COMPONENT_EVENT, "",
                    selectedComponent);
        }
    }

    public List<BundleNodeRework> getBundleList() {
        return bundleList;
    }

    /**
     * Replaces the list reference only; this method fires no model change event.
     */
    public void setBundleList(List<BundleNodeRework> bundleList) {
        this.bundleList = bundleList;
    }

    /**
     * Registers the table for every event this model fires, including those fired from
     * isCellEditable.
     */
    public void addTableForEvents(TreeTableRework treeTable) {
        boundSupportUp.addPropertyChangeListener(treeTable);
    }

    /**
     * Returns the first component, in bundle then component order, whose variant id list contains
     * componentID. Values are compared as primitives because == on two Long objects compares
     * references. componentID must not be null. Logs an error and returns null when nothing
     * matches.
     */
    public ComponentNodeRework getComponentNode(Long componentID) {
        for (BundleNodeRework bundle : bundleList) {
            for (ComponentNodeRework cn : bundle.getComponentList()) {
                List<Long> variants = cn.getVariantIds();
                for (Long variantId : variants) {
                    if (variantId.longValue() == componentID.longValue()) {
                        return cn;
                    }
                }
            }
        }
        LOGGER.error("Will return NULL for: " + componentID);
        return null;
    }

    /**
     * Matches on the bundle's own component id, not on variant ids, and returns null when no
     * bundle matches.
     */
    public BundleNodeRework getBundleNode(Long componentId) {
        for (BundleNodeRework bundle : bundleList) {
            if (bundle.getComponentId().longValue() == componentId.longValue()) {
                return bundle;
            }
        }
        return null;
    }


}
