package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Node;

/**
 * An argument of a LL library method, read from a Doxygen param element; its description comes
 * from the matching parameteritem.
 */
public class ArgumentLl extends Argument {

	public ArgumentLl(Node param, String ipName, String doxyLibPath) {
		name = childText(param, "declname");
		type = childText(param, "type");
	}

	public void processDOxygenParameterNode(Node parameteritem) {
		parameterDescription = childText(parameteritem, "parameterdescription");
		comment = parameterDescription;
	}
}
