/*
 * Holds the fields shared by the bundle and component rows of a tree table, on top of the vendor
 * and class kept by VendorClass. The constructor turns each null string into "", so the text
 * getters and toString never give null text, while componentId may stay null. Subclasses may
 * change componentId and description, which are not final here.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view.treetablenodes;

import com.st.microxplorer.plugins.thirdparty.gui.view.VendorClass;

/**
 * A row of the components tree table: the vendor and class of a pack bundle, with its pack,
 * version, id and description.
 */
public abstract class AbstractNode extends VendorClass {

    private final String packBundle;
    private final String version;
    protected Long componentId;
    protected String description;

    protected AbstractNode(String vendor, String packBundle, String version, String theClass, Long componentId, String description) {
        super(vendor == null ? "" : vendor, theClass == null ? "" : theClass);
        this.packBundle = packBundle == null ? "" : packBundle;
        this.version = version == null ? "" : version;
        this.componentId = componentId;
        this.description = description == null ? "" : description;
    }

    public String getVendor() {
        return getTheVendor();
    }

    /** pack name + "/" + bundle name */
    public String getPackBundle() {
        return packBundle;
    }

    public String getVersion() {
        return version;
    }

    public Long getComponentId() {
        return componentId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // String concatenation prints a null componentId as "null"; for example vendor V, pack
        // P/B, version 1.0, class C and id 5 give "BundleNodeRework [V, P/B, 1.0, C, 5]".
        return getClass().getSimpleName() + " [" + getVendor() + ", " + packBundle + ", " + version + ", " + getTheClass() + ", " + componentId + "]";
    }
}
