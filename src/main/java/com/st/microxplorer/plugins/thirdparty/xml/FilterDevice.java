package com.st.microxplorer.plugins.thirdparty.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One device test of a pack (vendor, family, sub-family, name, core, fpu, endian, trust zone),
 * under the attribute names FilterComponent uses.
 */
public class FilterDevice {

	private static final String[] ATTRIBUTES = {"Dvendor", "Dfamily", "DsubFamily", "Dname", "Dcore", "Dfpu", "Dendian", "Dtz"};

	/** Values in the order of ATTRIBUTES, "" when absent. */
	private final String[] values = new String[ATTRIBUTES.length];

	public FilterDevice(String vendor, String family, String subFamily, String name, String core, String fpu, String endian, String tz) {
		String[] given = {vendor, family, subFamily, name, core, fpu, endian, tz};
		for (int i = 0; i < values.length; i++) {
			values[i] = given[i] == null ? "" : given[i];
		}
	}

	public FilterDevice(Node node) {
		for (int i = 0; i < values.length; i++) {
			values[i] = ((Element) node).getAttribute(ATTRIBUTES[i]);
		}
	}

	public String getVendor() {return values[0];}
	public String getFamily() {return values[1];}
	public String getSubFamily() {return values[2];}
	public String getName() {return values[3];}
	public String getCore() {return values[4];}
	public String getFpu() {return values[5];}
	public String getEndian() {return values[6];}
	public String getDtz() {return values[7];}

	public boolean isEmpty() {
		for (String value : values) {
			if (!value.isEmpty()) return false;
		}
		return true;
	}

	/**
	 * Every field set on this device must match the MCU's value: vendor on the text before ':'
	 * ignoring case, core and family when one contains the other ignoring case, sub-family
	 * ignoring case, and name as a prefix pattern where '*' and '?' are wildcards. An empty MCU
	 * value matches anything.
	 */
	public boolean matches(String vendor, String core, String family, String subFamily, String name) {
		return matchVendor(getVendor(), vendor) && contains(getCore(), core) && contains(getFamily(), family)
				&& (getSubFamily().isEmpty() || subFamily.isEmpty() || getSubFamily().equalsIgnoreCase(subFamily))
				&& (getName().isEmpty() || name.isEmpty() || name.toUpperCase().matches(pattern(getName().toUpperCase())));
	}

	private static boolean matchVendor(String device, String mcu) {
		return device.isEmpty() || mcu.isEmpty() || device.split(":")[0].equalsIgnoreCase(mcu.split(":")[0]);
	}

	private static boolean contains(String device, String mcu) {
		String d = device.toLowerCase();
		String m = mcu.toLowerCase();
		return d.isEmpty() || m.isEmpty() || d.contains(m) || m.contains(d);
	}

	private static String pattern(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		return sb.append(".*").toString();
	}

	/** The device as a detached element of that name, with its non-empty attributes. */
	public Node addNode(Document document, String elementName) {
		Element element = document.createElement(elementName);
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isEmpty()) element.setAttribute(ATTRIBUTES[i], values[i]);
		}
		return element;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FilterDevice && java.util.Arrays.equals(values, ((FilterDevice) obj).values);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(values);
	}

	public void dump() {
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isEmpty()) System.out.println("Device --> " + ATTRIBUTES[i] + " : " + values[i]);
		}
	}
}
