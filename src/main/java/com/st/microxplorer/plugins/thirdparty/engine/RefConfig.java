package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One configuration of the IP Configs file: the components it generates code for, and the
 * library methods it calls or implements.
 */
public class RefConfig {

	private String name = "";
	private final List<String> componentList = new ArrayList<>();
	private final List<LibMethod> callLibMethodList = new ArrayList<>();
	private final List<LibMethod> implementCallBackList = new ArrayList<>();

	public RefConfig(String name) {
		this.name = name;
	}

	public RefConfig(Node node) {
		name = ((Element) node).getAttribute("Name");
		NodeList subNodeList = node.getChildNodes();
		for (int count = 0; count < subNodeList.getLength(); count++) {
			Node subNode = subNodeList.item(count);
			if (subNode.getNodeName().equals("Component"))
				componentList.add(((Element) subNode).getAttribute("Name"));
		}
	}

	public boolean isCompliant() {
		return !name.isEmpty();
	}

	public String getName() {
		return name;
	}

	/**
	 * A component already listed is kept once and still accepted: a pack may give the same
	 * component under several conditions. Only an empty name is refused.
	 */
	public boolean addComponent(String componentName) {
		if (componentName.isEmpty())
			return false;
		if (!componentList.contains(componentName))
			componentList.add(componentName);
		return true;
	}

	public int sizeOfCallLibMethodList() {
		return callLibMethodList.size();
	}

	public LibMethod getCallLibMethod(int index) throws Exception {
		return callLibMethodList.get(index);
	}

	public int sizeOfImplementCallBackList() {
		return implementCallBackList.size();
	}

	public LibMethod getImplementCallBack(int index) throws Exception {
		return implementCallBackList.get(index);
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefConfig");
		elementNode.setAttribute("Name", name);
		for (String component : componentList) {
			Element componentElement = document.createElement("Component");
			componentElement.setAttribute("Name", component);
			elementNode.appendChild(componentElement);
		}
		return document.appendChild(elementNode);
	}
}
