package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Signal from internal resource peripheral for example */
public class Signal {
	/**
	 * Both fields start as "" so the Node constructor can leave either attribute unset and isEmpty
	 * and equals still have a value to work on.
	 */
	private String m_sName = "";	
	private String m_sIOMode = "";
	
	/** Ctr:  Instanciate a Signal with its name
	 * @param name 
	 */
	public Signal(String name) {
		m_sName = name;
	}
		
	/** Ctr:  Instanciate a Signal with its name and its IOMode for example (push-pull|in|out ...)
	 * @param name 
	 * @param sIOMode 
	 */
	public Signal(String name, String sIOMode){
		m_sName = name;
		m_sIOMode = sIOMode;
	}
	
	/** Ctr: Copy constructor
	 * @param signal
	 */
	public Signal(Signal signal) {
		// Strings are immutable, so copying the references gives an independent Signal.
		m_sName = signal.m_sName;
		m_sIOMode = signal.m_sIOMode;		
	}
	
	/** Ctr: Deserialize stored signal automaton
	 * @param node XML node corresponding to a Signal XML element
	 */
	public Signal(Node node) {					
		NamedNodeMap nodeMap = node.getAttributes();

		// Get 'Name' attribute
		if(nodeMap.getNamedItem("Name")!=null){
			m_sName = nodeMap.getNamedItem("Name").getNodeValue();
		}				
		
		// IOMode is read only when a non-empty Name was found; an element without Name yields a
		// Signal with both fields empty.
		if(!m_sName.isEmpty()) {// If this Signal is valid
			
			// Get 'IOMode' attribute
			if(nodeMap.getNamedItem("IOMode")!=null){
				m_sIOMode = nodeMap.getNamedItem("IOMode").getNodeValue();
			}			
		}
	}
	
	/** Set signal name
	 * @param sName
	 */
	public void setName(String sName) {
		m_sName = sName;		
	}
	
	/** Get signal name
	 */
	public String getName(){
		return m_sName;
	}
	
	/** Set IOMode for example (Push-pull, InPUT, OUTPUT, ...)
	 * @param sIOMode
	 */
	public void setIOMode(String sIOMode) {
		m_sIOMode = sIOMode;		
	}
	
	/** Get name IOMode
	 */
	public String getIOMode(){
		return m_sIOMode;
	}
	
	
	/** Add signal to DOM
	 * @param doc	DOM to which signal must be added
	 */	
	public Node addNode(Document doc) {		
		// Create Signal node
		Element node = doc.createElement("Signal");	
		
		// Add Name attribute to Signal node
		node.setAttribute("Name", m_sName);
		
		// Add IOMode attribute to Signal node
		if(!m_sIOMode.isEmpty())node.setAttribute("IOMode", m_sIOMode);
				
		// Attach Signal node to XML stored Automaton DOM
		Node trNodeRef = doc.appendChild(node);			
		
		return trNodeRef;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;		
		
		// Two signals are equal only when name and IOMode match exactly, case included.
		Signal other = (Signal) obj;
		// Compare signal name
		if(!m_sName.equals(other.m_sName)) return false;		
		
		// Compare IOMode
		if(!m_sIOMode.equals(other.m_sIOMode)) return false;

		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int iPrime = 31;
		int iResult = 1;
		
		// Uses the same two fields as equals, so equal signals hash alike. Example: name "RX",
		// IOMode "" gives 31*(31*1+2630)+0 = 82491, since "RX".hashCode() is 2630.
		iResult = iPrime * iResult +((m_sName == null) ? 0 : m_sName.hashCode());
		iResult = iPrime * iResult +((m_sIOMode == null) ? 0 : m_sIOMode.hashCode());
		
		return iResult;
	}
}
