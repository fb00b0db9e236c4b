package com.pelmevel.ycp.wf.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A transaction in the workflow graph of a pipeline. Its parent edges come from the transactions
 * that drop into the statuses it picks up from.
 */
public class YCPWorkFlowNode
{
	private final String sTransactionKey;
	private final String sInstanceId;
	private final Collection colParentEdges = new ArrayList();

	public YCPWorkFlowNode(String sTransactionKey, String sInstanceId)
	{
		this.sTransactionKey = sTransactionKey;
		this.sInstanceId = sInstanceId;
	}

	public String getTransactionKey()
	{
		return sTransactionKey;
	}

	/**
	 * Tells apart several nodes of one transaction in a pipeline.
	 */
	public String getInstanceId()
	{
		return sInstanceId;
	}

	/**
	 * Returns the collection itself, not a copy. Edges a caller adds stay on this node, and
	 * callers see later additions.
	 */
	public Collection getParentEdges()
	{
		return colParentEdges;
	}
}
