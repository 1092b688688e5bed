/*
 * Describes one configurable parameter: its display comment, value type, default, range or list of
 * possible values, visibility, grouping and conditions. It is built from a group/type pair, from
 * an Argument and its parent, from a RefParameter DOM element, or as a copy, and addNode writes it
 * back as a RefParameter element. Range maxima come from setMinMax, which maps a few type names to
 * a maximum. Where no comment is supplied, makeComment derives one by turning the identifier into
 * spaced, capitalised words.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefParameter {
	private String  sName                    = "";
	private String 	sComment                 = "";
	/**
	 * Defaults describe a visible integer ranging from 0 to 0; each constructor overwrites only
	 * the parts it learns.
	 */
	private String 	sType                    = "integer";
	private String 	sDefaultValue            = "0";
	private String 	sMinValue                = "0";
	private String 	m_sMaxValue              = "0";
	private String 	m_sVisible               = "true";

	/**
	 * When non-empty, addNode writes this as the Name attribute in place of sName.
	 */
	private String  m_sParameterName         = "";
	private String  m_sParameterDescription  = "";
	private String  m_sGroup                 = "";
	private String  m_sTabName               = "";
	private Argument m_clArgument            ;
	private Argument clParentArgument        ;
	private boolean compliant                = true;
	private int     m_iFlag                  = 0;
	private int     m_iDescFlag              = 0;

	private List<PossibleValue> m_PossibleValueList  = new ArrayList<PossibleValue>();
	private List<IpModeCondition> m_ConditionList    = new ArrayList<IpModeCondition>();

	/**
	 * A parameter with no group reference and a type other than "enum" becomes an integer ranged
	 * by its type; anything else becomes a list. For example, ("", "uint8_t", "Prescaler") gives
	 * integer, Min 0, Max 255 and comment "Prescaler".
	 */
	public RefParameter(String groupRef, String type, String name){
		sName = name;
		sComment = makeComment(sName);
		if(groupRef.isEmpty() && !type.equals("enum")) {
			sType = "integer";
			setMinMax(type);
		} else {
			sType = "list";
		}
	}

	/**
	 * Possible values and conditions are rebuilt entry by entry, so list changes on either object
	 * stay separate, while both Argument references are shared with the source.
	 */
	public RefParameter(RefParameter refParam) {
		sName = refParam.sName;
		sComment = refParam.sComment;
		sType = refParam.sType;
		m_sGroup = refParam.m_sGroup;
		m_sTabName = refParam.m_sTabName;
		sDefaultValue = refParam.sDefaultValue;
		sMinValue = refParam.sMinValue;
		m_sMaxValue = refParam.m_sMaxValue;
		m_sVisible = refParam.m_sVisible;
		m_sParameterName = refParam.m_sParameterName;
		m_clArgument = refParam.m_clArgument;
		clParentArgument = refParam.clParentArgument;
		m_sParameterDescription = refParam.m_sParameterDescription;
		m_iFlag = refParam.m_iFlag;
		m_iDescFlag = refParam.m_iDescFlag;
		compliant = refParam.compliant;

		this.m_PossibleValueList.clear();
		for (int index = 0; index < refParam.m_PossibleValueList.size(); index++) {
			m_PossibleValueList.add(new PossibleValue(refParam.m_PossibleValueList.get(index)));
		}

		this.m_ConditionList.clear();
		for (int index = 0; index < refParam.m_ConditionList.size(); index++) {
			IpModeCondition condition = refParam.m_ConditionList.get(index);
			m_ConditionList.add(new IpModeCondition(condition.getExpression(), condition.getDiagnostic()));
		}
	}

	/**
	 * With possible values the parameter becomes a list defaulting to the first value. Otherwise
	 * the type stays integer, an empty Min keeps "0", the maximum falls back to setMinMax only
	 * when the argument gives none, and the default is the minimum. For an argument of type
	 * uint16_t with empty Min and Max, this yields Min 0, Max 65535 and default 0.
	 */
	public RefParameter(Argument argument, Argument parentArgument) {
		sName = argument.getName();
		if(argument.getComment().isEmpty()) {
			sComment = makeComment(sName);
		} else {
			sComment = argument.getComment();
		}
		m_clArgument = argument;
		m_sParameterName = m_clArgument.getParameterName();
		m_sParameterDescription = m_clArgument.getParameterDescription();
		clParentArgument = parentArgument;
		m_PossibleValueList.clear();
		if(argument.sizeOfPossibleValueList() != 0) {
			for (int index = 0; index < argument.sizeOfPossibleValueList(); index++) {
				m_PossibleValueList.add(new PossibleValue(argument.getPossibleValue(index)));
			}
			sDefaultValue = m_PossibleValueList.get(0).getValue();
			sType = "list";
		} else {
			if (!argument.getMinValue().isEmpty()) {
				sMinValue = argument.getMinValue();
			}
			if (!argument.getMaxValue().isEmpty()) {
				m_sMaxValue = argument.getMaxValue();
			} else {
				setMinMax(argument.getType());
			}
			sDefaultValue = sMinValue;
		}
	}

	/**
	 * Only a non-empty Name unlocks reading the rest; otherwise compliant becomes false and every
	 * other field keeps its default.
	 */
	public RefParameter(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();

		if(nodeMap.getNamedItem("Name") != null)
			sName = nodeMap.getNamedItem("Name").getNodeValue();
		if(!sName.isEmpty())
		{
			if(nodeMap.getNamedItem("Comment") != null)
				sComment = nodeMap.getNamedItem("Comment").getNodeValue();
			if (nodeMap.getNamedItem("ParameterName") != null)
				m_sParameterName = nodeMap.getNamedItem("ParameterName").getNodeValue();
			if(nodeMap.getNamedItem("Type") != null)
				sType = nodeMap.getNamedItem("Type").getNodeValue();
			if(nodeMap.getNamedItem("TabName") != null)
				m_sTabName = nodeMap.getNamedItem("TabName").getNodeValue();
			if(nodeMap.getNamedItem("Group") != null)
				m_sGroup = nodeMap.getNamedItem("Group").getNodeValue();
			if(nodeMap.getNamedItem("DefaultValue") != null)
				sDefaultValue = nodeMap.getNamedItem("DefaultValue").getNodeValue();
			if(nodeMap.getNamedItem("Min") != null)
				sMinValue = nodeMap.getNamedItem("Min").getNodeValue();
			if(nodeMap.getNamedItem("Max") != null)
				m_sMaxValue = nodeMap.getNamedItem("Max").getNodeValue();
			if(nodeMap.getNamedItem("Visible") != null)
				m_sVisible = nodeMap.getNamedItem("Visible").getNodeValue();

			NodeList subNodeList = node.getChildNodes();
			for (int count = 0; count < subNodeList.getLength(); count++) {
				Node subNode = subNodeList.item(count);
				String subNodeName = subNode.getNodeName();

				// PossibleValue children that report non-compliant are dropped; child elements
				// with other names are ignored.
				if (subNodeName.equals("PossibleValue")) {
					PossibleValue possibleValue = new PossibleValue(subNode);
					if (possibleValue.isCompliant()) {
						m_PossibleValueList.add(possibleValue);
					}
					continue;
				}

				if (subNodeName.equals("Condition")) {
					IpModeCondition condition = new IpModeCondition(subNode);
					m_ConditionList.add(condition);
					continue;
				}

				// A later Description child replaces an earlier one.
				if (subNodeName.equals("Description")) {
					m_sParameterDescription = subNode.getTextContent();
					continue;
				}
			}
		} else compliant = false;
	}
	
	public boolean isCompliant(){
		return compliant;
	}

	public String getName(){
		return this.sName;
	}
	
	public void setParameterName(String parameterName) {
		m_sParameterName = parameterName;
	}

	public String getParameterName() {
		return m_sParameterName;
	}
	
	public void setParameterDescription(String parameterDescription) {
		m_sParameterDescription = parameterDescription;
	}

	public String getParameterDescription() {
		return m_sParameterDescription;
	}

	public Argument getArgument() {
		return m_clArgument;
	}
	
	public Argument getParentArgument() {
		return clParentArgument;
	}


	public void setComment(String comment){
		this.sComment = comment;
	}

	public String getComment(){
		return this.sComment;
	}

	public void setGroup(String group){
		this.m_sGroup = group;
	}

	public String getGroup(){
		return this.m_sGroup;
	}

	public void setTabName(String tabName){
		this.m_sTabName = tabName;
	}

	public String getTabName(){
		return this.m_sTabName;
	}

	public void setMaxValue(String maxValue){
		this.m_sMaxValue = maxValue;
	}

	public void setMinValue(String minValue){
		this.sMinValue = minValue;
	}

	public void setDefaultValue(String defaultValue){
		this.sDefaultValue = defaultValue;
	}

	public void setType(String type){
		this.sType = type;
	}

	public String getType(){
		return this.sType;
	}

	public void setFlag(int flag) {
		m_iFlag = flag;
	}

	public int getFlag() {
		return m_iFlag;
	}
	public void setDescFlag(int flag) {
		m_iDescFlag = flag;
	}

	public int getDescFlag() {
		return m_iDescFlag;
	}

	public int sizeOfPossibleValueList(){
		return m_PossibleValueList.size();
	}
	
	public int sizeOfConditionList(){
		return m_ConditionList.size();
	}
	
	/**
	 * The first value added to an empty list also becomes the default; later additions leave the
	 * default alone.
	 */
	public void addPossibleValue(String possibleValue) {
		if (m_PossibleValueList.isEmpty()) {
			sDefaultValue = possibleValue;
		}
		m_PossibleValueList.add(new PossibleValue(possibleValue));
	}

	public void addPossibleValue(String possibleValue, String comment) {
		if (m_PossibleValueList.isEmpty()) {
			sDefaultValue = possibleValue;
		}
		m_PossibleValueList.add(new PossibleValue(possibleValue, comment));
	}
	
	/**
	 * Unlike addPossibleValue, this appends the given entry objects themselves and never changes
	 * the default; a null list is ignored.
	 */
	public void addPossibleValueList(List<PossibleValue> possibleValueList) {
		if (possibleValueList != null)
			m_PossibleValueList.addAll(possibleValueList);
	}

	public PossibleValue getPossibleValue(int index) throws Exception {
		if (index >= 0 && index < m_PossibleValueList.size()) {
			return m_PossibleValueList.get(index);
		}
		throw new Exception("Invalid index : "+index);
	}
	
	/**
	 * Returns the index of the first possible value whose value equals name exactly, or -1 when
	 * none matches; the loop stops at the first hit.
	 */
	public int indexOfPossibleValueName(String name) {
		int found = -1;
		for (int index = 0; index < m_PossibleValueList.size() && found == -1; index++) {
			if (m_PossibleValueList.get(index).getValue().equals(name)) {
				found = index;
			}
		}
		return found;
	} 
	
	/**
	 * A null condition is not stored and yields false.
	 */
	public boolean addCondition(IpModeCondition condition) {
		boolean status = false;
		if (condition != null) {
			status = m_ConditionList.add(condition);
		}
		return status;
	}
	
	public IpModeCondition getCondition(int index) throws Exception {
		if (index >= 0 && index < m_ConditionList.size()) {
			return m_ConditionList.get(index);
		}
		throw new Exception("Invalid index : "+index);
	} 

	/**
	 * The Name attribute prefers the parameter name over sName. Comment, Type and DefaultValue are
	 * always written, Group and TabName only when non-empty, and Visible only when it is not
	 * exactly "true".
	 */
	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefParameter");

	    if (!m_sParameterName.isEmpty())
			elementNode.setAttribute("Name", m_sParameterName);
	    else
		    elementNode.setAttribute("Name", sName);
		elementNode.setAttribute("Comment", sComment);
		elementNode.setAttribute("Type", sType);
		elementNode.setAttribute("DefaultValue", sDefaultValue);
		if (!m_sGroup.isEmpty())
			elementNode.setAttribute("Group", m_sGroup);
		if (!m_sTabName.isEmpty())
			elementNode.setAttribute("TabName", m_sTabName);
		if (m_sVisible.equals("true") == false)
			elementNode.setAttribute("Visible", m_sVisible);

		if (!m_sParameterDescription.isEmpty()) {
			Node subNode = document.createElement("Description");
			subNode.setTextContent(m_sParameterDescription);
			elementNode.appendChild(subNode);
		}

		// A parameter with possible values writes them as child elements and writes no range.
		// Without values it writes Min and Max unless the type is boolean, in any case. Conditions
		// follow in list order.
		if(m_PossibleValueList.isEmpty()) {
			if(!sType.equalsIgnoreCase("boolean")) {
				elementNode.setAttribute("Min", sMinValue);
				elementNode.setAttribute("Max", m_sMaxValue);
			}
		} else {
			for (int index = 0; index < m_PossibleValueList.size(); index++) {
				Node subNode = m_PossibleValueList.get(index).addNode(document);
				elementNode.appendChild(subNode);
			}
		}
		
		for (int index = 0; index < m_ConditionList.size(); index++) {
			Node subNode = m_ConditionList.get(index).addNode(document);
			elementNode.appendChild(subNode);
		}

		return document.appendChild(elementNode);
	}
	/**
	 * visible is unboxed, so it must not be null.
	 */
	public void setVisible(Boolean visible){
		if (visible)
			m_sVisible = "true";
		else
			m_sVisible = "false";
	}

	/**
	 * Only the maximum is set; the minimum keeps its current value, and an unrecognised type such
	 * as "int" leaves the maximum unchanged.
	 */
	private void setMinMax(String type){
		if(type.equalsIgnoreCase("uint32_t")) {
			m_sMaxValue = "4294967295";
		} else if(type.equalsIgnoreCase("uint16_t")) {
			m_sMaxValue = "65535";
		} else if(type.equalsIgnoreCase("uint8_t")) {
			m_sMaxValue = "255";
		} else if(type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("FunctionalState")) {
			m_sMaxValue = "1";
		}
	}

	/**
	 * Builds a readable label from an identifier. For "ADC_SampleTime" the prefix is dropped,
	 * leaving "SampleTime", which becomes "Sample Time". The text left after the prefix must not
	 * be empty, since its first character is read.
	 */
	public static String makeComment(String name){
		//Split the string when the char is uppercase unless if there is already a space

		int count = 0;
		String sNameTemp;
		char cPreviousLetter = ' ';
		String szCommentTemp = "";

		int _character = name.indexOf('_');
		if(_character != -1) { //drop everything up to the first '_', remaining '_' become spaces
			sNameTemp = name.substring(_character+1).replace('_',' ');
		} else { //else every '_' becomes a space
			sNameTemp = name.replace('_',' ');
		}

		// letter is the character being emitted and cNextLetter the one after it; the first
		// character is forced to upper case.
		char cNextLetter,letter = Character.toUpperCase(sNameTemp.charAt(0));
		for(count = 1; count < sNameTemp.length(); count++) {
			cNextLetter = sNameTemp.charAt(count);
			// A space goes before an upper-case letter when it follows a character that is neither
			// a space nor upper case, or when a lower-case letter comes after it. Runs of capitals
			// are lower-cased, so "ADCValue" gives "Adc Value". The count != 1 test keeps a space
			// from being inserted before the first character.
			if((count != 1)&&(letter != ' ')&&(Character.isUpperCase(letter))&&((cPreviousLetter != ' ' && !Character.isUpperCase(cPreviousLetter)) || (Character.isLowerCase(cNextLetter)))) {
				szCommentTemp = szCommentTemp + " ";
				cPreviousLetter = ' ';
			}
			// A character after a space, whether inserted or original, keeps upper case; every
			// other character is lower-cased.
			if(cPreviousLetter == ' ') {
				szCommentTemp = szCommentTemp + Character.toString(Character.toUpperCase(letter));
			} else {
				szCommentTemp = szCommentTemp + Character.toString(Character.toLowerCase(letter));
			}
			cPreviousLetter = letter;
			letter = cNextLetter;
		}
		// The loop emits every character but the last; this step emits the last one with the same
		// case rule.
		if(cPreviousLetter == ' ') {
			szCommentTemp = szCommentTemp + Character.toString(Character.toUpperCase(letter));
		} else {
			szCommentTemp = szCommentTemp + Character.toString(Character.toLowerCase(letter));
		}
		return szCommentTemp;
	}
}
