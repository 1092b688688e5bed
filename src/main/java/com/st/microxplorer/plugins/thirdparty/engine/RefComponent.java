/*
 * Describes one component of the IP Configs file: class, group, version, its own files, and
 * sub-components that each have their own files. The Node constructor reads a RefComponent
 * element, and addNode writes the same shape back. Files added through either addFile go through
 * addOnce, so a file already listed is not added twice. Sub-components are reached by index, found
 * with indexOfSubComponent or returned by addSubComponent.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One component of the IP Configs file: its files, and its sub-components with theirs.
 */
public class RefComponent {

	private String cClass = "";
	private String cGroup = "";
	private String cVersion = "";
	private final List<Files> fileList = new ArrayList<>();
	private final List<SubComponent> subComponentList = new ArrayList<>();

	/**
	 * A sub-component (Csub) of the component, or a variant of it, with its files.
	 */
	public class SubComponent {

		/**
		 * A sub-component made from a Csub alone keeps "" for variant and version until the
		 * setters run.
		 */
		private String cSub = "";
		private String cVariant = "";
		private String cVersion = "";
		private final List<Files> subFileList = new ArrayList<>();

		private SubComponent(String cSub) {
			this.cSub = cSub;
		}

		private SubComponent(Node node) {
			Element element = (Element) node;
			cSub = element.getAttribute("Csub");
			cVariant = element.getAttribute("Cvariant");
			cVersion = element.getAttribute("Cversion");
			// Only File elements directly under this SubComponent are read.
			readFiles(node, subFileList);
		}

		public String getCsub() {
			return cSub;
		}

		public String getCvariant() {
			return cVariant;
		}

		/** @param cVariant "variant:variant", or "true" without variant */
		public void setCvariant(String cVariant) {
			this.cVariant = cVariant;
		}

		public String getCversion() {
			return cVersion;
		}

		public void setCversion(String cVersion) {
			this.cVersion = cVersion;
		}

		public void addFile(Files file) {
			addOnce(subFileList, file);
		}

		/**
		 * Called only from the outer addNode, so each sub-component element is nested inside its
		 * RefComponent.
		 */
		private Node addNode(Document document) {
			Element elementNode = document.createElement("SubComponent");
			elementNode.setAttribute("Csub", cSub);
			elementNode.setAttribute("Cvariant", cVariant);
			elementNode.setAttribute("Cversion", cVersion);
			for (Files file : subFileList)
				elementNode.appendChild(file.addNode(document));
			return document.appendChild(elementNode);
		}
	}

	/** @param cClass the class, as "bundleCcclass" for a component of a bundle */
	public RefComponent(String cClass, String cGroup) {
		this.cClass = cClass;
		this.cGroup = cGroup;
	}

	public RefComponent(Node node) {
		Element element = (Element) node;
		cClass = element.getAttribute("Cclass");
		cGroup = element.getAttribute("Cgroup");
		cVersion = element.getAttribute("Cversion");
		// readFiles reads direct children only, so File elements inside SubComponent children do
		// not end up in this component's own list.
		readFiles(node, fileList);
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++) {
			if (subNodeList.item(count).getNodeName().equals("SubComponent"))
				subComponentList.add(new SubComponent(subNodeList.item(count)));
		}
	}

	private static void readFiles(Node node, List<Files> files) {
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++) {
			if (subNodeList.item(count).getNodeName().equals("File"))
				files.add(new Files(subNodeList.item(count)));
		}
	}

	/**
	 * Duplicate detection uses List.contains and therefore Files.equals.
	 */
	private static void addOnce(List<Files> files, Files file) {
		if (!files.contains(file))
			files.add(file);
	}

	/**
	 * A component without a class is not compliant; a caller can use this to drop it.
	 */
	public boolean isCompliant() {
		return !cClass.isEmpty();
	}

	public String getCclass() {
		return cClass;
	}

	public String getCgroup() {
		return cGroup;
	}

	public String getCversion() {
		return cVersion;
	}

	public void setCversion(String cVersion) {
		this.cVersion = cVersion;
	}

	/** The index of the sub-component with that Csub and Cvariant, or -1. */
	public int indexOfSubComponent(String cSub, String cVariant) {
		for (int index = 0; index < subComponentList.size(); index++) {
			SubComponent sub = subComponentList.get(index);
			if (sub.cSub.equals(cSub) && sub.cVariant.equals(cVariant))
				return index;
		}
		return -1;
	}

	/** Appends a sub-component and returns its index. */
	public int addSubComponent(String cSub) {
		subComponentList.add(new SubComponent(cSub));
		// The new entry is last. For example, with two sub-components already present, it is
		// stored and returned at index 2.
		return subComponentList.size() - 1;
	}

	public void addSubComponent(int index, String cSub) {
		// Inserting shifts every later sub-component up by one, so any index obtained earlier for
		// those entries now points one place too low.
		subComponentList.add(index, new SubComponent(cSub));
	}

	public SubComponent getSubComponent(int index) {
		return subComponentList.get(index);
	}

	public void addFile(Files file) {
		addOnce(fileList, file);
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefComponent");
		elementNode.setAttribute("Cclass", cClass);
		elementNode.setAttribute("Cgroup", cGroup);
		elementNode.setAttribute("Cversion", cVersion);
		// The component's own files are written before its sub-components.
		for (Files file : fileList)
			elementNode.appendChild(file.addNode(document));
		for (SubComponent sub : subComponentList)
			elementNode.appendChild(sub.addNode(document));
		return document.appendChild(elementNode);
	}
}
