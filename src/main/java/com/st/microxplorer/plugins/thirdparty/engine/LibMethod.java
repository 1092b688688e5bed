/*
 * Abstract base for a library method description: a name, a comment, two string flags, a brief
 * description and an ordered list of Argument objects. It is built from a LibMethod element's
 * attributes and Argument children, or by subclasses from a documentation node. It is written back
 * as a LibMethod element. A compliance flag is cleared when construction finds no name, and
 * callers use it to drop bad entries.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  LibMethod
 */

public abstract class LibMethod 
{
	static final Logger log = Logger.getLogger(LibMethod.class.getName());
    protected String m_sName = "";
    protected String m_sComment = "";
    /**
     * Both flags are kept as strings, and addNode writes them only when they are exactly "true".
     */
    protected String m_sOptimizable = "false";
    protected String m_sIsCallBackMethod = "false";
    protected String m_sBriefDescription = "";

	/**
	 * Starts true and is cleared by the constructors when the node is not an element or no name
	 * was found.
	 */
	protected boolean m_bCompliant = true;
	protected String m_sIpName = "";
	protected String m_sDOxyLibPath = "";
	/**
	 * Starts true; only the LibMethodLl parser clears it.
	 */
	protected boolean m_bHasReturnCode = true;
    protected List<Argument> m_ArgumentList = new ArrayList<Argument>();    
    
    public LibMethod()
    {

    }
  
    public LibMethod(String name)
    {
    	m_sName = name;
    }
     
    /**
     * The processDOxygenNode called here is this class's own private method, which has an empty
     * body, so m_sName stays "" and any object built this way ends non-compliant.
     */
    public LibMethod(Node node, String sIpName, String sDOxyLibPath)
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

    /**
     * The other attributes and the Argument children are read only when Name is non-empty;
     * otherwise the object is non-compliant and has no arguments.
     */
    public LibMethod(Node node)
    {
        NamedNodeMap nodeMap = node.getAttributes();

        // get name
        if(nodeMap.getNamedItem("Name") != null)
        	this.m_sName = nodeMap.getNamedItem("Name").getNodeValue();

        if(!this.m_sName.isEmpty())
        {
	        // get Comment
	        if(nodeMap.getNamedItem("Comment") != null)
	        	this.m_sComment = nodeMap.getNamedItem("Comment").getNodeValue();
	        
	        // get Optimizable
	        if(nodeMap.getNamedItem("Optimizable") != null)
	        	this.m_sOptimizable = nodeMap.getNamedItem("Optimizable").getNodeValue();

	        // get IsCallBackMethod
	        if(nodeMap.getNamedItem("IsCallBackMethod") != null)
	        	this.m_sIsCallBackMethod = nodeMap.getNamedItem("IsCallBackMethod").getNodeValue();

	        // get Argument children
	        NodeList subNodeList = node.getChildNodes();
	        int subNodeListLength = subNodeList.getLength();
	
	        // Only direct children named "Argument" are looked at, and non-compliant ones are
	        // skipped without notice.
	        for (int itemIndex = 0; itemIndex < subNodeListLength; itemIndex++)
	        {
	        	Node subNode = subNodeList.item(itemIndex);
	        	String subNodeName = subNode.getNodeName();
	        	if(subNodeName.equals("Argument"))
		        {
	        		Argument argument = new Argument(subNode);
	        		if(argument.isCompliant())
	        			this.m_ArgumentList.add(argument);
		        }
	        }
        }
        else
        	m_bCompliant = false;
        
    }

    /**
     * Name and Comment are always written, possibly empty, and arguments are appended in list
     * order. The finished element is appended to the document node itself.
     */
    public Node addNode(Document document)
    {
   	 	

    	int argumentListSize = m_ArgumentList.size();
    	
        Element elementNode = document.createElement("LibMethod");

        elementNode.setAttribute("Name", this.m_sName);
        elementNode.setAttribute("Comment", this.m_sComment);
        if(this.m_sOptimizable.equals("true"))
        	elementNode.setAttribute("Optimizable", this.m_sOptimizable);
        
        if(this.m_sIsCallBackMethod.equals("true"))
        	elementNode.setAttribute("IsCallBackMethod", this.m_sIsCallBackMethod);

       	
        for(int index = 0; index<argumentListSize; index++)
        {
        	Node subNode = this.m_ArgumentList.get(index).addNode(document); 
        	elementNode.appendChild(subNode);
        }
        
		Node node = document.appendChild(elementNode);

        return node;

    }
    
