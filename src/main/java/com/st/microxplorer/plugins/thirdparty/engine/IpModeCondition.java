/*
 * Holds a condition expression string and its diagnostic text, either read from a Condition
 * element's attributes or built step by step. The builder keeps a stack of up to 10 levels.
 * openLogicalLevel pushes an operator with empty text, addLogicalExpression appends parenthesised
 * terms to the top level, and closeLogicalLevel folds the top level into the one below or into
 * expression. The result is written back as a Condition element, and equality uses only expression
 * and diagnostic.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class IpModeCondition 
{
	/**
	 * This is the nesting limit: levels 0 to 9 can be open, and openLogicalLevel refuses a further
	 * one.
	 */
	private static final int MAX_LEVEL = 10;
	private String expression = ""; 
	private String diagnostic = ""; 
	/**
	 * A value of -1 means no level is open; otherwise it is the index of the top entry in both
	 * arrays.
	 */
	private int logicalLevel = -1; 
	/**
	 * expressionList[i] holds the text built at level i, and logicalOperList[i] is the operator
	 * used to join that text to its left side when the level closes.
	 */
	private String expressionList[] = new String[MAX_LEVEL];
	private EngineConstants.LogicalOperator logicalOperList[] = new EngineConstants.LogicalOperator[MAX_LEVEL];

	public IpModeCondition(String expression, String diagnostic) {
		this.expression = expression;
		this.diagnostic = diagnostic;
	}

	/**
	 * Diagnostic is read only when a non-empty Expression attribute is present; missing attributes
	 * leave both fields as "".
	 */
	public IpModeCondition(Node node)
	{
        NamedNodeMap nodeMap = node.getAttributes();

        // get expression
        if(nodeMap.getNamedItem("Expression") != null)
        	this.expression = nodeMap.getNamedItem("Expression").getNodeValue();

        // get diagnostic
        if(!this.expression.isEmpty() && nodeMap.getNamedItem("Diagnostic") != null)
        	this.diagnostic = nodeMap.getNamedItem("Diagnostic").getNodeValue();
	}

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param diagnostic the diagnostic to set
	 */
	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}

	/**
	 * @return the diagnostic
	 */
	public String getDiagnostic() {
		return diagnostic;
	}

	/**
	 * Returns false and changes nothing when 10 levels are already open.
	 */
	public boolean openLogicalLevel(EngineConstants.LogicalOperator lOper)
	{
		boolean retStatus = true;
		
		if(this.logicalLevel<(MAX_LEVEL-1))
		{
			this.logicalLevel++;
			this.expressionList[this.logicalLevel] = "";
			this.logicalOperList[this.logicalLevel] = lOper;
		}
		else
		{
			retStatus = false;
		}
		
		return retStatus;
	}
	
	/**
	 * Returns false when no level is open. For example, after addLogicalExpression("a", OR) on a
	 * fresh object, level 0 holds "(a)" with operator AND. Closing it gives sRExpression "((a))"
	 * and an empty left side, so expression becomes "((a))" and the level returns to -1.
	 */
	public boolean closeLogicalLevel()
	{
		boolean retStatus = true;
		String sRExpression = "";
		String sLExpression = "";
		if(this.logicalLevel < 0)
		{
			retStatus = false;
		}
		else
		{
			if(!this.expressionList[this.logicalLevel].isEmpty())
				sRExpression = "("+this.expressionList[this.logicalLevel]+")";
			
			// The left side is the level below, or the stored expression when level 0 is being
			// closed.
			if(this.logicalLevel>0)
			{
				if(!this.expressionList[this.logicalLevel-1].isEmpty())
					sLExpression = "("+this.expressionList[this.logicalLevel-1]+")";
			}
			else
			{
				if(!this.expression.isEmpty())
					sLExpression = "("+this.expression+")";
			}
			
			// An empty inner level leaves the left side as it is. With an empty left side, the
			// operator is dropped, except that the negating forms become a leading NOT.
			if(!sRExpression.isEmpty())
			{
				if(!sLExpression.isEmpty())
					sLExpression += this.logicalOperList[this.logicalLevel].getOperStr();
				else
				{
                    switch (this.logicalOperList[logicalLevel])
                    {
                    case ORNOT:
                    case ANDNOT:
                    case NOT:
                    	sLExpression = EngineConstants.LogicalOperator.NOT.getOperStr();
                    	break;
					default:
						break;
                    }
                }
			}
			sLExpression += sRExpression;
			
			if(this.logicalLevel>0)
				this.expressionList[this.logicalLevel-1] = sLExpression;
			else
				this.expression = sLExpression;
			
			this.logicalLevel--;
		}
		
		return retStatus;
	}
	
	/**
	 * If no level is open, an AND level is opened first, so the first call on a new object always
	 * works.
	 */
	public void addLogicalExpression(String sExpression, EngineConstants.LogicalOperator lOper)
	{
		boolean addInnerNot = false;
		if(this.logicalLevel < 0)
		{
			openLogicalLevel(EngineConstants.LogicalOperator.AND);
		}
		String sCurExpression = this.expressionList[this.logicalLevel];
		// When the level already has text, that text is wrapped and a plain NOT is turned into
		// ANDNOT so it joins the new term. On an empty level, any operator other than NOT becomes
		// NOOP, because there is nothing on its left.
		if(!sCurExpression.isEmpty())
		{
			sCurExpression = "("+sCurExpression+")";
			if(lOper == EngineConstants.LogicalOperator.NOT)
				lOper = EngineConstants.LogicalOperator.ANDNOT;
		}
		else
		{
			if(lOper != EngineConstants.LogicalOperator.NOT)
				lOper = EngineConstants.LogicalOperator.NOOP;
		}
			
        switch (lOper)
        {
            case NOT:
            case OR:
            case AND:
            	sCurExpression += lOper.getOperStr();
                break;

            case ANDNOT:
            case ORNOT:
            	sCurExpression += lOper.getOperStr();
            	addInnerNot = true;
                break;
			default:
				break;
        }
        // ANDNOT and ORNOT put the new term inside an extra pair of parentheses that starts with
        // NOT's operator string.
        if(addInnerNot)
        	sCurExpression += "("+EngineConstants.LogicalOperator.NOT.getOperStr();
        
		sCurExpression +="("+sExpression+")";
		
		if(addInnerNot)
        	sCurExpression += ")";
		// update current level
		this.expressionList[this.logicalLevel] = sCurExpression;
	}
	
	/**
	 * The Condition element is appended to the document node itself, not to one of its elements.
	 * Both attributes are always written, even when empty.
	 */
	public Node addNode(Document document)
	{

        Element elementNode = document.createElement("Condition");

        elementNode.setAttribute("Expression", this.expression);
        elementNode.setAttribute("Diagnostic", this.diagnostic);
        
        Node node = document.appendChild(elementNode);

        return node;

    }

	/**
	 * The builder's level state is ignored, so two conditions with equal texts are equal whatever
	 * is still open.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IpModeCondition other = (IpModeCondition) obj;
		if (!this.expression.equals(other.expression))
			return false;
		if (!this.diagnostic.equals(other.diagnostic))
			return false;
		return true;
	}

	/**
	 * Uses the same two fields as equals, so equal conditions get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + 
				(this.expression == null ? 0 : this.expression.hashCode());
		result = prime * result + 
				(this.diagnostic == null ? 0 : this.diagnostic.hashCode());
		return result;
	}


	
}
