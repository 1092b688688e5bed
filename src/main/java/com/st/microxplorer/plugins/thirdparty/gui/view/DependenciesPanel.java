package com.st.microxplorer.plugins.thirdparty.gui.view;

import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ComponentRootNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.ProposalNode;
import com.st.microxplorer.plugins.thirdparty.gui.view.nodes.SubNode;
import com.st.microxplorer.stobjects.STScrollPane;

import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Manage the table containing the dependencies on the other components for the selected pack
 *
 */
public class DependenciesPanel extends JPanel implements TreeSelectionListener {
	/**
	 * Changing this value makes previously serialized panels unreadable.
	 */
	private static final long serialVersionUID = -7482305051893526470L;
	private ComponentRootNode root;
	private JTree tree;

	private UITreeTableRework parent;
	/** Property change support to the other
	 * Used to send Event to table rework once additional component are required
	 * */
	private PropertyChangeSupport boundSupportToGui = new PropertyChangeSupport(this);

	/**
	 * The given UITreeTableRework is the listener for every property change this panel fires.
	 */
	public DependenciesPanel(UITreeTableRework parent) {
		this.parent=parent;
		this.boundSupportToGui.addPropertyChangeListener(parent);
	}


	/**
	 * Reloads the model and expand all rows
	 */
	public void reloadModel() {
		((DefaultTreeModel) tree.getModel()).reload();
		// getRowCount() grows as rows expand, so re-reading it on each pass also opens rows that
		// have just been revealed.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}
	/**
	 * Update selected pack component from the dependency panel - required for nodes dependencies
	 * @param selectedPackComponent -- the pack component to update
	 * @param isSelected -- new selected flag of the component
	 */
	public void updateNode(Long selectedPackComponent, boolean isSelected) {
		// Ready means exactly one child, the scroll pane added by addTree. After clear() the node
		// search is skipped.
		if (isReady()) {
			int nrOfRequirement = root.getChildCount();
			// stops at the first matching proposal
			search:
			for (int i = 0; i < nrOfRequirement; i++) {
				// Children of root must be SubNode and their children ProposalNode; any other type
				// throws ClassCastException.
				SubNode requireNode = (SubNode) root.getChildAt(i);
				int childCount = requireNode.getChildCount();
				for (int j = 0; j < childCount; j++) {
					ProposalNode nodeTobeupdated = (ProposalNode) requireNode.getChildAt(j);
					// selectedPackComponent must not be null, because it is unboxed here.
					if (nodeTobeupdated.getComponentId().longValue() == selectedPackComponent.longValue()) {
						nodeTobeupdated.update(isSelected);
						break search;
					}
				}
			}
			// Labels are recomputed for every requirement, not only the one that changed.
			updateSubNodes();
		}
		// Runs even when the panel is not ready, so addTree must have been called at least once.
		reloadModel();
	}

	private void updateSubNodes() {
		int nrOfRequirement = root.getChildCount();
		for (int i = 0; i < nrOfRequirement; i++) {
			SubNode requireNode = (SubNode) root.getChildAt(i);
			int childCount = requireNode.getChildCount();
			if (childCount > 0) {
				// A requirement with proposals gets this label, and it is replaced by "solved" if
				// any proposal is selected. A requirement without proposals keeps its previous
				// label.
				requireNode.update("following solution(s) found");
					for (int j = 0; j < childCount; j++) {
				 		ProposalNode toBeupdated = (ProposalNode) requireNode.getChildAt(j);
						if (toBeupdated.getSelected()) {
							requireNode.update("solved");
						break;
						}
					}
			}
		}
	}

	public void clear() {
		removeAll();
		boundSupportToGui.firePropertyChange("RESET_HIGHLIGHTED_COMPONENT", "", "");
	}

	public void clearBis() {
		removeAll();
		boundSupportToGui.firePropertyChange("RESET_HIGHLIGHTED_COMPONENT", "", "");
	}

	/**
	 * Call this only on a cleared panel: a second scroll pane makes isReady() false.
	 */
	public void addTree(JTree tree, ComponentRootNode root) {
		this.root = root;
		this.tree = tree;
		add(new STScrollPane(tree));
	}

	@Override
	public void repaint() {
		// Only the child scroll pane is repainted, and only when the panel is ready.
		if (isReady())
			getComponent(0).repaint();
	}

	public boolean isReady() {
		return getComponentCount() == 1;
	}
	@Override
	public void valueChanged(TreeSelectionEvent e) {
	}
}
