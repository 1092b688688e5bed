/*
 * Groups Modes under one named operator, "AND" unless a name is given. addNode writes a
 * ModeLogicOperator element with each Mode nested in insertion order, so it and Mode.addNode build
 * the mode tree recursively.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Logical operator over a set of {@link Mode}s of the IP Modes file, "AND" by default.
 */
public class ModeLogicOperator {

	private String name = "AND";
	private final List<Mode> modeList = new ArrayList<>();

	public ModeLogicOperator() {
	}

	public ModeLogicOperator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getModeListSize() {
		return modeList.size();
	}

	/**
	 * The index must be below getModeListSize().
	 */
	public Mode getMode(int index) {
		return modeList.get(index);
	}

	public boolean addMode(Mode mode) {
		return modeList.add(mode);
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("ModeLogicOperator");
		elementNode.setAttribute("Name", name);
		for (Mode mode : modeList) {
			elementNode.appendChild(mode.addNode(document));
		}
		return document.appendChild(elementNode);
	}
}
