package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Logical condition on set of {@link Signal}&nbsp;'s (i.e. UART_COM2 must be AND(RX,TX) connected to MCU pins)
 */
public class SignalLogicalOp {

	private String m_sName  = "";
	private List<Signal> signalList = new ArrayList<Signal>();
	
	/**SignalLogicalOp construct
	 * @param name	Signal logical name
	 */
	public SignalLogicalOp(String name) {		
		m_sName = name;
	}
	
	/**SignalLogicalOp default construct. Op Signal logical name defaulted to &nbsp;"AND"
	 */
	public SignalLogicalOp() {		
		// Without a name the operation is "AND".
		m_sName = "AND";
	}
	
	/**
	 * Each Signal is copied, so changing the signals of the copy leaves the source unchanged.
	 */
	public SignalLogicalOp(SignalLogicalOp signalLogicalOp) {
		m_sName = signalLogicalOp.m_sName;
		signalList.clear();
		for(Signal signal : signalLogicalOp.signalList) {
			signalList.add(new Signal(signal));
		}
	}

	/** Ctr:  Deserialize stored thirdparty pack library automaton
	 * @param node XML node corresponding to a signalLogicalOp XML element
	 */
	public SignalLogicalOp(Node node) {		
		NamedNodeMap auNode = node.getAttributes();
			
		// Retrieve signalLogicalOp logic name
		if(auNode.getNamedItem("Name")!=null){
			m_sName  = auNode.getNamedItem("Name").getNodeValue();
		}
		// Child Signal elements are read only when the Name attribute gave a non-empty name. This
		// constructor does not apply the "AND" default, so a missing Name gives an empty name and
		// no signals.
		if(!m_sName.isEmpty()){						
			// Retrieve signalLogicalOp set of signals
			NodeList subNodeList = node.getChildNodes();
			// Only direct children named "Signal" are kept, in document order; text nodes and
			// other elements are skipped.
			for (int count=0; count < subNodeList.getLength(); count++) {
				Node   subNode     = subNodeList.item(count);
				String subNodeName = subNode.getNodeName();									
				
				// Instantiate a new Signal
				if(subNodeName.equals("Signal")) {
					Signal sa = new Signal(subNode);

					// Add this Signal
					signalList.add(sa);
				}								
			}
		}
	}
	
	/**
	 * Set Op Signal logical name
	 * @param name	Signal logical name
	 */
	public void setName(String name) {
		m_sName = name;
	}

	/**
	 * @return	Signal logical name
	 */
	public String getName() {
		return m_sName;
	}
	
	/** Add SignalLogicalOp to DOM
	 * @param doc	DOM to which signalLogicalOp must be added
	 */
	public Node addNode(Document doc) {		
		// Create signalLogicalOp node
		Element elementNode         = doc.createElement("SignalLogicalOp");
		
		// Add signalLogicalOp logical identifier
		elementNode.setAttribute("Name", m_sName);
		
		// Append each signalLogicalOp signal to DOM
		for(Signal clSignal: signalList) {
			Node subNode = clSignal.addNode(doc);
			
			// Signal.addNode has already attached the child to the document; appendChild moves it
			// under this element, because DOM takes a node away from its old parent.
			elementNode.appendChild(subNode);
		}		
				
		// Attach signalLogicalOp node to XML stored signalLogicalOp DOM
		Node trNodeRef = doc.appendChild(elementNode);					
			
		return trNodeRef;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {		
		boolean bEqual = false;
				
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;	
		
		SignalLogicalOp other = (SignalLogicalOp) obj;
		
		// Compare logical name
		if(!m_sName.equals(other.m_sName)) return false;
		
		// Compare signal list not necessarily same order
		if(signalList.size()!= other.signalList.size()) return false;
		
		// Sizes must match, then each signal of either list must have an equal one somewhere in the
		// other list; position does not matter.
		int size = signalList.size();
		for(int i=0; i<size; i++) {
			Signal mySignal = signalList.get(i);
			for(int j=0; j<size ; j++) {
				bEqual = mySignal.equals(other.signalList.get(j));
				if(bEqual) break;
			}
			if(!bEqual) return false;
		}
		if(!signalList.containsAll(other.signalList)) return false;

		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int iPrime  = 31;
		int iResult = 1;
		iResult = iPrime * iResult + ((signalList == null) ? 0 : new HashSet<>(signalList).hashCode());
		iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());

		return iResult;
	}
	
	/** Get Signal at index position
	 * @return {@link Signal}
	 * @throws Exception	if index not valid
	 */
	public Signal getSignal(int index) throws Exception {
		// Out-of-range indexes, negative ones included, raise a checked Exception that names the
		// index.
		if(index >=0 && index < signalList.size()) {
			return signalList.get(index);
		}
		throw new Exception("Invalid index : " + index);
	}

	/**
	 * Add Signal to the existing ones
	 * @param name
	 * @return	true if added, false otherwise
	 */
	public boolean addSignal(String name) {
		// ArrayList.add always returns true, so this always reports true. Duplicates are accepted,
		// and the new signal has an empty IOMode.
		return signalList.add(new Signal(name));
	}

}
