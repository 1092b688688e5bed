/*
 * Wraps a single name that can be read from and written to an element's Name attribute. Equality
 * and hash both use only the name, so two Parameters with the same name count as one in lists and
 * hash sets.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A reference, by name, from a RefMode to one of its RefParameters.
 */
public class Parameter {

	private String name = "";

	public Parameter(String name) {
		this.name = name;
	}

	public Parameter(Parameter parameter) {
		name = parameter.name;
	}

	public Parameter(Node node) {
		// A missing Name attribute gives "".
		name = ((Element) node).getAttribute("Name");
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Parameter && name.equals(((Parameter) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("Parameter");
		elementNode.setAttribute("Name", name);
		return document.appendChild(elementNode);
	}
}
