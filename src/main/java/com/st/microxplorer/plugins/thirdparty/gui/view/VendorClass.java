/*
 * Pairs a vendor name with a class name as an immutable value, with a readable string form.
 */
package com.st.microxplorer.plugins.thirdparty.gui.view;

public class VendorClass {

    private String theVendor;

    private String theClass;

    public VendorClass (String  theVendor,
                        String theClass) {
        this.theVendor = theVendor;
        this.theClass = theClass;
    }

    @Override
    public String toString() {
        return "VendorClass [theVendor = "+theVendor + ", theClass = "+theClass+"]";
    }

    public String getTheVendor() {
        return theVendor;
    }

    public String getTheClass() {
        return theClass;
    }
}
