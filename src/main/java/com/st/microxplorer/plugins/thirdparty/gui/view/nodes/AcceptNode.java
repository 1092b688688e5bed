/*
 * Labels a SubNode tree node whose text begins with "accept". The constructor builds a base label
 * from a PackComponentInfo once and keeps it in nodeNameWithoutStatus. Each update rebuilds
 * nodeName from that base plus PADDING and a status suffix, and toString returns nodeName, which
 * the tree displays.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.nodes;

import com.st.microxplorer.plugins.thirdparty.gui.PackComponentInfo;
import com.st.microxplorer.plugins.thirdparty.util.SharedServices;

import org.apache.log4j.Logger;

/**
 * This class is for a solution node
 * 
 */
public final class AcceptNode extends SubNode {

    /**
     * Class logger
     */
    private static final Logger LOGGER = Logger.getLogger(AcceptNode.class
            .getName());

    private Long componentId;

    private String status;

    private String nodeName;

    private String nodeNameWithoutStatus;

    /**
     * This is a constructor
     * 
     * @param accept
     *            accept
     */
    public AcceptNode(PackComponentInfo accept) {
        // Example: class name Device, group Startup, subgroup Core and advanced mode off give
        // "accept  Device : Startup : Core"; with advanced mode on and id 42, " (42)" is appended.
        StringBuilder sb = new StringBuilder(100);
        String className = accept.getClassName();
        sb.append("accept  ");
        // A null class name is only logged and left out, so the label runs straight on to the
        // group.
        if (className != null) {
            sb.append(className).append(" : ");
        } else {
            LOGGER.debug("No class name found for: " + accept.toStringLite());
        }
        sb.append(accept.getGroup());
        String subgroup = accept.getSubGroup();
        if (subgroup != null) {
            sb.append(" : ").append(accept.getSubGroup());
        }
        if (SharedServices.isAdvancedModeEnabled()) {
            sb.append(" (").append(accept.getId()).append(")");
        }
        LOGGER.debug(sb);
        setComponentId(accept.getId());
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
        // status must not be null. ALREADY_SOLVED is matched ignoring case: "Solved" gives base +
        // PADDING + " (Solved)", while "no solution found" gives base + PADDING + " (can be
        // solved)  (no solution found)".
        boolean solved = status.equalsIgnoreCase(ALREADY_SOLVED);
        this.status = status;
        if (solved) {
            nodeName = new StringBuilder().append(nodeNameWithoutStatus)
                    .append(PADDING).append(" (").append(status).append(")")
                    .toString();
        } else {
            nodeName = new StringBuilder().append(nodeNameWithoutStatus)
                    .append(PADDING).append(" (can be solved) ").append(" (")
                    .append(status).append(")").toString();
        }
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * A label set here lasts only until the next update rebuilds it from nodeNameWithoutStatus.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    @Override
    public String toString() {
        return nodeName;
    }

}
