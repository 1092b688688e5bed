/*
 * Holds one allowed value with its comment and optional semaphore. It can be built from text,
 * copied, or read from a PossibleValue element, and addNode writes it back. Argument keeps only
 * instances whose value is not empty.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One value a RefParameter may take, with its comment and the semaphore it raises.
 */
public class PossibleValue {

	private String value = "";
	private String comment = "";
	private String semaphore = "";

	public PossibleValue(String value) {
		this.value = value;
	}

	public PossibleValue(String value, String comment) {
		this.value = value;
		this.comment = comment;
	}

	/**
	 * Copies all three fields, including the semaphore that the text constructors leave "".
	 */
	public PossibleValue(PossibleValue possibleValue) {
		value = possibleValue.value;
		comment = possibleValue.comment;
		semaphore = possibleValue.semaphore;
	}

	public PossibleValue(Node node) {
		Element element = (Element) node;
		value = element.getAttribute("Value");
		comment = element.getAttribute("Comment");
		semaphore = element.getAttribute("Semaphore");
	}

	/**
	 * An empty value makes the entry non-compliant.
	 */
	public boolean isCompliant() {
		return !value.isEmpty();
	}

	public String getValue() {
		return value;
	}

	public String getComment() {
		return comment;
	}

	public String getSemaphore() {
		return semaphore;
	}

	public void setSemaphore(String semaphore) {
		this.semaphore = semaphore;
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("PossibleValue");
		elementNode.setAttribute("Value", value);
		elementNode.setAttribute("Comment", comment);
		// Semaphore is written only when set; reading such an element back gives "", so an unset
		// semaphore round-trips unchanged.
		if (!semaphore.isEmpty())
			elementNode.setAttribute("Semaphore", semaphore);
		return document.appendChild(elementNode);
	}
}
