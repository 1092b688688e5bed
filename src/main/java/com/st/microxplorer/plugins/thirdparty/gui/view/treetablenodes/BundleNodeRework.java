package com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes;

import java.util.List;

/**
 * The row of one class of a pack bundle, parent of its component rows.
 */
public class BundleNodeRework extends AbstractNode {

    private final String status;
    private final List<ComponentNodeRework> componentList;
    private final String label;
    private final String labelVersion;

    /**
     * @param status the populate state of the pack, e.g. "PackDownloaded"
     * @param componentList the list the component rows are added to, kept as given
     */
    public BundleNodeRework(String vendor, String packBundle, String version, String theClass, String status,
                            List<ComponentNodeRework> componentList, String description, Long componentId, String label,
                            String labelVersion) {
        super(vendor, packBundle, version, theClass, componentId, description);
        this.status = status == null ? "" : status;
        this.componentList = componentList;
        this.label = label == null ? "" : label;
        this.labelVersion = labelVersion == null ? "" : labelVersion;
    }

    public String getStatus() {
        return status;
    }

    public List<ComponentNodeRework> getComponentList() {
        return componentList;
    }

    public void addComponent(ComponentNodeRework component) {
        componentList.add(component);
    }

    public String getLabel() {
        return label;
    }

    public String getLabelVersion() {
        return labelVersion;
    }
}
