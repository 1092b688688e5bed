/*
 * Holds, for one pack id, the components the pack offers and the components those offers depend
 * on. It converts them to and from a Components XML element: addNode writes each offer as an Offer
 * child and each dependency as a Dependency child, and the Node constructor reads them back in
 * that form. The setters replace the contents in place, so lists already returned by the getters
 * stay in use and see the change.
 */
package com.st.microxplorer.plugins.thirdparty.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The components one pack offers and the components its offers depend on.
 */
public class Components {

	private String id = "";
	private final List<FilterComponent> offerComponents = new ArrayList<>();
	private final List<FilterComponent> dependencyComponents = new ArrayList<>();

	/** @param id vendor.name.version of the pack */
	public Components(String id) {
		this.id = id;
	}

	/** Reads a Components element written by addNode. */
	public Components(Node node) {
		// DOM getAttribute returns "" when the Id attribute is absent, so id is never null here.
		id = ((Element) node).getAttribute("Id");
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++) {
			Node subNode = subNodeList.item(count);
			// Child nodes with other names, such as whitespace text between elements, are skipped;
			// each list keeps the order of its elements in the file.
			if (subNode.getNodeName().equals("Offer")) {
				offerComponents.add(new FilterComponent(subNode));
			} else if (subNode.getNodeName().equals("Dependency")) {
				dependencyComponents.add(new FilterComponent(subNode));
			}
		}
	}

	public String getId() {return id;}

	public void setOfferComponents(List<FilterComponent> list) {
		offerComponents.clear();
		offerComponents.addAll(list);
	}

	public void setDependencyComponents(List<FilterComponent> list) {
		dependencyComponents.clear();
		dependencyComponents.addAll(list);
	}

	public List<FilterComponent> getOfferComponents() {return offerComponents;}
	public List<FilterComponent> getDependencyComponents() {return dependencyComponents;}

	/** The lists as a detached Components element. */
	public Node addNode(Document document) {
		// The element is returned unattached, so the caller must append it where it belongs; all
		// offers are written before all dependencies.
		Element element = document.createElement("Components");
		element.setAttribute("Id", id);
		for (FilterComponent offer : offerComponents) element.appendChild(offer.addNode(document, "Offer"));
		for (FilterComponent dependency : dependencyComponents) element.appendChild(dependency.addNode(document, "Dependency"));
		return element;
	}

	public void dump() {
		System.out.println("Components --> Id : " + id);
		for (FilterComponent offer : offerComponents) offer.dump();
		for (FilterComponent dependency : dependencyComponents) dependency.dump();
	}
}
