package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Node;

/**
 * An argument of a HAL library method, read from a Doxygen param element.
 */
public class ArgumentHal extends Argument {

	public ArgumentHal(Node param, String ipName, String doxyLibPath, String parameterName) {
		name = childText(param, "declname");
		type = childText(param, "type");
		this.parameterName = parameterName;
	}
}