    public boolean hasReturnCode()
    {
    	return m_bHasReturnCode;
    }
    
    public boolean isCompliant()
    {
    	return this.m_bCompliant;
    }

    public void setName(String name)
    {
    	this.m_sName = name;
    }
    
    public String getName()
    {
    	return this.m_sName;
    }
    
    public int sizeOfArgumentList()
    {
    	return this.m_ArgumentList.size();
    }
    
    public void addArgument(Argument argument)
    {
    	this.m_ArgumentList.add(argument);
    }
    
    /**
     * The index may equal the size, which appends: with 3 arguments, indices 0 to 3 are accepted.
     * An out-of-range index returns false instead of throwing.
     */
    public boolean addArgument(int index, Argument argument)
    {
    	boolean bRet = false;
    	
    	if(index>=0 && index<=this.m_ArgumentList.size())
    	{
    		this.m_ArgumentList.add(index, argument);
    		bRet = true;
    	}
    	
    	return bRet;
    }
    
    /**
     * Unlike insertion, replacing needs an existing position, so the index must be below the size.
     */
    public boolean setArgument(int index, Argument argument)
    {
    	boolean bRet = false;
    	
    	if(index>=0 && index<this.m_ArgumentList.size())
    	{
    		this.m_ArgumentList.set(index, argument);
    		bRet = true;
    	}
    	
    	return bRet;
    }
    
    public boolean removeArgument(int index)
    {
    	boolean bRet = false;
    	
    	if(index>=0 && index<this.m_ArgumentList.size())
    	{
    		this.m_ArgumentList.remove(index);
    		bRet = true;
    	}
    	
    	return bRet;
    }
    
    /**
     * An out-of-range index throws a checked Exception that names the index.
     */
    public Argument getArgument(int index) throws Exception
    {
    	if(index>=0 && index<this.m_ArgumentList.size())
    		return this.m_ArgumentList.get(index);
        throw new Exception( "Invalid index : "+index);
    }
    
    /**
     * Returns the position of the first argument whose name equals name exactly, or -1 if there is
     * none; the loop stops once a match is set. A null name throws NullPointerException as soon as
     * the list is non-empty.
     */
    public int indexOfArgument(String name)
    {
    	int index = -1;    	
    	for(int count = 0; index == -1 && count<m_ArgumentList.size(); count++)
    	{
    		if(name.equals(m_ArgumentList.get(count).getName()))
    			index = count;
    	}
    	
    	return index;
    }
    
    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {

        // Starts with Object's default string, then appends the fields and each argument's string
        // with no separator between them.
        String s = "";
        s = s + super.toString();

        s = s + " m_sName : " + this.m_sName;
        s = s + " m_sIpName : " + this.m_sIpName;
        s = s + " m_sBriefDescription : " + this.m_sBriefDescription;

        for (Argument arg : m_ArgumentList)
        {
            s = s + arg.toString();
        }

        return s;
    }

    /**
     * Logs toString at info level, then the same fields again, then each argument's own dump.
     */
    public void dump() 
    {
    	log.info("********** LibMethod *************");
    	log.info(this.toString());
    	
        log.info("m_sName : " + this.m_sName);
        log.info("m_sIpName : " + this.m_sIpName);
        log.info("m_sBriefDescription : " + this.m_sBriefDescription);

            for (Argument arg : m_ArgumentList) 
            {
               arg.dump();
            }
    }  
    
    /**
     * Only this class's three-argument constructor calls it.
     */
    private void processDOxygenNode(Node node)
    {
    }
}
