package com.st.microxplorer.plugins.thirdparty.xml;

/**
 * The user's device filter of a pack list: a FilterDevice read under the D-prefixed names.
 */
public class Filter extends FilterDevice {

	public Filter(String dVendor, String dFamily, String dSubFamily, String dCore, String dName) {
		super(dVendor, dFamily, dSubFamily, dName, dCore, "", "", "");
	}

	public String getDvendor() {return getVendor();}
	public String getDfamily() {return getFamily();}
	public String getDsubFamily() {return getSubFamily();}
	public String getDcore() {return getCore();}
	public String getDname() {return getName();}
}
