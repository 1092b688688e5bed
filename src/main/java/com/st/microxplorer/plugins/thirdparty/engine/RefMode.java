/*
 * Models a named mode holding an ordered list of ConfigForMode names and a list of Parameter
 * entries, plus a comment and an abstract flag kept as text. Instances come from a name, from a
 * copy of another RefMode, or from a DOM node whose Name attribute gates all other reading; an
 * empty name leaves the object non-compliant. addNode serializes the same data back into a RefMode
 * element, with children in list order. equals and hashCode ignore list order and the compliant
 * flag, so two modes listing the same entries in a different order compare equal.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefMode {

	private String name             = "";
	private String comment          = "";
	/**
	 * Stored as text so a parsed Abstract attribute is written back unchanged; isAbstract treats
	 * any case of "true" as true, so a value such as "yes" reads as false.
	 */
	private String m_sAbstract      = "true";
	/**
	 * Cleared by the Node constructors, this one's or a ConfigForMode's, when a Name attribute is
	 * missing or empty.
	 */
	private boolean compliant	    = true;

	private List<ConfigForMode> configForModeList  = new ArrayList<ConfigForMode>();
	private List<Parameter> parameterList  = new ArrayList<Parameter>();

	public RefMode(String name){
		this.name = name;
	}

	public RefMode(String name, String comment){
		this.name = name;
		this.comment = comment;
	}

	/**
	 * Each list entry is rebuilt with new ConfigForMode(...) or new Parameter(...), so adding to
	 * or removing from the copy's lists leaves the source's lists unchanged.
	 */
	public RefMode(RefMode refMode){
		name = refMode.name;
		comment = refMode.comment;
		compliant = refMode.compliant;
		m_sAbstract = refMode.m_sAbstract;

		configForModeList.clear();
		for ( ConfigForMode configForMode : refMode.configForModeList ) {
			configForModeList.add(new ConfigForMode(configForMode));
		}

		parameterList.clear();
		for ( Parameter clParameter : refMode.parameterList ) {
			parameterList.add(new Parameter(clParameter));
		}
	}

	/**
	 * Reads the Name attribute first; when it is missing or empty, Comment, Abstract and children
	 * are skipped and compliant becomes false. Otherwise each ConfigForMode and Parameter child
	 * element is parsed in document order, and other child nodes, including whitespace text, are
	 * ignored.
	 */
	public RefMode(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();

		if(nodeMap.getNamedItem("Name") != null)
			name = nodeMap.getNamedItem("Name").getNodeValue();
		if (!name.isEmpty()) {
			if(nodeMap.getNamedItem("Comment") != null)
				comment = nodeMap.getNamedItem("Comment").getNodeValue();
			if(nodeMap.getNamedItem("Abstract") != null)
				m_sAbstract = nodeMap.getNamedItem("Abstract").getNodeValue();

			NodeList subNodeList = node.getChildNodes();
			for (int count = 0; count < subNodeList.getLength(); count++) {
				Node subNode = subNodeList.item(count);
				String subNodeName = subNode.getNodeName();

				if (subNodeName.equals("ConfigForMode")) {
					ConfigForMode configForMode = new ConfigForMode(subNode);
					configForModeList.add(configForMode);
					continue;
				}

				if (subNodeName.equals("Parameter")) {
					Parameter parameter = new Parameter(subNode);
					parameterList.add(parameter);
					continue;
				}
			}
		}
		else compliant = false;
	}

	public boolean addParameter(String sName){
		return parameterList.add(new Parameter(sName));
	}
	
	/**
	 * Linear, case-sensitive scan by exact name; returns false for an empty list.
	 */
	public boolean isRefParameterExist(String name) {
		boolean result = false;
		for (Parameter param: parameterList) {
			if (param.getName().contentEquals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean addParameter(Parameter parameter){
		return parameterList.add(parameter);
	}

	public boolean addConfigForMode(String sName){
		return configForModeList.add(new ConfigForMode(sName));
	}

	public boolean addConfigForMode(ConfigForMode configForMode){
		return configForModeList.add(configForMode);
	}

	@Override
	public boolean equals(Object obj) {
		boolean bEqual = false;

		if (this == obj) return true;
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RefMode other = (RefMode) obj;
		if (!this.name.equals(other.name)) {
			return false;
		}
		if (!this.comment.equals(other.comment)) {
			return false;
		}
		if (!this.m_sAbstract.equals(other.m_sAbstract)) {
			return false;
		}
		// Sizes must match before the membership loops run; the inner loops index the other list
		// with this list's size, so this check also keeps them in range.
		if (this.configForModeList.size() != other.configForModeList.size()) {
			return false;
		}
		if (this.parameterList.size() != other.parameterList.size()) {
			return false;
		}
		// Each entry of this list must equal some entry of the other list, in any position; the
		// final containsAll checks the reverse direction, so [A, B] and [B, A] compare equal.
		int size = this.configForModeList.size();
		for ( int i = 0 ; i < size ; i++) {
			ConfigForMode thisConfigForMode = this.configForModeList.get(i);
			for ( int j = 0 ; j < size ; j++) {
				bEqual = thisConfigForMode.equals(other.configForModeList.get(j));
				if (bEqual == true) break;
			}
			if (bEqual == false) return false;
		}
		size = this.parameterList.size();
		for ( int i = 0 ; i < size ; i++) {
			Parameter thisParameter = this.parameterList.get(i);
			for ( int j = 0 ; j < size ; j++) {
				bEqual = thisParameter.equals(other.parameterList.get(j));
				if (bEqual == true) break;
			}
			if (bEqual == false) return false;
		}
		if (!this.configForModeList.containsAll(other.configForModeList)
				|| !this.parameterList.containsAll(other.parameterList)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int iPrime = 31;
		int iResult = 1;

		// Lists are hashed as HashSets so the hash ignores order, matching equals; the compliant
		// flag is left out of both.
		iResult = iPrime * iResult + ((configForModeList == null) ? 0 :
			new HashSet<>(configForModeList).hashCode());
		iResult = iPrime * iResult + ((parameterList == null) ? 0 :
			new HashSet<>(parameterList).hashCode());
		iResult = iPrime * iResult + ((name == null) ? 0 : name.hashCode());
		iResult = iPrime * iResult + ((comment == null) ? 0 : comment.hashCode());
		iResult = iPrime * iResult + ((m_sAbstract == null) ? 0 : m_sAbstract.hashCode());

		return iResult;
	}

	public boolean isCompliant(){
		return compliant;
	}

	public void setAbstract(boolean sAbstract){
		if (sAbstract)
			m_sAbstract = "true";
		else
			m_sAbstract = "false";
	}

	public boolean isAbstract(){
		return m_sAbstract.equalsIgnoreCase("true");
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setComment(String comment){
		this.comment = comment;
	}

	public String getComment(){
		return this.comment;
	}

	/**
	 * Name is always written, even when empty, while Comment and Abstract are omitted when empty;
	 * ConfigForMode elements come before Parameter elements. The finished element is passed to the
	 * document's appendChild and that call's result is returned.
	 */
	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefMode");

		elementNode.setAttribute("Name", name);
		if (!comment.isEmpty())
			elementNode.setAttribute("Comment", comment);
		if (!m_sAbstract.isEmpty())
			elementNode.setAttribute("Abstract", m_sAbstract);

		for ( ConfigForMode clConfigForMode : configForModeList ) {
			Node subNode = clConfigForMode.addNode(document);
			elementNode.appendChild(subNode);
		}

		for ( Parameter clParameter : parameterList ) {
			Node subNode = clParameter.addNode(document);
			elementNode.appendChild(subNode);
		}

		return document.appendChild(elementNode);
	}

	/**
	 * Throws a checked Exception naming the index when it lies outside 0 to size-1, instead of
	 * IndexOutOfBoundsException.
	 */
	public Parameter getParameter(int index) throws Exception {
		if (index >= 0 && index < parameterList.size()) {
			return parameterList.get(index);
		}
		throw new Exception("Invalid index : "+index);
	}

	public ConfigForMode getConfigForMode(int index) throws Exception {
		if (index >= 0 && index < configForModeList.size()) {
			return configForModeList.get(index);
		}
		throw new Exception("Invalid index : "+index);
	}

	/**
	 * Inner class bound to its enclosing RefMode; its private constructors are reached only from
	 * RefMode code such as addConfigForMode and the copy and Node constructors. Equality and
	 * hashing use the name alone.
	 */
	public class ConfigForMode {
		private String 	  m_sName = "";

		private ConfigForMode(String sName){
			m_sName = sName;
		}

		private ConfigForMode(ConfigForMode configForMode){
			m_sName = configForMode.m_sName;
		}

		/**
		 * Nested ConfigForMode child elements are parsed recursively and appended to the enclosing
		 * RefMode's configForModeList, not to this entry; an empty Name marks the enclosing
		 * RefMode non-compliant.
		 */
		private ConfigForMode(Node node) {
			NamedNodeMap nodeMap = node.getAttributes();

			if(nodeMap.getNamedItem("Name") != null)
				m_sName = nodeMap.getNamedItem("Name").getNodeValue();
			if (!m_sName.isEmpty()) {
				NodeList subNodeList = node.getChildNodes();
				for (int count = 0; count < subNodeList.getLength(); count++) {
					Node subNode = subNodeList.item(count);
					String subNodeName = subNode.getNodeName();

					if (subNodeName.equals("ConfigForMode")) {
						ConfigForMode configForMode = new ConfigForMode(subNode);
						configForModeList.add(configForMode);
						continue;
					}
				}
			}
			else compliant = false;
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
			ConfigForMode other = (ConfigForMode) obj;
			if (!this.m_sName.equals(other.m_sName)) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			final int iPrime = 31;
			int iResult = 1;

			iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());

			return iResult;
		}

		public void setName(String sName){
			this.m_sName = sName;
		}

		public String getName(){
			return this.m_sName;
		}

		/**
		 * The name becomes the element's text content rather than a Name attribute.
		 */
		public Node addNode(Document document) {
			Element elementNode = document.createElement("ConfigForMode");

			elementNode.setTextContent(m_sName);

			return document.appendChild(elementNode);
		}
	}
}
