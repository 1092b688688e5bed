/*
 * Reads a HAL library method from a documentation element by walking its whole subtree
 * depth-first. Elements named "name" set the method name and "param" elements become ArgumentHal
 * entries. The attribute-based constructor and addNode simply use the base class.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  LibMethodHal
 */

public class LibMethodHal extends LibMethod 
{
    public LibMethodHal()
    {
    }
       public LibMethodHal(String sName)
    {
    	super(sName);
    }
    
    /**
     * The implicit super() runs first, then this class's own walker. The object is non-compliant
     * if the node is not an element or no name element was found.
     */
    public LibMethodHal(Node node, String sIpName, String sDOxyLibPath)
    {
	 		if (node.getNodeType() == Node.ELEMENT_NODE) 
	 		{
	 			m_sIpName = sIpName;
	 			m_sDOxyLibPath = sDOxyLibPath;
	 			processDOxygenNode(node);
                
                if(m_sName.isEmpty())
                	m_bCompliant = false;

            } 
	 		else
	 			m_bCompliant = false;
    }

    public LibMethodHal(Node node)
    {
    	super(node);
    }

    @Override
    public Node addNode(Document document)
    {
    	return super.addNode(document);
    }
    
    /**
     * Pre-order walk: each node is handled before its children. Every "name" element anywhere in
     * the subtree overwrites m_sName, so the last one in document order wins.
     */
    private void processDOxygenNode(Node node)
    {
        setNameAndParameter(node);

        NodeList nodeList = node.getChildNodes();

        for (int count = 0; count < nodeList.getLength(); count++)
        {
            Node subNode = nodeList.item(count);
            processDOxygenNode(subNode);
        }
    }
    
    private void setNameAndParameter(Node node) 
    {
        if (node.getNodeType() == Node.ELEMENT_NODE) 
        {
        	String sNodeName = node.getNodeName();
        	if(sNodeName.equals("name"))
        	{
                Element element = (Element) node;
                m_sName = element.getTextContent();
        	}
        	else
        	{
            	if(sNodeName.equals("param"))
            	{

            		// Non-compliant arguments are dropped, so sizeOfArgumentList can be smaller
            		// than the number of param elements.
            		Argument argument = new ArgumentHal(node, m_sIpName, m_sDOxyLibPath, "");
    	    		if(argument.isCompliant())
    	    			m_ArgumentList.add(argument);
            	}
        	}
        }
    }  
}
