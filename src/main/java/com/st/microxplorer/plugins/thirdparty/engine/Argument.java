/*
 * Holds one argument of a library method: name, comment, type, parameter name, description, range
 * and the possible values it may take. The Node constructor reads an Argument element's attributes
 * and its PossibleValue children, dropping values that are not compliant; addNode writes Name,
 * Comment, Type, ParameterName when set, and the possible values back as a new Argument element.
 * Min, Max and the description are read or set but not written by addNode. The subclasses fill the
 * fields from Doxygen elements through childText instead.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One argument of a library method, with the values it may take.
 */
public class Argument {

	static final Logger log = Logger.getLogger(Argument.class.getName());

	protected String name = "";
	protected String comment = "";
	protected String type = "";
	protected String parameterName = "";
	protected String parameterDescription = "";
	protected String minValue = "";
	protected String maxValue = "";
	protected final List<PossibleValue> possibleValueList = new ArrayList<>();

	public Argument() {
	}

	/** Reads an Argument element written by addNode. */
	public Argument(Node node) {
		// The cast requires an element node. DOM getAttribute gives "" for an absent attribute, so
		// every field stays non-null.
		Element element = (Element) node;
		name = element.getAttribute("Name");
		comment = element.getAttribute("Comment");
		type = element.getAttribute("Type");
		parameterName = element.getAttribute("ParameterName");
		minValue = element.getAttribute("Min");
		maxValue = element.getAttribute("Max");
		NodeList subNodeList = node.getChildNodes();
		// Only direct children named PossibleValue count; text and other nodes between them are
		// skipped.
		for (int count = 0; count < subNodeList.getLength(); count++) {
			if (subNodeList.item(count).getNodeName().equals("PossibleValue")) {
				PossibleValue possibleValue = new PossibleValue(subNodeList.item(count));
				if (possibleValue.isCompliant())
					possibleValueList.add(possibleValue);
			}
		}
	}

	/**
	 * An argument without a name is not compliant; a caller can use this to drop it.
	 */
	public boolean isCompliant() {
		return !name.isEmpty();
	}

	public String getName() {return name;}
	public String getComment() {return comment;}
	public String getType() {return type;}
	public String getParameterName() {return parameterName;}
	public String getParameterDescription() {return parameterDescription;}
	public String getMinValue() {return minValue;}
	public String getMaxValue() {return maxValue;}

	public int sizeOfPossibleValueList() {
		return possibleValueList.size();
	}

	public PossibleValue getPossibleValue(int index) {
		return possibleValueList.get(index);
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("Argument");
		elementNode.setAttribute("Name", name);
		elementNode.setAttribute("Comment", comment);
		elementNode.setAttribute("Type", type);
		// ParameterName is left out when empty; reading such an element back gives "" again, so
		// the value survives the round trip.
		if (!parameterName.isEmpty())
			elementNode.setAttribute("ParameterName", parameterName);
		for (PossibleValue possibleValue : possibleValueList)
			elementNode.appendChild(possibleValue.addNode(document));
		return document.appendChild(elementNode);
	}

	@Override
	public String toString() {
		return " Argument " + name + " : " + type;
	}

	public void dump() {
		log.info(toString());
	}

	/** The trimmed text of the first child element of that name, "" when absent. */
	protected static String childText(Node node, String childName) {
		// getElementsByTagName searches all descendants in document order, so "first" can be a
		// nested element, not only a direct child.
		NodeList list = ((Element) node).getElementsByTagName(childName);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}
}
