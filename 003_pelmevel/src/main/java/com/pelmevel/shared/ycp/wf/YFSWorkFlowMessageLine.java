package com.pelmevel.shared.ycp.wf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One status change within a workflow message: the pipeline, the status left and the status
 * dropped into, the quantity moved and the keys of the records it concerns (by key attribute
 * name or table code). The key map and the list of transactions to leave out of the task queue
 * start empty.
 */
public class YFSWorkFlowMessageLine
{
	private String sPipelineKey = null;
	private String sFromStatus = null;
	private String sDropStatus = null;
	/**
	 * Zero until set. The quantity is a double, so fractional quantities are kept.
	 */
	private double dQuantity = 0;
	/**
	 * Keys are key attribute names or table codes; lines built here start with their own empty
	 * map.
	 */
	private HashMap keyMap = new HashMap();
	private List colExcludedTransactionsForTaskQ = new ArrayList();

	public String getPipelineKey()
	{
		return sPipelineKey;
	}

	public void setPipelineKey(String sPipelineKey)
	{
		this.sPipelineKey = sPipelineKey;
	}

	public String getFromStatus()
	{
		return sFromStatus;
	}

	public void setFromStatus(String sFromStatus)
	{
		this.sFromStatus = sFromStatus;
	}

	public String getDropStatus()
	{
		return sDropStatus;
	}

	public void setDropStatus(String sDropStatus)
	{
		this.sDropStatus = sDropStatus;
	}

	public double getQuantity()
	{
		return dQuantity;
	}

	public void setQuantity(double dQuantity)
	{
		this.dQuantity = dQuantity;
	}

	public HashMap getKeyMap()
	{
		return keyMap;
	}

	/**
	 * Keeps the caller's map itself; several lines may share one map.
	 */
	public void setKeyMap(HashMap keyMap)
	{
		// Passing null makes getKeyMap return null.
		this.keyMap = keyMap;
	}

	/**
	 * Ids of the transactions that get no task queue record for this line's drop status.
	 */
	public List getExcludedTransactionsForTaskQ()
	{
		// There is no setter, so transaction ids are added to the returned list in place.
		return colExcludedTransactionsForTaskQ;
	}
}
