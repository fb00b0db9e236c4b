package com.pelmevel.ycp.wf.util;

/**
 * A status of a pipeline between the transaction that drops into it (the parent node) and one
 * that picks up from it.
 */
public class YCPWorkFlowEdge
{
	/**
	 * Final, so an edge never moves to another parent node. Make a new edge instead.
	 */
	private final YCPWorkFlowNode oParentNode;
	private final String sStatus;

	public YCPWorkFlowEdge(YCPWorkFlowNode oParentNode, String sStatus)
	{
		this.oParentNode = oParentNode;
		this.sStatus = sStatus;
	}

	public YCPWorkFlowNode getParentNode()
	{
		return oParentNode;
	}

	public String getStatus()
	{
		return sStatus;
	}
}
