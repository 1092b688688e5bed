/*
 * Models one mode of the IP Modes tree. It holds a name, an optional user name, groups of
 * sub-modes under ModeLogicOperators, and signal operators. addNode writes it as a Mode element
 * and recurses through each operator, whose own addNode writes its Modes in turn.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of the mode tree of the IP Modes file: sub-modes under logic operators, and the
 * signals the mode needs.
 */
public class Mode {

	private String name = "";
	private String userName = "";
	private final List<ModeLogicOperator> modeLogicOperatorList = new ArrayList<>();
	private final List<SignalLogicalOp> signalLogicalOpList = new ArrayList<>();

	public Mode(String name, String userName) {
		this.name = name;
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public boolean addModeLogicOperator(ModeLogicOperator modeLogicOperator) {
		return modeLogicOperatorList.add(modeLogicOperator);
	}

	/**
	 * Returns the new operator so the caller can fill it after it is already listed.
	 */
	public SignalLogicalOp addSignalLogicalOp(String opName) {
		SignalLogicalOp signalLogicalOp = new SignalLogicalOp(opName);
		signalLogicalOpList.add(signalLogicalOp);
		return signalLogicalOp;
	}

	public Node addNode(Document document) {
		Element elementNode = document.createElement("Mode");
		elementNode.setAttribute("Name", name);
		// UserName is written only when set.
		if (!userName.isEmpty())
			elementNode.setAttribute("UserName", userName);
		// All operator children are written before any signal operator, whatever order they were
		// added in.
		for (ModeLogicOperator modeLogicOperator : modeLogicOperatorList) {
			elementNode.appendChild(modeLogicOperator.addNode(document));
		}
		for (SignalLogicalOp signalLogicalOp : signalLogicalOpList) {
			elementNode.appendChild(signalLogicalOp.addNode(document));
		}
		return document.appendChild(elementNode);
	}
}
