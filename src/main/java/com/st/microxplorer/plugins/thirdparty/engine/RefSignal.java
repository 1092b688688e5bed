/*
 * Holds a signal name and a virtual flag kept as text, built from a name, a copy or a RefSignal
 * DOM element and written back by addNode. Equality and hashing use both the name and the flag
 * text.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefSignal {

	private String sName = "";
	/**
	 * Defaults to virtual. isVirtual accepts any case of "true", while equals compares the exact
	 * text, so "TRUE" and "true" read the same yet compare unequal.
	 */
	private String sVirtual = "true";

	public RefSignal(String sName){
		this.sName = sName;
	}

	public RefSignal(RefSignal refSignal){
		this.sName = refSignal.sName;
		this.sVirtual = refSignal.sVirtual;
	}

	/**
	 * The Virtual attribute is read only when a non-empty Name was found; otherwise the defaults
	 * stay.
	 */
	public RefSignal(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();

		if(nodeMap.getNamedItem("Name") != null)
			sName = nodeMap.getNamedItem("Name").getNodeValue();

		if (!sName.isEmpty()) {
			if(nodeMap.getNamedItem("Virtual") != null)
				sVirtual = nodeMap.getNamedItem("Virtual").getNodeValue();

			NodeList subNodeList = node.getChildNodes();
			for (int count = 0; count < subNodeList.getLength(); count++) {
			}
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RefSignal other = (RefSignal) obj;
		if (!this.sName.equals(other.sName)) {
			return false;
		}
		if (!this.sVirtual.equals(other.sVirtual)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int iPrime = 31;
		int iResult = 1;

		iResult = iPrime * iResult + ((sName == null) ? 0 : sName.hashCode());
		iResult = iPrime * iResult + ((sVirtual == null) ? 0 : sVirtual.hashCode());

		return iResult;
	}

	public void setVirtual(boolean sVirtual){
		if (sVirtual)
			this.sVirtual = "true";
		else
			this.sVirtual = "false";
	}

	public boolean isVirtual(){
		return this.sVirtual.equalsIgnoreCase("true");
	}

	public void setName(String sName){
		this.sName = sName;
	}

	public String getName(){
		return this.sName;
	}

	/**
	 * Name is always written and Virtual only when non-empty; the result of the document's
	 * appendChild is returned.
	 */
	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefSignal");

		elementNode.setAttribute("Name", sName);
		if (!this.sVirtual.isEmpty())
			elementNode.setAttribute("Virtual", sVirtual);

		return document.appendChild(elementNode);
	}
}
