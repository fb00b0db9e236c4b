package com.pelmevel.ycp.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree: its parent (none for the root) and its children in the order they were
 * added.
 */
public class YCPTreeNode
{
	private YCPTreeNode parent = null;
	private final List childrenList = new ArrayList();

	public void addChild(YCPTreeNode child)
	{
		// Only the parent reference moves: a child added to a second parent also stays in the
		// first one's list.
		child.parent = this;
		childrenList.add(child);
	}

	public YCPTreeNode getParent()
	{
		return parent;
	}

	public List getChildrenList()
	{
		return childrenList;
	}

	public boolean isRoot()
	{
		return parent == null;
	}
}
