/*
 * Reads an LL library method from a documentation element by walking its subtree in pre-order.
 * Along the way it collects the name, the brief description, whether the return type is void, and
 * ArgumentLl entries from "param" elements. When a "parameterlist" is reached, each collected
 * argument is matched by name to a "parameteritem" and given that item's details. The
 * attribute-based constructor and addNode use the base class.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  LibMethodLl
 */

public class LibMethodLl extends LibMethod 
{
	static final Logger LOGGER = Logger.getLogger(LibMethodLl.class.getName());
	
    public LibMethodLl()
    {
    }
  
    public LibMethodLl(String name)
    {
    	super(name);
    }

    public LibMethodLl(Node node, String sIpName, String sDOxyLibPath)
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

    public LibMethodLl(Node node)
    {
    	super(node);
    }

    @Override
    public Node addNode(Document document)
    {
    	return super.addNode(document);
    }
    
    /**
     * Pre-order recursion means each element is handled before its children, and the handling of
     * "parameterlist" depends on that order.
     */
    public void processDOxygenNode(Node node)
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
        	// The name and brief description each take the last matching element; getTextContent
        	// includes all nested text.
        	if(sNodeName.equals("briefdescription"))
        	{
                Element element = (Element) node;
                m_sBriefDescription = element.getTextContent();
        	}
        	if(sNodeName.equals("type"))
        	{
                Element element = (Element) node;
                String type = element.getTextContent();
                // A method type text containing "void" marks the method as having no return code, and
                // nothing sets it back. The type of a param is its argument's.
                if(type.contains("void") && !node.getParentNode().getNodeName().equals("param"))
                	m_bHasReturnCode = false;
        	}
        	if(sNodeName.equals("definition"))
        	{
                Element element = (Element) node;
                element.getTextContent();
        	}
        	else
        	{
            	if(sNodeName.equals("param"))
            	{

            		// Non-compliant arguments are not added, so they also take no part in the
            		// parameterlist matching below.
            		ArgumentLl argument = new ArgumentLl(node, m_sIpName, m_sDOxyLibPath);
    	    		if(argument.isCompliant())
    	    			m_ArgumentList.add(argument);
            	}
                else
                {
                	if(sNodeName.equals("parameterlist"))
                	{
	                	// Matching runs only if arguments were already collected, so the param
	                	// elements must come before the parameterlist in document order.
	                	if(!m_ArgumentList.isEmpty())
	                	{
	        	        	Element element = (Element) node;
		        	        NodeList nodeList = element.getElementsByTagName("parameteritem");
		        	        if(nodeList.getLength()  >  0)
		        	        {
		        	        	int i = 0;
		        	        	for(i =  0; i <  m_ArgumentList.size(); i++)
		        	        	{
		        	        		// The cast holds for the arguments this parser adds. An
		        	        		// Argument of another type added through the public
		        	        		// addArgument would throw ClassCastException here.
		        	        		ArgumentLl arg = (ArgumentLl) m_ArgumentList.get(i);
		        	        		Node argNode = searchArgumentNode(nodeList, arg.getName());
		        	        		if(argNode != null)
		        	        		{
		        	        			arg.processDOxygenParameterNode(argNode);
		        	        		}
		        	        	}
		        	        }
	                	}
                	}
                }
        	}
        }
    }  
    
    /**
     * Returns the first item having any parametername element whose text contains argName, or null
     * if none does. The match is by substring, so an argument "Val" also matches an item named
     * "pVal" if that item comes first.
     */
    private Node searchArgumentNode(NodeList nodes, String argName)
    {
    	Node node = null;
    	Node n = null;
    	Node subNode = null;
    	
    	boolean found = false;

        
		int nodeListLength = nodes.getLength();
		for(int count = 0; count < nodeListLength; count++)
		{
			n = nodes.item(count);
			
            // The cast cannot fail, because getElementsByTagName returns only elements.
            Element element = (Element) n;
            NodeList subNodeList = element.getElementsByTagName("parametername");
            
	        int subNodeListLength = subNodeList.getLength();
	        for(int jCount = 0; jCount < subNodeListLength; jCount++)
			{
		        subNode = subNodeList.item(jCount);	        
		        if (subNode.getNodeType() == Node.ELEMENT_NODE) 
		        {
		        	element = (Element) subNode;
		    		String sNodeTextContent = element.getTextContent();
		    		if(sNodeTextContent.contains(argName))
		    		{
		    			node = n;
		    			found = true;
		    			break;
		    		}
	        	}
			}
	        if(found)
	        	break;
		}
		
		return node;
    }
}
