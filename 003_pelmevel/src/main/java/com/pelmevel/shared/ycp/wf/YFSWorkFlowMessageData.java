package com.pelmevel.shared.ycp.wf;

import java.util.ArrayList;
import java.util.List;

/**
 * What a transaction reports to the workflow when it completes: one message line per status the
 * entity was dropped into. The line list starts empty, so lines can be added straight away.
 */
public class YFSWorkFlowMessageData extends YFSMessageData
{
	private List colMessageLine = new ArrayList();
	/**
	 * There is no setter, so exclusions are added to the returned list in place.
	 */
	private List colExcludedTransactionsForTaskQ = new ArrayList();

	public List getMessageLineList()
	{
		return colMessageLine;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setMessageLineList(List colMessageLine)
	{
		// Passing null makes getMessageLineList return null.
		this.colMessageLine = colMessageLine;
	}

	/**
	 * Transactions no line of this message creates tasks for.
	 */
	public List getExcludedTransactionsForTaskQ()
	{
		return colExcludedTransactionsForTaskQ;
	}
}
