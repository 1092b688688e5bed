/*
 * Labels a SubNode tree node whose text begins with "require", built the same way as AcceptNode:
 * the constructor fixes a base label, update rebuilds nodeName from that base plus PADDING and a
 * status suffix, and toString returns nodeName for the tree.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.nodes;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

import org.apache.log4j.Logger;

/**
 * This class is for a dependency node
 * 
 */
public final class RequireNode extends SubNode {

    /**
     * Class logger
     */
    private static final Logger LOGGER = Logger.getLogger(RequireNode.class
            .getName());

    private Long componentId;

    private String status;

    private String nodeName;

    private String nodeNameWithoutStatus;

    /**
     * This is a constructor
     * 
     * @param require
     *            require
     */
    public RequireNode(PackComponentInfo require) {
        StringBuilder sb = new StringBuilder(100);
        // Class name and group are appended without null checks, so a null prints as the text
        // null. Example: class Device and group Startup give "require  Device : Startup".
        sb.append("require  ").append(require.getClassName()).append(" : ")
                .append(require.getGroup());
        String subgroup = require.getSubGroup();
        if (subgroup != null) {
            sb.append(" : ").append(require.getSubGroup());
        }
        // Advanced mode adds the component id to the end of the base label, e.g. " (42)".
        if (SharedServices.isAdvancedModeEnabled()) {
            sb.append(" (").append(require.getId()).append(")");
        }
        LOGGER.debug(sb);
        setComponentId(require.getId());
        setStatus(EMPTY_STRING);
        nodeNameWithoutStatus = sb.toString();
        nodeName = nodeNameWithoutStatus;
    }

    public Long getComponentId() {
        return componentId;
    }

    private void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void update(String status) {
        // status must not be null. A case-insensitive "solved" gives base + PADDING + " (solved)";
        // anything else, e.g. "no solution found", adds " (must be solved) " before the status in
        // parentheses.
        boolean solved = status.equalsIgnoreCase(ALREADY_SOLVED);
        this.status = status;
        if (solved) {
            nodeName = new StringBuilder().append(nodeNameWithoutStatus)
                    .append(PADDING).append(" (").append(status).append(")")
                    .toString();
        } else {
            nodeName = new StringBuilder().append(nodeNameWithoutStatus)
                    .append(PADDING).append(" (must be solved) ").append(" (")
                    .append(status).append(")").toString();
        }
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Overwritten by the next update, which rebuilds the label from nodeNameWithoutStatus.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    @Override
    public String toString() {
        return nodeName;
    }

}
