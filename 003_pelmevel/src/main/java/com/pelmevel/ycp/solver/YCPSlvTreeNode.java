package com.pelmevel.ycp.solver;

import com.pelmevel.ycp.common.YCPTreeNode;

/**
 * A node of the search tree: the assignment of a variable made under its parent, at its level
 * (the root, before any assignment, is at level 0). A node is valid once a solution was found
 * through it. The variable selecting the children keeps its own data on the node
 * (childSelectionHelper), and the problem the cost of the assignment (costKeeper).
 */
public class YCPSlvTreeNode extends YCPTreeNode
{
	private final YCPSlvVariable oVariable;
	private final int iLevel;
	private Object oAssignment = null;
	/**
	 * Set once a solution was found through this node.
	 */
	private boolean bValidNode = false;
	private Object oChildSelectionHelper = null;
	private Object oCostKeeper = null;

	/**
	 * Package-private: only the solver package makes nodes.
	 */
	YCPSlvTreeNode(YCPSlvVariable oVariable, int iLevel)
	{
		this.oVariable = oVariable;
		this.iLevel = iLevel;
	}

	public YCPSlvVariable getVariable()
	{
		return oVariable;
	}

	public int getLevel()
	{
		return iLevel;
	}

	public Object getAssignment()
	{
		return oAssignment;
	}

	void setAssignment(Object oAssignment)
	{
		this.oAssignment = oAssignment;
	}

	public boolean isValidNode()
	{
		return bValidNode;
	}

	void setValidNode(boolean bValidNode)
	{
		this.bValidNode = bValidNode;
	}

	public boolean hasValidChild()
	{
		// Only direct children count; stops at the first valid one.
		for (int i = 0; i < getChildrenList().size(); i++) {
			if (((YCPSlvTreeNode) getChildrenList().get(i)).isValidNode()) {
				return true;
			}
		}
		return false;
	}

	public Object getChildSelectionHelper()
	{
		return oChildSelectionHelper;
	}

	public void setChildSelectionHelper(Object oChildSelectionHelper)
	{
		this.oChildSelectionHelper = oChildSelectionHelper;
	}

	public Object getCostKeeper()
	{
		return oCostKeeper;
	}

	public void setCostKeeper(Object oCostKeeper)
	{
		this.oCostKeeper = oCostKeeper;
	}
}
