/*
 * Tree node whose user object, and so its displayed text, is the formatted text of a
 * ComponentNodeRework; it keeps that component's id so the node can be matched back to it.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.nodes;

import com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes.ComponentNodeRework;

import javax.swing.tree.DefaultMutableTreeNode;

public class ComponentRootNode extends DefaultMutableTreeNode {

    private Long componentId;

    public ComponentRootNode(ComponentNodeRework cn) {
        super(cn.format());
        setComponentId(cn.getComponentId());

    }

    public Long getComponentId() {
        return componentId;
    }

    private void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

}
