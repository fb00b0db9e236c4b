package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.ycp.common.YCPTreeNode;

/**
 * This is the node class to be used for preparing the Task dependency tree to be used for Process Tree Displays
 * 
 */
public class YCPTaskTreeNode extends YCPTreeNode {

	private YFS_Task task = null;

	public YFS_Task getTask() {
		return task;
	}

	public void setTask(YFS_Task task) {
		this.task = task;
	}
	
	/**
	 * True when the child is the parent itself or any ancestor of it, so linking them would form a
	 * cycle. Walks up getParent only; the parent must not be null.
	 */
	public static boolean isThereCircularDependency(YCPTaskTreeNode oParentNode,YCPTaskTreeNode oChildNode)
	{
		if (oParentNode==oChildNode) return true;
		
		YCPTaskTreeNode oNode = oParentNode;

		while(oNode.getParent()!=null){
			if (oNode.getParent() == oChildNode) return true;
			
			oNode = (YCPTaskTreeNode) oNode.getParent();			
		}
		return false;
	}
}
