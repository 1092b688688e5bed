/*
 * Tree node labelled with the formatProposal() text plus a selection suffix. The constructor
 * derives the selection from the info's string flag, update sets it directly, and toString returns
 * the label.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.nodes;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;

import javax.swing.tree.DefaultMutableTreeNode;

public final class ProposalNode extends DefaultMutableTreeNode {


    private Long componentId;

    private boolean selected;
    
    private String name;

    private String nodeNameWithoutStatus;

    public ProposalNode(PackComponentInfo packinfo) {
        nodeNameWithoutStatus = packinfo.formatProposal();
        name = nodeNameWithoutStatus;
        componentId = packinfo.getId();
        setSelected(packinfo.getSelected());
    }

    public Long getComponentId() {
        return componentId;
    }

    public boolean getSelected() {
        return selected;
    }

    private void setSelected(String selected) {
        // Only the exact, case-sensitive string "true" selects; null or "TRUE" leave the node
        // unselected. Label example: "X    (not selected)", with four spaces before the
        // parenthesis.
        this.selected = "true".equals(selected);
        String isSelected = "not selected";
        if (this.selected) {
            isSelected = "selected";
        }
        name = nodeNameWithoutStatus + "    (" + isSelected + ")";
    }

    /**
     * Rebuilds the suffix from the stored base, so repeated calls never stack suffixes.
     */
    public void update(boolean selected) {
        this.selected = selected;
        String isSelected = "not selected";
        if (selected) {
            isSelected = "selected";
        }
        name = nodeNameWithoutStatus + "    (" + isSelected + ")";
    }

    @Override
    public String toString() {
        return name;
    }

}
